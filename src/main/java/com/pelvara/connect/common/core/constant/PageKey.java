/*
 * Query and response keys for paged lists, checked by lint for Strings marked @PageKey.
 */
package com.pelvara.connect.common.core.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        PageKey.START_PAGE,
        PageKey.ORDER,
        PageKey.PAGE_LIMIT,
        PageKey.NEXT_PAGE,
        PageKey.TOTAL_PAGE,
        PageKey.TOTAL_ITEM
})
@Retention(RetentionPolicy.SOURCE)
public @interface PageKey {
    // Several values differ from their names: START_PAGE is "page", PAGE_LIMIT is "limit" and
    // TOTAL_ITEM is "total".
    String START_PAGE = "page";
    String ORDER = "order";
    String PAGE_LIMIT = "limit";
    String NEXT_PAGE = "nextpage";
    String TOTAL_PAGE ="totalpage";
    String TOTAL_ITEM = "total";
}

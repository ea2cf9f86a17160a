/*
 * Two dialog kinds as a lint-checked string type; each value is spelled exactly like its constant
 * name.
 */
package com.pelvara.connect.common.core.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({DialogType.COMMON, DialogType.LOADING})
@Retention(RetentionPolicy.SOURCE)
public @interface DialogType {
    String COMMON = "COMMON";
    String LOADING = "LOADING";
}

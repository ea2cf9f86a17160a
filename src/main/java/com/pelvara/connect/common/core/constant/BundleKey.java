/*
 * Key strings for Bundle extras, grouped as a @StringDef so lint checks any String parameter or
 * field marked @BundleKey against them.
 */
package com.pelvara.connect.common.core.constant;

import androidx.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@StringDef({
        BundleKey.SERIAL_NUMBER,
        BundleKey.CONTENT,
        BundleKey.THIRD_PARTY_TYPE,
        BundleKey.DETAIL_TYPE,
        BundleKey.PAGE_TYPE,
        BundleKey.TEMPLATE_INFOWALL,
        BundleKey.ACCOUNT_TITLE,
        BundleKey.IS_CHECKED,
        BundleKey.SAVING_PLAYLIST,
        BundleKey.PRE_FRAGMENT_TAG,
        BundleKey.ACCOUNT_TYPE,
        BundleKey.ACCOUNT_ICON,
        BundleKey.ACCOUNT_NAME,
        BundleKey.ACCOUNT_CONTENT,
        BundleKey.ACCOUNT_SELECTED,
        BundleKey.PHOTO_TYPE_INDEX,
        BundleKey.ALIAS_NAME,
        BundleKey.OLD_ALIAS_NAME,
        BundleKey.URL,
        BundleKey.TIMEZONE,
        BundleKey.UTC,
        BundleKey.DEVICE_ID,
        BundleKey.DEVICE_MODEL,
        BundleKey.TITLE,
        BundleKey.TYPE,
        BundleKey.WEBPAGE_LINK,
        BundleKey.DIALOG_BUNDLE,
        BundleKey.BACK_FRAGMENT
})
@Retention(RetentionPolicy.SOURCE)
public @interface BundleKey {

    // All values are distinct, so extras put into one Bundle under different constants never
    // replace each other.
    String SERIAL_NUMBER = "serial_number";
    String CONTENT = "content";
    String THIRD_PARTY_TYPE = "third_party_type";
    String DETAIL_TYPE = "detail_type";
    String PAGE_TYPE = "page_type";
    String TEMPLATE_INFOWALL = "template_infowall";
    String ACCOUNT_TITLE = "account_title";
    String IS_CHECKED = "is_checked";
    String SAVING_PLAYLIST = "saving_playlist";
    String PRE_FRAGMENT_TAG = "pre_fragment_tag";
    String ACCOUNT_TYPE = "account_type";
    String ACCOUNT_ICON = "account_icon";
    String ACCOUNT_NAME = "account_name";
    String ACCOUNT_CONTENT = "account_content";
    String ACCOUNT_SELECTED = "account_selected";
    String PHOTO_TYPE_INDEX = "photo_type_index";
    String ALIAS_NAME = "alias_name";
    String OLD_ALIAS_NAME = "old_alias_name";
    String URL = "url";
    String TIMEZONE = "timezone";
    String UTC = "utc";
    String DEVICE_ID = "device_id";
    String DEVICE_MODEL = "device_model";
    String TITLE = "title";
    String TYPE = "type";
    String WEBPAGE_LINK = "webpage_link";
    // Unlike the other values this one is upper-case; Bundle keys match exactly, so writer and
    // reader must both use this constant rather than a retyped string.
    String DIALOG_BUNDLE = "DIALOG_BUNDLE";
    String BACK_FRAGMENT = "back_fragment";
}

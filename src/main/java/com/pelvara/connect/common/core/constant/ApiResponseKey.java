/*
 * Key names for reading the result code and version fields from an API response.
 */
package com.pelvara.connect.common.core.constant;

public interface ApiResponseKey {
    String KEY_RESULT_CODE = "result_code";
    String KEY_CURRENT_VERSION = "current_version";
    String KEY_ANDROID = "android";
    String KEY_MAJOR_VERSION = "major_version";
    String KEY_MAJOR_UPDATE = "major_update";
}

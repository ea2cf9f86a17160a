/*
 * Wraps one server reply in three parts: an integer result code, a payload of the caller-chosen
 * type T, and version details in a nested VersionInfo.
 */
package com.pelvara.connect.model.common;

import java.io.Serializable;

public class JsonResponse<T> implements Serializable {
    /**
     * Because this is an int, a new instance holds 0 until it is set, and 0 matches no ResultCode
     * constant.
     */
    private int result_code;
    private T result;
    private VersionInfo android;

    public int getResult_code() {
        return result_code;
    }

    public T getResult() {
        return result;
    }

    public VersionInfo getAndroid() {
        return android;
    }

    public void setResult_code(int result_code) {
        this.result_code = result_code;
    }

    public void setResult(T result) {
        this.result = result;
    }

    public void setAndroid(VersionInfo android) {
        this.android = android;
    }

    /**
     * All three version values are strings, so no numeric ordering is applied here, and comparing
     * versions needs parsing outside this class.
     */
    public static class VersionInfo implements Serializable {
        private String current_version;
        private String major_version;
        private String major_update;

        public String getCurrent_version() {
            return current_version;
        }

        public String getMajor_version() {
            return major_version;
        }

        public String getMajor_update() {
            return major_update;
        }

        public void setCurrent_version(String current_version) {
            this.current_version = current_version;
        }

        public void setMajor_version(String major_version) {
            this.major_version = major_version;
        }

        public void setMajor_update(String major_update) {
            this.major_update = major_update;
        }
    }
}

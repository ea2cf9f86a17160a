/*
 * Wraps a login result: a success flag, an error code string, and a Login carrying the tokens as
 * message.
 */
package com.pelvara.connect.model.member;

import java.io.Serializable;

public class LoginT implements Serializable {
    private String errorCode;
    private Login message;
    /**
     * Starts false, so an object whose success was never set reports failure; message may then be
     * null.
     */
    private boolean success = false;

    public String getErrorCode() {
        return errorCode;
    }

    public Login getMessage() {
        return message;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setErrorCode(String errorCode) {
        this.errorCode = errorCode;
    }

    public void setMessage(Login message) {
        this.message = message;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}

/*
 * Holds the two strings of a login, token and re_token; with no rename annotations, the JSON keys
 * must match these field names exactly.
 */
package com.pelvara.connect.model.member;

import java.io.Serializable;

public class Login implements Serializable {
    private String re_token;
    private String token;

    public String getRe_token() {
        return re_token;
    }

    public String getToken() {
        return token;
    }

    public void setRe_token(String re_token) {
        this.re_token = re_token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

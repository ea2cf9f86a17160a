/*
 * Holds what registration returns: token, re_token and cipher_key as plain strings. Unlike Login
 * it is not Serializable, and its field names double as JSON keys.
 */
package com.pelvara.connect.model.member;

public class RegisterInfo {
    private String cipher_key;
    private String re_token;
    private String token;

    public String getCipher_key() {
        return cipher_key;
    }

    public String getRe_token() {
        return re_token;
    }

    public String getToken() {
        return token;
    }

    public void setCipher_key(String cipher_key) {
        this.cipher_key = cipher_key;
    }

    public void setRe_token(String re_token) {
        this.re_token = re_token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}

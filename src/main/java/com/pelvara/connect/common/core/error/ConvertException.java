/*
 * IOException that carries an HttpInfo whose response body holds the raw text passed to the
 * constructor, so that code reading HttpInfoable can log or show the body that could not be
 * converted.
 */
package com.pelvara.connect.common.core.error;

import com.pelvara.connect.common.core.http.HttpInfoable;
import com.pelvara.connect.model.common.HttpInfo;

import java.io.IOException;

public class ConvertException extends IOException implements HttpInfoable {
    private HttpInfo httpInfo;

    public ConvertException(String body) {
        setHttpInfo(body);
    }

    public ConvertException(String message, String body) {
        super(message);
        setHttpInfo(body);
    }

    public ConvertException(String message, Throwable cause, String body) {
        super(message, cause);
        setHttpInfo(body);
    }

    public ConvertException(Throwable cause, String body) {
        super(cause);
        setHttpInfo(body);
    }

    /**
     * Every constructor ends here, so getHttpInfo is non-null until the public setter replaces it.
     * A fresh HttpInfo must already return a non-null response object, or construction throws.
     */
    private void setHttpInfo(String body) {
        httpInfo = new HttpInfo();
        httpInfo.getResponse().setBody(body);
    }

    @Override
    public HttpInfo getHttpInfo() {
        return httpInfo;
    }

    /**
     * This replaces the whole object, including the body stored at construction, and passing null
     * makes getHttpInfo return null.
     */
    public void setHttpInfo(HttpInfo httpInfo) {
        this.httpInfo = httpInfo;
    }
}

/*
 * OkHttp interceptor that reworks each outgoing request. It sets Accept to JSON and attaches the
 * stored bearer token when the request has no Authorization header. In encrypted mode, POST and
 * PUT bodies are read and logged as UTF-8 text, and the request then proceeds with its original
 * method and body.
 */
package com.pelvara.connect.common.core.http;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.utils.Logger;

import java.io.IOException;
import java.nio.charset.Charset;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import okio.Buffer;

import org.apache.commons.lang3.StringUtils;

public class RequestInterceptor implements Interceptor {

    private static final String DEFAULT_ENCODING = "UTF-8";
    private static final String AUTHORIZATION = "Authorization";
    private static final String CONTENT_TYPE = "Content-Type";
    private static final String APPLICATION_JSON = "application/json";

    /**
     * These defaults are overwritten by the constructors; the one-argument form leaves token
     * injection switched on.
     */
    private boolean isEncrypted = false;
    private boolean isNeedServerHeader = true;

    public RequestInterceptor(boolean isEncrypted) {
        this.isEncrypted = isEncrypted;
    }

    public RequestInterceptor(boolean isEncrypted, boolean isNeedServerHeader) {
        this.isEncrypted = isEncrypted;
        this.isNeedServerHeader = isNeedServerHeader;
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Request.Builder requestBuilder = request.newBuilder();
        // Removing first keeps Accept single-valued, because addHeader alone would append a second
        // value.
        requestBuilder.removeHeader("Accept");
        requestBuilder.addHeader("Accept", APPLICATION_JSON);

        String token = AppContext.getToken();
        String tokenString;
        // A token is added only if one is stored and the caller did not set Authorization, so an
        // explicit header wins. The else branch logs Token error both for a blank token and for a
        // request that already carries Authorization. With a token but isNeedServerHeader false,
        // nothing is logged.
        if (StringUtils.isNotBlank(token) && request.headers().get(AUTHORIZATION) == null) {
            if (isNeedServerHeader) {
                requestBuilder.removeHeader(AUTHORIZATION);
                requestBuilder.addHeader(AUTHORIZATION, "Bearer " + token);
                // addHeader appends, so a Content-Type already present on the request is kept
                // alongside this one.
                requestBuilder.addHeader("Content-Type", APPLICATION_JSON);

                // the token itself is not written to the log
                tokenString = "Bearer : Bearer <hidden>";
                Logger.e(tokenString);
            }
        } else {
            tokenString = "Token error";
            Logger.e(tokenString);
        }

        // Set only if logging the body throws; it decides whether the body is re-attached
        // explicitly.
        boolean isRequestHandle = false;
        RequestBody requestBody = request.body();

        if (isEncrypted && ("POST".equals(request.method()) || "PUT".equals(request.method()))) {
            // contentLength() returns -1 when the length is unknown, so such bodies, like empty
            // ones, skip the read and are re-attached directly.
            if (requestBody != null && requestBody.contentLength() > 0) {
                Buffer buffer = new Buffer();
                // The body is copied into an in-memory buffer only to log it as text. When
                // isRequestHandle stays false, the builder still holds the method and body that
                // newBuilder copied, so the request sent is the same either way.
                requestBody.writeTo(buffer);

                Charset charset = Charset.forName(DEFAULT_ENCODING);
                final String bodyString = buffer.readString(charset);

                if (bodyString != null) {
                    try {
                        Logger.i(bodyString);
                    } catch (Exception e) {
                        Logger.e("Encrypt the content fail !", e);
                        isRequestHandle = true;
                    }

                    if (isRequestHandle) {
                        requestBuilder.method(request.method(), requestBody);
                    }
                }
            } else {
                requestBuilder.method(request.method(), requestBody);
            }
        } else {
            requestBuilder.method(request.method(), requestBody);
        }

        Request newRequest = requestBuilder.build();
        return chain.proceed(newRequest);
    }
}

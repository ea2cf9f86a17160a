/*
 * Captures one HTTP exchange from a Retrofit response as plain strings so it can be serialized and
 * printed. The Retrofit constructor reads the OkHttp request and response behind response.raw()
 * and fills a Request part (method, URL, headers, body) and a Response part (protocol, code,
 * message, headers, body). The no-arg constructor makes empty parts whose fields stay null, so
 * toString then prints "null". setRequest replaces only the request part.
 */
package com.pelvara.connect.model.common;

import java.io.IOException;
import java.io.Serializable;

import okio.Buffer;

public class HttpInfo implements Serializable {
    private Request request;

    private Response response;

    public HttpInfo() {
        request = new Request();
        response = new Response();
    }

    /**
     * Throws IOException when the request body or the error body cannot be read.
     */
    public HttpInfo(retrofit2.Response response) throws IOException {
        this.request = new Request(response.raw().request());
        this.response = new Response(response);
    }

    public class Request implements Serializable {
        private String method;

        private String URI;

        private String headers;

        private String body;

        public Request() {
        }

        public Request(okhttp3.Request request) throws IOException {
            this.method = request.method();

            this.URI = request.url().toString();

            this.headers = request.headers() == null ? "" : request.headers().toString();

            // Starts empty so that a request with no body yields "" rather than null.
            this.body = "";

            if (request.body() != null) {
                // Writes the body into an in-memory Okio buffer and decodes it as UTF-8, whatever
                // charset the content type names.
                okhttp3.Request copy = request.newBuilder().build();
                Buffer buffer = new Buffer();
                copy.body().writeTo(buffer);
                this.body = buffer.readUtf8();
            }
        }

        public String getBody() {
            return body;
        }

        public String getHeaders() {
            return headers;
        }

        public String getMethod() {
            return method;
        }

        public String getURI() {
            return URI;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setHeaders(String headers) {
            this.headers = headers;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public void setURI(String URI) {
            this.URI = URI;
        }

        @Override
        public String toString() {
            // With method POST, the first line is "POST " followed by the full URL, then the
            // headers text, then the body.
            return String.format("%s\n%s\n%s", String.format("%s %s", method, URI), headers, body);
        }
    }

    public class Response implements Serializable {
        private String version;

        private int code;

        private String reason;

        private String headers;

        private String body;

        public Response() {
        }

        public Response(retrofit2.Response response) throws IOException {
            okhttp3.Response okHttp3Response = response.raw();

            version = okHttp3Response.protocol().toString();

            code = okHttp3Response.code();

            reason = okHttp3Response.message();

            headers = okHttp3Response.headers().toString();

            // For a successful reply this stores the converted body object's toString, not the raw
            // bytes. For any other code it reads the raw error body text, which consumes that
            // stream.
            body = response.isSuccessful() ? (response.body() == null ? "" : response.body().toString()) : response.errorBody().string();
        }

        public String getBody() {
            return body;
        }

        public int getCode() {
            return code;
        }

        public String getHeaders() {
            return headers;
        }

        public String getReason() {
            return reason;
        }

        public String getVersion() {
            return version;
        }

        public void setBody(String body) {
            this.body = body;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setHeaders(String headers) {
            this.headers = headers;
        }

        public void setReason(String reason) {
            this.reason = reason;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        @Override
        public String toString() {
            // Protocol.toString gives the lowercase protocol name, so an HTTP/1.1 reply with code
            // 200 and message OK starts with "http/1.1 200 OK".
            return String.format("%s\n%s\n%s", String.format("%s %s %s", version, code, reason), headers, body);
        }
    }

    public Request getRequest() {
        return request;
    }

    public Response getResponse() {
        return response;
    }

    /**
     * Leaves the response part unchanged.
     */
    public void setRequest(okhttp3.Request request) throws IOException {
        this.request = new Request(request);
    }

    @Override
    public String toString() {
        return "HttpInfo{" +
                "request=" + request +
                ", response=" + response +
                '}';
    }
}

/*
 * Builds Retrofit service implementations for one base URL. getHttpClient creates one OkHttpClient
 * per value of the encryption flag on first use and reuses it afterwards. createService wraps that
 * client in a new Retrofit instance with the RxJava 2 adapter and a string converter, plus Gson
 * when asked. The providers here replace their factory in resetHost, which drops both cached
 * clients.
 */
package com.pelvara.connect.data.remote;

import com.pelvara.connect.common.core.http.RequestInterceptor;
import com.pelvara.connect.common.core.retrofit.GsonConverterFactory;
import com.pelvara.connect.common.core.retrofit.RetrofitGsonBuilder;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public class RestFactory {

    /**
     * Read timeout, in seconds, for every client this factory builds.
     */
    private static final long READ_TIMEOUT = 20;

    private String baseUrl;
    private OkHttpClient encryptHttpClient;
    private OkHttpClient normalHttpClient;

    /**
     * Leaves baseUrl null, and Retrofit.Builder rejects a null base URL, so services can only come
     * from instances made with the String constructor.
     */
    RestFactory() {
    }

    RestFactory(String baseUrl) {
        this.baseUrl = baseUrl;
    }

    private OkHttpClient buildBaseHttpClient(RequestInterceptor requestInterceptor) {
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        logging.setLevel(HttpLoggingInterceptor.Level.BODY);

        return new OkHttpClient.Builder()
                .readTimeout(READ_TIMEOUT, TimeUnit.SECONDS)
                .build();
    }

    /**
     * Synchronized so that concurrent first calls build only one client per flag. After that, the
     * requestInterceptor argument has no effect for that flag.
     */
    private synchronized OkHttpClient getHttpClient(boolean isEncrypted, RequestInterceptor requestInterceptor) {
        if (isEncrypted) {
            if (encryptHttpClient == null) {
                if (requestInterceptor != null) {
                    encryptHttpClient = buildBaseHttpClient(requestInterceptor);
                } else {
                    encryptHttpClient = buildBaseHttpClient(new RequestInterceptor(true));
                }
            }
            return encryptHttpClient;
        } else {
            if (normalHttpClient == null) {
                if (requestInterceptor != null) {
                    normalHttpClient = buildBaseHttpClient(requestInterceptor);
                } else {
                    normalHttpClient = buildBaseHttpClient(new RequestInterceptor(false));
                }
            }
            return normalHttpClient;
        }
    }

    <S> S createService(Class<S> serviceClass, boolean isEncrypted, boolean needData) {
        return createService(serviceClass, isEncrypted, needData, null);
    }

    /**
     * Builds a Retrofit service; needData adds the Gson converter after the string converter.
     */
    <S> S createService(Class<S> serviceClass, boolean isEncrypted, boolean needData, RequestInterceptor requestInterceptor) {

        OkHttpClient httpClient = getHttpClient(isEncrypted, requestInterceptor);

        // RxJava2CallAdapterFactory.create() makes synchronous calls, so requests run on the
        // subscribing thread unless the caller uses subscribeOn.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(baseUrl)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create());

        // Converters are tried in the order they are added, so Gson only sees the types the string
        // converter declines.
        builder.addConverterFactory(new StringConverterFactory());

        if (needData) {
            builder.addConverterFactory(GsonConverterFactory.create(RetrofitGsonBuilder.build()));
        }
        // A new Retrofit instance is built on every call; only the OkHttpClient is shared.
        return builder
                .client(httpClient)
                .build().create(serviceClass);
    }

}

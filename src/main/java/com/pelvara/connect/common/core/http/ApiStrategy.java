/*
 * Builds the Retrofit RemoteApi client for the configured API host once per process, using OkHttp
 * with a disk cache, Gson conversion and RxJava2 call adapters. getRemoteApiService lazily runs
 * the private constructor, whose only lasting effect is assigning the static remoteApi. The
 * cache-rewriting interceptor reads device connectivity on every request. It uses this to choose
 * between network and cached responses and to stamp Cache-Control on the response.
 */
package com.pelvara.connect.common.core.http;

import android.text.TextUtils;

import com.pelvara.connect.RemoteApplication;
import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.config.IAppConfiguration;
import com.pelvara.connect.data.remote.RemoteApi;
import com.pelvara.connect.utils.Logger;
import com.pelvara.connect.utils.NetWorkUtils;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiStrategy {
    // max-stale used for cached responses while offline
    private static final long CACHE_STALE_SEC = 60 * 60 * 48;

    /**
     * Both timeouts are in milliseconds, matching the TimeUnit passed to the OkHttp builder.
     */
    public static final int CONNECT_TIME_OUT = 7676;
    public static final int READ_TIME_OUT = 7676;
    /**
     * Read when the class initialises. Because it is public and mutable, a new value takes effect
     * only if it is set before the first getRemoteApiService call, since the client is built once.
     */
    public static String baseUrl = AppContext.config(IAppConfiguration.HOST_APISERVER);
    /**
     * volatile so the double-checked locking in getRemoteApiService never hands another thread a
     * partly published reference.
     */
    public static volatile RemoteApi remoteApi;

    private ApiStrategy() {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);

        // Responses are stored in a cache subfolder of the app cache directory, capped at 100 *
        // 1024 * 1024 = 104,857,600 bytes.
        File httpCacheDirectory = new File(RemoteApplication.getContext().getCacheDir(), "cache");
        int cacheSize = 100 * 1024 * 1024;
        Cache cache = new Cache(httpCacheDirectory, cacheSize);

        Interceptor chainInterceptor = chain -> {
            Request request = chain.request().newBuilder().build();
            Response response = chain.proceed(request);
            long t1 = response.sentRequestAtMillis();
            long t2 = response.receivedResponseAtMillis();
            Logger.d("response time : " + (t2-t1) + " ms");

            return response;
        };
        // Instance field initialisers run before a constructor body, so
        // mRewriteCacheControlInterceptor is already set here even though it is declared further
        // down. It is added twice. As an application interceptor it sees requests before the
        // cache, and as a network interceptor it sees server responses before they are cached, so
        // the cache stores the rewritten headers.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .readTimeout(READ_TIME_OUT, TimeUnit.MILLISECONDS)
                .connectTimeout(CONNECT_TIME_OUT, TimeUnit.MILLISECONDS)
                .addInterceptor(mRewriteCacheControlInterceptor)
                .addNetworkInterceptor(mRewriteCacheControlInterceptor)
                .cache(cache)
                .build();

        if (okHttpClient != null) {

            Retrofit retrofit = new Retrofit.Builder()
                    .client(okHttpClient)
                    .baseUrl(baseUrl)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();

            // The caller discards the ApiStrategy instance itself; this static assignment is the
            // constructor's only result.
            remoteApi = retrofit.create(RemoteApi.class);
        }
    }

    // 單例模式
    public static RemoteApi getRemoteApiService() {
        // The unsynchronised check keeps later calls lock-free. The second check inside the lock
        // stops two threads that both saw null from building two clients.
        if (remoteApi == null) {
            synchronized (RemoteApi.class) {
                if (remoteApi == null) {
                    new ApiStrategy();
                }
            }
        }
        return remoteApi;
    }

    /**
     * Rewrites the cache headers depending on network availability.
     */
    private final Interceptor mRewriteCacheControlInterceptor = new Interceptor() {

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String cacheControl = request.cacheControl().toString();
            // When offline, a request with no Cache-Control directives is forced to the network,
            // and one that has directives is forced to the cache. Online requests pass through
            // unchanged.
            if (!NetWorkUtils.isNetConnected(RemoteApplication.getContext())) {
                request = request.newBuilder()
                        .cacheControl(TextUtils.isEmpty(cacheControl)? CacheControl.FORCE_NETWORK : CacheControl.FORCE_CACHE)
                        .build();
            }
            Response response = chain.proceed(request);
            Response.Builder newBuilder;
            // The response is labelled JSON in both branches, and only Cache-Control differs.
            // Online it copies the request's own header string, which may be empty. Offline it
            // becomes public, only-if-cached, max-stale=172800.
            if (NetWorkUtils.isNetConnected(RemoteApplication.getContext())) {
                newBuilder = response.newBuilder().header("Content-Type", "application/json");
            } else {
                cacheControl = "public, only-if-cached, max-stale=" + CACHE_STALE_SEC;
                newBuilder = response.newBuilder().header("Content-Type", "application/json");
            }
            return newBuilder.header("Cache-Control", cacheControl).removeHeader("Pragma").build();
        }
    };

}

/*
 * Lazily created singleton that supplies IGoogleMapResource services from a RestFactory built on
 * AppContext's getHostGoogle host. The constructor runs setup, which creates the map before
 * resetHost creates the factory. Every request for a service passes a new RequestInterceptor built
 * from the current isEncrypted flag.
 */
package com.pelvara.connect.data.remote;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.http.RequestInterceptor;

import java.util.concurrent.ConcurrentHashMap;

public class RestGoogleProvider {

    private boolean isEncrypted = true;

    private RestFactory restResourceFactory;

    private ConcurrentHashMap<String, Object> cacheMap;

    private RestGoogleProvider() {
        setup();
    }

    /**
     * Initializing this holder on the first getInstance call builds the single instance.
     */
    private static class LazyHolder {
        private static final RestGoogleProvider INSTANCE = new RestGoogleProvider();
    }

    private <S> S createService(Class<S> serviceClass) {
        if (cacheMap.contains(serviceClass.getSimpleName())) {
            return (S) (cacheMap.get(serviceClass.getSimpleName()));
        } else {
            // This interceptor matters only if the factory has no client yet for this flag.
            RequestInterceptor requestInterceptor = new RequestInterceptor(isEncrypted, false);
            return restResourceFactory.createService(serviceClass, isEncrypted, true, requestInterceptor);
        }
    }

    public static RestGoogleProvider getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void clearCache() {
        cacheMap.clear();
    }

    public IGoogleMapResource googleMapResource() {
        return createService(IGoogleMapResource.class);
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public void resetHost() {
        String host = AppContext.getInstance().getHostGoogle();
        restResourceFactory = new RestFactory(host);
        clearCache();
    }

    /**
     * Affects only services created afterwards, which select the factory's client for the new flag
     * value.
     */
    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    public void setup() {
        cacheMap = new ConcurrentHashMap<>();
        resetHost();
    }
}

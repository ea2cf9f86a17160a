/*
 * Lazily created singleton that supplies ILoginMicrosoftResource services from a RestFactory aimed
 * at AppContext's getHostLoginMicrosoft host. The constructor's setup call creates the map, then
 * the factory. Each request for a service passes the factory a new RequestInterceptor built from
 * the current isEncrypted flag.
 */
package com.pelvara.connect.data.remote;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.http.RequestInterceptor;

import java.util.concurrent.ConcurrentHashMap;

public class RestLoginMicrosoftProvider {

    private boolean isEncrypted = true;

    private RestFactory restResourceFactory;

    private ConcurrentHashMap<String, Object> cacheMap;

    private RestLoginMicrosoftProvider() {
        setup();
    }

    /**
     * The holder is initialized, and the singleton created, on the first getInstance call.
     */
    private static class LazyHolder {
        private static final RestLoginMicrosoftProvider INSTANCE = new RestLoginMicrosoftProvider();
    }

    private <S> S createService(Class<S> serviceClass) {
        if (cacheMap.contains(serviceClass.getSimpleName())) {
            return (S) (cacheMap.get(serviceClass.getSimpleName()));
        } else {
            // The factory looks at this interceptor only while it has no client for this flag.
            RequestInterceptor requestInterceptor = new RequestInterceptor(isEncrypted, false);
            return restResourceFactory.createService(serviceClass, isEncrypted, true, requestInterceptor);
        }
    }

    public static RestLoginMicrosoftProvider getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void clearCache() {
        cacheMap.clear();
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public ILoginMicrosoftResource loginMicrosoftResource() {
        return createService(ILoginMicrosoftResource.class);
    }

    public void resetHost() {
        String host = AppContext.getInstance().getHostLoginMicrosoft();
        restResourceFactory = new RestFactory(host);
        clearCache();
    }

    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    /**
     * Calling this again replaces the map and the factory; services already returned keep their
     * old host.
     */
    public void setup() {
        cacheMap = new ConcurrentHashMap<>();
        resetHost();
    }
}

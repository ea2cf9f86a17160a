/*
 * Lazily created singleton that hands out IAccuResource services from a RestFactory pointed at
 * AppContext's getHostAccu host. The constructor runs setup, which creates the map before
 * resetHost builds the factory. Services use the current isEncrypted flag.
 */
package com.pelvara.connect.data.remote;

import com.pelvara.connect.common.AppContext;

import java.util.concurrent.ConcurrentHashMap;

public class RestAccuProvider {

    private boolean isEncrypted = true;

    private RestFactory restResourceFactory;

    private ConcurrentHashMap<String, Object> cacheMap;

    private RestAccuProvider() {
        setup();
    }

    /**
     * The JVM initializes LazyHolder, and so builds the one instance, on the first getInstance
     * call.
     */
    private static class LazyHolder {
        private static final RestAccuProvider INSTANCE = new RestAccuProvider();
    }

    private <S> S createService(Class<S> serviceClass) {
        if (cacheMap.contains(serviceClass.getSimpleName())) {
            return (S) (cacheMap.get(serviceClass.getSimpleName()));
        } else {
            return restResourceFactory.createService(serviceClass, isEncrypted, true);
        }
    }

    public static RestAccuProvider getInstance() {
        return LazyHolder.INSTANCE;
    }

    public IAccuResource accuResource() {
        return createService(IAccuResource.class);
    }

    public void clearCache() {
        cacheMap.clear();
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    /**
     * Services already handed out keep the old base URL; only later ones use the new host.
     */
    public void resetHost() {
        String host = AppContext.getInstance().getHostAccu();
        restResourceFactory = new RestFactory(host);
        clearCache();
    }

    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    public void setup() {
        cacheMap = new ConcurrentHashMap<>();
        resetHost();
    }
}

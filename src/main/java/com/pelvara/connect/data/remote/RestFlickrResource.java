/*
 * Lazily created singleton that hands out IFlickrResource services from a RestFactory aimed at
 * AppContext's getHostFlickr host. setup runs in the constructor, creating the map and then the
 * factory, and later calls can rebuild both. Services use whatever isEncrypted holds when they are
 * created.
 */
package com.pelvara.connect.data.remote;

import com.pelvara.connect.common.AppContext;

import java.util.concurrent.ConcurrentHashMap;

public class RestFlickrResource {

    private boolean isEncrypted = true;

    private RestFactory restResourceFactory;

    private ConcurrentHashMap<String, Object> cacheMap;

    private RestFlickrResource() {
        setup();
    }

    /**
     * Class initialization of LazyHolder builds the instance on the first getInstance call.
     */
    private static class LazyHolder {
        private static final RestFlickrResource INSTANCE = new RestFlickrResource();
    }

    private <S> S createService(Class<S> serviceClass) {
        if (cacheMap.contains(serviceClass.getSimpleName())) {
            return (S) (cacheMap.get(serviceClass.getSimpleName()));
        } else {
            // Each such call builds a new service from the current factory, with needData true so
            // Gson is included.
            return restResourceFactory.createService(serviceClass, isEncrypted, true);
        }
    }

    public static RestFlickrResource getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void clearCache() {
        cacheMap.clear();
    }

    public IFlickrResource flickrResource() {
        return createService(IFlickrResource.class);
    }

    public boolean isEncrypted() {
        return isEncrypted;
    }

    public void resetHost() {
        String host = AppContext.getInstance().getHostFlickr();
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

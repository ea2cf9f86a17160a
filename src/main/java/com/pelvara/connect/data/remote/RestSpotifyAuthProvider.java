/*
 * Keeps a single, lazily built access point for the ISpotifyAuthResource API. Construction runs
 * setup, which takes the Spotify auth host from AppContext and wraps it in a RestFactory.
 * spotifyAuthResource asks that factory for a service with the current encryption flag. resetHost
 * replaces the factory with one for the host AppContext reports at call time.
 */
package com.pelvara.connect.data.remote;

import com.pelvara.connect.common.AppContext;

import java.util.concurrent.ConcurrentHashMap;

public class RestSpotifyAuthProvider {

    private ConcurrentHashMap<String, Object> cacheMap;

    private RestFactory restResourceFactory;

    private boolean isEncrypted = true;


    private RestSpotifyAuthProvider() {
        setup();
    }

    private <S> S createService(Class<S> service) {
        if (cacheMap.contains(service.getSimpleName())) {
            return (S) cacheMap.get(service.getSimpleName());
        }
        return restResourceFactory.createService(service, isEncrypted, true);
    }

    public static RestSpotifyAuthProvider getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void clearCache() {
        cacheMap.clear();
    }


    public boolean isEncrypted() {
        return isEncrypted;
    }

    public void resetHost() {
        String hostName = AppContext.getInstance().getHostSpotifyAuth();
        restResourceFactory = new RestFactory(hostName);
        clearCache();
    }

    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    public void setup() {
        cacheMap = new ConcurrentHashMap<>();
        resetHost();
    }

    public ISpotifyAuthResource spotifyAuthResource() {
        return createService(ISpotifyAuthResource.class);
    }

    /**
     * The JVM initializes this holder on the first getInstance call, so the instance is built
     * lazily and only once, even across threads.
     */
    private static class LazyHolder {
        private static final RestSpotifyAuthProvider INSTANCE = new RestSpotifyAuthProvider();
    }

}

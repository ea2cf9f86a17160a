/*
 * Lazily creates one shared access point for the ISpotifyResource API, pointed at the Spotify host
 * from AppContext. spotifyResource asks the current RestFactory for a service built with the
 * encryption flag as it is set at that moment, so setEncrypted only changes services requested
 * afterwards.
 */
package com.pelvara.connect.data.remote;

import com.pelvara.connect.common.AppContext;

import java.util.concurrent.ConcurrentHashMap;

public class RestSpotifyProvider {

    private ConcurrentHashMap<String, Object> cacheMap;

    private RestFactory restResourceFactory;

    private boolean isEncrypted = true;

    private RestSpotifyProvider() {
        setup();
    }

    private <S> S createService(Class<S> service) {
        if (cacheMap.contains(service.getSimpleName())) {
            return (S) cacheMap.get(service.getSimpleName());
        }
        return restResourceFactory.createService(service, isEncrypted, true);
    }

    public static RestSpotifyProvider getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void clearCache() {
        cacheMap.clear();
    }


    public boolean isEncrypted() {
        return isEncrypted;
    }

    public void resetHost() {
        // The host is read afresh each time, so a host changed in AppContext takes effect here.
        String hostName = AppContext.getInstance().getHostSpotify();
        restResourceFactory = new RestFactory(hostName);
        clearCache();
    }

    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    public void setup() {
        // Must be assigned before resetHost, whose clearCache call would otherwise hit a null map.
        cacheMap = new ConcurrentHashMap<>();
        resetHost();
    }

    public ISpotifyResource spotifyResource() {
        return createService(ISpotifyResource.class);
    }

    private static class LazyHolder {
        private static final RestSpotifyProvider INSTANCE = new RestSpotifyProvider();
    }

}

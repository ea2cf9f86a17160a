/*
 * Gives the app one shared entry point to the IPersonalResource API. The first getInstance call
 * runs setup, which reads the S3 host from AppContext and builds a RestFactory for it.
 * personalResource then asks that factory for a service built with the current encryption flag.
 * resetHost can be called later to rebuild the factory for a changed host.
 */
package com.pelvara.connect.data.remote;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.core.http.RequestInterceptor;

import java.util.concurrent.ConcurrentHashMap;

public class RestPersonalResource {

    private ConcurrentHashMap<String, Object> cacheMap;

    private boolean isEncrypted = true;

    private RestFactory restResourceFactory;

    private RestPersonalResource() {
        setup();
    }

    private <S> S createService(Class<S> service) {
        if (cacheMap.contains(service.getSimpleName())) {
            return (S) cacheMap.get(service.getSimpleName());
        }
        // A new interceptor is made on each call and carries the encryption flag as it stands at
        // that moment, so setEncrypted only affects services requested afterwards.
        RequestInterceptor interceptor = new RequestInterceptor(this.isEncrypted, false);
        return restResourceFactory.createService(service, isEncrypted, true, interceptor);
    }

    public static RestPersonalResource getInstance() {
        return LazyHolder.INSTANCE;
    }

    public void clearCache() {
        cacheMap.clear();
    }


    public boolean isEncrypted() {
        return isEncrypted;
    }

    public IPersonalResource personalResource() {
        return createService(IPersonalResource.class);
    }

    public void resetHost() {
        String hostName = AppContext.getInstance().getHostS3();
        restResourceFactory = new RestFactory(hostName);
        clearCache();
    }

    public void setEncrypted(boolean encrypted) {
        isEncrypted = encrypted;
    }

    public void setup() {
        // Created before resetHost runs, because resetHost ends by clearing this map.
        cacheMap = new ConcurrentHashMap<>();
        resetHost();
    }

    private static class LazyHolder {
        private static final RestPersonalResource INSTANCE = new RestPersonalResource();
    }

}

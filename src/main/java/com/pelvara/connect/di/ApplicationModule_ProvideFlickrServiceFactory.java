/*
 * Supplies FlickrService objects. get hands its module to the static provideInstance, which calls
 * proxyProvideFlickrService, which calls provideFlickrService on the module. No result is kept, so
 * each get returns a newly constructed FlickrService.
 */
package com.pelvara.connect.di;

import com.pelvara.connect.service.FlickrService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideFlickrServiceFactory implements Factory<FlickrService> {
    /**
     * Fixed once; create simply calls the constructor.
     */
    private final ApplicationModule module;

    public ApplicationModule_ProvideFlickrServiceFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideFlickrServiceFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideFlickrServiceFactory(module);
    }

    public static FlickrService provideInstance(ApplicationModule module) {
        return proxyProvideFlickrService(module);
    }

    public static FlickrService proxyProvideFlickrService(ApplicationModule instance) {
        // A null from the module becomes a NullPointerException here.
        return Preconditions.checkNotNull(instance.provideFlickrService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public FlickrService get() {
        return provideInstance(this.module);
    }
}

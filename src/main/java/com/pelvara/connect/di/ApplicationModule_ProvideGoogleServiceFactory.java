/*
 * Supplies GoogleService objects. get, provideInstance and proxyProvideGoogleService form a chain
 * ending in the module's provideGoogleService, which builds a new GoogleService each call, so no
 * two get calls share one.
 */
package com.pelvara.connect.di;

import com.pelvara.connect.service.GoogleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideGoogleServiceFactory implements Factory<GoogleService> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideGoogleServiceFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideGoogleServiceFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideGoogleServiceFactory(module);
    }

    public static GoogleService provideInstance(ApplicationModule module) {
        // The static form lets a caller that holds only a module obtain an instance without
        // building this factory.
        return proxyProvideGoogleService(module);
    }

    public static GoogleService proxyProvideGoogleService(ApplicationModule instance) {
        return Preconditions.checkNotNull(instance.provideGoogleService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public GoogleService get() {
        return provideInstance(this.module);
    }
}

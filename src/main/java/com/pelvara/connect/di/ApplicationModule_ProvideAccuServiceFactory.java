/*
 * Supplies AccuService objects from an ApplicationModule. get passes its stored module to
 * provideInstance, which goes through proxyProvideAccuService to the module's provideAccuService.
 * That method constructs with new and nothing here caches, so every get call produces a separate
 * AccuService.
 */
package com.pelvara.connect.di;

import com.pelvara.connect.service.AccuService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideAccuServiceFactory implements Factory<AccuService> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideAccuServiceFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideAccuServiceFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideAccuServiceFactory(module);
    }

    public static AccuService provideInstance(ApplicationModule module) {
        return proxyProvideAccuService(module);
    }

    public static AccuService proxyProvideAccuService(ApplicationModule instance) {
        // Throws NullPointerException with this message if the module ever returns null.
        return Preconditions.checkNotNull(instance.provideAccuService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public AccuService get() {
        return provideInstance(this.module);
    }
}

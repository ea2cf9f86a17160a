/*
 * Supplies SpotifyService objects by chaining get, provideInstance and proxyProvideSpotifyService
 * to the module's provideSpotifyService. That method constructs a fresh SpotifyService each time,
 * so no instance is shared between get calls.
 */
package com.pelvara.connect.di;

import com.pelvara.connect.service.SpotifyService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSpotifyServiceFactory implements Factory<SpotifyService> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideSpotifyServiceFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideSpotifyServiceFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideSpotifyServiceFactory(module);
    }

    public static SpotifyService provideInstance(ApplicationModule module) {
        return proxyProvideSpotifyService(module);
    }

    public static SpotifyService proxyProvideSpotifyService(ApplicationModule instance) {
        // If the module returns null, checkNotNull throws NullPointerException with this message
        // instead of passing null on.
        return Preconditions.checkNotNull(instance.provideSpotifyService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SpotifyService get() {
        return provideInstance(this.module);
    }
}

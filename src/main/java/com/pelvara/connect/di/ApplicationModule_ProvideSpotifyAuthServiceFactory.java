/*
 * Supplies SpotifyAuthService objects. get hands the stored module to provideInstance, which goes
 * through proxyProvideSpotifyAuthService to provideSpotifyAuthService. That module method uses new
 * and this factory caches nothing, so each get call yields its own SpotifyAuthService.
 */
package com.pelvara.connect.di;

import com.pelvara.connect.service.SpotifyAuthService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSpotifyAuthServiceFactory implements Factory<SpotifyAuthService> {
    /**
     * The only state; set once and used by every get call.
     */
    private final ApplicationModule module;

    public ApplicationModule_ProvideSpotifyAuthServiceFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideSpotifyAuthServiceFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideSpotifyAuthServiceFactory(module);
    }

    public static SpotifyAuthService provideInstance(ApplicationModule module) {
        return proxyProvideSpotifyAuthService(module);
    }

    public static SpotifyAuthService proxyProvideSpotifyAuthService(ApplicationModule instance) {
        // Null results fail here.
        return Preconditions.checkNotNull(instance.provideSpotifyAuthService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SpotifyAuthService get() {
        return provideInstance(this.module);
    }
}

/*
 * Supplies SpotifyPresenter objects. get calls provideInstance with the stored module, which calls
 * proxyProvideSpotifyViewModel and in turn the module's provideSpotifyViewModel. A new presenter
 * comes back each time, so separate get calls never share one.
 */
package com.pelvara.connect.di;

import com.pelvara.connect.ThirdPartyPresenter.SpotifyPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideSpotifyViewModelFactory implements Factory<SpotifyPresenter> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideSpotifyViewModelFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideSpotifyViewModelFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideSpotifyViewModelFactory(module);
    }

    public static SpotifyPresenter provideInstance(ApplicationModule module) {
        return proxyProvideSpotifyViewModel(module);
    }

    public static SpotifyPresenter proxyProvideSpotifyViewModel(ApplicationModule instance) {
        // Turns a null presenter from the module into a NullPointerException with this message.
        return Preconditions.checkNotNull(instance.provideSpotifyViewModel(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public SpotifyPresenter get() {
        return provideInstance(this.module);
    }
}

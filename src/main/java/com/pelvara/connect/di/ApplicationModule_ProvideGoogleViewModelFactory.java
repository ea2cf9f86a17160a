/*
 * Supplies GooglePresenter objects by calling through provideInstance and
 * proxyProvideGoogleViewModel to the module's provideGoogleViewModel. The module creates a fresh
 * GooglePresenter each time, so a presenter obtained through get is never shared with another get
 * call.
 */
package com.pelvara.connect.di;

import com.pelvara.connect.ThirdPartyPresenter.GooglePresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideGoogleViewModelFactory implements Factory<GooglePresenter> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideGoogleViewModelFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideGoogleViewModelFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideGoogleViewModelFactory(module);
    }

    public static GooglePresenter provideInstance(ApplicationModule module) {
        return proxyProvideGoogleViewModel(module);
    }

    public static GooglePresenter proxyProvideGoogleViewModel(ApplicationModule instance) {
        // Rejects a null presenter from the module with a NullPointerException carrying this
        // message.
        return Preconditions.checkNotNull(instance.provideGoogleViewModel(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public GooglePresenter get() {
        return provideInstance(this.module);
    }
}

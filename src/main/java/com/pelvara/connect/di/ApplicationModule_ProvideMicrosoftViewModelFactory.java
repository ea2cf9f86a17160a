/*
 * Supplies MicrosoftPresenter objects. get forwards the module it was built with to
 * provideInstance, which calls proxyProvideMicrosoftViewModel and so the module's
 * provideMicrosoftViewModel. That method returns a new presenter per call, so nothing obtained
 * through get is shared.
 */
package com.pelvara.connect.di;

import com.pelvara.connect.ThirdPartyPresenter.MicrosoftPresenter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMicrosoftViewModelFactory implements Factory<MicrosoftPresenter> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideMicrosoftViewModelFactory(ApplicationModule module) {
        this.module = module;
    }

    /**
     * Same as the constructor; a null module makes every later get throw NullPointerException.
     */
    public static ApplicationModule_ProvideMicrosoftViewModelFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideMicrosoftViewModelFactory(module);
    }

    public static MicrosoftPresenter provideInstance(ApplicationModule module) {
        return proxyProvideMicrosoftViewModel(module);
    }

    public static MicrosoftPresenter proxyProvideMicrosoftViewModel(ApplicationModule instance) {
        return Preconditions.checkNotNull(instance.provideMicrosoftViewModel(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MicrosoftPresenter get() {
        return provideInstance(this.module);
    }
}

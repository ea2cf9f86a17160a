/*
 * Supplies MicrosoftService objects through the chain get, provideInstance,
 * proxyProvideMicrosoftService and finally the module's provideMicrosoftService. The factory keeps
 * only the module reference and the module constructs anew each time, so every get call returns a
 * distinct MicrosoftService.
 */
package com.pelvara.connect.di;

import com.pelvara.connect.service.MicrosoftService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideMicrosoftServiceFactory implements Factory<MicrosoftService> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideMicrosoftServiceFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideMicrosoftServiceFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideMicrosoftServiceFactory(module);
    }

    public static MicrosoftService provideInstance(ApplicationModule module) {
        return proxyProvideMicrosoftService(module);
    }

    public static MicrosoftService proxyProvideMicrosoftService(ApplicationModule instance) {
        // A null return from provideMicrosoftService turns into a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(instance.provideMicrosoftService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public MicrosoftService get() {
        return provideInstance(this.module);
    }
}

/*
 * Supplies PersonalService objects from an ApplicationModule, passing through provideInstance and
 * proxyProvidePersonalService to the module's providePersonalService. Because the module
 * constructs a new PersonalService each call, two get calls never return the same object.
 */
package com.pelvara.connect.di;

import com.pelvara.connect.service.common.PersonalService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvidePersonalServiceFactory implements Factory<PersonalService> {
    private final ApplicationModule module;

    public ApplicationModule_ProvidePersonalServiceFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvidePersonalServiceFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvidePersonalServiceFactory(module);
    }

    public static PersonalService provideInstance(ApplicationModule module) {
        return proxyProvidePersonalService(module);
    }

    public static PersonalService proxyProvidePersonalService(ApplicationModule instance) {
        // checkNotNull hands back the service unchanged, or throws NullPointerException with this
        // message if it is null.
        return Preconditions.checkNotNull(instance.providePersonalService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PersonalService get() {
        return provideInstance(this.module);
    }
}

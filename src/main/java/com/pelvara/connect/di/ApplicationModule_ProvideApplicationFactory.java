/*
 * Supplies the Application from an ApplicationModule by chaining get, provideInstance and
 * proxyProvideApplication down to the module's provideApplication. That method returns the stored
 * field, so repeated get calls yield the same object.
 */
package com.pelvara.connect.di;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideApplicationFactory implements Factory<Application> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideApplicationFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideApplicationFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideApplicationFactory(module);
    }

    public static Application provideInstance(ApplicationModule module) {
        return proxyProvideApplication(module);
    }

    public static Application proxyProvideApplication(ApplicationModule instance) {
        // A null stored application makes this throw NullPointerException with the given message.
        return Preconditions.checkNotNull(instance.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public Application get() {
        return provideInstance(this.module);
    }
}

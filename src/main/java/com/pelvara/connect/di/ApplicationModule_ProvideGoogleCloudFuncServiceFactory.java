/*
 * Supplies GoogleCloudFuncService objects from an ApplicationModule. get delegates to
 * provideInstance, then to proxyProvideGoogleCloudFuncService, then to the module's
 * provideGoogleCloudFuncService. That method uses new and this class stores nothing but the
 * module, so every get call returns a different instance.
 */
package com.pelvara.connect.di;

import com.pelvara.connect.service.GoogleCloudFuncService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideGoogleCloudFuncServiceFactory implements Factory<GoogleCloudFuncService> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideGoogleCloudFuncServiceFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideGoogleCloudFuncServiceFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideGoogleCloudFuncServiceFactory(module);
    }

    public static GoogleCloudFuncService provideInstance(ApplicationModule module) {
        return proxyProvideGoogleCloudFuncService(module);
    }

    public static GoogleCloudFuncService proxyProvideGoogleCloudFuncService(ApplicationModule instance) {
        // checkNotNull passes a non-null result straight through and throws NullPointerException
        // with this message otherwise.
        return Preconditions.checkNotNull(instance.provideGoogleCloudFuncService(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public GoogleCloudFuncService get() {
        return provideInstance(this.module);
    }
}

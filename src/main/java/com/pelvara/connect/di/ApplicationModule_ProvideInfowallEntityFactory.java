/*
 * Supplies PayloadEntity objects. get passes the module to provideInstance, which goes through
 * proxyProvideInfowallEntity to the module's provideInfowallEntity. Each call there constructs a
 * new PayloadEntity, so state set on one is not seen by another.
 */
package com.pelvara.connect.di;

import com.pelvara.connect.data.local.entity.PayloadEntity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationModule_ProvideInfowallEntityFactory implements Factory<PayloadEntity> {
    private final ApplicationModule module;

    public ApplicationModule_ProvideInfowallEntityFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ApplicationModule_ProvideInfowallEntityFactory create(ApplicationModule module) {
        return new ApplicationModule_ProvideInfowallEntityFactory(module);
    }

    public static PayloadEntity provideInstance(ApplicationModule module) {
        return proxyProvideInfowallEntity(module);
    }

    public static PayloadEntity proxyProvideInfowallEntity(ApplicationModule instance) {
        // Fails fast with NullPointerException and this message if the module returns null.
        return Preconditions.checkNotNull(instance.provideInfowallEntity(), "Cannot return null from a non-@Nullable @Provides method");
    }

    @Override
    public PayloadEntity get() {
        return provideInstance(this.module);
    }
}

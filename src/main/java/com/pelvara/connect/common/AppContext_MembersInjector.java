/*
 * Implements Dagger's MembersInjector for AppContext: injectMembers takes one PayloadEntity from
 * the provider and writes it straight into the public payloadObj field, replacing whatever was
 * there.
 */
package com.pelvara.connect.common;

import com.pelvara.connect.data.local.entity.PayloadEntity;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppContext_MembersInjector implements MembersInjector<AppContext> {
    private final Provider<PayloadEntity> payloadObjProvider;

    public AppContext_MembersInjector(Provider<PayloadEntity> payloadObjProvider) {
        this.payloadObjProvider = payloadObjProvider;
    }

    public static MembersInjector<AppContext> create(Provider<PayloadEntity> payloadObjProvider) {
        return new AppContext_MembersInjector(payloadObjProvider);
    }

    @Override
    public void injectMembers(AppContext instance) {
        injectPayloadObj(instance, payloadObjProvider.get());
    }

    /**
     * Can be called directly to set the field without a provider.
     */
    public static void injectPayloadObj(AppContext instance, PayloadEntity payloadObj) {
        instance.payloadObj = payloadObj;
    }
}

/*
 * Dagger module that supplies the app's services, presenters and payload entity, plus the running
 * application object. None of the providers carries a scope annotation, and all but
 * provideApplication construct with new, so every injection point gets its own instance rather
 * than a shared one. The module keeps only the RemoteApplication handed to its constructor, which
 * provideApplication hands out as a plain Application.
 */
package com.pelvara.connect.di;

import android.app.Application;

import com.pelvara.connect.RemoteApplication;
import com.pelvara.connect.ThirdPartyPresenter.GooglePresenter;
import com.pelvara.connect.ThirdPartyPresenter.MicrosoftPresenter;
import com.pelvara.connect.ThirdPartyPresenter.SpotifyPresenter;
import com.pelvara.connect.data.local.entity.PayloadEntity;
import com.pelvara.connect.service.AccuService;
import com.pelvara.connect.service.FlickrService;
import com.pelvara.connect.service.GoogleCloudFuncService;
import com.pelvara.connect.service.GoogleService;
import com.pelvara.connect.service.MicrosoftService;
import com.pelvara.connect.service.SpotifyAuthService;
import com.pelvara.connect.service.SpotifyService;
import com.pelvara.connect.service.common.PersonalService;

import dagger.Provides;

@dagger.Module
public class ApplicationModule {

    /**
     * Returned as-is by provideApplication on every call.
     */
    RemoteApplication application;

    public ApplicationModule(RemoteApplication application) {
        this.application = application;
    }

    @Provides
    public AccuService provideAccuService() {
        // Each call builds a new AccuService, and the other service and presenter providers below
        // follow the same pattern.
        return new AccuService();
    }

    /**
     * Exposes the stored RemoteApplication under its Application supertype, so code that only
     * needs the framework type can inject it.
     */
    @Provides
    public Application provideApplication() {
        return application;
    }

    @Provides
    public FlickrService provideFlickrService() {
        return new FlickrService();
    }

    @Provides
    public GoogleCloudFuncService provideGoogleCloudFuncService() {
        return new GoogleCloudFuncService();
    }

    @Provides
    public GoogleService provideGoogleService() {
        return new GoogleService();
    }

    @Provides
    public GooglePresenter provideGoogleViewModel() {
        return new GooglePresenter();
    }

    @Provides
    public PayloadEntity provideInfowallEntity() {
        return new PayloadEntity();
    }

    @Provides
    public MicrosoftService provideMicrosoftService() {
        return new MicrosoftService();
    }

    @Provides
    public MicrosoftPresenter provideMicrosoftViewModel() {
        return new MicrosoftPresenter();
    }

    @Provides
    public PersonalService providePersonalService() {
        return new PersonalService();
    }

    @Provides
    public SpotifyAuthService provideSpotifyAuthService() {
        return new SpotifyAuthService();
    }

    @Provides
    public SpotifyService provideSpotifyService() {
        return new SpotifyService();
    }

    @Provides
    public SpotifyPresenter provideSpotifyViewModel() {
        return new SpotifyPresenter();
    }
}

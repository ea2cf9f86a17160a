/*
 * Dagger MembersInjector for BaseActivity. It keeps one Provider per injected service;
 * injectMembers asks each provider for an instance and writes it straight into the activity's
 * field. The static inject methods assign one field each on their own. These writes work because
 * the fields are non-private and this class is in the same package. Whether each get returns a new
 * or a shared instance depends on the providers passed in.
 */
package com.pelvara.connect.ui.base;

import com.pelvara.connect.service.GoogleCloudFuncService;
import com.pelvara.connect.service.GoogleService;
import com.pelvara.connect.service.MicrosoftService;
import com.pelvara.connect.service.SpotifyService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BaseActivity_MembersInjector implements MembersInjector<BaseActivity> {
  private final Provider<GoogleService> googleServiceProvider;

  private final Provider<SpotifyService> spotifyServiceProvider;

  private final Provider<GoogleCloudFuncService> mGoogleCloudFuncServiceProvider;

  private final Provider<MicrosoftService> microsoftServiceProvider;

  /**
   * The providers are only stored here, not called, so no service is obtained until injectMembers
   * runs.
   */
  public BaseActivity_MembersInjector(
      Provider<GoogleService> googleServiceProvider,
      Provider<SpotifyService> spotifyServiceProvider,
      Provider<GoogleCloudFuncService> mGoogleCloudFuncServiceProvider,
      Provider<MicrosoftService> microsoftServiceProvider) {
    this.googleServiceProvider = googleServiceProvider;
    this.spotifyServiceProvider = spotifyServiceProvider;
    this.mGoogleCloudFuncServiceProvider = mGoogleCloudFuncServiceProvider;
    this.microsoftServiceProvider = microsoftServiceProvider;
  }

  /**
   * Static factory that does the same as the constructor but returns the injector typed as
   * MembersInjector.
   */
  public static MembersInjector<BaseActivity> create(
      Provider<GoogleService> googleServiceProvider,
      Provider<SpotifyService> spotifyServiceProvider,
      Provider<GoogleCloudFuncService> mGoogleCloudFuncServiceProvider,
      Provider<MicrosoftService> microsoftServiceProvider) {
    return new BaseActivity_MembersInjector(googleServiceProvider, spotifyServiceProvider, mGoogleCloudFuncServiceProvider, microsoftServiceProvider);
  }

  @Override
  public void injectMembers(BaseActivity instance) {
    // Fields are filled in this order, each from its own get call on every injection.
    injectGoogleService(instance, googleServiceProvider.get());
    injectSpotifyService(instance, spotifyServiceProvider.get());
    injectMGoogleCloudFuncService(instance, mGoogleCloudFuncServiceProvider.get());
    injectMicrosoftService(instance, microsoftServiceProvider.get());
  }

  public static void injectGoogleService(BaseActivity instance, GoogleService googleService) {
    instance.googleService = googleService;
  }

  public static void injectSpotifyService(BaseActivity instance, SpotifyService spotifyService) {
    instance.spotifyService = spotifyService;
  }

  public static void injectMGoogleCloudFuncService(BaseActivity instance, GoogleCloudFuncService mGoogleCloudFuncService) {
    instance.googleCloudFuncService = mGoogleCloudFuncService;
  }

  public static void injectMicrosoftService(BaseActivity instance, MicrosoftService microsoftService) {
    instance.microsoftService = microsoftService;
  }
}

/*
 * Fills the eleven @Inject fields of a BaseFragment from the providers it is built with. create
 * and the constructor only store the providers, so nothing is resolved until injection time.
 * injectMembers then calls get on each provider in turn and writes each result through a static
 * setter that assigns one field. The setters can reach the protected fields because this class is
 * in BaseFragment's package. The order of the get calls follows the constructor parameters, not
 * the order in which BaseFragment declares its fields.
 */
package com.pelvara.connect.ui.base;

import com.pelvara.connect.ThirdPartyPresenter.GooglePresenter;
import com.pelvara.connect.ThirdPartyPresenter.MicrosoftPresenter;
import com.pelvara.connect.ThirdPartyPresenter.SpotifyPresenter;
import com.pelvara.connect.service.AccuService;
import com.pelvara.connect.service.FlickrService;
import com.pelvara.connect.service.GoogleCloudFuncService;
import com.pelvara.connect.service.GoogleService;
import com.pelvara.connect.service.MicrosoftService;
import com.pelvara.connect.service.SpotifyAuthService;
import com.pelvara.connect.service.SpotifyService;
import com.pelvara.connect.service.common.PersonalService;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * Implements dagger's MembersInjector for BaseFragment; one instance can inject any number of
 * fragments.
 */
public final class BaseFragment_MembersInjector implements MembersInjector<BaseFragment> {
  /**
   * Providers are stored instead of values, so each provider decides whether successive injections
   * get a new or a shared instance.
   */
  private final Provider<GoogleService> googleServiceProvider;

  private final Provider<AccuService> accuServiceProvider;

  private final Provider<SpotifyService> spotifyServiceProvider;

  private final Provider<SpotifyAuthService> spotifyAuthServiceProvider;

  private final Provider<FlickrService> flickrServiceProvider;

  /**
   * The m-prefixed name does not match the target field googleCloudFuncService;
   * injectMGoogleCloudFuncService maps one onto the other.
   */
  private final Provider<GoogleCloudFuncService> mGoogleCloudFuncServiceProvider;

  private final Provider<MicrosoftService> microsoftServiceProvider;

  private final Provider<PersonalService> personalServiceProvider;

  private final Provider<GooglePresenter> googlePresenterProvider;

  private final Provider<SpotifyPresenter> spotifyPresenterProvider;

  private final Provider<MicrosoftPresenter> microsoftPresenterProvider;

  /**
   * Only stores the providers and calls none of them.
   */
  public BaseFragment_MembersInjector(
      Provider<GoogleService> googleServiceProvider,
      Provider<AccuService> accuServiceProvider,
      Provider<SpotifyService> spotifyServiceProvider,
      Provider<SpotifyAuthService> spotifyAuthServiceProvider,
      Provider<FlickrService> flickrServiceProvider,
      Provider<GoogleCloudFuncService> mGoogleCloudFuncServiceProvider,
      Provider<MicrosoftService> microsoftServiceProvider,
      Provider<PersonalService> personalServiceProvider,
      Provider<GooglePresenter> googlePresenterProvider,
      Provider<SpotifyPresenter> spotifyPresenterProvider,
      Provider<MicrosoftPresenter> microsoftPresenterProvider) {
    this.googleServiceProvider = googleServiceProvider;
    this.accuServiceProvider = accuServiceProvider;
    this.spotifyServiceProvider = spotifyServiceProvider;
    this.spotifyAuthServiceProvider = spotifyAuthServiceProvider;
    this.flickrServiceProvider = flickrServiceProvider;
    this.mGoogleCloudFuncServiceProvider = mGoogleCloudFuncServiceProvider;
    this.microsoftServiceProvider = microsoftServiceProvider;
    this.personalServiceProvider = personalServiceProvider;
    this.googlePresenterProvider = googlePresenterProvider;
    this.spotifyPresenterProvider = spotifyPresenterProvider;
    this.microsoftPresenterProvider = microsoftPresenterProvider;
  }

  /**
   * Static factory that forwards its arguments unchanged to the constructor and returns the
   * interface type.
   */
  public static MembersInjector<BaseFragment> create(
      Provider<GoogleService> googleServiceProvider,
      Provider<AccuService> accuServiceProvider,
      Provider<SpotifyService> spotifyServiceProvider,
      Provider<SpotifyAuthService> spotifyAuthServiceProvider,
      Provider<FlickrService> flickrServiceProvider,
      Provider<GoogleCloudFuncService> mGoogleCloudFuncServiceProvider,
      Provider<MicrosoftService> microsoftServiceProvider,
      Provider<PersonalService> personalServiceProvider,
      Provider<GooglePresenter> googlePresenterProvider,
      Provider<SpotifyPresenter> spotifyPresenterProvider,
      Provider<MicrosoftPresenter> microsoftPresenterProvider) {
    return new BaseFragment_MembersInjector(
        googleServiceProvider,
        accuServiceProvider,
        spotifyServiceProvider,
        spotifyAuthServiceProvider,
        flickrServiceProvider,
        mGoogleCloudFuncServiceProvider,
        microsoftServiceProvider,
        personalServiceProvider,
        googlePresenterProvider,
        spotifyPresenterProvider,
        microsoftPresenterProvider);
  }

  /**
   * Each get runs once per injected instance, at injection time. If a provider throws, the fields
   * already written keep their values and the ones after it stay unset.
   */
  @Override
  public void injectMembers(BaseFragment instance) {
    injectGoogleService(instance, googleServiceProvider.get());
    injectAccuService(instance, accuServiceProvider.get());
    injectSpotifyService(instance, spotifyServiceProvider.get());
    injectSpotifyAuthService(instance, spotifyAuthServiceProvider.get());
    injectFlickrService(instance, flickrServiceProvider.get());
    injectMGoogleCloudFuncService(instance, mGoogleCloudFuncServiceProvider.get());
    injectMicrosoftService(instance, microsoftServiceProvider.get());
    injectPersonalService(instance, personalServiceProvider.get());
    injectGooglePresenter(instance, googlePresenterProvider.get());
    injectSpotifyPresenter(instance, spotifyPresenterProvider.get());
    injectMicrosoftPresenter(instance, microsoftPresenterProvider.get());
  }

  /**
   * Each static setter writes one field directly, with no null check on the value.
   */
  public static void injectAccuService(BaseFragment instance, AccuService accuService) {
    instance.accuService = accuService;
  }

  public static void injectSpotifyService(BaseFragment instance, SpotifyService spotifyService) {
    instance.spotifyService = spotifyService;
  }

  public static void injectSpotifyAuthService(
      BaseFragment instance, SpotifyAuthService spotifyAuthService) {
    instance.spotifyAuthService = spotifyAuthService;
  }

  public static void injectFlickrService(BaseFragment instance, FlickrService flickrService) {
    instance.flickrService = flickrService;
  }

  public static void injectMGoogleCloudFuncService(
      BaseFragment instance, GoogleCloudFuncService mGoogleCloudFuncService) {
    instance.googleCloudFuncService = mGoogleCloudFuncService;
  }

  public static void injectGoogleService(BaseFragment instance, GoogleService googleService) {
    instance.googleService = googleService;
  }

  public static void injectMicrosoftService(
      BaseFragment instance, MicrosoftService microsoftService) {
    instance.microsoftService = microsoftService;
  }

  public static void injectPersonalService(
      BaseFragment instance, PersonalService personalService) {
    instance.personalService = personalService;
  }

  public static void injectGooglePresenter(BaseFragment instance, GooglePresenter googlePresenter) {
    instance.googlePresenter = googlePresenter;
  }

  public static void injectSpotifyPresenter(
      BaseFragment instance, SpotifyPresenter spotifyPresenter) {
    instance.spotifyPresenter = spotifyPresenter;
  }

  public static void injectMicrosoftPresenter(
      BaseFragment instance, MicrosoftPresenter microsoftPresenter) {
    instance.microsoftPresenter = microsoftPresenter;
  }
}

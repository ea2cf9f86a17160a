/*
 * Creates the application-wide injection component and fills the injected fields of AppContext,
 * BaseActivity and BaseFragment objects. Callers must call builder(), pass a non-null
 * ApplicationModule to applicationModule(), then call build(); only after that can the inject
 * methods run. Each inject method hands the object to a private helper. That helper asks the
 * stored module for every dependency through its provider proxy and writes it with the matching
 * members injector. No instance is cached here, so each injection calls the module again.
 */
package com.pelvara.connect.di;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.common.AppContext_MembersInjector;
import com.pelvara.connect.ui.base.BaseActivity;
import com.pelvara.connect.ui.base.BaseActivity_MembersInjector;
import com.pelvara.connect.ui.base.BaseFragment;
import com.pelvara.connect.ui.base.BaseFragment_MembersInjector;

import dagger.internal.Preconditions;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Set once in initialize and read by every inject helper; build() refuses to create the
   * component while it is null, so the helpers pass it on without a check.
   */
  private ApplicationModule applicationModule;

  private DaggerApplicationComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    this.applicationModule = builder.applicationModule;
  }

  @Override
  public void inject(AppContext appContext) {
    injectAppContext(appContext);
  }

  /**
   * Writes one field and returns the same object it was given; the public inject method ignores
   * that return value.
   */
  private AppContext injectAppContext(AppContext instance) {
    AppContext_MembersInjector.injectPayloadObj(
        instance,
        ApplicationModule_ProvideInfowallEntityFactory.proxyProvideInfowallEntity(
            applicationModule));
    return instance;
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    injectBaseActivity(baseActivity);
  }

  /**
   * Sets four fields in this order, and if a provider call throws, the fields already written stay
   * set while the later ones stay untouched. The Google, Spotify, cloud-function and Microsoft
   * values come from the same provider proxies the fragment helper uses, so whether an activity
   * and a fragment share one object depends only on what the module returns.
   */
  private BaseActivity injectBaseActivity(BaseActivity instance) {
    BaseActivity_MembersInjector.injectGoogleService(
        instance,
        ApplicationModule_ProvideGoogleServiceFactory.proxyProvideGoogleService(applicationModule));
    BaseActivity_MembersInjector.injectSpotifyService(
        instance,
        ApplicationModule_ProvideSpotifyServiceFactory.proxyProvideSpotifyService(
            applicationModule));
    BaseActivity_MembersInjector.injectMGoogleCloudFuncService(
        instance,
        ApplicationModule_ProvideGoogleCloudFuncServiceFactory
            .proxyProvideGoogleCloudFuncService(applicationModule));
    BaseActivity_MembersInjector.injectMicrosoftService(
        instance,
        ApplicationModule_ProvideMicrosoftServiceFactory.proxyProvideMicrosoftService(
            applicationModule));
    return instance;
  }

  @Override
  public void inject(BaseFragment baseFragment) {
    injectBaseFragment(baseFragment);
  }

  /**
   * Sets eleven fields: eight services, then three view models written into the presenter fields;
   * the same partial-failure rule as the activity helper applies.
   */
  private BaseFragment injectBaseFragment(BaseFragment instance) {
    BaseFragment_MembersInjector.injectGoogleService(
        instance,
        ApplicationModule_ProvideGoogleServiceFactory.proxyProvideGoogleService(applicationModule));
    BaseFragment_MembersInjector.injectAccuService(
        instance,
        ApplicationModule_ProvideAccuServiceFactory.proxyProvideAccuService(applicationModule));
    BaseFragment_MembersInjector.injectSpotifyService(
        instance,
        ApplicationModule_ProvideSpotifyServiceFactory.proxyProvideSpotifyService(
            applicationModule));
    BaseFragment_MembersInjector.injectSpotifyAuthService(
        instance,
        ApplicationModule_ProvideSpotifyAuthServiceFactory.proxyProvideSpotifyAuthService(
            applicationModule));
    BaseFragment_MembersInjector.injectFlickrService(
        instance,
        ApplicationModule_ProvideFlickrServiceFactory.proxyProvideFlickrService(applicationModule));
    BaseFragment_MembersInjector.injectMGoogleCloudFuncService(
        instance,
        ApplicationModule_ProvideGoogleCloudFuncServiceFactory
            .proxyProvideGoogleCloudFuncService(applicationModule));
    BaseFragment_MembersInjector.injectMicrosoftService(
        instance,
        ApplicationModule_ProvideMicrosoftServiceFactory.proxyProvideMicrosoftService(
            applicationModule));
    BaseFragment_MembersInjector.injectPersonalService(
        instance,
        ApplicationModule_ProvidePersonalServiceFactory.proxyProvidePersonalService(
            applicationModule));
    BaseFragment_MembersInjector.injectGooglePresenter(
        instance,
        ApplicationModule_ProvideGoogleViewModelFactory.proxyProvideGoogleViewModel(
            applicationModule));
    BaseFragment_MembersInjector.injectSpotifyPresenter(
        instance,
        ApplicationModule_ProvideSpotifyViewModelFactory.proxyProvideSpotifyViewModel(
            applicationModule));
    BaseFragment_MembersInjector.injectMicrosoftPresenter(
        instance,
        ApplicationModule_ProvideMicrosoftViewModelFactory.proxyProvideMicrosoftViewModel(
            applicationModule));
    return instance;
  }

  public static final class Builder {
    private ApplicationModule applicationModule;

    /**
     * Private, so a Builder is only obtained through builder().
     */
    private Builder() {}

    /**
     * Throws IllegalStateException naming the module class when applicationModule was never
     * called; the new component takes the module from this builder.
     */
    public ApplicationComponent build() {
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }

    /**
     * A null module fails here at once through checkNotNull instead of later in build(); calling
     * it again replaces the earlier module.
     */
    public Builder applicationModule(ApplicationModule applicationModule) {
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  }
}

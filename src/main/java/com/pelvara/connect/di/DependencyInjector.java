package com.pelvara.connect.di;

import com.pelvara.connect.RemoteApplication;

/** Class for initial external implementations(dependency injection) */
public class DependencyInjector {

  /**
   * Null until initialize runs. It is public and non-final, so any code can overwrite it.
   */
  public static ApplicationComponent mApplicationComponent;

  /**
   * Get application component
   *
   * @return Component singleton
   */
  public static ApplicationComponent applicationComponent() {
    return mApplicationComponent;
  }

  /**
   * Initialize
   *
   * @param application Instance of RemoteApplication
   */
  public static void initialize(RemoteApplication application) {
    // Each call builds a new component and replaces the previous one. Objects injected earlier
    // keep what they already received.
    mApplicationComponent =
        DaggerApplicationComponent.builder()
            .applicationModule(new ApplicationModule(application))
            .build();
  }
}

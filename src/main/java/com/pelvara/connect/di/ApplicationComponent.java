/*
 * Dagger component over ApplicationModule. Each inject method fills the @Inject members of the
 * passed AppContext, activity or fragment from that module's providers.
 */
package com.pelvara.connect.di;

import com.pelvara.connect.common.AppContext;
import com.pelvara.connect.ui.base.BaseActivity;
import com.pelvara.connect.ui.base.BaseFragment;

import dagger.Component;

@Component(modules = ApplicationModule.class)
public interface ApplicationComponent {
    // App Context
    void inject(AppContext appContext);

    // Base Activity & Fragment
    void inject(BaseActivity baseActivity);

    void inject(BaseFragment baseFragment);
}

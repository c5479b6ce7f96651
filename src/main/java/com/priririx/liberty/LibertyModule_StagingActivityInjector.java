/*
 * Tells Dagger how HomeActivity is injected. The module declares an activity-scoped subcomponent
 * that uses HomeModule. It also binds the subcomponent's builder into the map of activity injector
 * factories under the key HomeActivity.class. dagger-android can then find that builder when the
 * activity asks to be injected.
 */
package com.priririx.liberty;

import com.priririx.liberty.di.ActivityScoped;
import com.priririx.liberty.di.HomeModule;
import com.priririx.liberty.ui.home.HomeActivity;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.app.Activity;
import dagger.android.ActivityKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = {
       LibertyModule_StagingActivityInjector.HomeActivitySubcomponent.class
})
public abstract class LibertyModule_StagingActivityInjector {

  @ActivityScoped
  @Subcomponent(
      modules = HomeModule.class
  )
  public interface HomeActivitySubcomponent extends AndroidInjector<HomeActivity> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HomeActivity> {}
  }

  // The private constructor blocks subclassing from outside this class.
  private LibertyModule_StagingActivityInjector() {}

  @Binds
  @IntoMap
  @ActivityKey(HomeActivity.class)
  abstract AndroidInjector.Factory<? extends Activity> bindAndroidInjectorFactory(
    HomeActivitySubcomponent.Builder builder);
}

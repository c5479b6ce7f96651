/*
 * Declares how AboutAnalyticsFragment is injected: a fragment-scoped subcomponent that installs
 * ViewModelModule, with its builder registered in the dagger.android map of injector factories
 * under the fragment's class.
 */
package com.priririx.liberty.ui.home.aboutanalytics;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AboutAnalyticsFragment_Module_Fragment.AboutAnalyticsFragmentSubcomponent.class)
public abstract class AboutAnalyticsFragment_Module_Fragment {
  /**
   * Private constructor stops instantiation; the module only declares bindings.
   */
  private AboutAnalyticsFragment_Module_Fragment() {}

  @Subcomponent(
      modules = {
          ViewModelModule.class
      }
  )
  @FragmentScoped
  public interface AboutAnalyticsFragmentSubcomponent extends AndroidInjector<AboutAnalyticsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AboutAnalyticsFragment> {}
  }

  /**
   * Maps the subcomponent builder, itself an AndroidInjector.Factory, to the
   * AboutAnalyticsFragment key so injecting that fragment finds it.
   */
  @Binds
  @IntoMap
  @FragmentKey(AboutAnalyticsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    AboutAnalyticsFragmentSubcomponent.Builder builder);
}

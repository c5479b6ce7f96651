/*
 * Declares a Dagger module for PrivacyFragment. It defines a fragment-scoped subcomponent built
 * with ViewModelModule and adds that subcomponent's builder to the map of injector factories keyed
 * by fragment class. Dagger's Android support looks the fragment up in that map when injecting it.
 */
package com.priririx.liberty.ui.home.privacy;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = PrivacyFragment_Module_Fragment.PrivacyFragmentSubcomponent.class)
public abstract class PrivacyFragment_Module_Fragment {
  /**
   * The private constructor prevents instances; Dagger uses only the annotations and the abstract
   * method.
   */
  private PrivacyFragment_Module_Fragment() {
  }

  @FragmentScoped
  @Subcomponent(
      modules = ViewModelModule.class
  )
  public interface PrivacyFragmentSubcomponent extends AndroidInjector<PrivacyFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<PrivacyFragment> {
    }
  }

  /**
   * The map entry is keyed by PrivacyFragment.class, and Dagger does not allow a duplicate key in
   * this map.
   */
  @Binds
  @IntoMap
  @FragmentKey(PrivacyFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    PrivacyFragmentSubcomponent.Builder builder);
}

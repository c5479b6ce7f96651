/*
 * Declares a fragment-scoped subcomponent that injects SettingsFragment. Its builder goes into the
 * multibound map of AndroidInjector factories under the SettingsFragment.class key, so an
 * injection request for that fragment finds this builder.
 */
package com.priririx.liberty.ui.home.settings;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SettingsFragment_Module_Fragment.SettingsFragmentSubcomponent.class)
public abstract class SettingsFragment_Module_Fragment {
  /**
   * The private constructor stops instantiation, since the class exists only to carry annotations
   * and an abstract binding.
   */
  private SettingsFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(modules = ViewModelModule.class)
  public interface SettingsFragmentSubcomponent extends AndroidInjector<SettingsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SettingsFragment> {}
  }

  @Binds
  @IntoMap
  @FragmentKey(SettingsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    SettingsFragmentSubcomponent.Builder builder);
}

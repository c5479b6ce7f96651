/*
 * Registers, through Dagger's Android support, a fragment-scoped subcomponent that injects
 * StagingFragment with ViewModelModule installed. It binds that subcomponent's builder into the
 * fragment injector factory map, keyed by StagingFragment.class, so an injector lookup for that
 * class resolves to it.
 */
package com.priririx.liberty.ui.home.staging;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = StagingFragment_Module_Fragment.StagingFragmentSubcomponent.class)
public abstract class StagingFragment_Module_Fragment {
  /**
   * The private constructor keeps this module from being instantiated; only its abstract binding
   * is used.
   */
  private StagingFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(
    modules = ViewModelModule.class
  )
  public interface StagingFragmentSubcomponent extends AndroidInjector<StagingFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<StagingFragment> {}
  }

  @Binds
  @IntoMap
  @FragmentKey(StagingFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    StagingFragmentSubcomponent.Builder builder);
}

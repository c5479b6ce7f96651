/*
 * Tells dagger.android how to inject a BarIRTurnOnTVFragment. It declares a fragment-scoped
 * subcomponent that includes ViewModelModule, and a map entry keyed by the fragment class that
 * points to that subcomponent's builder.
 */
package com.priririx.liberty.ui.home.barirturnontv;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BarIRTurnOnTVFragment_Module_Fragment.BarIRTurnOnTVFragmentSubcomponent.class)
public abstract class BarIRTurnOnTVFragment_Module_Fragment {
  private BarIRTurnOnTVFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(modules = ViewModelModule.class)
  public interface BarIRTurnOnTVFragmentSubcomponent extends AndroidInjector<BarIRTurnOnTVFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BarIRTurnOnTVFragment> {
    }
  }

  /**
   * The builder is an AndroidInjector.Factory, so it can be bound into the multibound map under
   * BarIRTurnOnTVFragment.class, which is the key used to find this fragment's injector.
   */
  @Binds
  @IntoMap
  @FragmentKey(BarIRTurnOnTVFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    BarIRTurnOnTVFragmentSubcomponent.Builder builder);
}

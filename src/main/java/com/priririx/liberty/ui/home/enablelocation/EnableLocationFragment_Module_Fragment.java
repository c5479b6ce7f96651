/*
 * Registers the Android injector for EnableLocationFragment. A fragment-scoped subcomponent is
 * declared, and its builder is bound into the map keyed by fragment class, where dagger.android
 * finds the factory when this fragment requests injection.
 */
package com.priririx.liberty.ui.home.enablelocation;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = EnableLocationFragment_Module_Fragment.EnableLocationFragmentSubcomponent.class
)
public abstract class EnableLocationFragment_Module_Fragment {
  private EnableLocationFragment_Module_Fragment() {
  }

  /**
   * ViewModelModule's bindings become part of each injected fragment's own scoped graph.
   */
  @FragmentScoped
  @Subcomponent(modules = ViewModelModule.class)
  public interface EnableLocationFragmentSubcomponent extends AndroidInjector<EnableLocationFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<EnableLocationFragment> {
    }
  }

  @Binds
  @IntoMap
  @FragmentKey(EnableLocationFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    EnableLocationFragmentSubcomponent.Builder builder);
}

/*
 * Registers the Android injector for EnableWifiFragment. A fragment-scoped subcomponent is
 * declared, and its builder goes into the map keyed by fragment class, from which dagger.android
 * takes the factory when this fragment is injected.
 */
package com.priririx.liberty.ui.home.enablewifi;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = EnableWifiFragment_Module_Fragment.EnableWifiFragmentSubcomponent.class
)
public abstract class EnableWifiFragment_Module_Fragment {
  private EnableWifiFragment_Module_Fragment() {
  }

  /**
   * Each injected fragment's scoped graph includes ViewModelModule's bindings.
   */
  @FragmentScoped
  @Subcomponent(modules = ViewModelModule.class)
  public interface EnableWifiFragmentSubcomponent extends AndroidInjector<EnableWifiFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<EnableWifiFragment> {
    }
  }

  @Binds
  @IntoMap
  @FragmentKey(EnableWifiFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    EnableWifiFragmentSubcomponent.Builder builder);
}

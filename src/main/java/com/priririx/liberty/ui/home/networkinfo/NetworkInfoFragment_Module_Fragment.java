/*
 * Declares a fragment-scoped subcomponent for NetworkInfoFragment that installs ViewModelModule.
 * Its builder is bound into the AndroidInjector factory map under the NetworkInfoFragment class
 * key. Injecting that fragment through dagger.android therefore finds this builder, creates the
 * subcomponent and lets it inject the fragment.
 */
package com.priririx.liberty.ui.home.networkinfo;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = NetworkInfoFragment_Module_Fragment.NetworkInfoFragmentSubcomponent.class)
public abstract class NetworkInfoFragment_Module_Fragment {
  /**
   * The private constructor prevents instances, since the class only carries annotations and
   * abstract bindings.
   */
  private NetworkInfoFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(
      modules = {
        ViewModelModule.class
      }
  )
  public interface NetworkInfoFragmentSubcomponent extends AndroidInjector<NetworkInfoFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<NetworkInfoFragment> {}
  }

  /**
   * The builder is used directly as the factory. The map key must not appear twice in the same
   * map.
   */
  @Binds
  @IntoMap
  @FragmentKey(NetworkInfoFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    NetworkInfoFragmentSubcomponent.Builder builder);
}

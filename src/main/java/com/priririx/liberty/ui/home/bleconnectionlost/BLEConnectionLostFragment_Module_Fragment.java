/*
 * Registers BLEConnectionLostFragment with dagger.android. It declares a fragment-scoped
 * subcomponent that includes ViewModelModule and puts its builder into the fragment-injector map
 * under the fragment's class.
 */
package com.priririx.liberty.ui.home.bleconnectionlost;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BLEConnectionLostFragment_Module_Fragment.BLEConnectionLostFragmentSubcomponent.class)
public abstract class BLEConnectionLostFragment_Module_Fragment {
  private BLEConnectionLostFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(modules = ViewModelModule.class)
  public interface BLEConnectionLostFragmentSubcomponent extends AndroidInjector<BLEConnectionLostFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BLEConnectionLostFragment> {
    }
  }

  /**
   * This map entry keyed by BLEConnectionLostFragment.class is how injection of that fragment
   * finds this subcomponent's builder, used as its AndroidInjector.Factory.
   */
  @Binds
  @IntoMap
  @FragmentKey(BLEConnectionLostFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    BLEConnectionLostFragmentSubcomponent.Builder builder);
}

/*
 * Registers a fragment-scoped subcomponent, built with ViewModelModule, as the injector for
 * DuoPositionFragment. It does this by binding the subcomponent's Builder into the AndroidInjector
 * factory map under the fragment's class key, where dagger-android looks it up at injection time.
 */
package com.priririx.liberty.ui.home.duoposition;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = DuoPositionFragment_Module_Fragment.DuoPositionFragmentSubcomponent.class)
public abstract class DuoPositionFragment_Module_Fragment {
  /**
   * Never instantiated; the class exists only for its declarations.
   */
  private DuoPositionFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(
      modules = ViewModelModule.class
  )
  public interface DuoPositionFragmentSubcomponent extends AndroidInjector<DuoPositionFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<DuoPositionFragment> {
    }
  }

  /**
   * The map key must be unique across the graph; a second binding for DuoPositionFragment would be
   * rejected.
   */
  @Binds
  @IntoMap
  @FragmentKey(DuoPositionFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    DuoPositionFragmentSubcomponent.Builder builder);
}

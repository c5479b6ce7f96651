/*
 * Connects BarIRPrepFragment to dagger.android by declaring a fragment-scoped subcomponent that
 * includes ViewModelModule. It binds that subcomponent's builder into the multibound
 * injector-factory map, keyed by the fragment's class. Injecting a BarIRPrepFragment looks up this
 * builder, seeds it with the fragment and builds the injector.
 */
package com.priririx.liberty.ui.home.barirprep;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BarIRPrepFragment_Module_Fragment
    .BarIRPrepFragmentSubcomponent.class)
public abstract class BarIRPrepFragment_Module_Fragment {

  private BarIRPrepFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(
      modules = {
          ViewModelModule.class
      }
  )
  public interface BarIRPrepFragmentSubcomponent extends AndroidInjector<BarIRPrepFragment> {
    @Subcomponent.Builder abstract class Builder extends AndroidInjector.Builder<BarIRPrepFragment> {}
  }

  @Binds
  @IntoMap
  @FragmentKey(BarIRPrepFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    BarIRPrepFragmentSubcomponent.Builder builder);
}

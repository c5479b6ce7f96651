/*
 * Registers BarIRLearningFragment with dagger.android by declaring a fragment-scoped subcomponent
 * that includes ViewModelModule. It binds that subcomponent's builder into the multibound map of
 * injector factories keyed by fragment class. Injecting a BarIRLearningFragment looks up this
 * builder, seeds it with the fragment and builds the injector from it.
 */
package com.priririx.liberty.ui.home.barirlearning;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BarIRLearningFragment_Module_Fragment
    .BarIRLearningFragmentSubcomponent.class)
public abstract class BarIRLearningFragment_Module_Fragment {

  private BarIRLearningFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(
      modules = {
          ViewModelModule.class
      }
  )
  public interface BarIRLearningFragmentSubcomponent extends AndroidInjector<BarIRLearningFragment> {
    @Subcomponent.Builder abstract class Builder extends AndroidInjector.Builder<BarIRLearningFragment> {}
  }

  @Binds
  @IntoMap
  @FragmentKey(BarIRLearningFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    BarIRLearningFragmentSubcomponent.Builder builder);
}

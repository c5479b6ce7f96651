/*
 * Hooks BarIRLearningTimeoutFragment into dagger.android by declaring a fragment-scoped
 * subcomponent built with ViewModelModule. It binds that subcomponent's builder into the
 * multibound map of injector factories under the fragment's class key. When such a fragment is
 * injected, the builder found under that key is seeded with the fragment instance and builds the
 * injector that fills its fields.
 */
package com.priririx.liberty.ui.home.barirlearningtimeout;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BarIRLearningTimeoutFragment_Module_Fragment
    .BarIRLearningTimeoutFragmentSubcomponent.class)
public abstract class BarIRLearningTimeoutFragment_Module_Fragment {

  private BarIRLearningTimeoutFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(
      modules = {
          ViewModelModule.class
      }
  )
  public interface BarIRLearningTimeoutFragmentSubcomponent extends AndroidInjector<BarIRLearningTimeoutFragment> {
    @Subcomponent.Builder abstract class Builder extends AndroidInjector.Builder<BarIRLearningTimeoutFragment> {}
  }

  @Binds
  @IntoMap
  @FragmentKey(BarIRLearningTimeoutFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    BarIRLearningTimeoutFragmentSubcomponent.Builder builder);
}

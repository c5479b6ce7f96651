/*
 * Declares a Dagger module for NewSpaceFragment. It contributes a fragment-scoped subcomponent
 * that includes ViewModelModule, and binds that subcomponent's builder into the map of injector
 * factories keyed by fragment class. Dagger's Android support reads that map to find the injector
 * for this fragment.
 */
package com.priririx.liberty.ui.home.newspace;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = NewSpaceFragment_Module_Fragment.NewSpaceFragmentSubcomponent.class)
public abstract class NewSpaceFragment_Module_Fragment {
  /**
   * The private constructor prevents instances; only the annotations and the abstract binding are
   * used.
   */
  private NewSpaceFragment_Module_Fragment() {
  }

  @FragmentScoped
  @Subcomponent(
      modules = ViewModelModule.class
  )
  public interface NewSpaceFragmentSubcomponent extends AndroidInjector<NewSpaceFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<NewSpaceFragment> {
    }
  }

  /**
   * Puts the builder into the multibound map under the NewSpaceFragment.class key. Dagger rejects
   * a second binding with the same key.
   */
  @Binds
  @IntoMap
  @FragmentKey(NewSpaceFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    NewSpaceFragmentSubcomponent.Builder builder);
}

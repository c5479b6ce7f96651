/*
 * Declares a Dagger module for RenameSpaceFragment. It defines a fragment-scoped subcomponent that
 * uses ViewModelModule and binds the subcomponent's builder into the injector factory map keyed by
 * fragment class. Dagger's Android support uses that map to find the injector when the fragment
 * asks to be injected.
 */
package com.priririx.liberty.ui.home.renamespace;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = RenameSpaceFragment_Module_Fragment.RenameSpaceFragmentSubcomponent.class)
public abstract class RenameSpaceFragment_Module_Fragment {
  /**
   * Not meant to be instantiated; the private constructor enforces this.
   */
  private RenameSpaceFragment_Module_Fragment() {
  }

  @FragmentScoped
  @Subcomponent(
      modules = ViewModelModule.class
  )
  public interface RenameSpaceFragmentSubcomponent extends AndroidInjector<RenameSpaceFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RenameSpaceFragment> {
    }
  }

  /**
   * Adds the builder to the map under the RenameSpaceFragment.class key. A duplicate key would
   * make Dagger reject the graph.
   */
  @Binds
  @IntoMap
  @FragmentKey(RenameSpaceFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    RenameSpaceFragmentSubcomponent.Builder builder);
}

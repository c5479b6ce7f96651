/*
 * Tells the injection graph how to inject SaveChangedSpaceFragment: a subcomponent scoped with
 * FragmentScoped and including ViewModelModule, with its Builder entered into the injector-factory
 * map keyed by the fragment class.
 */
package com.priririx.liberty.ui.home.savechangedspace;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SaveChangedSpaceFragment_Module_Fragment.SaveChangedSpaceFragmentSubcomponent.class)
public abstract class SaveChangedSpaceFragment_Module_Fragment {
  private SaveChangedSpaceFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(
      modules = ViewModelModule.class
  )
  public interface SaveChangedSpaceFragmentSubcomponent extends AndroidInjector<SaveChangedSpaceFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SaveChangedSpaceFragment> {
    }
  }

  /**
   * The fragment's class is the map key used at injection time; two bindings under one key would
   * be rejected when the graph is built.
   */
  @Binds
  @IntoMap
  @FragmentKey(SaveChangedSpaceFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    SaveChangedSpaceFragmentSubcomponent.Builder builder);
}

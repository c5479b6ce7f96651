/*
 * Registers a fragment-scoped subcomponent that injects UpdateProgressFragment using
 * ViewModelModule's bindings, and exposes its builder as that fragment's injector factory.
 */
package com.priririx.liberty.ui.home.updateprogress;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@Module(subcomponents = UpdateProgressFragment_Module_Fragment.UpdateProgressFragmentSubcomponent.class)
public abstract class UpdateProgressFragment_Module_Fragment {

  /**
   * The private constructor stops instantiation; the module is read only through its annotations
   * and abstract binding method.
   */
  private UpdateProgressFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(modules = ViewModelModule.class)
  public interface UpdateProgressFragmentSubcomponent extends AndroidInjector<UpdateProgressFragment> {

    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<UpdateProgressFragment> {}
  }

  /**
   * Adds the builder to the multibound injector-factory map under the UpdateProgressFragment.class
   * key, which is how dagger.android finds the right factory for that fragment.
   */
  @Binds
  @IntoMap
  @FragmentKey(UpdateProgressFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    UpdateProgressFragmentSubcomponent.Builder builder);
}

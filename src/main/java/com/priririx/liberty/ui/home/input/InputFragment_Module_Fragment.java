/*
 * Registers InputFragment for dagger.android injection. It declares a fragment-scoped subcomponent
 * that includes ViewModelModule, and it binds that subcomponent's builder into the multibound map
 * of AndroidInjector factories under the InputFragment.class key, so the injector for an
 * InputFragment is found by its class.
 */
package com.priririx.liberty.ui.home.input;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = InputFragment_Module_Fragment.InputFragmentSubcomponent.class)
public abstract class InputFragment_Module_Fragment {
  private InputFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(modules = {ViewModelModule.class})
  public interface InputFragmentSubcomponent extends AndroidInjector<InputFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<InputFragment> {
    }
  }

  @Binds
  @IntoMap
  @FragmentKey(InputFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    InputFragmentSubcomponent.Builder builder);
}

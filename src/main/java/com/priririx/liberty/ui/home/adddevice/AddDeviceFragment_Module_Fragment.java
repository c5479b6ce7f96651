/*
 * Declares the injection setup for AddDeviceFragment: a fragment-scoped subcomponent with
 * ViewModelModule, whose builder is entered into the dagger.android injector-factory map under the
 * fragment's class.
 */
package com.priririx.liberty.ui.home.adddevice;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AddDeviceFragment_Module_Fragment.AddDeviceFragmentSubcomponent.class)
public abstract class AddDeviceFragment_Module_Fragment {
  /**
   * Private constructor prevents instantiation; only bindings live here.
   */
  private AddDeviceFragment_Module_Fragment() {}

  @Subcomponent(
      modules = {
          ViewModelModule.class
      }
  )
  @FragmentScoped
  public interface AddDeviceFragmentSubcomponent extends AndroidInjector<AddDeviceFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AddDeviceFragment> {}
  }

  /**
   * Binds the builder as an AndroidInjector.Factory under the AddDeviceFragment key.
   */
  @Binds
  @IntoMap
  @FragmentKey(AddDeviceFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    AddDeviceFragmentSubcomponent.Builder builder);
}

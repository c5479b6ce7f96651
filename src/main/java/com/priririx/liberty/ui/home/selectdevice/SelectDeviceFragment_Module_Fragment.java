/*
 * Registers with Dagger Android a fragment-scoped subcomponent that injects SelectDeviceFragment
 * and includes ViewModelModule. The @Binds @IntoMap method puts that subcomponent's builder into
 * the map of fragment injector factories under the SelectDeviceFragment class key, which is how
 * the fragment's injector is found. The private constructor prevents instantiation.
 */
package com.priririx.liberty.ui.home.selectdevice;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(
    subcomponents = SelectDeviceFragment_Module_Fragment.SelectDeviceFragmentSubcomponent.class)
public abstract class SelectDeviceFragment_Module_Fragment {
  private SelectDeviceFragment_Module_Fragment() {
  }

  @Subcomponent(modules = ViewModelModule.class)
  @FragmentScoped
  public interface SelectDeviceFragmentSubcomponent extends AndroidInjector<SelectDeviceFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SelectDeviceFragment> {
    }
  }

  @Binds
  @IntoMap
  @FragmentKey(SelectDeviceFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    SelectDeviceFragmentSubcomponent.Builder builder);
}

/*
 * Declares a fragment-scoped Dagger subcomponent for MasterVolumeListFragment that installs
 * ViewModelModule. It also binds that subcomponent's builder into the map of AndroidInjector
 * factories, keyed by the fragment's class. When a MasterVolumeListFragment is injected through
 * dagger.android, that key selects this builder, which creates a subcomponent that then injects
 * the fragment.
 */
package com.priririx.liberty.ui.home.mastervolumelist;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = MasterVolumeListFragment_Module_Fragment.MasterVolumeListFragmentSubcomponent.class)
public abstract class MasterVolumeListFragment_Module_Fragment {
  /**
   * The private constructor keeps the class from being instantiated, since it only carries
   * annotations and abstract bindings.
   */
  private MasterVolumeListFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(
      modules = {
        ViewModelModule.class
      }
  )
  public interface MasterVolumeListFragmentSubcomponent extends AndroidInjector<MasterVolumeListFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<MasterVolumeListFragment> {}
  }

  @Binds
  @IntoMap
  @FragmentKey(MasterVolumeListFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    MasterVolumeListFragmentSubcomponent.Builder builder);
}

/*
 * Makes DuoDeviceSettings' troubleshooting sibling, DuoTroubleshootingFragment, injectable. A
 * fragment-scoped subcomponent using ViewModelModule is declared, and its Builder is bound into
 * the AndroidInjector factory map under the fragment's class, where dagger-android finds it.
 */
package com.priririx.liberty.ui.home.duotroubleshooting;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = DuoTroubleshootingFragment_Module_Fragment.DuoTroubleshootingFragmentSubcomponent.class)
public abstract class DuoTroubleshootingFragment_Module_Fragment {
  /**
   * Holds declarations only and is never instantiated.
   */
  private DuoTroubleshootingFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(
      modules = ViewModelModule.class
  )
  public interface DuoTroubleshootingFragmentSubcomponent extends AndroidInjector<DuoTroubleshootingFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<DuoTroubleshootingFragment> {
    }
  }

  /**
   * One entry per fragment class; a duplicate FragmentKey would fail graph validation.
   */
  @Binds
  @IntoMap
  @FragmentKey(DuoTroubleshootingFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    DuoTroubleshootingFragmentSubcomponent.Builder builder);
}

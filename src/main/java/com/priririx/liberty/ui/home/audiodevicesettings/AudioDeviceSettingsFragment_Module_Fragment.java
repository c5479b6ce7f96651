/*
 * Sets up injection for AudioDeviceSettingsFragment: a fragment-scoped subcomponent that installs
 * ViewModelModule, with its builder placed in the dagger.android map of injector factories keyed
 * by the fragment's class.
 */
package com.priririx.liberty.ui.home.audiodevicesettings;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = AudioDeviceSettingsFragment_Module_Fragment.AudioDeviceSettingsFragmentSubcomponent.class)
public abstract class AudioDeviceSettingsFragment_Module_Fragment {
  /**
   * Private constructor blocks instantiation; the class only holds bindings.
   */
  private AudioDeviceSettingsFragment_Module_Fragment() {}

  @Subcomponent(
      modules = {
          ViewModelModule.class
      }
  )
  @FragmentScoped
  public interface AudioDeviceSettingsFragmentSubcomponent extends AndroidInjector<AudioDeviceSettingsFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<AudioDeviceSettingsFragment> {}
  }

  /**
   * Registers the subcomponent builder as the AndroidInjector.Factory looked up for
   * AudioDeviceSettingsFragment.
   */
  @Binds
  @IntoMap
  @FragmentKey(AudioDeviceSettingsFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    AudioDeviceSettingsFragmentSubcomponent.Builder builder);
}

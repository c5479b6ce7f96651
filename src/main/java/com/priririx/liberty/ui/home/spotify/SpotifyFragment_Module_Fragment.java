/*
 * Registers, through Dagger's Android support, a fragment-scoped subcomponent that injects
 * SpotifyFragment with ViewModelModule installed. It binds that subcomponent's builder into the
 * fragment injector factory map, keyed by SpotifyFragment.class, so an injector lookup for that
 * class resolves to it.
 */
package com.priririx.liberty.ui.home.spotify;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SpotifyFragment_Module_Fragment.SpotifyFragmentSubcomponent.class)
public abstract class SpotifyFragment_Module_Fragment {
  /**
   * The private constructor keeps this module from being instantiated; only its abstract binding
   * is used.
   */
  private SpotifyFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(
    modules = ViewModelModule.class
  )
  public interface SpotifyFragmentSubcomponent extends AndroidInjector<SpotifyFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SpotifyFragment> {}
  }

  @Binds
  @IntoMap
  @FragmentKey(SpotifyFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    SpotifyFragmentSubcomponent.Builder builder);
}

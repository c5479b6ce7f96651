/*
 * Declares how RoomToRoomEnabledFragment is injected: a fragment-scoped subcomponent built with
 * ViewModelModule, whose Builder is entered into the injector-factory map under the fragment's
 * class.
 */
package com.priririx.liberty.ui.home.roomtoroomenabled;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = RoomToRoomEnabledFragment_Module_Fragment.RoomToRoomEnabledFragmentSubcomponent.class)
public abstract class RoomToRoomEnabledFragment_Module_Fragment {
  private RoomToRoomEnabledFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(
      modules = ViewModelModule.class
  )
  public interface RoomToRoomEnabledFragmentSubcomponent extends AndroidInjector<RoomToRoomEnabledFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<RoomToRoomEnabledFragment> {
    }
  }

  /**
   * When the fragment asks for injection, its class is the lookup key that selects this Builder; a
   * second binding under the same key would fail when the graph is built.
   */
  @Binds
  @IntoMap
  @FragmentKey(RoomToRoomEnabledFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    RoomToRoomEnabledFragmentSubcomponent.Builder builder);
}

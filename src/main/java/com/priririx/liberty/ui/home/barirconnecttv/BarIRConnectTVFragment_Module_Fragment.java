package com.priririx.liberty.ui.home.barirconnecttv;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

/**
 * This is a Dagger module. We use this to bind our Fragment class to its subcomponent. By doing
 * this, we allow Dagger to manage the wiring between our Fragment and its Subcomponent.
 */
@dagger.Module(subcomponents = BarIRConnectTVFragment_Module_Fragment.BarIRConnectTVFragmentSubcomponent.class)
public abstract class BarIRConnectTVFragment_Module_Fragment {

  /**
   * Never instantiated; the class exists only to carry the module annotation and the subcomponent.
   */
  private BarIRConnectTVFragment_Module_Fragment(){}

  /**
   * This is the subcomponent to bind {@link com.priririx.liberty.ui.home.barirconnecttv.BarIRConnectTVFragment}. Generates an AndroidInjector.
   */
  @FragmentScoped
  @Subcomponent(modules = ViewModelModule.class)
  public interface BarIRConnectTVFragmentSubcomponent extends AndroidInjector<BarIRConnectTVFragment> {
    /**
     * The builder lets dagger-android create a fragment-scoped subcomponent for each fragment it
     * injects.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BarIRConnectTVFragment>{}
  }

  @Binds
  @IntoMap
  @FragmentKey(BarIRConnectTVFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    BarIRConnectTVFragmentSubcomponent.Builder builder);
}

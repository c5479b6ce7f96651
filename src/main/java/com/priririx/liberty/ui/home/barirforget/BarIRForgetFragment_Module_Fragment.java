package com.priririx.liberty.ui.home.barirforget;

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
@dagger.Module(subcomponents = BarIRForgetFragment_Module_Fragment.BarIRForgetFragmentSubcomponent.class)
public abstract class BarIRForgetFragment_Module_Fragment {

  /**
   * Private constructor: the class is only a holder for its module annotation and nested
   * subcomponent.
   */
  private BarIRForgetFragment_Module_Fragment(){}

  /**
   * This is the subcomponent to bind {@link com.priririx.liberty.ui.home.barirforget.BarIRForgetFragment}. Generates an AndroidInjector.
   */
  @FragmentScoped
  @Subcomponent(modules = ViewModelModule.class)
  public interface BarIRForgetFragmentSubcomponent extends AndroidInjector<BarIRForgetFragment> {
    /**
     * Builder through which dagger-android makes one fragment-scoped subcomponent for each
     * fragment it injects.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<BarIRForgetFragment>{}
  }

  @Binds
  @IntoMap
  @FragmentKey(BarIRForgetFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    BarIRForgetFragmentSubcomponent.Builder builder);
}

/*
 * Registers LegalFragment for dagger.android injection. It declares a fragment-scoped subcomponent
 * that includes ViewModelModule, and it binds that subcomponent's builder into the multibound map
 * of AndroidInjector factories under the LegalFragment.class key, so the injector for a
 * LegalFragment is found by its class.
 */
package com.priririx.liberty.ui.home.legal;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = LegalFragment_Module_Fragment.LegalFragmentSubcomponent.class)
public abstract class LegalFragment_Module_Fragment {
  private LegalFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(modules = {ViewModelModule.class})
  public interface LegalFragmentSubcomponent extends AndroidInjector<LegalFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<LegalFragment> {
    }
  }

  @Binds
  @IntoMap
  @FragmentKey(LegalFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    LegalFragmentSubcomponent.Builder builder);
}

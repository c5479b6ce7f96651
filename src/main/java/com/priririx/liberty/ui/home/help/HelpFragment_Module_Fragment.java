/*
 * Registers HelpFragment for dagger.android injection. The module names a fragment-scoped
 * subcomponent that installs ViewModelModule. Its binding puts that subcomponent's builder into
 * the multibound map of AndroidInjector factories keyed by HelpFragment.class, so injecting a
 * HelpFragment looks up this builder by class.
 */
package com.priririx.liberty.ui.home.help;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = HelpFragment_Module_Fragment.HelpFragmentSubcomponent.class)
public abstract class HelpFragment_Module_Fragment {
  private HelpFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(modules = {ViewModelModule.class})
  public interface HelpFragmentSubcomponent extends AndroidInjector<HelpFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<HelpFragment> {
    }
  }

  @Binds
  @IntoMap
  @FragmentKey(HelpFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    HelpFragmentSubcomponent.Builder builder);
}

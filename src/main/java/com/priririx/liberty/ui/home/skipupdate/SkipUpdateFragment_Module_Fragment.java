/*
 * Declares a fragment-scoped subcomponent able to inject SkipUpdateFragment. Its builder is bound
 * into the multibound map of AndroidInjector factories under SkipUpdateFragment.class, so
 * injection for that fragment resolves to this builder.
 */
package com.priririx.liberty.ui.home.skipupdate;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = SkipUpdateFragment_Module_Fragment.SkipUpdateFragmentSubcomponent.class)
public abstract class SkipUpdateFragment_Module_Fragment {
  /**
   * A private constructor, because the class only carries annotations and an abstract binding.
   */
  private SkipUpdateFragment_Module_Fragment() {}

  @FragmentScoped
  @Subcomponent(modules = ViewModelModule.class)
  public interface SkipUpdateFragmentSubcomponent extends AndroidInjector<SkipUpdateFragment> {
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SkipUpdateFragment> {}
  }

  @Binds
  @IntoMap
  @FragmentKey(SkipUpdateFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    SkipUpdateFragmentSubcomponent.Builder builder);
}

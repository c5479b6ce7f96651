package com.priririx.liberty.ui.home.savespace;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

/**
 * This is a Dagger module. In this case, we're utilising Dagger Android, which allows us to
 * automatically create sub-components using interfaces at compile-time. All of the hard-work is
 * done when you build the project!
 *
 * <p>Here, we tell Dagger to inject the dependencies annotated using @Inject into SaveSpaceFragment,
 * as well as its superclasses.
 */
@dagger.Module(subcomponents = SaveSpaceFragment_Module_Fragment.SaveSpaceFragmentSubcomponent.class)
public abstract class SaveSpaceFragment_Module_Fragment {
  private SaveSpaceFragment_Module_Fragment() {
  }

  /**
   * Fragment-scoped subcomponent: FragmentScoped bindings live for one injected SaveSpaceFragment,
   * and ViewModelModule supplies the ViewModel factory.
   */
  @Subcomponent(modules = ViewModelModule.class)
  @FragmentScoped
  public interface SaveSpaceFragmentSubcomponent extends AndroidInjector<SaveSpaceFragment> {
    /**
     * Seeded with the SaveSpaceFragment instance, which makes the fragment available to bindings
     * inside this subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SaveSpaceFragment> {
    }
  }

  @Binds
  @IntoMap
  @FragmentKey(SaveSpaceFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    SaveSpaceFragmentSubcomponent.Builder builder);
}

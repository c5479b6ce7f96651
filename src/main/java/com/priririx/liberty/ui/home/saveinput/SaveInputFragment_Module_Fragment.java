package com.priririx.liberty.ui.home.saveinput;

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
 * <p>Here, we tell Dagger to inject the dependencies annotated using @Inject into SaveInputFragment,
 * as well as its superclasses.
 */
@dagger.Module(subcomponents = SaveInputFragment_Module_Fragment.SaveInputFragmentSubcomponent.class)
public abstract class SaveInputFragment_Module_Fragment {
  private SaveInputFragment_Module_Fragment() {
  }

  /**
   * Fragment-scoped subcomponent: objects bound with FragmentScoped live as long as one injected
   * SaveInputFragment, and ViewModelModule supplies the ViewModel factory to that scope.
   */
  @Subcomponent(modules = ViewModelModule.class)
  @FragmentScoped
  public interface SaveInputFragmentSubcomponent extends AndroidInjector<SaveInputFragment> {
    /**
     * The builder takes the fragment instance itself as the seed, so the fragment is available to
     * bindings inside this subcomponent.
     */
    @Subcomponent.Builder
    abstract class Builder extends AndroidInjector.Builder<SaveInputFragment> {
    }
  }

  @Binds
  @IntoMap
  @FragmentKey(SaveInputFragment.class)
  abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
    SaveInputFragmentSubcomponent.Builder builder);
}

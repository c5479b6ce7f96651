/*
 * Registers a dagger.android subcomponent that injects SelectInputFragment. The @Binds @IntoMap
 * method puts that subcomponent's builder into the map of fragment injector factories, keyed by
 * the fragment class, so the builder can be found by class when the fragment is injected. The
 * subcomponent is fragment-scoped and installs ViewModelModule.
 */
package com.priririx.liberty.ui.home.selectinput;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

/**
 * Dagger module declaring the subcomponent that injects {@link SelectInputFragment}.
 */
@dagger.Module(subcomponents = SelectInputFragment_Module_Fragment.SelectInputFragmentSubcomponent.class)
public abstract class SelectInputFragment_Module_Fragment {

    /**
     * The private constructor keeps the class from being instantiated, since it only holds
     * abstract Dagger declarations.
     */
    private SelectInputFragment_Module_Fragment() {
    }

    @FragmentScoped
    @Subcomponent(modules = ViewModelModule.class)
    public interface SelectInputFragmentSubcomponent extends
            AndroidInjector<SelectInputFragment> {

        /**
         * AndroidInjector.Builder receives the fragment instance before the subcomponent is built;
         * this builder is the value bound into the map below.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SelectInputFragment> {}
    }

    @Binds
    @IntoMap
    @FragmentKey(SelectInputFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
        SelectInputFragmentSubcomponent.Builder builder);
}

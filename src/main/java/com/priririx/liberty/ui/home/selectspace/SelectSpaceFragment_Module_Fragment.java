/*
 * Declares a dagger.android subcomponent that injects SelectSpaceFragment and binds its builder
 * into the map of fragment injector factories, keyed by the fragment's class. That key lets the
 * injector for this fragment be looked up by class. The subcomponent is fragment-scoped and pulls
 * in ViewModelModule.
 */
package com.priririx.liberty.ui.home.selectspace;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

/**
 * Dagger module declaring the subcomponent that injects {@link SelectSpaceFragment}.
 */
@dagger.Module(subcomponents = SelectSpaceFragment_Module_Fragment.SelectSpaceFragmentSubcomponent.class)
public abstract class SelectSpaceFragment_Module_Fragment {

    /**
     * The private constructor blocks instantiation; the class exists only for its Dagger
     * annotations.
     */
    private SelectSpaceFragment_Module_Fragment() {
    }

    @FragmentScoped
    @Subcomponent(modules = ViewModelModule.class)
    public interface SelectSpaceFragmentSubcomponent extends
            AndroidInjector<SelectSpaceFragment> {

        /**
         * The builder takes the fragment instance through AndroidInjector.Builder, and it is the
         * object the map entry below points to.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SelectSpaceFragment> {}
    }

    @Binds
    @IntoMap
    @FragmentKey(SelectSpaceFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
        SelectSpaceFragmentSubcomponent.Builder builder);
}

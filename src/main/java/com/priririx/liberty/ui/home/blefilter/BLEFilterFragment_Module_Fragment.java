/*
 * Registers how BLEFilterFragment instances get injected. It declares a fragment-scoped
 * subcomponent that includes ViewModelModule and binds that subcomponent's builder into the
 * dagger.android map keyed by fragment class. The dispatching injector then finds the builder
 * there when the fragment asks to be injected.
 */
package com.priririx.liberty.ui.home.blefilter;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = BLEFilterFragment_Module_Fragment
        .BLEFilterFragmentSubcomponent.class)
public abstract class BLEFilterFragment_Module_Fragment {
    private BLEFilterFragment_Module_Fragment() {
    }

    @FragmentScoped
    @Subcomponent(modules = ViewModelModule.class)
    public interface BLEFilterFragmentSubcomponent
            extends AndroidInjector<BLEFilterFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<BLEFilterFragment> {
        }
    }

    /**
     * The FragmentKey makes BLEFilterFragment.class the map key, so a second binding under the
     * same key would make the graph fail to build.
     */
    @Binds
    @IntoMap
    @FragmentKey(BLEFilterFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
        BLEFilterFragmentSubcomponent.Builder builder);
}

/*
 * Registers how ChangeSpaceListFragment instances get injected. It declares a fragment-scoped
 * subcomponent that includes ViewModelModule and puts that subcomponent's builder into the
 * dagger.android map keyed by fragment class. The dispatching injector looks the builder up there
 * when the fragment requests injection.
 */
package com.priririx.liberty.ui.home.changespacelist;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ChangeSpaceListFragment_Module_Fragment
        .ChangeSpaceListFragmentSubcomponent.class)
public abstract class ChangeSpaceListFragment_Module_Fragment {
    private ChangeSpaceListFragment_Module_Fragment() {
    }

    @FragmentScoped
    @Subcomponent(modules = ViewModelModule.class)
    public interface ChangeSpaceListFragmentSubcomponent
            extends AndroidInjector<ChangeSpaceListFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ChangeSpaceListFragment> {
        }
    }

    /**
     * The FragmentKey makes ChangeSpaceListFragment.class the map key; binding another builder
     * under the same key would make the graph fail to build.
     */
    @Binds
    @IntoMap
    @FragmentKey(ChangeSpaceListFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
        ChangeSpaceListFragmentSubcomponent.Builder builder);
}

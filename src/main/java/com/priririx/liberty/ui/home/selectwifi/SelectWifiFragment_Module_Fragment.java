/*
 * Declares the fragment-scoped dagger.android subcomponent that injects SelectWifiFragment with
 * ViewModelModule installed. It also binds that subcomponent's builder into the fragment injector
 * factory map under the SelectWifiFragment class key. That map entry is how the injector for this
 * fragment is located when injection is requested.
 */
package com.priririx.liberty.ui.home.selectwifi;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

/**
 * Dagger module declaring the subcomponent that injects {@link SelectWifiFragment}.
 */
@dagger.Module(subcomponents = SelectWifiFragment_Module_Fragment.SelectWifiFragmentSubcomponent.class)
public abstract class SelectWifiFragment_Module_Fragment {

    /**
     * The private constructor prevents instances; only the abstract Dagger declarations matter.
     */
    private SelectWifiFragment_Module_Fragment() {
    }

    @FragmentScoped
    @Subcomponent(modules = ViewModelModule.class)
    public interface SelectWifiFragmentSubcomponent extends
            AndroidInjector<SelectWifiFragment> {

        /**
         * AndroidInjector.Builder is given the fragment instance before building; this builder is
         * what the map entry below binds.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SelectWifiFragment> {}
    }

    @Binds
    @IntoMap
    @FragmentKey(SelectWifiFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
        SelectWifiFragmentSubcomponent.Builder builder);
}

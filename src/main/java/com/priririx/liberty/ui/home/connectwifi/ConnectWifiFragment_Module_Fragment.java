/*
 * Registers how ConnectWifiFragment instances get injected. It declares a fragment-scoped
 * subcomponent that includes ViewModelModule and binds its builder into the dagger.android map
 * keyed by fragment class. The dispatching injector finds the builder there when the fragment asks
 * for injection.
 */
package com.priririx.liberty.ui.home.connectwifi;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = ConnectWifiFragment_Module_Fragment
        .ConnectWifiFragmentSubcomponent.class)
public abstract class ConnectWifiFragment_Module_Fragment {
    private ConnectWifiFragment_Module_Fragment() {
    }

    @FragmentScoped
    @Subcomponent(modules = ViewModelModule.class)
    public interface ConnectWifiFragmentSubcomponent
            extends AndroidInjector<ConnectWifiFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ConnectWifiFragment> {
        }
    }

    /**
     * The FragmentKey makes ConnectWifiFragment.class the map key, so a duplicate binding for that
     * key would make the graph fail to build.
     */
    @Binds
    @IntoMap
    @FragmentKey(ConnectWifiFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
        ConnectWifiFragmentSubcomponent.Builder builder);
}

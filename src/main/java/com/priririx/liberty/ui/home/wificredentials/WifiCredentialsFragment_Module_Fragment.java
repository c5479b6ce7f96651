/*
 * Registers WifiCredentialsFragment for Android injection. It declares a fragment-scoped
 * subcomponent that installs ViewModelModule, and binds that subcomponent's builder into the
 * fragment injector-factory map under the fragment's class key, so a fragment requesting injection
 * gets its own subcomponent.
 */
package com.priririx.liberty.ui.home.wificredentials;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@Module(subcomponents = WifiCredentialsFragment_Module_Fragment.WifiCredentialsFragmentSubcomponent.class)
public abstract class WifiCredentialsFragment_Module_Fragment {

    /**
     * The private constructor stops this abstract holder from being instantiated or subclassed
     * from outside; it exists only to carry configuration annotations.
     */
    private WifiCredentialsFragment_Module_Fragment() {
    }

    @FragmentScoped
    @Subcomponent(modules = ViewModelModule.class)
    public interface WifiCredentialsFragmentSubcomponent extends AndroidInjector<WifiCredentialsFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<WifiCredentialsFragment> {
        }
    }

    @Binds
    @IntoMap
    @FragmentKey(WifiCredentialsFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
        WifiCredentialsFragmentSubcomponent.Builder builder);
}

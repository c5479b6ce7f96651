/*
 * Wires SelectDesiredWebSocketIPFragment into Android injection. It declares a fragment-scoped
 * subcomponent that installs ViewModelModule and binds the subcomponent's builder into the
 * fragment injector-factory map, keyed by the fragment's class.
 */
package com.priririx.liberty.ui.poweruser.selectdesiredwebsocketip;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.di.ViewModelModule;

import dagger.Module;
import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@Module(subcomponents = SelectDesiredWebSocketIPFragment_Module_Fragment.SelectDesiredWebSocketIPFragmentSubcomponent.class)
public abstract class SelectDesiredWebSocketIPFragment_Module_Fragment {

    private SelectDesiredWebSocketIPFragment_Module_Fragment() {
    }

    @FragmentScoped
    @Subcomponent(modules = ViewModelModule.class)
    public interface SelectDesiredWebSocketIPFragmentSubcomponent extends AndroidInjector<SelectDesiredWebSocketIPFragment> {
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<SelectDesiredWebSocketIPFragment> {
        }
    }

    /**
     * This binding method has no body: its parameter type names what is bound, and its return type
     * names the map's value type.
     */
    @Binds
    @IntoMap
    @FragmentKey(SelectDesiredWebSocketIPFragment.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
        SelectDesiredWebSocketIPFragmentSubcomponent.Builder builder);
}

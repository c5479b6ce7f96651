/*
 * Registers a fragment-scoped Dagger subcomponent that injects UpdateDialog, and puts its builder
 * into the multibound map of fragment injector factories under the UpdateDialog.class key, where a
 * DispatchingAndroidInjector looks it up.
 */
package com.priririx.liberty.ui.common.dialogs;

import com.priririx.liberty.di.FragmentScoped;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

@dagger.Module(subcomponents = UpdateDialog_Module_UpdateDialog.UpdateDialogSubcomponent.class)
public abstract class UpdateDialog_Module_UpdateDialog {
    /**
     * The private constructor blocks instantiation, because Dagger only reads this class's
     * annotations and abstract bindings.
     */
    private UpdateDialog_Module_UpdateDialog() {}

    @FragmentScoped
    @Subcomponent
    public interface UpdateDialogSubcomponent extends AndroidInjector<UpdateDialog> {

        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<UpdateDialog> {
        }
    }

    @Binds
    @IntoMap
    @FragmentKey(UpdateDialog.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
        UpdateDialogSubcomponent.Builder builder);
}

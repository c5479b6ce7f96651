package com.priririx.liberty.ui.common.fragments;

import com.priririx.liberty.di.FragmentScoped;
import com.priririx.liberty.ui.common.dialogs.ConfirmationDialog;

import dagger.Subcomponent;
import dagger.android.AndroidInjector;
import android.support.v4.app.Fragment;
import dagger.android.support.FragmentKey;
import dagger.Binds;
import dagger.multibindings.IntoMap;

/**
 * Lets DeviceSettingsFragment's graph inject the ConfirmationDialog it shows, through a
 * subcomponent scoped to that fragment.
 */
@dagger.Module(subcomponents = DeviceSettingsFragment_Module_Dialog.ConfirmationDialogSubcomponent.class)
public abstract class DeviceSettingsFragment_Module_Dialog {
    private DeviceSettingsFragment_Module_Dialog() {}

    @FragmentScoped
    @Subcomponent
    public interface ConfirmationDialogSubcomponent extends AndroidInjector<ConfirmationDialog> {

        /**
         * The builder is seeded with the dialog instance being injected.
         */
        @Subcomponent.Builder
        abstract class Builder extends AndroidInjector.Builder<ConfirmationDialog> {
        }
    }

    @Binds
    @IntoMap
    @FragmentKey(ConfirmationDialog.class)
    abstract AndroidInjector.Factory<? extends Fragment> bindAndroidInjectorFactory(
        ConfirmationDialogSubcomponent.Builder builder);
}

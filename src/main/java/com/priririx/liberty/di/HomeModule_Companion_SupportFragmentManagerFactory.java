/*
 * Supplies a FragmentManager to Dagger by passing the activity from the injected provider to the
 * companion module's supportFragmentManager() on each get(); create() wraps the constructor.
 */
package com.priririx.liberty.di;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeModule_Companion_SupportFragmentManagerFactory implements Factory<FragmentManager> {
  private final HomeModule.Companion module;

  private final Provider<AppCompatActivity> activityProvider;

  public HomeModule_Companion_SupportFragmentManagerFactory(HomeModule.Companion module, Provider<AppCompatActivity> activityProvider) {
    this.module = module;
    this.activityProvider = activityProvider;
  }

  @Override
  public FragmentManager get() {
    // The activity is fetched from the provider at call time rather than stored, and a null result
    // from the module throws a NullPointerException carrying this message.
    return Preconditions.checkNotNull(module.supportFragmentManager(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeModule_Companion_SupportFragmentManagerFactory create(HomeModule.Companion module, Provider<AppCompatActivity> activityProvider) {
    return new HomeModule_Companion_SupportFragmentManagerFactory(module, activityProvider);
  }

  /**
   * Same null check as get() for a caller that already holds the module and the activity, so no
   * provider is involved.
   */
  public static FragmentManager proxySupportFragmentManager(HomeModule.Companion instance, AppCompatActivity activity) {
    return Preconditions.checkNotNull(instance.supportFragmentManager(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}

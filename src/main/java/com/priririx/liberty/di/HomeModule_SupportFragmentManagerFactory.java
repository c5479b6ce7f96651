/*
 * Supplies a FragmentManager to Dagger from HomeModule's static supportFragmentManager(), feeding
 * it the activity taken from the provider on each get().
 */
package com.priririx.liberty.di;

import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class HomeModule_SupportFragmentManagerFactory implements Factory<FragmentManager> {
  private final Provider<AppCompatActivity> activityProvider;

  public HomeModule_SupportFragmentManagerFactory(Provider<AppCompatActivity> activityProvider) {
    this.activityProvider = activityProvider;
  }

  @Override
  public FragmentManager get() {
    // A null from the module raises a NullPointerException with this message instead of reaching
    // the injection site.
    return Preconditions.checkNotNull(HomeModule.supportFragmentManager(activityProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static HomeModule_SupportFragmentManagerFactory create(Provider<AppCompatActivity> activityProvider) {
    return new HomeModule_SupportFragmentManagerFactory(activityProvider);
  }

  /**
   * Direct entry for callers that already hold the activity, with the same null check as get().
   */
  public static FragmentManager proxySupportFragmentManager(AppCompatActivity activity) {
    return Preconditions.checkNotNull(HomeModule.supportFragmentManager(activity), "Cannot return null from a non-@Nullable @Provides method");
  }
}

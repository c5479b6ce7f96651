/*
 * Supplies SharedPreferences by calling sharedPreferences on the stored LibertyModule.Companion
 * with the Application taken from libertyApplicationProvider.
 */
package com.priririx.liberty;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibertyModule_Companion_SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final LibertyModule.Companion module;

  /**
   * The provider is typed as plain Application, so whichever Application binding is supplied is
   * the one passed to the module.
   */
  private final Provider<Application> libertyApplicationProvider;

  public LibertyModule_Companion_SharedPreferencesFactory(LibertyModule.Companion module,
      Provider<Application> libertyApplicationProvider) {
    this.module = module;
    this.libertyApplicationProvider = libertyApplicationProvider;
  }

  @Override
  public SharedPreferences get() {
    // The Application is fetched anew on each get, and no SharedPreferences are stored here.
    return proxySharedPreferences(module, libertyApplicationProvider.get());
  }

  public static LibertyModule_Companion_SharedPreferencesFactory create(
      LibertyModule.Companion module, Provider<Application> libertyApplicationProvider) {
    return new LibertyModule_Companion_SharedPreferencesFactory(module, libertyApplicationProvider);
  }

  /**
   * A null from sharedPreferences raises NullPointerException with the message shown.
   */
  public static SharedPreferences proxySharedPreferences(LibertyModule.Companion instance,
      Application libertyApplication) {
    return Preconditions.checkNotNull(instance.sharedPreferences(libertyApplication), "Cannot return null from a non-@Nullable @Provides method");
  }
}

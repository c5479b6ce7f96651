/*
 * Supplies SharedPreferences by taking the Application from its provider and passing it to
 * LibertyModule.sharedPreferences on every get call. The factory holds no state besides the
 * provider, and a null return surfaces as a NullPointerException.
 */
package com.priririx.liberty;

import android.app.Application;
import android.content.SharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibertyModule_SharedPreferencesFactory implements Factory<SharedPreferences> {
  private final Provider<Application> libertyApplicationProvider;

  public LibertyModule_SharedPreferencesFactory(
      Provider<Application> libertyApplicationProvider) {
    this.libertyApplicationProvider = libertyApplicationProvider;
  }

  @Override
  public SharedPreferences get() {
    return proxySharedPreferences(libertyApplicationProvider.get());
  }

  public static LibertyModule_SharedPreferencesFactory create(
      Provider<Application> libertyApplicationProvider) {
    return new LibertyModule_SharedPreferencesFactory(libertyApplicationProvider);
  }

  /**
   * Static form for callers that already hold the Application. The parameter name says
   * libertyApplication, but its type accepts any Application.
   */
  public static SharedPreferences proxySharedPreferences(Application libertyApplication) {
    return Preconditions.checkNotNull(LibertyModule.sharedPreferences(libertyApplication), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Produces InternalSharedPreferences objects that wrap a SharedPreferences taken from a provider,
 * which the constructor or create stores and only get asks for its value.
 */
package com.priririx.liberty.data;

import android.content.SharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InternalSharedPreferences_Factory
    implements Factory<InternalSharedPreferences> {
  private final Provider<SharedPreferences> sharedPreferencesProvider;

  public InternalSharedPreferences_Factory(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    this.sharedPreferencesProvider = sharedPreferencesProvider;
  }

  @Override
  public InternalSharedPreferences get() {
    // The provider is asked again on each call, so reuse of the underlying preferences depends
    // entirely on that provider's scoping.
    return new InternalSharedPreferences(sharedPreferencesProvider.get());
  }

  public static InternalSharedPreferences_Factory create(
      Provider<SharedPreferences> sharedPreferencesProvider) {
    return new InternalSharedPreferences_Factory(sharedPreferencesProvider);
  }
}

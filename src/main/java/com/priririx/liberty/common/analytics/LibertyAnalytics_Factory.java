/*
 * Builds LibertyAnalytics objects for injection, pulling a Context and an
 * InternalSharedPreferences from two providers each time get runs. The static create method only
 * stores the providers, so nothing is resolved until get is called. Every get call constructs a
 * fresh instance, so any sharing has to come from whoever holds this factory.
 */
package com.priririx.liberty.common.analytics;

import android.content.Context;

import com.priririx.liberty.data.InternalSharedPreferences;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LibertyAnalytics_Factory implements Factory<LibertyAnalytics> {
  private final Provider<Context> contextProvider;

  private final Provider<InternalSharedPreferences> internalSharedPreferencesProvider;

  public LibertyAnalytics_Factory(
      Provider<Context> contextProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    this.contextProvider = contextProvider;
    this.internalSharedPreferencesProvider = internalSharedPreferencesProvider;
  }

  @Override
  public LibertyAnalytics get() {
    // Both providers are queried on each call, in argument order, so their own scoping decides
    // whether the same Context and preferences objects are reused.
    return new LibertyAnalytics(contextProvider.get(), internalSharedPreferencesProvider.get());
  }

  public static LibertyAnalytics_Factory create(
      Provider<Context> contextProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    return new LibertyAnalytics_Factory(contextProvider, internalSharedPreferencesProvider);
  }
}

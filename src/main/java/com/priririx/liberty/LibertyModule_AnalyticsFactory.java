/*
 * Builds an Analytics value by passing the Application and the InternalSharedPreferences from two
 * providers to the static LibertyModule.analytics method. get fetches both dependencies on every
 * call, the Application first, and forwards them to proxyAnalytics, which rejects a null result.
 */
package com.priririx.liberty;

import android.app.Application;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.data.InternalSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibertyModule_AnalyticsFactory implements Factory<Analytics> {
  private final Provider<Application> appProvider;

  private final Provider<InternalSharedPreferences> internalSharedPreferencesProvider;

  public LibertyModule_AnalyticsFactory(Provider<Application> appProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    this.appProvider = appProvider;
    this.internalSharedPreferencesProvider = internalSharedPreferencesProvider;
  }

  @Override
  public Analytics get() {
    // Both providers are read on each call, so their own scoping decides whether instances repeat;
    // this factory stores nothing.
    return proxyAnalytics(appProvider.get(), internalSharedPreferencesProvider.get());
  }

  public static LibertyModule_AnalyticsFactory create(Provider<Application> appProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    return new LibertyModule_AnalyticsFactory(appProvider, internalSharedPreferencesProvider);
  }

  /**
   * Can be called directly with values already at hand, skipping the providers; a null result
   * still throws NullPointerException.
   */
  public static Analytics proxyAnalytics(Application app,
      InternalSharedPreferences internalSharedPreferences) {
    return Preconditions.checkNotNull(LibertyModule.analytics(app, internalSharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies Analytics by calling analytics on the LibertyModule.Companion instance fixed at
 * construction. At each get it passes the Application and the InternalSharedPreferences, both
 * fetched fresh from their providers. proxyAnalytics makes the call and turns a null result into a
 * NullPointerException, so get either returns a non-null value or throws.
 */
package com.priririx.liberty;

import android.app.Application;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.data.InternalSharedPreferences;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LibertyModule_Companion_AnalyticsFactory implements Factory<Analytics> {
  /**
   * Every call goes to this companion instance, which is stored as given and never replaced.
   */
  private final LibertyModule.Companion module;

  private final Provider<Application> appProvider;

  private final Provider<InternalSharedPreferences> internalSharedPreferencesProvider;

  public LibertyModule_Companion_AnalyticsFactory(LibertyModule.Companion module,
      Provider<Application> appProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    this.module = module;
    this.appProvider = appProvider;
    this.internalSharedPreferencesProvider = internalSharedPreferencesProvider;
  }

  @Override
  public Analytics get() {
    // The Application is fetched before the preferences, following the argument order of
    // analytics.
    return proxyAnalytics(module, appProvider.get(), internalSharedPreferencesProvider.get());
  }

  public static LibertyModule_Companion_AnalyticsFactory create(LibertyModule.Companion module,
      Provider<Application> appProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    return new LibertyModule_Companion_AnalyticsFactory(module, appProvider, internalSharedPreferencesProvider);
  }

  public static Analytics proxyAnalytics(LibertyModule.Companion instance, Application app,
      InternalSharedPreferences internalSharedPreferences) {
    return Preconditions.checkNotNull(instance.analytics(app, internalSharedPreferences), "Cannot return null from a non-@Nullable @Provides method");
  }
}

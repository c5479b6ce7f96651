/*
 * Supplies Resources by calling resources on the companion module, passing the Application that
 * appProvider returns on each get, and rejects a null result.
 */
package com.priririx.android_liberty;

import android.app.Application;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AbstractModule_Companion_ResourcesFactory implements Factory<Resources> {
  private final AbstractModule.Companion module;

  private final Provider<Application> appProvider;

  public AbstractModule_Companion_ResourcesFactory(AbstractModule.Companion module,
      Provider<Application> appProvider) {
    this.module = module;
    this.appProvider = appProvider;
  }

  @Override
  public Resources get() {
    // The Application is fetched from the provider on every call, and this class keeps no
    // Resources between calls.
    return proxyResources(module, appProvider.get());
  }

  public static AbstractModule_Companion_ResourcesFactory create(AbstractModule.Companion module,
      Provider<Application> appProvider) {
    return new AbstractModule_Companion_ResourcesFactory(module, appProvider);
  }

  /**
   * Throws NullPointerException with the message shown if the module returns null, so get never
   * hands null to its callers.
   */
  public static Resources proxyResources(AbstractModule.Companion instance, Application app) {
    return Preconditions.checkNotNull(instance.resources(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}

/*
 * Supplies Resources through the static AbstractModule.resources method, which needs no module
 * instance, using the Application that appProvider returns at each get.
 */
package com.priririx.android_liberty;

import android.app.Application;
import android.content.res.Resources;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AbstractModule_ResourcesFactory implements Factory<Resources> {
  private final Provider<Application> appProvider;

  public AbstractModule_ResourcesFactory(Provider<Application> appProvider) {
    this.appProvider = appProvider;
  }

  @Override
  public Resources get() {
    return proxyResources(appProvider.get());
  }

  public static AbstractModule_ResourcesFactory create(Provider<Application> appProvider) {
    return new AbstractModule_ResourcesFactory(appProvider);
  }

  /**
   * A null from resources raises NullPointerException with the message shown instead of being
   * returned.
   */
  public static Resources proxyResources(Application app) {
    return Preconditions.checkNotNull(AbstractModule.resources(app), "Cannot return null from a non-@Nullable @Provides method");
  }
}

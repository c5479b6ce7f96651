/*
 * Builds a HomeRouter from four providers: the support FragmentManager, an Integer content
 * resource, a Logger and a Context. Each get call resolves all four and constructs a new router;
 * the component's scoping decides whether callers share one.
 */
package com.priririx.liberty.ui.home;

import android.content.Context;
import android.support.v4.app.FragmentManager;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeRouter_Factory implements Factory<HomeRouter> {
  private final Provider<FragmentManager> supportFragmentManagerProvider;

  /**
   * The content resource comes boxed as Integer from its provider and is handed to the HomeRouter
   * constructor as the second argument.
   */
  private final Provider<Integer> contentResProvider;

  private final Provider<Logger> loggerProvider;

  private final Provider<Context> contextProvider;

  public HomeRouter_Factory(Provider<FragmentManager> supportFragmentManagerProvider,
      Provider<Integer> contentResProvider, Provider<Logger> loggerProvider,
      Provider<Context> contextProvider) {
    this.supportFragmentManagerProvider = supportFragmentManagerProvider;
    this.contentResProvider = contentResProvider;
    this.loggerProvider = loggerProvider;
    this.contextProvider = contextProvider;
  }

  /**
   * The argument order must match HomeRouter's constructor: fragment manager, content resource,
   * logger, context. Reordering the parameters there without updating this call fails to compile
   * or, for like-typed arguments, would mix them up.
   */
  @Override
  public HomeRouter get() {
    return new HomeRouter(supportFragmentManagerProvider.get(), contentResProvider.get(), loggerProvider.get(), contextProvider.get());
  }

  /**
   * Static factory equal to the constructor, so no provider is read until get.
   */
  public static HomeRouter_Factory create(Provider<FragmentManager> supportFragmentManagerProvider,
      Provider<Integer> contentResProvider, Provider<Logger> loggerProvider,
      Provider<Context> contextProvider) {
    return new HomeRouter_Factory(supportFragmentManagerProvider, contentResProvider, loggerProvider, contextProvider);
  }
}

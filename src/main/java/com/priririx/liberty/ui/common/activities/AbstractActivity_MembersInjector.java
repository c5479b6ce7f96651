/*
 * Fills the logger and fragment-dispatching injector fields of an AbstractActivity from two
 * providers, setting the logger first. The type parameter U is carried through only so the
 * injector matches AbstractActivity<U>; no value here depends on it.
 */
package com.priririx.liberty.ui.common.activities;

import android.support.v4.app.Fragment;

import com.priririx.liberty.common.logging.Logger;
import com.priririx.liberty.routers.Router;

import dagger.MembersInjector;
import dagger.android.DispatchingAndroidInjector;

import javax.inject.Provider;

public final class AbstractActivity_MembersInjector<U extends Router> implements MembersInjector<AbstractActivity<U>> {
  private final Provider<Logger> loggerProvider;

  private final Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider;

  public AbstractActivity_MembersInjector(
      Provider<Logger> loggerProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    this.loggerProvider = loggerProvider;
    this.fragmentDispatchingAndroidInjectorProvider = fragmentDispatchingAndroidInjectorProvider;
  }

  public static <U extends Router> MembersInjector<AbstractActivity<U>> create(
      Provider<Logger> loggerProvider,
      Provider<DispatchingAndroidInjector<Fragment>> fragmentDispatchingAndroidInjectorProvider) {
    // Forwards both providers unchanged. U is fixed by the caller's expected type, since no
    // argument mentions it.
    return new AbstractActivity_MembersInjector<U>(
        loggerProvider, fragmentDispatchingAndroidInjectorProvider);
  }

  public static <U extends Router> void injectFragmentDispatchingAndroidInjector(
      AbstractActivity<U> instance,
      DispatchingAndroidInjector<Fragment> fragmentDispatchingAndroidInjector) {
    instance.fragmentDispatchingAndroidInjector = fragmentDispatchingAndroidInjector;
  }

  /**
   * Static, so the logger field can be set alone on an existing instance without any provider.
   */
  public static <U extends Router> void injectLogger(AbstractActivity<U> instance, Logger logger) {
    instance.logger = logger;
  }

  /**
   * Each call pulls one value from each provider and overwrites both fields, with no null check on
   * what the providers return.
   */
  @Override
  public void injectMembers(AbstractActivity<U> instance) {
    injectLogger(instance, loggerProvider.get());
    injectFragmentDispatchingAndroidInjector(instance, fragmentDispatchingAndroidInjectorProvider.get());
  }
}

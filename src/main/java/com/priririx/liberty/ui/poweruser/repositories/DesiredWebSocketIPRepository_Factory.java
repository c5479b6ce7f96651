/*
 * Creates DesiredWebSocketIPRepository objects, giving each one the Logger obtained from the
 * stored provider. Each get() constructs a fresh repository, so a single shared instance has to
 * come from scoping applied outside this factory.
 */
package com.priririx.liberty.ui.poweruser.repositories;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class DesiredWebSocketIPRepository_Factory implements Factory<DesiredWebSocketIPRepository> {
  private final Provider<Logger> loggerProvider;

  public DesiredWebSocketIPRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public DesiredWebSocketIPRepository get() {
    return new DesiredWebSocketIPRepository(loggerProvider.get());
  }

  public static DesiredWebSocketIPRepository_Factory create(Provider<Logger> loggerProvider) {
    return new DesiredWebSocketIPRepository_Factory(loggerProvider);
  }
}

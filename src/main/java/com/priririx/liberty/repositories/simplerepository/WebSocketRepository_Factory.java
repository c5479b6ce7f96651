/*
 * Constructs WebSocketRepository instances for Dagger, pairing each with a Logger drawn from the
 * provider held since construction.
 */
package com.priririx.liberty.repositories.simplerepository;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class WebSocketRepository_Factory implements Factory<WebSocketRepository> {
  private final Provider<Logger> loggerProvider;

  public WebSocketRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public WebSocketRepository get() {
    // The provider is consulted on every call, so a singleton-scoped logger provider would hand
    // the same logger to each new repository.
    return new WebSocketRepository(loggerProvider.get());
  }

  public static WebSocketRepository_Factory create(Provider<Logger> loggerProvider) {
    return new WebSocketRepository_Factory(loggerProvider);
  }
}

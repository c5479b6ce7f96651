/*
 * Dagger factory that hands out EncryptedCredentialsRepository instances; the only dependency it
 * wires is a Logger, read from its provider when get is invoked rather than at construction.
 */
package com.priririx.liberty.repositories.simplerepository;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EncryptedCredentialsRepository_Factory implements Factory<EncryptedCredentialsRepository> {
  private final Provider<Logger> loggerProvider;

  public EncryptedCredentialsRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public EncryptedCredentialsRepository get() {
    // Each call constructs a separate repository instance.
    return new EncryptedCredentialsRepository(loggerProvider.get());
  }

  public static EncryptedCredentialsRepository_Factory create(Provider<Logger> loggerProvider) {
    return new EncryptedCredentialsRepository_Factory(loggerProvider);
  }
}

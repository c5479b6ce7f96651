/*
 * Supplies ChannelDetailRepository objects through Dagger, resolving the Logger dependency through
 * the stored provider.
 */
package com.priririx.liberty.repositories.noderepository;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChannelDetailRepository_Factory implements Factory<ChannelDetailRepository> {
  private final Provider<Logger> loggerProvider;

  public ChannelDetailRepository_Factory(Provider<Logger> loggerProvider) {
    this.loggerProvider = loggerProvider;
  }

  @Override
  public ChannelDetailRepository get() {
    return new ChannelDetailRepository(loggerProvider.get());
  }

  /**
   * Only stores the provider, so no Logger is requested until get is invoked, which is also when
   * each new repository is built.
   */
  public static ChannelDetailRepository_Factory create(Provider<Logger> loggerProvider) {
    return new ChannelDetailRepository_Factory(loggerProvider);
  }
}

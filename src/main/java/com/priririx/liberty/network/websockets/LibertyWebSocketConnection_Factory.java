/*
 * Supplies LibertyWebSocketConnection objects to dependency injection from an OkHttpClient
 * provider and a Logger provider. Both are resolved only when get() runs, and every call builds a
 * new connection object.
 */
package com.priririx.liberty.network.websockets;

import com.priririx.liberty.common.logging.Logger;

import dagger.internal.Factory;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class LibertyWebSocketConnection_Factory implements Factory<LibertyWebSocketConnection> {
  private final Provider<OkHttpClient> clientProvider;

  private final Provider<Logger> loggerProvider;

  public LibertyWebSocketConnection_Factory(
      Provider<OkHttpClient> clientProvider, Provider<Logger> loggerProvider) {
    this.clientProvider = clientProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public LibertyWebSocketConnection get() {
    // The client is resolved before the logger, matching the connection constructor's parameter
    // order.
    return new LibertyWebSocketConnection(clientProvider.get(), loggerProvider.get());
  }

  public static LibertyWebSocketConnection_Factory create(
      Provider<OkHttpClient> clientProvider, Provider<Logger> loggerProvider) {
    return new LibertyWebSocketConnection_Factory(clientProvider, loggerProvider);
  }
}

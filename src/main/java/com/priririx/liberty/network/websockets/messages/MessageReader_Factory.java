/*
 * Supplies MessageReader objects to dependency injection from a Gson provider and a Logger
 * provider, building a new reader on every get() call.
 */
package com.priririx.liberty.network.websockets.messages;

import com.priririx.liberty.common.logging.Logger;
import com.google.gson.Gson;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageReader_Factory implements Factory<MessageReader> {
  private final Provider<Gson> gsonProvider;

  private final Provider<Logger> loggerProvider;

  public MessageReader_Factory(Provider<Gson> gsonProvider, Provider<Logger> loggerProvider) {
    this.gsonProvider = gsonProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public MessageReader get() {
    // Gson is resolved before the Logger, matching the MessageReader constructor's parameter
    // order, and a null provider fails here.
    return new MessageReader(gsonProvider.get(), loggerProvider.get());
  }

  public static MessageReader_Factory create(
      Provider<Gson> gsonProvider, Provider<Logger> loggerProvider) {
    return new MessageReader_Factory(gsonProvider, loggerProvider);
  }
}

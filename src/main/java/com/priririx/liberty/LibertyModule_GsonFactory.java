/*
 * Hands out Gson from LibertyModule.gson through one shared factory instance and rejects a null
 * result.
 */
package com.priririx.liberty;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LibertyModule_GsonFactory implements Factory<Gson> {
  /**
   * Every create call returns this instance, since the factory has no fields that could differ.
   */
  private static final LibertyModule_GsonFactory INSTANCE = new LibertyModule_GsonFactory();

  @Override
  public Gson get() {
    return proxyGson();
  }

  public static LibertyModule_GsonFactory create() {
    return INSTANCE;
  }

  public static Gson proxyGson() {
    return Preconditions.checkNotNull(LibertyModule.gson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

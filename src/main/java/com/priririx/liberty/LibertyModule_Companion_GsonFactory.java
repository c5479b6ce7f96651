/*
 * Supplies the Gson instance from gson on the stored LibertyModule.Companion; the call needs no
 * other dependency.
 */
package com.priririx.liberty;

import com.google.gson.Gson;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LibertyModule_Companion_GsonFactory implements Factory<Gson> {
  private final LibertyModule.Companion module;

  public LibertyModule_Companion_GsonFactory(LibertyModule.Companion module) {
    this.module = module;
  }

  @Override
  public Gson get() {
    return proxyGson(module);
  }

  public static LibertyModule_Companion_GsonFactory create(LibertyModule.Companion module) {
    return new LibertyModule_Companion_GsonFactory(module);
  }

  /**
   * Rejects a null Gson with NullPointerException instead of returning it, and each call reaches
   * the module anew.
   */
  public static Gson proxyGson(LibertyModule.Companion instance) {
    return Preconditions.checkNotNull(instance.gson(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

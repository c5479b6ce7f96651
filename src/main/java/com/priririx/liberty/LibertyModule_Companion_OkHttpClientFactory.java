/*
 * Supplies the OkHttpClient from okHttpClient on the stored LibertyModule.Companion, with no other
 * inputs.
 */
package com.priririx.liberty;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class LibertyModule_Companion_OkHttpClientFactory implements Factory<OkHttpClient> {
  private final LibertyModule.Companion module;

  public LibertyModule_Companion_OkHttpClientFactory(LibertyModule.Companion module) {
    this.module = module;
  }

  @Override
  public OkHttpClient get() {
    // Each get calls the module again, so whether clients are shared depends on scoping outside
    // this class.
    return proxyOkHttpClient(module);
  }

  public static LibertyModule_Companion_OkHttpClientFactory create(LibertyModule.Companion module) {
    return new LibertyModule_Companion_OkHttpClientFactory(module);
  }

  /**
   * A null client throws NullPointerException with the message shown instead of being returned.
   */
  public static OkHttpClient proxyOkHttpClient(LibertyModule.Companion instance) {
    return Preconditions.checkNotNull(instance.okHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

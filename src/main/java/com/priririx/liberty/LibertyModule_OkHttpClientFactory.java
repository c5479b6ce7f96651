/*
 * Supplies an OkHttpClient from LibertyModule.okHttpClient through a single factory instance with
 * no fields. Each get call runs the module method again, and a null client throws a
 * NullPointerException.
 */
package com.priririx.liberty;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import okhttp3.OkHttpClient;

public final class LibertyModule_OkHttpClientFactory implements Factory<OkHttpClient> {
  private static final LibertyModule_OkHttpClientFactory INSTANCE = new LibertyModule_OkHttpClientFactory();

  @Override
  public OkHttpClient get() {
    return proxyOkHttpClient();
  }

  public static LibertyModule_OkHttpClientFactory create() {
    return INSTANCE;
  }

  public static OkHttpClient proxyOkHttpClient() {
    return Preconditions.checkNotNull(LibertyModule.okHttpClient(), "Cannot return null from a non-@Nullable @Provides method");
  }
}

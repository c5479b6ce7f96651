/*
 * Supplies the result of HomeModule's static contentRes() to Dagger through one shared, stateless
 * factory instance.
 */
package com.priririx.liberty.di;

import dagger.internal.Factory;

public final class HomeModule_ContentResFactory implements Factory<Integer> {
  @Override
  public Integer get() {
    return HomeModule.contentRes();
  }

  public static HomeModule_ContentResFactory create() {
    return InstanceHolder.INSTANCE;
  }

  /**
   * The holder class is initialized on the first create() call, so the single instance is built
   * lazily and only once.
   */
  private static final class InstanceHolder {
    private static final HomeModule_ContentResFactory INSTANCE = new HomeModule_ContentResFactory();
  }
}

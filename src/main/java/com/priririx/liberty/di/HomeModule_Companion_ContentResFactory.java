/*
 * Hands Dagger the value of the companion module's contentRes() through get(), calling that method
 * again on every request, while create() just wraps the constructor.
 */
package com.priririx.liberty.di;

import dagger.internal.Factory;

public final class HomeModule_Companion_ContentResFactory implements Factory<Integer> {
  private final HomeModule.Companion module;

  public HomeModule_Companion_ContentResFactory(HomeModule.Companion module) {
    this.module = module;
  }

  @Override
  public Integer get() {
    return module.contentRes();
  }

  public static HomeModule_Companion_ContentResFactory create(HomeModule.Companion module) {
    return new HomeModule_Companion_ContentResFactory(module);
  }
}

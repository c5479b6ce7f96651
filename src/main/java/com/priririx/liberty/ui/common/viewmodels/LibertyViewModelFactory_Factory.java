/*
 * Gives Dagger LibertyViewModelFactory instances by reading the map from ViewModel class to
 * ViewModel provider and passing it to the factory's constructor.
 */
package com.priririx.liberty.ui.common.viewmodels;

import android.arch.lifecycle.ViewModel;

import dagger.internal.Factory;

import java.util.Map;

import javax.inject.Provider;

public final class LibertyViewModelFactory_Factory implements Factory<LibertyViewModelFactory> {
  private final Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider;

  public LibertyViewModelFactory_Factory(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    this.creatorsProvider = creatorsProvider;
  }

  /**
   * Caches nothing: each call reads the map provider again and builds a new factory, so any reuse
   * comes from the component's scoping.
   */
  @Override
  public LibertyViewModelFactory get() {
    return new LibertyViewModelFactory(creatorsProvider.get());
  }

  public static LibertyViewModelFactory_Factory create(
      Provider<Map<Class<? extends ViewModel>, Provider<ViewModel>>> creatorsProvider) {
    return new LibertyViewModelFactory_Factory(creatorsProvider);
  }
}

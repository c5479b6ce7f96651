/*
 * Builds SaveChangedSpaceViewModel instances from four providers stored at construction. Each get
 * call resolves all four providers and hands the results directly to the view model constructor,
 * so every call returns a fresh view model.
 */
package com.priririx.liberty.ui.home.savechangedspace;

import android.app.Application;

import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveChangedSpaceViewModel_Factory implements Factory<SaveChangedSpaceViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  public SaveChangedSpaceViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
  }

  @Override
  public SaveChangedSpaceViewModel get() {
    // Nothing is cached here, so keeping one instance per screen depends on the caller. The four
    // argument types all differ, so an order that did not match the constructor's would not
    // compile.
    return new SaveChangedSpaceViewModel(applicationProvider.get(), wifiRepositoryProvider.get(), nodesRepositoryProvider.get(), libertyAPIRepositoryProvider.get());
  }

  /**
   * Equivalent to the constructor. Providers are not checked, so a null one fails only when get
   * runs.
   */
  public static SaveChangedSpaceViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider) {
    return new SaveChangedSpaceViewModel_Factory(applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, libertyAPIRepositoryProvider);
  }
}

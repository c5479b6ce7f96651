/*
 * Builds ChangeSpaceListViewModel instances from three providers: application, wifi repository and
 * nodes repository. A graph gets the factory through create and calls get whenever a view model is
 * needed. The factory holds nothing but these provider references.
 */
package com.priririx.liberty.ui.home.changespacelist;

import android.app.Application;

import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangeSpaceListViewModel_Factory implements Factory<ChangeSpaceListViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  public ChangeSpaceListViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
  }

  @Override
  public ChangeSpaceListViewModel get() {
    // Every call makes a new view model. The three providers are each asked once, in constructor
    // order, and a failure in any of them means no view model is returned.
    return new ChangeSpaceListViewModel(applicationProvider.get(), wifiRepositoryProvider.get(), nodesRepositoryProvider.get());
  }

  public static ChangeSpaceListViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider) {
    return new ChangeSpaceListViewModel_Factory(applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider);
  }
}

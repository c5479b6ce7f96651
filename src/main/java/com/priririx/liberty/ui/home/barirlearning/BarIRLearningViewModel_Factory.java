/*
 * Builds BarIRLearningViewModel instances from five providers: the Application, a WifiRepository,
 * a NodesRepository, a LibertyAPIRepository and an IRLearningRepository. The providers are stored
 * at construction, either directly or through the static create method, and nothing is resolved
 * until get() is called. Each get() call asks every provider for a value and passes the values to
 * the view model's constructor, so every call yields a new view model. Whether the repositories
 * behind it are shared depends on how each provider is scoped.
 */
package com.priririx.liberty.ui.home.barirlearning;

import android.app.Application;

import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.noderepository.IRLearningRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BarIRLearningViewModel_Factory implements Factory<BarIRLearningViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  private final Provider<IRLearningRepository> irLearningRepositoryProvider;

  public BarIRLearningViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<IRLearningRepository> irLearningRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
    this.irLearningRepositoryProvider = irLearningRepositoryProvider;
  }

  /**
   * Arguments are read in the constructor's parameter order, with the application first and the IR
   * learning repository last. Any reordering here has to match the view model's constructor. A
   * provider that throws aborts construction, and no view model is returned.
   */
  @Override
  public BarIRLearningViewModel get() {
    return new BarIRLearningViewModel(
        applicationProvider.get(),
        wifiRepositoryProvider.get(),
        nodesRepositoryProvider.get(),
        libertyAPIRepositoryProvider.get(),
        irLearningRepositoryProvider.get());
  }

  public static BarIRLearningViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<IRLearningRepository> irLearningRepositoryProvider) {
    return new BarIRLearningViewModel_Factory(
        applicationProvider,
        wifiRepositoryProvider,
        nodesRepositoryProvider,
        libertyAPIRepositoryProvider,
        irLearningRepositoryProvider);
  }
}

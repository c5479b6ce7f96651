package com.priririx.liberty.ui.home.barirlearningtimeout;

import android.app.Application;

import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Builds BarIRLearningTimeoutViewModel instances from an Application provider and a WifiRepository
 * provider. Nothing is resolved until get() is called. Each call asks both providers for a value
 * and passes them to a new view model, so every call yields a separate instance.
 */
public final class BarIRLearningTimeoutViewModel_Factory implements Factory<BarIRLearningTimeoutViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  public BarIRLearningTimeoutViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
  }

  /**
   * The Application comes first and the WifiRepository second, matching the constructor.
   */
  @Override
  public BarIRLearningTimeoutViewModel get() {
    return new BarIRLearningTimeoutViewModel(
        applicationProvider.get(), wifiRepositoryProvider.get());
  }

  public static BarIRLearningTimeoutViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider) {
    return new BarIRLearningTimeoutViewModel_Factory(applicationProvider, wifiRepositoryProvider);
  }
}

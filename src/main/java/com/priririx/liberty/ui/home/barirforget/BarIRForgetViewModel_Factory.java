/*
 * Produces BarIRForgetViewModel objects that receive the application, the wifi repository and the
 * Liberty API repository. The three providers are held unchanged and are read only when get is
 * called, which builds a new view model each time; create is a static shortcut for the
 * constructor.
 */
package com.priririx.liberty.ui.home.barirforget;

import android.app.Application;

import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BarIRForgetViewModel_Factory implements Factory<BarIRForgetViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  public BarIRForgetViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
  }

  @Override
  public BarIRForgetViewModel get() {
    // Each provider is read once per call, in constructor order; if one throws, no view model is
    // returned and later providers are not asked.
    return new BarIRForgetViewModel(applicationProvider.get(), wifiRepositoryProvider.get(), libertyAPIRepositoryProvider.get());
  }

  public static BarIRForgetViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider) {
    return new BarIRForgetViewModel_Factory(applicationProvider, wifiRepositoryProvider, libertyAPIRepositoryProvider);
  }
}

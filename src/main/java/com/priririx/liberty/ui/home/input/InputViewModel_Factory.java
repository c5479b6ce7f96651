/*
 * Builds an InputViewModel from an Application, a WifiRepository, a LibertyAPIRepository and the
 * repositories for analog and optical input details, each obtained from its own provider. The five
 * providers are captured at construction, directly or through the static create method, and are
 * read only in get. Each get call therefore constructs a new InputViewModel and queries all five
 * providers again, so whether view models share repositories depends on how those providers are
 * scoped.
 */
package com.priririx.liberty.ui.home.input;

import android.app.Application;

import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.noderepository.AnalogInputDetailRepository;
import com.priririx.liberty.repositories.noderepository.OpticalInputDetailRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InputViewModel_Factory implements Factory<InputViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  private final Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider;

  private final Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider;

  public InputViewModel_Factory(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider,
      Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
    this.analogInputDetailRepositoryProvider = analogInputDetailRepositoryProvider;
    this.opticalInputDetailRepositoryProvider = opticalInputDetailRepositoryProvider;
  }

  @Override
  public InputViewModel get() {
    // Arguments go positionally in the order application, WifiRepository, LibertyAPIRepository,
    // analog detail repository, optical detail repository, and this order must match the
    // InputViewModel constructor. Because all five types differ, a reordering fails to compile
    // instead of silently swapping dependencies. Java evaluates them left to right, so if one
    // provider throws, the providers after it are never read.
    return new InputViewModel(applicationProvider.get(), wifiRepositoryProvider.get(), libertyAPIRepositoryProvider.get(), analogInputDetailRepositoryProvider.get(), opticalInputDetailRepositoryProvider.get());
  }

  public static InputViewModel_Factory create(Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider,
      Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider) {
    return new InputViewModel_Factory(applicationProvider, wifiRepositoryProvider, libertyAPIRepositoryProvider, analogInputDetailRepositoryProvider, opticalInputDetailRepositoryProvider);
  }
}

/*
 * Builds SaveInputViewModel instances from six providers: the Application, the Wi-Fi, nodes and
 * API repositories, and the analog and optical input detail repositories. The providers are
 * captured once, through the constructor or the static create method, and are only read when get
 * is called, so no dependency is resolved until a view model is requested. Each get then pulls one
 * value from every provider and passes them straight to the view-model constructor.
 */
package com.priririx.liberty.ui.home.saveinput;

import android.app.Application;

import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.noderepository.AnalogInputDetailRepository;
import com.priririx.liberty.repositories.noderepository.OpticalInputDetailRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveInputViewModel_Factory implements Factory<SaveInputViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  private final Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider;

  private final Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider;

  public SaveInputViewModel_Factory(
      Provider<Application> applicationProvider, Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider,
      Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
    this.analogInputDetailRepositoryProvider = analogInputDetailRepositoryProvider;
    this.opticalInputDetailRepositoryProvider = opticalInputDetailRepositoryProvider;
  }

  @Override
  public SaveInputViewModel get() {
    // The arguments follow the view-model constructor's parameter order. Because all six types
    // differ, a change to that constructor that is not mirrored here fails to compile rather than
    // passing the wrong value.
    return new SaveInputViewModel(
        applicationProvider.get(),
        wifiRepositoryProvider.get(),
        nodesRepositoryProvider.get(),
        libertyAPIRepositoryProvider.get(),
        analogInputDetailRepositoryProvider.get(),
        opticalInputDetailRepositoryProvider.get());
  }

  /**
   * Static alternative to the constructor with the same parameter order; it only stores the
   * providers and calls none of them.
   */
  public static SaveInputViewModel_Factory create(
      Provider<Application> applicationProvider, Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider,
      Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider) {
    return new SaveInputViewModel_Factory(applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, libertyAPIRepositoryProvider, analogInputDetailRepositoryProvider, opticalInputDetailRepositoryProvider);
  }
}

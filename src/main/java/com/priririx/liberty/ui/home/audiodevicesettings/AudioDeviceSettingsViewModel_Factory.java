/*
 * Builds AudioDeviceSettingsViewModel instances from six providers: the application, the Wi-Fi,
 * node and Liberty API repositories, and the analog-input and optical-input detail repositories.
 * The constructor only stores the providers and get() reads them, so dependencies are resolved
 * when a view model is requested, not when the factory is made.
 */
package com.priririx.liberty.ui.home.audiodevicesettings;

import android.app.Application;

import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.noderepository.AnalogInputDetailRepository;
import com.priririx.liberty.repositories.noderepository.OpticalInputDetailRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AudioDeviceSettingsViewModel_Factory implements Factory<AudioDeviceSettingsViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  /**
   * Holds the provider of the analog-input detail repository; like the optical one below, it is
   * read once for each view model built.
   */
  private final Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider;

  private final Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider;

  /**
   * Stores all six providers without calling them, so the factory can be built before any
   * dependency is available.
   */
  public AudioDeviceSettingsViewModel_Factory(Provider<Application> applicationProvider, Provider<WifiRepository> wifiRepositoryProvider, Provider<NodesRepository> nodesRepositoryProvider, Provider<LibertyAPIRepository> libertyAPIRepositoryProvider, Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider, Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
    this.analogInputDetailRepositoryProvider = analogInputDetailRepositoryProvider;
    this.opticalInputDetailRepositoryProvider = opticalInputDetailRepositoryProvider;
  }

  /**
   * Returns a new view model on each call, reading each provider once in the order the view
   * model's constructor lists them; a provider that throws ends construction and the later
   * providers are not read.
   */
  @Override
  public AudioDeviceSettingsViewModel get() {
    return new AudioDeviceSettingsViewModel(applicationProvider.get(), wifiRepositoryProvider.get(), nodesRepositoryProvider.get(), libertyAPIRepositoryProvider.get(), analogInputDetailRepositoryProvider.get(), opticalInputDetailRepositoryProvider.get());
  }

  /**
   * Static counterpart to the constructor, forwarding the six providers unchanged and in the same
   * order.
   */
  public static AudioDeviceSettingsViewModel_Factory create(Provider<Application> applicationProvider, Provider<WifiRepository> wifiRepositoryProvider, Provider<NodesRepository> nodesRepositoryProvider, Provider<LibertyAPIRepository> libertyAPIRepositoryProvider, Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider, Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider) {
    return new AudioDeviceSettingsViewModel_Factory(applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, libertyAPIRepositoryProvider, analogInputDetailRepositoryProvider, opticalInputDetailRepositoryProvider);
  }
}

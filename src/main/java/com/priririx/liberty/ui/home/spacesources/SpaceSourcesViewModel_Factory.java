/*
 * Creates SpaceSourcesViewModel objects from ten Dagger providers: the Application, Wi-Fi, nodes,
 * analog input detail, optical input detail, tile detail, Liberty API, volume, artwork and
 * available sources repositories. The constructor or create only stores the providers, and no
 * dependency is resolved until get runs. Each get call builds a fresh view model from fresh
 * provider lookups. Whether the repositories it receives are new or shared objects depends on the
 * scope of the bindings behind each provider, not on this class.
 */
package com.priririx.liberty.ui.home.spacesources;

import android.app.Application;

import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.noderepository.AnalogInputDetailRepository;
import com.priririx.liberty.repositories.noderepository.ArtworkRepository;
import com.priririx.liberty.repositories.noderepository.AvailableSourcesRepository;
import com.priririx.liberty.repositories.noderepository.OpticalInputDetailRepository;
import com.priririx.liberty.repositories.noderepository.TileDetailRepository;
import com.priririx.liberty.repositories.noderepository.VolumeRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

/**
 * Ten final provider fields, each set once by the constructor; the factory keeps no view model or
 * repository of its own.
 */
public final class SpaceSourcesViewModel_Factory implements Factory<SpaceSourcesViewModel> {
  private final Provider<Application> applicationProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider;

  private final Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider;

  private final Provider<TileDetailRepository> tileDetailRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  private final Provider<VolumeRepository> volumeRepositoryProvider;

  private final Provider<ArtworkRepository> artworkRepositoryProvider;

  private final Provider<AvailableSourcesRepository> availableSourcesRepositoryProvider;

  /**
   * The parameter order here matches both create and the argument order in get, so adding or
   * removing a dependency means changing all three places and the view model constructor together.
   */
  public SpaceSourcesViewModel_Factory(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider,
      Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider,
      Provider<TileDetailRepository> tileDetailRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<VolumeRepository> volumeRepositoryProvider,
      Provider<ArtworkRepository> artworkRepositoryProvider,
      Provider<AvailableSourcesRepository> availableSourcesRepositoryProvider) {
    this.applicationProvider = applicationProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.analogInputDetailRepositoryProvider = analogInputDetailRepositoryProvider;
    this.opticalInputDetailRepositoryProvider = opticalInputDetailRepositoryProvider;
    this.tileDetailRepositoryProvider = tileDetailRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
    this.volumeRepositoryProvider = volumeRepositoryProvider;
    this.artworkRepositoryProvider = artworkRepositoryProvider;
    this.availableSourcesRepositoryProvider = availableSourcesRepositoryProvider;
  }

  @Override
  public SpaceSourcesViewModel get() {
    // Arguments are passed by position, so their order must match the SpaceSourcesViewModel
    // constructor's parameters; Java evaluates them left to right, so the Application is resolved
    // first and the available sources repository last. If any provider throws, the providers after
    // it are never asked and no view model is returned.
    return new SpaceSourcesViewModel(
        applicationProvider.get(),
        wifiRepositoryProvider.get(),
        nodesRepositoryProvider.get(),
        analogInputDetailRepositoryProvider.get(),
        opticalInputDetailRepositoryProvider.get(),
        tileDetailRepositoryProvider.get(),
        libertyAPIRepositoryProvider.get(),
        volumeRepositoryProvider.get(),
        artworkRepositoryProvider.get(),
        availableSourcesRepositoryProvider.get());
  }

  /**
   * Same result as the constructor; the static form lets callers build the factory through a
   * method rather than a direct new, with the ten providers in the same order.
   */
  public static SpaceSourcesViewModel_Factory create(
      Provider<Application> applicationProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider,
      Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider,
      Provider<TileDetailRepository> tileDetailRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<VolumeRepository> volumeRepositoryProvider,
      Provider<ArtworkRepository> artworkRepositoryProvider,
      Provider<AvailableSourcesRepository> availableSourcesRepositoryProvider) {
    return new SpaceSourcesViewModel_Factory(
        applicationProvider, wifiRepositoryProvider, nodesRepositoryProvider, analogInputDetailRepositoryProvider, opticalInputDetailRepositoryProvider, tileDetailRepositoryProvider, libertyAPIRepositoryProvider, volumeRepositoryProvider, artworkRepositoryProvider, availableSourcesRepositoryProvider);
  }
}

/*
 * Supplies MessageController objects to dependency injection by gathering twenty providers:
 * BowkinsAPI, NodeController, a Logger and seventeen repository types. create() and the
 * constructor only store the providers, and get() resolves each one and passes the results to a
 * new MessageController. NodeController_Factory builds NodeController from BowkinsAPI,
 * LibertyAPIRepository and ReleaseNotesRepository, and BowkinsAPI_Factory needs
 * ReleaseNotesRepository. Those types can therefore reach the controller both directly and through
 * its other dependencies, and whether these are the same objects depends on how the providers are
 * bound.
 */
package com.priririx.liberty.network.websockets.messages;

import com.priririx.liberty.common.logging.Logger;
import com.priririx.liberty.network.api.BowkinsAPI;
import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.ReleaseNotesRepository;
import com.priririx.liberty.repositories.noderepository.AnalogInputDetailRepository;
import com.priririx.liberty.repositories.noderepository.ArtworkRepository;
import com.priririx.liberty.repositories.noderepository.AvailableSourcesRepository;
import com.priririx.liberty.repositories.noderepository.BluetoothPairingRepository;
import com.priririx.liberty.repositories.noderepository.ChannelDetailRepository;
import com.priririx.liberty.repositories.noderepository.DeviceInfoDetailRepository;
import com.priririx.liberty.repositories.noderepository.IRLearningRepository;
import com.priririx.liberty.repositories.noderepository.OpticalInputDetailRepository;
import com.priririx.liberty.repositories.noderepository.TileDetailRepository;
import com.priririx.liberty.repositories.noderepository.UpdateDetailRepository;
import com.priririx.liberty.repositories.noderepository.VolumeRepository;
import com.priririx.liberty.repositories.simplerepository.ActiveSpaceRepository;
import com.priririx.liberty.repositories.simplerepository.NetworkInfoRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;
import com.priririx.liberty.ui.poweruser.repositories.DesiredWebSocketIPRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MessageController_Factory implements Factory<MessageController> {
  /**
   * Each field holds a provider rather than a value, so nothing is created when the factory is
   * built, and every get() asks each provider again.
   */
  private final Provider<BowkinsAPI> bowkinsAPIProvider;

  private final Provider<ActiveSpaceRepository> activeSpaceRepositoryProvider;

  private final Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider;

  private final Provider<AvailableSourcesRepository> availableSourcesRepositoryProvider;

  private final Provider<ArtworkRepository> artworkRepositoryProvider;

  private final Provider<BluetoothPairingRepository> bluetoothPairingRepositoryProvider;

  private final Provider<ChannelDetailRepository> channelDetailRepositoryProvider;

  /**
   * DesiredWebSocketIPRepository is the only repository here that is imported from the ui package
   * rather than from the repositories packages.
   */
  private final Provider<DesiredWebSocketIPRepository> desiredWebSocketIPRepositoryProvider;

  private final Provider<DeviceInfoDetailRepository> deviceInfoDetailRepositoryProvider;

  private final Provider<IRLearningRepository> irLearningRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  private final Provider<NetworkInfoRepository> networkInfoRepositoryProvider;

  /**
   * NodeController is itself built from BowkinsAPI, LibertyAPIRepository and
   * ReleaseNotesRepository, which this factory also receives directly. This controller and its
   * node controller see the same objects only if those providers return shared instances.
   */
  private final Provider<NodeController> nodeControllerProvider;

  private final Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider;

  /**
   * ReleaseNotesRepository can reach the controller three ways: directly, inside BowkinsAPI and
   * inside NodeController.
   */
  private final Provider<ReleaseNotesRepository> releaseNotesRepositoryProvider;

  private final Provider<TileDetailRepository> tileDetailRepositoryProvider;

  private final Provider<VolumeRepository> volumeRepositoryProvider;

  /**
   * Field order follows the argument order in get(), which must match the MessageController
   * constructor, and it is not alphabetical; for example, ArtworkRepository follows
   * AvailableSourcesRepository.
   */
  private final Provider<UpdateDetailRepository> updateDetailRepositoryProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  /**
   * Logger is the last dependency resolved, so a failure in any other provider happens before a
   * Logger is ever requested from here.
   */
  private final Provider<Logger> loggerProvider;

  /**
   * Stores all twenty providers without null checks, so a null one surfaces as a
   * NullPointerException only when get() reaches its argument. The parameter order must match both
   * create() and the MessageController constructor.
   */
  public MessageController_Factory(
      Provider<BowkinsAPI> bowkinsAPIProvider,
      Provider<ActiveSpaceRepository> activeSpaceRepositoryProvider,
      Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider,
      Provider<AvailableSourcesRepository> availableSourcesRepositoryProvider,
      Provider<ArtworkRepository> artworkRepositoryProvider,
      Provider<BluetoothPairingRepository> bluetoothPairingRepositoryProvider,
      Provider<ChannelDetailRepository> channelDetailRepositoryProvider,
      Provider<DesiredWebSocketIPRepository> desiredWebSocketIPRepositoryProvider,
      Provider<DeviceInfoDetailRepository> deviceInfoDetailRepositoryProvider,
      Provider<IRLearningRepository> irLearningRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<NetworkInfoRepository> networkInfoRepositoryProvider,
      Provider<NodeController> nodeControllerProvider,
      Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider,
      Provider<ReleaseNotesRepository> releaseNotesRepositoryProvider,
      Provider<TileDetailRepository> tileDetailRepositoryProvider,
      Provider<VolumeRepository> volumeRepositoryProvider,
      Provider<UpdateDetailRepository> updateDetailRepositoryProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<Logger> loggerProvider) {
    // Only assignments happen here: no provider is called, so building the factory cannot fail
    // because of a dependency.
    this.bowkinsAPIProvider = bowkinsAPIProvider;
    this.activeSpaceRepositoryProvider = activeSpaceRepositoryProvider;
    this.analogInputDetailRepositoryProvider = analogInputDetailRepositoryProvider;
    this.availableSourcesRepositoryProvider = availableSourcesRepositoryProvider;
    this.artworkRepositoryProvider = artworkRepositoryProvider;
    this.bluetoothPairingRepositoryProvider = bluetoothPairingRepositoryProvider;
    this.channelDetailRepositoryProvider = channelDetailRepositoryProvider;
    this.desiredWebSocketIPRepositoryProvider = desiredWebSocketIPRepositoryProvider;
    this.deviceInfoDetailRepositoryProvider = deviceInfoDetailRepositoryProvider;
    this.irLearningRepositoryProvider = irLearningRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
    this.networkInfoRepositoryProvider = networkInfoRepositoryProvider;
    this.nodeControllerProvider = nodeControllerProvider;
    this.opticalInputDetailRepositoryProvider = opticalInputDetailRepositoryProvider;
    this.releaseNotesRepositoryProvider = releaseNotesRepositoryProvider;
    this.tileDetailRepositoryProvider = tileDetailRepositoryProvider;
    this.volumeRepositoryProvider = volumeRepositoryProvider;
    this.updateDetailRepositoryProvider = updateDetailRepositoryProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public MessageController get() {
    // Arguments are evaluated left to right, so providers are asked in field order, BowkinsAPI
    // first and Logger last. If one throws, the later ones are never asked and no controller is
    // made. Every call builds a new MessageController, since nothing here caches the result.
    return new MessageController(
        bowkinsAPIProvider.get(),
        activeSpaceRepositoryProvider.get(),
        analogInputDetailRepositoryProvider.get(),
        availableSourcesRepositoryProvider.get(),
        artworkRepositoryProvider.get(),
        bluetoothPairingRepositoryProvider.get(),
        channelDetailRepositoryProvider.get(),
        desiredWebSocketIPRepositoryProvider.get(),
        deviceInfoDetailRepositoryProvider.get(),
        irLearningRepositoryProvider.get(),
        libertyAPIRepositoryProvider.get(),
        networkInfoRepositoryProvider.get(),
        nodeControllerProvider.get(),
        opticalInputDetailRepositoryProvider.get(),
        releaseNotesRepositoryProvider.get(),
        tileDetailRepositoryProvider.get(),
        volumeRepositoryProvider.get(),
        updateDetailRepositoryProvider.get(),
        wifiRepositoryProvider.get(),
        loggerProvider.get());
  }

  /**
   * Static entry point that only forwards the providers, in the same order, to the constructor.
   * Every parameter has a distinct type, so a swapped argument fails to compile rather than wiring
   * the wrong dependency.
   */
  public static MessageController_Factory create(
      Provider<BowkinsAPI> bowkinsAPIProvider,
      Provider<ActiveSpaceRepository> activeSpaceRepositoryProvider,
      Provider<AnalogInputDetailRepository> analogInputDetailRepositoryProvider,
      Provider<AvailableSourcesRepository> availableSourcesRepositoryProvider,
      Provider<ArtworkRepository> artworkRepositoryProvider,
      Provider<BluetoothPairingRepository> bluetoothPairingRepositoryProvider,
      Provider<ChannelDetailRepository> channelDetailRepositoryProvider,
      Provider<DesiredWebSocketIPRepository> desiredWebSocketIPRepositoryProvider,
      Provider<DeviceInfoDetailRepository> deviceInfoDetailRepositoryProvider,
      Provider<IRLearningRepository> irLearningRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<NetworkInfoRepository> networkInfoRepositoryProvider,
      Provider<NodeController> nodeControllerProvider,
      Provider<OpticalInputDetailRepository> opticalInputDetailRepositoryProvider,
      Provider<ReleaseNotesRepository> releaseNotesRepositoryProvider,
      Provider<TileDetailRepository> tileDetailRepositoryProvider,
      Provider<VolumeRepository> volumeRepositoryProvider,
      Provider<UpdateDetailRepository> updateDetailRepositoryProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<Logger> loggerProvider) {
    // Each call returns a distinct factory. Unlike ManualNsdDiscovery_Factory there is no shared
    // instance, because this factory holds providers.
    return new MessageController_Factory(
        bowkinsAPIProvider,
        activeSpaceRepositoryProvider,
        analogInputDetailRepositoryProvider,
        availableSourcesRepositoryProvider,
        artworkRepositoryProvider,
        bluetoothPairingRepositoryProvider,
        channelDetailRepositoryProvider,
        desiredWebSocketIPRepositoryProvider,
        deviceInfoDetailRepositoryProvider,
        irLearningRepositoryProvider,
        libertyAPIRepositoryProvider,
        networkInfoRepositoryProvider,
        nodeControllerProvider,
        opticalInputDetailRepositoryProvider,
        releaseNotesRepositoryProvider,
        tileDetailRepositoryProvider,
        volumeRepositoryProvider,
        updateDetailRepositoryProvider,
        wifiRepositoryProvider,
        loggerProvider);
  }
}

/*
 * Assigns the dependencies of an NsdDiscoveryService from eight Dagger providers: the logger and
 * analytics it inherits from AbstractService, a LibertyNsdDiscovery, a ManualNsdDiscovery, an
 * IPNsdDeviceRepository, and the Wifi, Nsd and WebSocket repositories. injectMembers resolves each
 * provider once per call and writes the result straight into the service's field, with base-class
 * fields first through AbstractService's static helpers. Each static inject method sets exactly
 * one field and can be used on its own.
 */
package com.priririx.liberty.services;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.common.logging.Logger;
import com.priririx.liberty.network.nsd.LibertyNsdDiscovery;
import com.priririx.liberty.network.nsd.ManualNsdDiscovery;
import com.priririx.liberty.repositories.IPNsdDeviceRepository;
import com.priririx.liberty.repositories.simplerepository.NsdRepository;
import com.priririx.liberty.repositories.simplerepository.WebSocketRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NsdDiscoveryService_MembersInjector implements MembersInjector<NsdDiscoveryService> {
  private final Provider<Logger> loggerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<LibertyNsdDiscovery> libertyNsdDiscoveryProvider;

  private final Provider<ManualNsdDiscovery> manualNsdDiscoveryProvider;

  private final Provider<IPNsdDeviceRepository> ipNsdDeviceRepositoryProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<NsdRepository> nsdRepositoryProvider;

  private final Provider<WebSocketRepository> webSocketRepositoryProvider;

  /**
   * Keeps all eight providers unresolved; the discovery objects and repositories are obtained only
   * when injectMembers runs, so building the injector does nothing beyond storing references.
   */
  public NsdDiscoveryService_MembersInjector(Provider<Logger> loggerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<LibertyNsdDiscovery> libertyNsdDiscoveryProvider,
      Provider<ManualNsdDiscovery> manualNsdDiscoveryProvider,
      Provider<IPNsdDeviceRepository> ipNsdDeviceRepositoryProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NsdRepository> nsdRepositoryProvider,
      Provider<WebSocketRepository> webSocketRepositoryProvider) {
    this.loggerProvider = loggerProvider;
    this.analyticsProvider = analyticsProvider;
    this.libertyNsdDiscoveryProvider = libertyNsdDiscoveryProvider;
    this.manualNsdDiscoveryProvider = manualNsdDiscoveryProvider;
    this.ipNsdDeviceRepositoryProvider = ipNsdDeviceRepositoryProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.nsdRepositoryProvider = nsdRepositoryProvider;
    this.webSocketRepositoryProvider = webSocketRepositoryProvider;
  }

  /**
   * Mirrors the constructor argument for argument; every provider type differs, so a misordered
   * call does not compile.
   */
  public static MembersInjector<NsdDiscoveryService> create(Provider<Logger> loggerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<LibertyNsdDiscovery> libertyNsdDiscoveryProvider,
      Provider<ManualNsdDiscovery> manualNsdDiscoveryProvider,
      Provider<IPNsdDeviceRepository> ipNsdDeviceRepositoryProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<NsdRepository> nsdRepositoryProvider,
      Provider<WebSocketRepository> webSocketRepositoryProvider) {
    return new NsdDiscoveryService_MembersInjector(loggerProvider, analyticsProvider, libertyNsdDiscoveryProvider, manualNsdDiscoveryProvider, ipNsdDeviceRepositoryProvider, wifiRepositoryProvider, nsdRepositoryProvider, webSocketRepositoryProvider);
  }

  /**
   * Calling this again on the same service re-resolves all eight providers and overwrites every
   * field with the new results.
   */
  @Override
  public void injectMembers(NsdDiscoveryService instance) {
    // The inherited logger and analytics are set through AbstractService's helpers, keeping a
    // single definition of how the base fields are written.
    AbstractService_MembersInjector.injectLogger(instance, loggerProvider.get());
    AbstractService_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    // Assignments run in declaration order; if a provider throws partway, the fields before it are
    // set and those after it keep their prior values.
    injectLibertyNsdDiscovery(instance, libertyNsdDiscoveryProvider.get());
    injectManualNsdDiscovery(instance, manualNsdDiscoveryProvider.get());
    injectIpNsdDeviceRepository(instance, ipNsdDeviceRepositoryProvider.get());
    injectWifiRepository(instance, wifiRepositoryProvider.get());
    injectNsdRepository(instance, nsdRepositoryProvider.get());
    injectWebSocketRepository(instance, webSocketRepositoryProvider.get());
  }

  public static void injectLibertyNsdDiscovery(NsdDiscoveryService instance,
      LibertyNsdDiscovery libertyNsdDiscovery) {
    // The field is written directly, so libertyNsdDiscovery and the other target fields here must
    // not be private.
    instance.libertyNsdDiscovery = libertyNsdDiscovery;
  }

  public static void injectManualNsdDiscovery(NsdDiscoveryService instance,
      ManualNsdDiscovery manualNsdDiscovery) {
    instance.manualNsdDiscovery = manualNsdDiscovery;
  }

  public static void injectIpNsdDeviceRepository(NsdDiscoveryService instance,
      IPNsdDeviceRepository ipNsdDeviceRepository) {
    instance.ipNsdDeviceRepository = ipNsdDeviceRepository;
  }

  public static void injectWifiRepository(NsdDiscoveryService instance,
      WifiRepository wifiRepository) {
    instance.wifiRepository = wifiRepository;
  }

  public static void injectNsdRepository(NsdDiscoveryService instance,
      NsdRepository nsdRepository) {
    instance.nsdRepository = nsdRepository;
  }

  public static void injectWebSocketRepository(NsdDiscoveryService instance,
      WebSocketRepository webSocketRepository) {
    // This is the last field written, so it is only populated once all seven earlier providers
    // have succeeded.
    instance.webSocketRepository = webSocketRepository;
  }
}

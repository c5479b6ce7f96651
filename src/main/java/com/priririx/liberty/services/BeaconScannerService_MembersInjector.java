/*
 * Performs field injection on a BeaconScannerService: it holds one Dagger provider per dependency
 * and, in injectMembers, resolves each and assigns it to the matching field. The logger and
 * analytics fields inherited from AbstractService are set first through AbstractService's static
 * helpers, then the BLE scanner, Bluetooth repository, API repository, nodes repository and shared
 * preferences, in that order. The public static inject methods each set a single field, so one
 * dependency can be assigned without building the whole injector.
 */
package com.priririx.liberty.services;

import com.priririx.liberty.bluetooth.BeaconBLEScanner;
import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.common.logging.Logger;
import com.priririx.liberty.data.InternalSharedPreferences;
import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.simplerepository.BluetoothRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class BeaconScannerService_MembersInjector implements MembersInjector<BeaconScannerService> {
  private final Provider<Logger> loggerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<BeaconBLEScanner> bleScannerProvider;

  private final Provider<BluetoothRepository> bluetoothRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<InternalSharedPreferences> internalSharedPreferencesProvider;

  /**
   * Stores the seven providers without calling them; nothing is resolved until injectMembers, so a
   * provider that would fail only surfaces then.
   */
  public BeaconScannerService_MembersInjector(Provider<Logger> loggerProvider,
      Provider<Analytics> analyticsProvider, Provider<BeaconBLEScanner> bleScannerProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    this.loggerProvider = loggerProvider;
    this.analyticsProvider = analyticsProvider;
    this.bleScannerProvider = bleScannerProvider;
    this.bluetoothRepositoryProvider = bluetoothRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.internalSharedPreferencesProvider = internalSharedPreferencesProvider;
  }

  /**
   * Same argument order as the constructor; each provider type is distinct, so a misordered call
   * fails to compile.
   */
  public static MembersInjector<BeaconScannerService> create(Provider<Logger> loggerProvider,
      Provider<Analytics> analyticsProvider, Provider<BeaconBLEScanner> bleScannerProvider,
      Provider<BluetoothRepository> bluetoothRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<InternalSharedPreferences> internalSharedPreferencesProvider) {
    return new BeaconScannerService_MembersInjector(loggerProvider, analyticsProvider, bleScannerProvider, bluetoothRepositoryProvider, libertyAPIRepositoryProvider, nodesRepositoryProvider, internalSharedPreferencesProvider);
  }

  /**
   * Calling this twice on one service re-resolves every provider and overwrites all seven fields
   * with the new results.
   */
  @Override
  public void injectMembers(BeaconScannerService instance) {
    // Base-class fields go first, through AbstractService's helpers, so this injector does not
    // repeat that assignment logic.
    AbstractService_MembersInjector.injectLogger(instance, loggerProvider.get());
    AbstractService_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    // Each get runs once per injectMembers call; if one throws, the fields assigned before it stay
    // set and the later ones are left untouched.
    injectBleScanner(instance, bleScannerProvider.get());
    injectBluetoothRepository(instance, bluetoothRepositoryProvider.get());
    injectLibertyAPIRepository(instance, libertyAPIRepositoryProvider.get());
    injectNodesRepository(instance, nodesRepositoryProvider.get());
    injectInternalSharedPreferences(instance, internalSharedPreferencesProvider.get());
  }

  public static void injectBleScanner(BeaconScannerService instance, BeaconBLEScanner bleScanner) {
    // Direct field writes require bleScanner and the other target fields below to be accessible
    // from this package, meaning not private.
    instance.bleScanner = bleScanner;
  }

  public static void injectBluetoothRepository(BeaconScannerService instance,
      BluetoothRepository bluetoothRepository) {
    instance.bluetoothRepository = bluetoothRepository;
  }

  public static void injectLibertyAPIRepository(BeaconScannerService instance,
      LibertyAPIRepository libertyAPIRepository) {
    instance.libertyAPIRepository = libertyAPIRepository;
  }

  public static void injectNodesRepository(BeaconScannerService instance,
      NodesRepository nodesRepository) {
    instance.nodesRepository = nodesRepository;
  }

  public static void injectInternalSharedPreferences(BeaconScannerService instance,
      InternalSharedPreferences internalSharedPreferences) {
    instance.internalSharedPreferences = internalSharedPreferences;
  }
}

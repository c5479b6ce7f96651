/*
 * Fills eleven dependency fields of a WebSocketService instance from javax.inject providers handed
 * in at construction or through create. Each injectMembers call asks every provider for one value
 * and assigns it directly to the matching field, so a second call on the same instance overwrites
 * all eleven. Logger and analytics go first, through AbstractService_MembersInjector's static
 * setters, and the nine service-specific fields follow in a fixed order. Nothing here reads the
 * injected values or links them to one another; the class only moves objects from providers into
 * fields.
 */
package com.priririx.liberty.services;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.common.logging.Logger;
import com.priririx.liberty.network.websockets.WebSocketConnection;
import com.priririx.liberty.network.websockets.messages.MessageController;
import com.priririx.liberty.network.websockets.messages.MessageReader;
import com.priririx.liberty.repositories.IPNsdDeviceRepository;
import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.simplerepository.WebSocketRepository;
import com.priririx.liberty.repositories.simplerepository.WifiRepository;
import com.priririx.liberty.ui.poweruser.repositories.DesiredWebSocketIPRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class WebSocketService_MembersInjector implements MembersInjector<WebSocketService> {
  /**
   * Only the providers are held, so no dependency is created or looked up until injectMembers
   * runs. How many objects get() produces across calls is decided by each provider's binding.
   */
  private final Provider<Logger> loggerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<WifiRepository> wifiRepositoryProvider;

  private final Provider<IPNsdDeviceRepository> ipNsdDeviceRepositoryProvider;

  private final Provider<WebSocketConnection> webSocketConnectionProvider;

  private final Provider<WebSocketRepository> webSocketRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<DesiredWebSocketIPRepository> desiredWebSocketIPRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  /**
   * Supplies the MessageReader; its setter is injectReader, and the target field is named reader.
   */
  private final Provider<MessageReader> readerProvider;

  private final Provider<MessageController> messageControllerProvider;

  /**
   * Stores the eleven providers as given, without null checks. A null provider surfaces as a
   * NullPointerException only when injectMembers calls get() on it.
   */
  public WebSocketService_MembersInjector(
      Provider<Logger> loggerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<IPNsdDeviceRepository> ipNsdDeviceRepositoryProvider,
      Provider<WebSocketConnection> webSocketConnectionProvider,
      Provider<WebSocketRepository> webSocketRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<DesiredWebSocketIPRepository> desiredWebSocketIPRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<MessageReader> readerProvider,
      Provider<MessageController> messageControllerProvider) {
    this.loggerProvider = loggerProvider;
    this.analyticsProvider = analyticsProvider;
    this.wifiRepositoryProvider = wifiRepositoryProvider;
    this.ipNsdDeviceRepositoryProvider = ipNsdDeviceRepositoryProvider;
    this.webSocketConnectionProvider = webSocketConnectionProvider;
    this.webSocketRepositoryProvider = webSocketRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.desiredWebSocketIPRepositoryProvider = desiredWebSocketIPRepositoryProvider;
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
    this.readerProvider = readerProvider;
    this.messageControllerProvider = messageControllerProvider;
  }

  /**
   * Forwards its arguments to the constructor in the same order. Every parameter has a different
   * Provider type argument, so passing two of them out of order fails to compile rather than
   * mixing up dependencies.
   */
  public static MembersInjector<WebSocketService> create(
      Provider<Logger> loggerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<WifiRepository> wifiRepositoryProvider,
      Provider<IPNsdDeviceRepository> ipNsdDeviceRepositoryProvider,
      Provider<WebSocketConnection> webSocketConnectionProvider,
      Provider<WebSocketRepository> webSocketRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<DesiredWebSocketIPRepository> desiredWebSocketIPRepositoryProvider,
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<MessageReader> readerProvider,
      Provider<MessageController> messageControllerProvider) {
    return new WebSocketService_MembersInjector(
        loggerProvider,
        analyticsProvider,
        wifiRepositoryProvider,
        ipNsdDeviceRepositoryProvider,
        webSocketConnectionProvider,
        webSocketRepositoryProvider,
        nodesRepositoryProvider,
        desiredWebSocketIPRepositoryProvider,
        libertyAPIRepositoryProvider,
        readerProvider,
        messageControllerProvider);
  }

  /**
   * Each static inject method assigns one field with no checks, so it can set a single dependency
   * on an existing instance. This requires the target fields to be reachable from this package.
   */
  public static void injectDesiredWebSocketIPRepository(
      WebSocketService instance, DesiredWebSocketIPRepository desiredWebSocketIPRepository) {
    instance.desiredWebSocketIPRepository = desiredWebSocketIPRepository;
  }

  public static void injectIpNsdDeviceRepository(
      WebSocketService instance, IPNsdDeviceRepository ipNsdDeviceRepository) {
    instance.ipNsdDeviceRepository = ipNsdDeviceRepository;
  }

  public static void injectLibertyAPIRepository(
      WebSocketService instance, LibertyAPIRepository libertyAPIRepository) {
    instance.libertyAPIRepository = libertyAPIRepository;
  }

  public static void injectMessageController(
      WebSocketService instance, MessageController messageController) {
    instance.messageController = messageController;
  }

  public static void injectNodesRepository(
      WebSocketService instance, NodesRepository nodesRepository) {
    instance.nodesRepository = nodesRepository;
  }

  public static void injectReader(WebSocketService instance, MessageReader reader) {
    instance.reader = reader;
  }

  public static void injectWebSocketConnection(
      WebSocketService instance, WebSocketConnection webSocketConnection) {
    instance.webSocketConnection = webSocketConnection;
  }

  public static void injectWebSocketRepository(
      WebSocketService instance, WebSocketRepository webSocketRepository) {
    instance.webSocketRepository = webSocketRepository;
  }

  public static void injectWifiRepository(
      WebSocketService instance, WifiRepository wifiRepository) {
    instance.wifiRepository = wifiRepository;
  }

  /**
   * Every provider is queried once per call, in declaration order. If any get() throws, the fields
   * before it stay set and the ones after it keep their old values.
   */
  @Override
  public void injectMembers(WebSocketService instance) {
    // Inherited fields are filled first, by reusing the base-class injector's static setters
    // rather than assigning them again here.
    AbstractService_MembersInjector.injectLogger(instance, loggerProvider.get());
    AbstractService_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectWifiRepository(instance, wifiRepositoryProvider.get());
    injectIpNsdDeviceRepository(instance, ipNsdDeviceRepositoryProvider.get());
    injectWebSocketConnection(instance, webSocketConnectionProvider.get());
    injectWebSocketRepository(instance, webSocketRepositoryProvider.get());
    injectNodesRepository(instance, nodesRepositoryProvider.get());
    // For example, if this provider's get() throws, wifiRepository through nodesRepository are
    // already set, while libertyAPIRepository, reader and messageController are not.
    injectDesiredWebSocketIPRepository(instance, desiredWebSocketIPRepositoryProvider.get());
    injectLibertyAPIRepository(instance, libertyAPIRepositoryProvider.get());
    injectReader(instance, readerProvider.get());
    injectMessageController(instance, messageControllerProvider.get());
  }
}

/*
 * Field-injects a LibertyAPIService with five dependencies held as Dagger providers: the inherited
 * logger and analytics, a web socket repository, the API repository and an OkHttp client.
 * injectMembers resolves each provider once and assigns the results in that order, reusing
 * AbstractService's helpers for the base-class pair, while the static per-field methods each write
 * one field.
 */
package com.priririx.liberty.services;

import com.priririx.liberty.common.logging.Analytics;
import com.priririx.liberty.common.logging.Logger;
import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.simplerepository.WebSocketRepository;

import dagger.MembersInjector;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

public final class LibertyAPIService_MembersInjector implements MembersInjector<LibertyAPIService> {
  private final Provider<Logger> loggerProvider;

  private final Provider<Analytics> analyticsProvider;

  private final Provider<WebSocketRepository> webSocketRepositoryProvider;

  private final Provider<LibertyAPIRepository> libertyApiRepositoryProvider;

  private final Provider<OkHttpClient> clientProvider;

  /**
   * Only stores the providers; no dependency, not even the HTTP client, is obtained until
   * injectMembers runs.
   */
  public LibertyAPIService_MembersInjector(Provider<Logger> loggerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<WebSocketRepository> webSocketRepositoryProvider,
      Provider<LibertyAPIRepository> libertyApiRepositoryProvider,
      Provider<OkHttpClient> clientProvider) {
    this.loggerProvider = loggerProvider;
    this.analyticsProvider = analyticsProvider;
    this.webSocketRepositoryProvider = webSocketRepositoryProvider;
    this.libertyApiRepositoryProvider = libertyApiRepositoryProvider;
    this.clientProvider = clientProvider;
  }

  /**
   * Static form of the constructor with an identical argument order.
   */
  public static MembersInjector<LibertyAPIService> create(Provider<Logger> loggerProvider,
      Provider<Analytics> analyticsProvider,
      Provider<WebSocketRepository> webSocketRepositoryProvider,
      Provider<LibertyAPIRepository> libertyApiRepositoryProvider,
      Provider<OkHttpClient> clientProvider) {
    return new LibertyAPIService_MembersInjector(loggerProvider, analyticsProvider, webSocketRepositoryProvider, libertyApiRepositoryProvider, clientProvider);
  }

  @Override
  public void injectMembers(LibertyAPIService instance) {
    // Base fields are written before the service's own, through the shared AbstractService
    // helpers.
    AbstractService_MembersInjector.injectLogger(instance, loggerProvider.get());
    AbstractService_MembersInjector.injectAnalytics(instance, analyticsProvider.get());
    injectWebSocketRepository(instance, webSocketRepositoryProvider.get());
    injectLibertyApiRepository(instance, libertyApiRepositoryProvider.get());
    // The client comes last, so if any earlier provider throws, client stays unassigned.
    injectClient(instance, clientProvider.get());
  }

  public static void injectWebSocketRepository(LibertyAPIService instance,
      WebSocketRepository webSocketRepository) {
    instance.webSocketRepository = webSocketRepository;
  }

  public static void injectLibertyApiRepository(LibertyAPIService instance,
      LibertyAPIRepository libertyApiRepository) {
    instance.libertyApiRepository = libertyApiRepository;
  }

  public static void injectClient(LibertyAPIService instance, OkHttpClient client) {
    // Assigns directly to the field, which therefore must be reachable from this package; the
    // injected client replaces any previous one.
    instance.client = client;
  }
}

/*
 * Supplies NodeController objects to dependency injection from five providers:
 * LibertyAPIRepository, NodesRepository, ReleaseNotesRepository, BowkinsAPI and a Logger. The
 * providers are stored at construction and resolved only inside get(), which builds a new
 * NodeController on every call. MessageController_Factory takes a NodeController provider, so a
 * MessageController may be built on top of the object made here.
 */
package com.priririx.liberty.network.websockets.messages;

import com.priririx.liberty.common.logging.Logger;
import com.priririx.liberty.network.api.BowkinsAPI;
import com.priririx.liberty.repositories.LibertyAPIRepository;
import com.priririx.liberty.repositories.NodesRepository;
import com.priririx.liberty.repositories.ReleaseNotesRepository;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NodeController_Factory implements Factory<NodeController> {
  private final Provider<LibertyAPIRepository> libertyAPIRepositoryProvider;

  private final Provider<NodesRepository> nodesRepositoryProvider;

  private final Provider<ReleaseNotesRepository> releaseNotesRepositoryProvider;

  private final Provider<BowkinsAPI> bowkinsAPIProvider;

  private final Provider<Logger> loggerProvider;

  /**
   * Keeps the providers unchecked, so a null one throws NullPointerException only when get()
   * reaches it.
   */
  public NodeController_Factory(
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<ReleaseNotesRepository> releaseNotesRepositoryProvider,
      Provider<BowkinsAPI> bowkinsAPIProvider,
      Provider<Logger> loggerProvider) {
    this.libertyAPIRepositoryProvider = libertyAPIRepositoryProvider;
    this.nodesRepositoryProvider = nodesRepositoryProvider;
    this.releaseNotesRepositoryProvider = releaseNotesRepositoryProvider;
    this.bowkinsAPIProvider = bowkinsAPIProvider;
    this.loggerProvider = loggerProvider;
  }

  @Override
  public NodeController get() {
    // Providers are asked left to right, with BowkinsAPI after ReleaseNotesRepository. If
    // BowkinsAPI comes from BowkinsAPI_Factory, it requests its own ReleaseNotesRepository, so the
    // controller's two routes to release notes share one object only if that provider returns a
    // shared instance.
    return new NodeController(
        libertyAPIRepositoryProvider.get(),
        nodesRepositoryProvider.get(),
        releaseNotesRepositoryProvider.get(),
        bowkinsAPIProvider.get(),
        loggerProvider.get());
  }

  public static NodeController_Factory create(
      Provider<LibertyAPIRepository> libertyAPIRepositoryProvider,
      Provider<NodesRepository> nodesRepositoryProvider,
      Provider<ReleaseNotesRepository> releaseNotesRepositoryProvider,
      Provider<BowkinsAPI> bowkinsAPIProvider,
      Provider<Logger> loggerProvider) {
    return new NodeController_Factory(
        libertyAPIRepositoryProvider,
        nodesRepositoryProvider,
        releaseNotesRepositoryProvider,
        bowkinsAPIProvider,
        loggerProvider);
  }
}

/*
 * Fills six fields of an existing CollaborationHandler for Dagger, then calls its initViews(). The
 * handler must already have been built with its lifecycle owner and view model, which this
 * injector does not supply. injectMembers reads one value from each of the six providers per call
 * and writes it through a static setter. CollaborationHandler_Factory calls the same setters in
 * the same order after construction, so the two paths differ only in who calls the constructor.
 */
package com.zoho.sheet.android.reader.feature.collaboration;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;
import com.zoho.sheet.android.reader.network.ReaderNetworkController;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollaborationHandler_MembersInjector implements MembersInjector<CollaborationHandler> {
  /**
   * Providers are held rather than values, so nothing is resolved until injectMembers runs.
   */
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<ReaderNetworkController> networkControllerProvider;

  private final Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<DocumentState> documentStateProvider;

  public CollaborationHandler_MembersInjector(Provider<AppCompatActivity> activityProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<ReaderNetworkController> networkControllerProvider, Provider<ContextMenuPresenter> contextMenuPresenterProvider, Provider<ToolbarView> toolbarViewProvider, Provider<DocumentState> documentStateProvider) {
    this.activityProvider = activityProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.networkControllerProvider = networkControllerProvider;
    this.contextMenuPresenterProvider = contextMenuPresenterProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.documentStateProvider = documentStateProvider;
  }

  public static MembersInjector<CollaborationHandler> create(Provider<AppCompatActivity> activityProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<ReaderNetworkController> networkControllerProvider, Provider<ContextMenuPresenter> contextMenuPresenterProvider, Provider<ToolbarView> toolbarViewProvider, Provider<DocumentState> documentStateProvider) {
    return new CollaborationHandler_MembersInjector(activityProvider, gridViewPresenterProvider, networkControllerProvider, contextMenuPresenterProvider, toolbarViewProvider, documentStateProvider);
  }

  @Override
  public void injectMembers(CollaborationHandler instance) {
    // Setters run in declaration order. Each is a bare assignment, so the order matters only in
    // that initViews() must come after all of them.
    injectActivity(instance, activityProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectNetworkController(instance, networkControllerProvider.get());
    injectContextMenuPresenter(instance, contextMenuPresenterProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectDocumentState(instance, documentStateProvider.get());
    // initViews() runs once per injectMembers call. Injecting the same handler twice replaces the
    // six fields and calls initViews() again.
    injectInitViews(instance);
  }

  /**
   * Each static setter stores the value as given, with no null check, and needs a field that this
   * package can reach.
   */
  public static void injectActivity(CollaborationHandler instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectGridViewPresenter(CollaborationHandler instance, GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectNetworkController(CollaborationHandler instance, ReaderNetworkController networkController) {
    instance.networkController = networkController;
  }

  public static void injectContextMenuPresenter(CollaborationHandler instance, ContextMenuPresenter contextMenuPresenter) {
    instance.contextMenuPresenter = contextMenuPresenter;
  }

  public static void injectToolbarView(CollaborationHandler instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  public static void injectDocumentState(CollaborationHandler instance, DocumentState documentState) {
    instance.documentState = documentState;
  }

  /**
   * This is method injection with no provider: it only calls initViews() on the given handler, so
   * it relies on the fields having been set first.
   */
  public static void injectInitViews(CollaborationHandler instance) {
    instance.initViews();
  }
}

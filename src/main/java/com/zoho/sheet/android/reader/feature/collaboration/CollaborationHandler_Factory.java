/*
 * Builds CollaborationHandler objects for Dagger. get() passes a lifecycle owner and a
 * CollaborationViewModel to the constructor. It then sets six fields in a fixed order: the
 * activity, grid view presenter, network controller, context menu presenter, toolbar view and
 * document state. Finally it calls initViews(). The providers are only stored by the constructor
 * and create() and are read only inside get(), so each get() draws one value from each of the
 * eight and returns a new handler.
 */
package com.zoho.sheet.android.reader.feature.collaboration;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentState;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;
import com.zoho.sheet.android.reader.network.ReaderNetworkController;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollaborationHandler_Factory implements Factory<CollaborationHandler> {
  private final Provider<LifecycleOwner> ownerProvider;

  /**
   * This provider feeds the view model into the handler's constructor, unlike the six field
   * providers that follow.
   */
  private final Provider<CollaborationViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<ReaderNetworkController> networkControllerProvider;

  private final Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<DocumentState> documentStateProvider;

  public CollaborationHandler_Factory(Provider<LifecycleOwner> ownerProvider, Provider<CollaborationViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<ReaderNetworkController> networkControllerProvider, Provider<ContextMenuPresenter> contextMenuPresenterProvider, Provider<ToolbarView> toolbarViewProvider, Provider<DocumentState> documentStateProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.networkControllerProvider = networkControllerProvider;
    this.contextMenuPresenterProvider = contextMenuPresenterProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.documentStateProvider = documentStateProvider;
  }

  @Override
  public CollaborationHandler get() {
    // The owner and view model are the only values available to the constructor. Any use of the
    // six later fields inside it would find them unset.
    CollaborationHandler instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    // The field setters belong to CollaborationHandler_MembersInjector, so both ways of injecting
    // write the same fields.
    CollaborationHandler_MembersInjector.injectActivity(instance, activityProvider.get());
    CollaborationHandler_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    CollaborationHandler_MembersInjector.injectNetworkController(instance, networkControllerProvider.get());
    CollaborationHandler_MembersInjector.injectContextMenuPresenter(instance, contextMenuPresenterProvider.get());
    CollaborationHandler_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    CollaborationHandler_MembersInjector.injectDocumentState(instance, documentStateProvider.get());
    // initViews() is the last step, after all six fields are in place, so it can use any of them.
    // A field setter moved after this call would leave that field unset while initViews() runs.
    CollaborationHandler_MembersInjector.injectInitViews(instance);
    return instance;
  }

  public static CollaborationHandler_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<CollaborationViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<ReaderNetworkController> networkControllerProvider, Provider<ContextMenuPresenter> contextMenuPresenterProvider, Provider<ToolbarView> toolbarViewProvider, Provider<DocumentState> documentStateProvider) {
    return new CollaborationHandler_Factory(ownerProvider, viewModelProvider, activityProvider, gridViewPresenterProvider, networkControllerProvider, contextMenuPresenterProvider, toolbarViewProvider, documentStateProvider);
  }

  public static CollaborationHandler newInstance(LifecycleOwner owner, CollaborationViewModel viewModel) {
    return new CollaborationHandler(owner, viewModel);
  }
}

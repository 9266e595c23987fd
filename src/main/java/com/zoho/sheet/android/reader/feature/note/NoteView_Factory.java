/*
 * Builds NoteView objects. get() passes the lifecycle owner and the view model to the constructor.
 * It then assigns six fields through NoteView_MembersInjector: activity, toolbar view, grid view
 * presenter, context menu presenter, fullscreen mode and document-editing flag object. Finally it
 * calls initViews. Because initViews runs only after all six assignments, it can use every
 * injected object, whereas the constructor runs before any of them is set. Each get() call creates
 * a new view.
 */
package com.zoho.sheet.android.reader.feature.note;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NoteView_Factory implements Factory<NoteView> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<NoteViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  /**
   * Supplies the fullscreen mode object; NoteView stores the reference as it is, so it observes
   * the same instance the provider hands out.
   */
  private final Provider<FullscreenMode> fullscreenModeProvider;

  /**
   * Supplies the document-editing state object, stored on the view by reference like the other
   * fields.
   */
  private final Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  public NoteView_Factory(Provider<LifecycleOwner> ownerProvider, Provider<NoteViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<ToolbarView> toolbarViewProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<ContextMenuPresenter> contextMenuPresenterProvider, Provider<FullscreenMode> fullscreenModeProvider, Provider<DocumentEditingEnabled> documentEditingEnabledProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
    this.activityProvider = activityProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.contextMenuPresenterProvider = contextMenuPresenterProvider;
    this.fullscreenModeProvider = fullscreenModeProvider;
    this.documentEditingEnabledProvider = documentEditingEnabledProvider;
  }

  @Override
  public NoteView get() {
    // Owner and view model are fetched and passed to the constructor before any field provider is
    // queried.
    NoteView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    // The six assignments below only store values; their order decides only when each provider is
    // queried.
    NoteView_MembersInjector.injectActivity(instance, activityProvider.get());
    NoteView_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    NoteView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    NoteView_MembersInjector.injectContextMenuPresenter(instance, contextMenuPresenterProvider.get());
    NoteView_MembersInjector.injectFullscreenMode(instance, fullscreenModeProvider.get());
    NoteView_MembersInjector.injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    // Must remain the final step before returning: if it ran before any of the assignments above,
    // initViews would run with that field not yet injected.
    NoteView_MembersInjector.injectInitViews(instance);
    return instance;
  }

  public static NoteView_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<NoteViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<ToolbarView> toolbarViewProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<ContextMenuPresenter> contextMenuPresenterProvider, Provider<FullscreenMode> fullscreenModeProvider, Provider<DocumentEditingEnabled> documentEditingEnabledProvider) {
    return new NoteView_Factory(ownerProvider, viewModelProvider, activityProvider, toolbarViewProvider, gridViewPresenterProvider, contextMenuPresenterProvider, fullscreenModeProvider, documentEditingEnabledProvider);
  }

  /**
   * Only the owner and view model pass through the constructor; the other dependencies and
   * initViews are applied in get().
   */
  public static NoteView newInstance(LifecycleOwner owner, NoteViewModel viewModel) {
    return new NoteView(owner, viewModel);
  }
}

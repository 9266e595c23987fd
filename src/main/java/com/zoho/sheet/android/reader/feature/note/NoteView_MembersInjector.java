/*
 * Injects dependencies into a NoteView that already exists. injectMembers fetches activity,
 * toolbar view, grid view presenter, context menu presenter, fullscreen mode and document-editing
 * state from their providers and assigns them in that order. It then calls initViews, so that
 * setup runs with all six fields in place. The lifecycle owner and view model are not handled
 * here, because they reach the view through its constructor. NoteView_Factory calls the same
 * static helpers in the same order on a new instance.
 */
package com.zoho.sheet.android.reader.feature.note;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.stateidentifier.DocumentEditingEnabled;
import com.zoho.sheet.android.reader.feature.stateidentifier.FullscreenMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NoteView_MembersInjector implements MembersInjector<NoteView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  /**
   * Queried once per injection; the object it returns is stored by reference, not copied.
   */
  private final Provider<FullscreenMode> fullscreenModeProvider;

  /**
   * Queried once per injection, like the other providers; the result is assigned to the view's
   * documentEditingEnabled field.
   */
  private final Provider<DocumentEditingEnabled> documentEditingEnabledProvider;

  public NoteView_MembersInjector(Provider<AppCompatActivity> activityProvider, Provider<ToolbarView> toolbarViewProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<ContextMenuPresenter> contextMenuPresenterProvider, Provider<FullscreenMode> fullscreenModeProvider, Provider<DocumentEditingEnabled> documentEditingEnabledProvider) {
    this.activityProvider = activityProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.contextMenuPresenterProvider = contextMenuPresenterProvider;
    this.fullscreenModeProvider = fullscreenModeProvider;
    this.documentEditingEnabledProvider = documentEditingEnabledProvider;
  }

  public static MembersInjector<NoteView> create(Provider<AppCompatActivity> activityProvider, Provider<ToolbarView> toolbarViewProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<ContextMenuPresenter> contextMenuPresenterProvider, Provider<FullscreenMode> fullscreenModeProvider, Provider<DocumentEditingEnabled> documentEditingEnabledProvider) {
    return new NoteView_MembersInjector(activityProvider, toolbarViewProvider, gridViewPresenterProvider, contextMenuPresenterProvider, fullscreenModeProvider, documentEditingEnabledProvider);
  }

  /**
   * Calling this again on the same view replaces all six fields with new provider values and runs
   * initViews a second time.
   */
  @Override
  public void injectMembers(NoteView instance) {
    injectActivity(instance, activityProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectContextMenuPresenter(instance, contextMenuPresenterProvider.get());
    injectFullscreenMode(instance, fullscreenModeProvider.get());
    injectDocumentEditingEnabled(instance, documentEditingEnabledProvider.get());
    // Kept last so initViews sees every assignment above; it is the only step that acts on the
    // view instead of storing a value.
    injectInitViews(instance);
  }

  /**
   * Stores the reference with no null check, overwriting any earlier value.
   */
  public static void injectActivity(NoteView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectToolbarView(NoteView instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  public static void injectGridViewPresenter(NoteView instance, GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectContextMenuPresenter(NoteView instance, ContextMenuPresenter contextMenuPresenter) {
    instance.contextMenuPresenter = contextMenuPresenter;
  }

  public static void injectFullscreenMode(NoteView instance, FullscreenMode fullscreenMode) {
    instance.fullscreenMode = fullscreenMode;
  }

  public static void injectDocumentEditingEnabled(NoteView instance, DocumentEditingEnabled documentEditingEnabled) {
    instance.documentEditingEnabled = documentEditingEnabled;
  }

  /**
   * Does not check that the fields are set; callers must run the six setters first, as
   * injectMembers and NoteView_Factory do.
   */
  public static void injectInitViews(NoteView instance) {
    instance.initViews();
  }
}

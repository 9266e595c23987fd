/*
 * Completes an HrefPopupView that already exists. injectMembers writes eight dependencies into its
 * fields, then calls initViews, initOnEditListener and attachAfterTapListener in that order,
 * passing provider values to the last two. HrefPopupView_Factory.get calls these same public
 * static steps one by one after constructing the popup, so both paths leave it in the same state.
 * The constructor arguments, the lifecycle owner and the view model, are not handled here.
 */
package com.zoho.sheet.android.reader.feature.hyperlink;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.reader.feature.callmenu.CallView;
import com.zoho.sheet.android.reader.feature.callmenu.CallViewModel;
import com.zoho.sheet.android.reader.feature.contextmenu.ContextMenuPresenter;
import com.zoho.sheet.android.reader.feature.grid.GridLayoutCallbackView;
import com.zoho.sheet.android.reader.feature.grid.GridViewPresenter;
import com.zoho.sheet.android.reader.feature.note.NoteView;
import com.zoho.sheet.android.reader.feature.selection.SelectionView;
import com.zoho.sheet.android.reader.feature.stateidentifier.EditMode;
import com.zoho.sheet.android.reader.feature.toolbar.ToolbarView;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class HrefPopupView_MembersInjector implements MembersInjector<HrefPopupView> {
  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  private final Provider<CallView> callViewProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<NoteView> noteViewProvider;

  private final Provider<CallViewModel> callViewModelProvider;

  private final Provider<EditMode> editModeProvider;

  /**
   * This value is not assigned to a field here; it is only passed to initOnEditListener.
   */
  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  /**
   * This value is only passed to attachAfterTapListener.
   */
  private final Provider<SelectionView> selectionViewProvider;

  /**
   * Holds the providers only; nothing is fetched until injectMembers runs.
   */
  public HrefPopupView_MembersInjector(Provider<AppCompatActivity> activityProvider, Provider<ContextMenuPresenter> contextMenuPresenterProvider, Provider<CallView> callViewProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<ToolbarView> toolbarViewProvider, Provider<NoteView> noteViewProvider, Provider<CallViewModel> callViewModelProvider, Provider<EditMode> editModeProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider, Provider<SelectionView> selectionViewProvider) {
    this.activityProvider = activityProvider;
    this.contextMenuPresenterProvider = contextMenuPresenterProvider;
    this.callViewProvider = callViewProvider;
    this.gridViewPresenterProvider = gridViewPresenterProvider;
    this.toolbarViewProvider = toolbarViewProvider;
    this.noteViewProvider = noteViewProvider;
    this.callViewModelProvider = callViewModelProvider;
    this.editModeProvider = editModeProvider;
    this.gridLayoutCallbackViewProvider = gridLayoutCallbackViewProvider;
    this.selectionViewProvider = selectionViewProvider;
  }

  public static MembersInjector<HrefPopupView> create(Provider<AppCompatActivity> activityProvider, Provider<ContextMenuPresenter> contextMenuPresenterProvider, Provider<CallView> callViewProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<ToolbarView> toolbarViewProvider, Provider<NoteView> noteViewProvider, Provider<CallViewModel> callViewModelProvider, Provider<EditMode> editModeProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider, Provider<SelectionView> selectionViewProvider) {
    return new HrefPopupView_MembersInjector(activityProvider, contextMenuPresenterProvider, callViewProvider, gridViewPresenterProvider, toolbarViewProvider, noteViewProvider, callViewModelProvider, editModeProvider, gridLayoutCallbackViewProvider, selectionViewProvider);
  }

  @Override
  public void injectMembers(HrefPopupView instance) {
    injectActivity(instance, activityProvider.get());
    injectContextMenuPresenter(instance, contextMenuPresenterProvider.get());
    injectCallView(instance, callViewProvider.get());
    injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    injectToolbarView(instance, toolbarViewProvider.get());
    injectNoteView(instance, noteViewProvider.get());
    injectCallViewModel(instance, callViewModelProvider.get());
    injectEditMode(instance, editModeProvider.get());
    // The three method calls follow the eight assignments, so every injected field is set before
    // initViews starts.
    injectInitViews(instance);
    injectInitOnEditListener(instance, gridLayoutCallbackViewProvider.get());
    injectAttachAfterTapListener(instance, selectionViewProvider.get());
  }

  /**
   * There is no null check here or in the other field setters; the value is stored as given.
   */
  public static void injectActivity(HrefPopupView instance, AppCompatActivity activity) {
    instance.activity = activity;
  }

  public static void injectContextMenuPresenter(HrefPopupView instance, ContextMenuPresenter contextMenuPresenter) {
    instance.contextMenuPresenter = contextMenuPresenter;
  }

  public static void injectCallView(HrefPopupView instance, CallView callView) {
    instance.callView = callView;
  }

  public static void injectGridViewPresenter(HrefPopupView instance, GridViewPresenter gridViewPresenter) {
    instance.gridViewPresenter = gridViewPresenter;
  }

  public static void injectToolbarView(HrefPopupView instance, ToolbarView toolbarView) {
    instance.toolbarView = toolbarView;
  }

  public static void injectNoteView(HrefPopupView instance, NoteView noteView) {
    instance.noteView = noteView;
  }

  public static void injectCallViewModel(HrefPopupView instance, CallViewModel callViewModel) {
    instance.callViewModel = callViewModel;
  }

  public static void injectEditMode(HrefPopupView instance, EditMode editMode) {
    instance.editMode = editMode;
  }

  /**
   * Takes no dependency and only calls initViews, so calling it twice runs initViews twice.
   */
  public static void injectInitViews(HrefPopupView instance) {
    instance.initViews();
  }

  /**
   * Hands the grid layout callback view to initOnEditListener; whether the popup keeps it is up to
   * that method.
   */
  public static void injectInitOnEditListener(HrefPopupView instance, GridLayoutCallbackView gridLayoutCallbackView) {
    instance.initOnEditListener(gridLayoutCallbackView);
  }

  /**
   * Hands the selection view to attachAfterTapListener; whether the popup keeps it is up to that
   * method.
   */
  public static void injectAttachAfterTapListener(HrefPopupView instance, SelectionView selectionView) {
    instance.attachAfterTapListener(selectionView);
  }
}

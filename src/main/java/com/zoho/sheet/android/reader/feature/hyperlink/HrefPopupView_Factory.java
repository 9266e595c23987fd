/*
 * Builds a fully wired HrefPopupView for Dagger. The lifecycle owner and the HrefViewModel go to
 * the constructor. Eight more dependencies are then written to fields through
 * HrefPopupView_MembersInjector. After that, three methods run: initViews, then initOnEditListener
 * with the grid layout callback view, then attachAfterTapListener with the selection view. The
 * setup calls come last, so any injected field they read already has its value. Each get() creates
 * a new popup and calls get() on all twelve providers.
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

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HrefPopupView_Factory implements Factory<HrefPopupView> {
  /**
   * The owner and view model providers feed the constructor through newInstance; the members
   * injector never writes them to fields.
   */
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<HrefViewModel> viewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  private final Provider<ContextMenuPresenter> contextMenuPresenterProvider;

  private final Provider<CallView> callViewProvider;

  private final Provider<GridViewPresenter> gridViewPresenterProvider;

  private final Provider<ToolbarView> toolbarViewProvider;

  private final Provider<NoteView> noteViewProvider;

  private final Provider<CallViewModel> callViewModelProvider;

  private final Provider<EditMode> editModeProvider;

  /**
   * This value is never assigned to a field here; it is only passed as the argument of
   * initOnEditListener.
   */
  private final Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider;

  /**
   * This value is only passed as the argument of attachAfterTapListener.
   */
  private final Provider<SelectionView> selectionViewProvider;

  public HrefPopupView_Factory(Provider<LifecycleOwner> ownerProvider, Provider<HrefViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<ContextMenuPresenter> contextMenuPresenterProvider, Provider<CallView> callViewProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<ToolbarView> toolbarViewProvider, Provider<NoteView> noteViewProvider, Provider<CallViewModel> callViewModelProvider, Provider<EditMode> editModeProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider, Provider<SelectionView> selectionViewProvider) {
    this.ownerProvider = ownerProvider;
    this.viewModelProvider = viewModelProvider;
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

  @Override
  public HrefPopupView get() {
    // The constructor gets only the owner and the view model; every other value reaches the popup
    // after it exists.
    HrefPopupView instance = newInstance(ownerProvider.get(), viewModelProvider.get());
    HrefPopupView_MembersInjector.injectActivity(instance, activityProvider.get());
    HrefPopupView_MembersInjector.injectContextMenuPresenter(instance, contextMenuPresenterProvider.get());
    HrefPopupView_MembersInjector.injectCallView(instance, callViewProvider.get());
    HrefPopupView_MembersInjector.injectGridViewPresenter(instance, gridViewPresenterProvider.get());
    HrefPopupView_MembersInjector.injectToolbarView(instance, toolbarViewProvider.get());
    HrefPopupView_MembersInjector.injectNoteView(instance, noteViewProvider.get());
    HrefPopupView_MembersInjector.injectCallViewModel(instance, callViewModelProvider.get());
    HrefPopupView_MembersInjector.injectEditMode(instance, editModeProvider.get());
    // initViews runs after all eight field assignments and before the two listener methods. Moving
    // it earlier would let it run before those fields are assigned.
    HrefPopupView_MembersInjector.injectInitViews(instance);
    // Both listener methods receive a fresh provider value as their argument, and both run after
    // initViews.
    HrefPopupView_MembersInjector.injectInitOnEditListener(instance, gridLayoutCallbackViewProvider.get());
    HrefPopupView_MembersInjector.injectAttachAfterTapListener(instance, selectionViewProvider.get());
    return instance;
  }

  /**
   * Same as the constructor; the argument order matches the twelve provider fields.
   */
  public static HrefPopupView_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<HrefViewModel> viewModelProvider, Provider<AppCompatActivity> activityProvider, Provider<ContextMenuPresenter> contextMenuPresenterProvider, Provider<CallView> callViewProvider, Provider<GridViewPresenter> gridViewPresenterProvider, Provider<ToolbarView> toolbarViewProvider, Provider<NoteView> noteViewProvider, Provider<CallViewModel> callViewModelProvider, Provider<EditMode> editModeProvider, Provider<GridLayoutCallbackView> gridLayoutCallbackViewProvider, Provider<SelectionView> selectionViewProvider) {
    return new HrefPopupView_Factory(ownerProvider, viewModelProvider, activityProvider, contextMenuPresenterProvider, callViewProvider, gridViewPresenterProvider, toolbarViewProvider, noteViewProvider, callViewModelProvider, editModeProvider, gridLayoutCallbackViewProvider, selectionViewProvider);
  }

  /**
   * Runs the constructor only. The returned popup has none of the field dependencies and none of
   * the setup calls, which get() adds.
   */
  public static HrefPopupView newInstance(LifecycleOwner owner, HrefViewModel viewModel) {
    return new HrefPopupView(owner, viewModel);
  }
}

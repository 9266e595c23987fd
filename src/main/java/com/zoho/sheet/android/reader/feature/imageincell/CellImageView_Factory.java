/*
 * Builds a CellImageView for Dagger. The lifecycle owner and a CellImageViewModel from the editor
 * package go to the constructor. The activity is then written to a field through
 * CellImageView_MembersInjector. Each get() creates a new view.
 */
package com.zoho.sheet.android.reader.feature.imageincell;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.LifecycleOwner;
import com.zoho.sheet.android.editor.feature.imageincell.CellImageViewModel;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CellImageView_Factory implements Factory<CellImageView> {
  private final Provider<LifecycleOwner> ownerProvider;

  private final Provider<CellImageViewModel> imageViewModelProvider;

  private final Provider<AppCompatActivity> activityProvider;

  public CellImageView_Factory(Provider<LifecycleOwner> ownerProvider, Provider<CellImageViewModel> imageViewModelProvider, Provider<AppCompatActivity> activityProvider) {
    this.ownerProvider = ownerProvider;
    this.imageViewModelProvider = imageViewModelProvider;
    this.activityProvider = activityProvider;
  }

  @Override
  public CellImageView get() {
    // The activity is set only after construction, so the CellImageView constructor runs without
    // it.
    CellImageView instance = newInstance(ownerProvider.get(), imageViewModelProvider.get());
    CellImageView_MembersInjector.injectActivity(instance, activityProvider.get());
    return instance;
  }

  public static CellImageView_Factory create(Provider<LifecycleOwner> ownerProvider, Provider<CellImageViewModel> imageViewModelProvider, Provider<AppCompatActivity> activityProvider) {
    return new CellImageView_Factory(ownerProvider, imageViewModelProvider, activityProvider);
  }

  /**
   * Returns a view whose activity field is not yet set.
   */
  public static CellImageView newInstance(LifecycleOwner owner, CellImageViewModel imageViewModel) {
    return new CellImageView(owner, imageViewModel);
  }
}

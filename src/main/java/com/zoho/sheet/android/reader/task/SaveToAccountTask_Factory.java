/*
 * Creates a fresh SaveToAccountTask on every get call and assigns its saveToMyAccountWebService
 * field from the stored provider. Construction and injection are split: newInstance calls the
 * no-argument constructor, and SaveToAccountTask_MembersInjector does the field write, so the
 * assignment lives in one place.
 */
package com.zoho.sheet.android.reader.task;

import com.zoho.sheet.android.reader.service.web.SaveToMyAccountWebService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SaveToAccountTask_Factory implements Factory<SaveToAccountTask> {
  private final Provider<SaveToMyAccountWebService> saveToMyAccountWebServiceProvider;

  public SaveToAccountTask_Factory(Provider<SaveToMyAccountWebService> saveToMyAccountWebServiceProvider) {
    this.saveToMyAccountWebServiceProvider = saveToMyAccountWebServiceProvider;
  }

  @Override
  public SaveToAccountTask get() {
    // The constructor runs before injection, so during construction the service field is still
    // unassigned.
    SaveToAccountTask instance = newInstance();
    SaveToAccountTask_MembersInjector.injectSaveToMyAccountWebService(instance, saveToMyAccountWebServiceProvider.get());
    return instance;
  }

  public static SaveToAccountTask_Factory create(Provider<SaveToMyAccountWebService> saveToMyAccountWebServiceProvider) {
    return new SaveToAccountTask_Factory(saveToMyAccountWebServiceProvider);
  }

  public static SaveToAccountTask newInstance() {
    return new SaveToAccountTask();
  }
}

/*
 * Injects a SaveToMyAccountWebService into an existing SaveToAccountTask. The provider passed in
 * at construction is stored and asked for a value on each injectMembers call. Calling
 * injectMembers twice on one task overwrites the field with the second value.
 */
package com.zoho.sheet.android.reader.task;

import com.zoho.sheet.android.reader.service.web.SaveToMyAccountWebService;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SaveToAccountTask_MembersInjector implements MembersInjector<SaveToAccountTask> {
  private final Provider<SaveToMyAccountWebService> saveToMyAccountWebServiceProvider;

  public SaveToAccountTask_MembersInjector(Provider<SaveToMyAccountWebService> saveToMyAccountWebServiceProvider) {
    this.saveToMyAccountWebServiceProvider = saveToMyAccountWebServiceProvider;
  }

  public static MembersInjector<SaveToAccountTask> create(Provider<SaveToMyAccountWebService> saveToMyAccountWebServiceProvider) {
    return new SaveToAccountTask_MembersInjector(saveToMyAccountWebServiceProvider);
  }

  @Override
  public void injectMembers(SaveToAccountTask instance) {
    injectSaveToMyAccountWebService(instance, saveToMyAccountWebServiceProvider.get());
  }

  /**
   * Static so the factory can reuse it without an injector instance. A null instance throws
   * NullPointerException, and a null service is stored as is.
   */
  public static void injectSaveToMyAccountWebService(SaveToAccountTask instance, SaveToMyAccountWebService saveToMyAccountWebService) {
    instance.saveToMyAccountWebService = saveToMyAccountWebService;
  }
}

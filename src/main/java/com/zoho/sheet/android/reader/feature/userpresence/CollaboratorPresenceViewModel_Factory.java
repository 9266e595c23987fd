/*
 * Builds CollaboratorPresenceViewModel for Dagger in two stages. First comes the no-argument
 * constructor, then field injection from six providers, ending with a call to initTaskObserver.
 * The steps run in the same order as in
 * CollaboratorPresenceViewModel_MembersInjector.injectMembers, and the factory reuses that class's
 * static methods.
 */
package com.zoho.sheet.android.reader.feature.userpresence;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.network.UserPresenceParser;
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask;
import com.zoho.sheet.android.reader.task.userpresence.GetWMSUsersTask;
import com.zoho.sheet.android.reader.task.userpresence.SendPresenceTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CollaboratorPresenceViewModel_Factory implements Factory<CollaboratorPresenceViewModel> {
  /**
   * The factory holds providers rather than values, so each get() asks every provider again, and
   * the view model receives whatever each one returns at that moment.
   */
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<UserPresenceParser> userPresenceParserProvider;

  private final Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider;

  private final Provider<GetWMSUsersTask> getWMSUsersTaskProvider;

  private final Provider<SendPresenceTask> sendPresenceTaskProvider;

  public CollaboratorPresenceViewModel_Factory(Provider<Workbook> workbookProvider, Provider<Context> applicationContextProvider, Provider<UserPresenceParser> userPresenceParserProvider, Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider, Provider<GetWMSUsersTask> getWMSUsersTaskProvider, Provider<SendPresenceTask> sendPresenceTaskProvider) {
    this.workbookProvider = workbookProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.userPresenceParserProvider = userPresenceParserProvider;
    this.fetchPhotoUsingZUIDTaskProvider = fetchPhotoUsingZUIDTaskProvider;
    this.getWMSUsersTaskProvider = getWMSUsersTaskProvider;
    this.sendPresenceTaskProvider = sendPresenceTaskProvider;
  }

  @Override
  public CollaboratorPresenceViewModel get() {
    // The object is constructed with no arguments, so none of the six fields is set while the
    // constructor or initializers run; code there cannot use them.
    CollaboratorPresenceViewModel instance = newInstance();
    // The static injector calls assign the fields directly, one provider at a time, in the listed
    // order.
    CollaboratorPresenceViewModel_MembersInjector.injectWorkbook(instance, workbookProvider.get());
    CollaboratorPresenceViewModel_MembersInjector.injectApplicationContext(instance, applicationContextProvider.get());
    CollaboratorPresenceViewModel_MembersInjector.injectUserPresenceParser(instance, userPresenceParserProvider.get());
    CollaboratorPresenceViewModel_MembersInjector.injectFetchPhotoUsingZUIDTask(instance, fetchPhotoUsingZUIDTaskProvider.get());
    CollaboratorPresenceViewModel_MembersInjector.injectGetWMSUsersTask(instance, getWMSUsersTaskProvider.get());
    CollaboratorPresenceViewModel_MembersInjector.injectSendPresenceTask(instance, sendPresenceTaskProvider.get());
    // Runs last, after all six fields are assigned, so initTaskObserver runs with every injected
    // value in place.
    CollaboratorPresenceViewModel_MembersInjector.injectInitTaskObserver(instance);
    return instance;
  }

  /**
   * create() only wraps the providers; nothing is built until get() is called.
   */
  public static CollaboratorPresenceViewModel_Factory create(Provider<Workbook> workbookProvider, Provider<Context> applicationContextProvider, Provider<UserPresenceParser> userPresenceParserProvider, Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider, Provider<GetWMSUsersTask> getWMSUsersTaskProvider, Provider<SendPresenceTask> sendPresenceTaskProvider) {
    return new CollaboratorPresenceViewModel_Factory(workbookProvider, applicationContextProvider, userPresenceParserProvider, fetchPhotoUsingZUIDTaskProvider, getWMSUsersTaskProvider, sendPresenceTaskProvider);
  }

  /**
   * Static, so a caller can make the bare object without providers; its fields then stay unset
   * until injected.
   */
  public static CollaboratorPresenceViewModel newInstance() {
    return new CollaboratorPresenceViewModel();
  }
}

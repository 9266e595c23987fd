/*
 * Fills the fields of an already built CollaboratorPresenceViewModel from six providers and then
 * calls its initTaskObserver. injectMembers runs the static injectors in a fixed order.
 * CollaboratorPresenceViewModel_Factory calls the same static methods in the same order after it
 * constructs the object, so the two routes leave the view model in the same state.
 */
package com.zoho.sheet.android.reader.feature.userpresence;

import android.content.Context;
import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.network.UserPresenceParser;
import com.zoho.sheet.android.reader.task.FetchPhotoUsingZUIDTask;
import com.zoho.sheet.android.reader.task.userpresence.GetWMSUsersTask;
import com.zoho.sheet.android.reader.task.userpresence.SendPresenceTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class CollaboratorPresenceViewModel_MembersInjector implements MembersInjector<CollaboratorPresenceViewModel> {
  /**
   * Each provider is read once per injectMembers call, so repeated injection may hand over
   * different objects if a provider returns new ones.
   */
  private final Provider<Workbook> workbookProvider;

  private final Provider<Context> applicationContextProvider;

  private final Provider<UserPresenceParser> userPresenceParserProvider;

  private final Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider;

  private final Provider<GetWMSUsersTask> getWMSUsersTaskProvider;

  private final Provider<SendPresenceTask> sendPresenceTaskProvider;

  /**
   * Keeps the providers unresolved; no get() is called at construction.
   */
  public CollaboratorPresenceViewModel_MembersInjector(Provider<Workbook> workbookProvider, Provider<Context> applicationContextProvider, Provider<UserPresenceParser> userPresenceParserProvider, Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider, Provider<GetWMSUsersTask> getWMSUsersTaskProvider, Provider<SendPresenceTask> sendPresenceTaskProvider) {
    this.workbookProvider = workbookProvider;
    this.applicationContextProvider = applicationContextProvider;
    this.userPresenceParserProvider = userPresenceParserProvider;
    this.fetchPhotoUsingZUIDTaskProvider = fetchPhotoUsingZUIDTaskProvider;
    this.getWMSUsersTaskProvider = getWMSUsersTaskProvider;
    this.sendPresenceTaskProvider = sendPresenceTaskProvider;
  }

  /**
   * Returned as the MembersInjector interface; nothing is injected until injectMembers is called
   * with an instance.
   */
  public static MembersInjector<CollaboratorPresenceViewModel> create(Provider<Workbook> workbookProvider, Provider<Context> applicationContextProvider, Provider<UserPresenceParser> userPresenceParserProvider, Provider<FetchPhotoUsingZUIDTask> fetchPhotoUsingZUIDTaskProvider, Provider<GetWMSUsersTask> getWMSUsersTaskProvider, Provider<SendPresenceTask> sendPresenceTaskProvider) {
    return new CollaboratorPresenceViewModel_MembersInjector(workbookProvider, applicationContextProvider, userPresenceParserProvider, fetchPhotoUsingZUIDTaskProvider, getWMSUsersTaskProvider, sendPresenceTaskProvider);
  }

  @Override
  public void injectMembers(CollaboratorPresenceViewModel instance) {
    injectWorkbook(instance, workbookProvider.get());
    injectApplicationContext(instance, applicationContextProvider.get());
    injectUserPresenceParser(instance, userPresenceParserProvider.get());
    injectFetchPhotoUsingZUIDTask(instance, fetchPhotoUsingZUIDTaskProvider.get());
    injectGetWMSUsersTask(instance, getWMSUsersTaskProvider.get());
    injectSendPresenceTask(instance, sendPresenceTaskProvider.get());
    // Placed after the six field writes, so initTaskObserver runs with all of them set. Each
    // injectMembers call runs it again, so injecting one object twice calls it twice.
    injectInitTaskObserver(instance);
  }

  /**
   * Writes the field directly, so the view model's field has to be reachable from this package;
   * the value is stored as given, null included.
   */
  public static void injectWorkbook(CollaboratorPresenceViewModel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectApplicationContext(CollaboratorPresenceViewModel instance, Context applicationContext) {
    instance.applicationContext = applicationContext;
  }

  public static void injectUserPresenceParser(CollaboratorPresenceViewModel instance, UserPresenceParser userPresenceParser) {
    instance.userPresenceParser = userPresenceParser;
  }

  public static void injectFetchPhotoUsingZUIDTask(CollaboratorPresenceViewModel instance, FetchPhotoUsingZUIDTask fetchPhotoUsingZUIDTask) {
    instance.fetchPhotoUsingZUIDTask = fetchPhotoUsingZUIDTask;
  }

  public static void injectGetWMSUsersTask(CollaboratorPresenceViewModel instance, GetWMSUsersTask getWMSUsersTask) {
    instance.getWMSUsersTask = getWMSUsersTask;
  }

  public static void injectSendPresenceTask(CollaboratorPresenceViewModel instance, SendPresenceTask sendPresenceTask) {
    instance.sendPresenceTask = sendPresenceTask;
  }

  /**
   * Takes no provider value; it only triggers the view model's own setup method.
   */
  public static void injectInitTaskObserver(CollaboratorPresenceViewModel instance) {
    instance.initTaskObserver();
  }
}

/*
 * Sets the three injectable fields of an already built ReaderNetworkController and then calls its
 * initTaskObserver. This happens either for an instance handed to injectMembers or step by step
 * from ReaderNetworkController_Factory.get. The static inject methods write the fields directly,
 * so those fields must be visible from this package. injectMembers keeps the factory's order:
 * response manager, user presence parser, sync check timer task, then the observer setup.
 */
package com.zoho.sheet.android.reader.network;

import com.zoho.sheet.android.network.UserPresenceParser;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.task.SyncCheckTimerTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReaderNetworkController_MembersInjector implements MembersInjector<ReaderNetworkController> {
  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<UserPresenceParser> userPresenceParserProvider;

  private final Provider<SyncCheckTimerTask> syncCheckTimerTaskProvider;

  public ReaderNetworkController_MembersInjector(Provider<ResponseManager> responseManagerProvider, Provider<UserPresenceParser> userPresenceParserProvider, Provider<SyncCheckTimerTask> syncCheckTimerTaskProvider) {
    this.responseManagerProvider = responseManagerProvider;
    this.userPresenceParserProvider = userPresenceParserProvider;
    this.syncCheckTimerTaskProvider = syncCheckTimerTaskProvider;
  }

  public static MembersInjector<ReaderNetworkController> create(Provider<ResponseManager> responseManagerProvider, Provider<UserPresenceParser> userPresenceParserProvider, Provider<SyncCheckTimerTask> syncCheckTimerTaskProvider) {
    return new ReaderNetworkController_MembersInjector(responseManagerProvider, userPresenceParserProvider, syncCheckTimerTaskProvider);
  }

  /**
   * Each call pulls values from the providers and overwrites any fields already set. Calling it
   * twice also runs initTaskObserver twice.
   */
  @Override
  public void injectMembers(ReaderNetworkController instance) {
    injectResponseManager(instance, responseManagerProvider.get());
    injectUserPresenceParser(instance, userPresenceParserProvider.get());
    injectSyncCheckTimerTask(instance, syncCheckTimerTaskProvider.get());
    injectInitTaskObserver(instance);
  }

  public static void injectResponseManager(ReaderNetworkController instance, ResponseManager responseManager) {
    instance.responseManager = responseManager;
  }

  public static void injectUserPresenceParser(ReaderNetworkController instance, UserPresenceParser userPresenceParser) {
    instance.userPresenceParser = userPresenceParser;
  }

  public static void injectSyncCheckTimerTask(ReaderNetworkController instance, SyncCheckTimerTask syncCheckTimerTask) {
    instance.syncCheckTimerTask = syncCheckTimerTask;
  }

  /**
   * Takes no provider and only runs the instance's own setup method, which is why it belongs after
   * the three field setters.
   */
  public static void injectInitTaskObserver(ReaderNetworkController instance) {
    instance.initTaskObserver();
  }
}

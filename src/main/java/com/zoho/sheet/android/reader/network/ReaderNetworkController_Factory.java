/*
 * Builds a ReaderNetworkController for Dagger. The constructor takes only the resource id buffer.
 * The response manager, user presence parser and sync check timer task are then set as fields
 * through ReaderNetworkController_MembersInjector. Each get call asks every Provider for a value,
 * so whether instances are shared depends on what those providers return. The last step calls
 * initTaskObserver, so that method runs only after all three fields hold their values.
 */
package com.zoho.sheet.android.reader.network;

import com.zoho.sheet.android.network.UserPresenceParser;
import com.zoho.sheet.android.network.response.ResponseManager;
import com.zoho.sheet.android.reader.task.SyncCheckTimerTask;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ReaderNetworkController_Factory implements Factory<ReaderNetworkController> {
  /**
   * Supplies the StringBuffer passed to the constructor. RequestParameters and
   * SyncCheckTimerImplService also take a StringBuffer through their own providers.
   */
  private final Provider<StringBuffer> resourceIdProvider;

  private final Provider<ResponseManager> responseManagerProvider;

  private final Provider<UserPresenceParser> userPresenceParserProvider;

  private final Provider<SyncCheckTimerTask> syncCheckTimerTaskProvider;

  public ReaderNetworkController_Factory(Provider<StringBuffer> resourceIdProvider, Provider<ResponseManager> responseManagerProvider, Provider<UserPresenceParser> userPresenceParserProvider, Provider<SyncCheckTimerTask> syncCheckTimerTaskProvider) {
    this.resourceIdProvider = resourceIdProvider;
    this.responseManagerProvider = responseManagerProvider;
    this.userPresenceParserProvider = userPresenceParserProvider;
    this.syncCheckTimerTaskProvider = syncCheckTimerTaskProvider;
  }

  @Override
  public ReaderNetworkController get() {
    // The order matters. The instance exists with its resource id before any field is injected,
    // and injectInitTaskObserver comes last so it sees every injected field already set.
    ReaderNetworkController instance = newInstance(resourceIdProvider.get());
    ReaderNetworkController_MembersInjector.injectResponseManager(instance, responseManagerProvider.get());
    ReaderNetworkController_MembersInjector.injectUserPresenceParser(instance, userPresenceParserProvider.get());
    ReaderNetworkController_MembersInjector.injectSyncCheckTimerTask(instance, syncCheckTimerTaskProvider.get());
    ReaderNetworkController_MembersInjector.injectInitTaskObserver(instance);
    return instance;
  }

  /**
   * Only stores the four providers and calls none of them, so nothing is created until get runs.
   */
  public static ReaderNetworkController_Factory create(Provider<StringBuffer> resourceIdProvider, Provider<ResponseManager> responseManagerProvider, Provider<UserPresenceParser> userPresenceParserProvider, Provider<SyncCheckTimerTask> syncCheckTimerTaskProvider) {
    return new ReaderNetworkController_Factory(resourceIdProvider, responseManagerProvider, userPresenceParserProvider, syncCheckTimerTaskProvider);
  }

  public static ReaderNetworkController newInstance(StringBuffer resourceId) {
    return new ReaderNetworkController(resourceId);
  }
}

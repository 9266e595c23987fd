/*
 * Fills five fields of an existing ReaderPanel for Dagger: the workbook, the close-workbook and
 * quit-collaboration web services, a StringBuffer held as rid, and the join-collaboration task.
 * The panel is built elsewhere and passed in. injectMembers draws one value from each provider and
 * writes it through the matching static method. No injected method runs afterwards, so the panel
 * gets no callback once its fields are set.
 */
package com.zoho.sheet.android.reader;

import com.zoho.sheet.android.data.workbook.Workbook;
import com.zoho.sheet.android.reader.service.web.CloseWorkbookWebService;
import com.zoho.sheet.android.reader.service.web.wms.QuitCollabWebService;
import com.zoho.sheet.android.reader.task.wms.HJoinCollabTask;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ReaderPanel_MembersInjector implements MembersInjector<ReaderPanel> {
  private final Provider<Workbook> workbookProvider;

  private final Provider<CloseWorkbookWebService> closeWorkbookWebServiceProvider;

  /**
   * rid is requested by type alone, as StringBuffer. The panel receives the buffer reference, not
   * a copy, so it sees later changes made to that buffer's content by anything else that holds the
   * same buffer.
   */
  private final Provider<StringBuffer> ridProvider;

  private final Provider<QuitCollabWebService> quitCollabWebServiceProvider;

  private final Provider<HJoinCollabTask> joinCollabTaskProvider;

  public ReaderPanel_MembersInjector(Provider<Workbook> workbookProvider, Provider<CloseWorkbookWebService> closeWorkbookWebServiceProvider, Provider<StringBuffer> ridProvider, Provider<QuitCollabWebService> quitCollabWebServiceProvider, Provider<HJoinCollabTask> joinCollabTaskProvider) {
    this.workbookProvider = workbookProvider;
    this.closeWorkbookWebServiceProvider = closeWorkbookWebServiceProvider;
    this.ridProvider = ridProvider;
    this.quitCollabWebServiceProvider = quitCollabWebServiceProvider;
    this.joinCollabTaskProvider = joinCollabTaskProvider;
  }

  public static MembersInjector<ReaderPanel> create(Provider<Workbook> workbookProvider, Provider<CloseWorkbookWebService> closeWorkbookWebServiceProvider, Provider<StringBuffer> ridProvider, Provider<QuitCollabWebService> quitCollabWebServiceProvider, Provider<HJoinCollabTask> joinCollabTaskProvider) {
    return new ReaderPanel_MembersInjector(workbookProvider, closeWorkbookWebServiceProvider, ridProvider, quitCollabWebServiceProvider, joinCollabTaskProvider);
  }

  @Override
  public void injectMembers(ReaderPanel instance) {
    // Fields are set in declaration order. Each static setter only assigns, so this order has no
    // visible effect unless a provider's get() itself has side effects.
    injectWorkbook(instance, workbookProvider.get());
    injectCloseWorkbookWebService(instance, closeWorkbookWebServiceProvider.get());
    injectRid(instance, ridProvider.get());
    injectQuitCollabWebService(instance, quitCollabWebServiceProvider.get());
    injectJoinCollabTask(instance, joinCollabTaskProvider.get());
  }

  public static void injectWorkbook(ReaderPanel instance, Workbook workbook) {
    instance.workbook = workbook;
  }

  public static void injectCloseWorkbookWebService(ReaderPanel instance, CloseWorkbookWebService closeWorkbookWebService) {
    instance.closeWorkbookWebService = closeWorkbookWebService;
  }

  public static void injectRid(ReaderPanel instance, StringBuffer rid) {
    instance.rid = rid;
  }

  public static void injectQuitCollabWebService(ReaderPanel instance, QuitCollabWebService quitCollabWebService) {
    instance.quitCollabWebService = quitCollabWebService;
  }

  public static void injectJoinCollabTask(ReaderPanel instance, HJoinCollabTask joinCollabTask) {
    instance.joinCollabTask = joinCollabTask;
  }
}

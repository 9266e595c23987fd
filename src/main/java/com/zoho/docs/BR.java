/*
 * Gives each data-binding variable name a fixed integer id, from 0 up to 27. DataBinderMapperImpl
 * keeps a reverse table that turns these ids back into the same names, so the two must change
 * together.
 */
package com.zoho.docs;

public class BR {
  /**
   * Being static final ints, these values are copied into calling code at compile time, so
   * renumbering them means recompiling every class that uses them.
   */
  public static final int _all = 0;

  public static final int arrowIcon = 1;

  public static final int attachVar = 2;

  public static final int attachmentsTitle = 3;

  public static final int backgroundRes = 4;

  public static final int blurIcon = 5;

  public static final int buttonColor = 6;

  public static final int cellImageProperty = 7;

  public static final int commentReplyMode = 8;

  public static final int commentViewVisible = 9;

  public static final int defaultImpl = 10;

  public static final int diagnosisVar = 11;

  public static final int dialogVar = 12;

  public static final int documentTitle = 13;

  public static final int fileSize = 14;

  public static final int functionResult = 15;

  public static final int isNoteDialogShown = 16;

  public static final int maskIcon = 17;

  public static final int scribbleIcon = 18;

  public static final int separatorColor = 19;

  public static final int showAdvancedSearchView = 20;

  public static final int showCallOptions = 21;

  public static final int showSearchView = 22;

  public static final int showUserPresenceDialog = 23;

  public static final int taskStatus = 24;

  public static final int textColor = 25;

  public static final int title = 26;

  public static final int url = 27;
}

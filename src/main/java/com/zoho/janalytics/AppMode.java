package com.zoho.janalytics;

/**
 * Enum of Apps Status.
 * Under Development, Test or Debug, Live.
 */
class AppMode {
     /**
      * Under Development.
      */
   public final static int UNDER_DEVELOPMENT = 0;

    /**
     * Production Live App.
     */
    public final static int LIVE = 1;

   /**
    * Test or Debug Mode.
    */
   public final static int TEST_OR_DEBUG = 2;
}

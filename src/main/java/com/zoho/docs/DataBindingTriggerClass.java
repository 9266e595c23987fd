package com.zoho.docs;

/**
 * This class must stay in place even though it has no members.
 */
public class DataBindingTriggerClass {
  /*
    This is a Trigger class to enable, binding in xml layouts
    once this class is present all the xml layouts will support binding
   */
}

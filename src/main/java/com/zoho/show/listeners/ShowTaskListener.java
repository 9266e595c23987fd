package com.zoho.show.listeners;

/**
 * This is interface for perform particular task
 * based on the TaskType
 */
public interface ShowTaskListener {
    /**
     * Task type codes for presentation create and rename.
     */
    int CREATE_PRESENTATION = 1;
    int RENAME_PRESENTATION = 2;
    public boolean onTaskComplete(Object obj);

}

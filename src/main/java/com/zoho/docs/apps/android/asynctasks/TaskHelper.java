/*
 * Keeps a registry of running tasks, keyed by string id and held through weak references, plus one
 * static slot for the activity currently hosting them. addTask first detaches any task already
 * stored under the same id, then stores the new one and attaches it when an activity is given.
 * attachAll and detachAll set or clear the static activity before walking every registered id.
 * Tasks that read getActivityCurrentInstance therefore see the same activity their attach calls
 * receive.
 */
package com.zoho.docs.apps.android.asynctasks;

import androidx.fragment.app.FragmentActivity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.WeakHashMap;

public class TaskHelper {

    private static TaskHelper instance;
    private static FragmentActivity currentActivity = null;

    public static TaskHelper getInstance() {
        synchronized (TaskHelper.class) {
            if (TaskHelper.instance == null) {
                TaskHelper.instance = new TaskHelper();
            }
            return TaskHelper.instance;
        }

    }

    /**
     * A task that is no longer strongly referenced elsewhere can drop out. getTask then returns
     * null, and attach and detach skip that id.
     */
    public final WeakHashMap<String, WeakReference<AbstractTask>> tasks = new WeakHashMap<String, WeakReference<AbstractTask>>();

    public AbstractTask getTask(String id) {
        return tasks.get(id) == null ? null : tasks.get(id).get();

    }

    public void addTask(String id, AbstractTask task) {

        addTask(id, task, null);
    }

    public void addTask(String id, AbstractTask task, FragmentActivity fa) {

        detach(id);
        tasks.put(id, new WeakReference<AbstractTask>(task));
        if (fa != null) {
            attach(id, fa);
        }
    }

    public void removeTask(String id) {

        detach(id);
        tasks.remove(id);

    }

    public void detach(String id) {
        if (tasks.containsKey(id)) {
            if (tasks.get(id) != null && tasks.get(id).get() != null) {
                tasks.get(id).get().detach();
            }
        }
    }

    public void attach(String id, FragmentActivity fa) {
        AbstractTask task = getTask(id);
        if (task != null) {
            task.attach(fa);
        }
    }

    public void detachAll() {
        Iterator<String> iterator = tasks.keySet().iterator();
        setInstance(null);
        while (iterator.hasNext()) {
            String next = iterator.next();
            detach(next);
        }
    }

    public void attachAll(FragmentActivity fa) {

        Iterator<String> iterator = tasks.keySet().iterator();
        setInstance(fa);
        while (iterator.hasNext()) {
            String next = iterator.next();
            attach(next, fa);
        }
    }

    private static void setInstance(FragmentActivity currentActivity) {
        TaskHelper.currentActivity = currentActivity;
    }

    public static FragmentActivity getActivityCurrentInstance() {
        return currentActivity;
    }

}

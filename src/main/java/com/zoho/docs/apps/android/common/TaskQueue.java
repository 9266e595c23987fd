package com.zoho.docs.apps.android.common;

import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.atomic.AtomicLong;

/**
 * One shared background worker that runs queued tasks one after another, lower priority numbers
 * first and in order of arrival within a priority. interrupt drops what is waiting and stops the
 * worker; the next addTask starts a new one.
 */
public class TaskQueue {

    private static final PriorityBlockingQueue<TaskModel> queue = new PriorityBlockingQueue<>();
    private static final AtomicLong sequence = new AtomicLong();
    private static Thread worker;

    /**
     * @return true when the task was queued
     */
    public static synchronized boolean addTask(TaskModel taskModel) {
        if (taskModel == null || taskModel.runnable == null) {
            return false;
        }
        taskModel.order = sequence.getAndIncrement();
        queue.add(taskModel);
        if (worker == null || !worker.isAlive() || worker.isInterrupted()) {
            worker = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!Thread.currentThread().isInterrupted()) {
                        try {
                            queue.take().runnable.run();
                        } catch (InterruptedException e) {
                            return;
                        } catch (RuntimeException e) {
                            // a failing task must not stop the tasks queued behind it
                        }
                    }
                }
            }, "TaskQueue");
            worker.start();
        }
        return true;
    }

    public static synchronized void interrupt() {
        queue.clear();
        if (worker != null) {
            worker.interrupt();
            worker = null;
        }
    }

    public static class TaskModel implements Comparable<TaskModel> {
        public static final int DEFAULT_PRIORITY = 5;

        private final Runnable runnable;
        private final int priority;
        private long order;

        public TaskModel(Runnable runnable) {
            this(runnable, DEFAULT_PRIORITY);
        }

        public TaskModel(Runnable runnable, int priority) {
            this.runnable = runnable;
            this.priority = priority;
        }

        @Override
        public int compareTo(TaskModel other) {
            if (priority != other.priority) {
                return priority < other.priority ? -1 : 1;
            }
            return Long.compare(order, other.order);
        }
    }
}

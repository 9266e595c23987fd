package com.zoho.sheet.android.reader.service;

/**
 * Base of every reader service: a service is created with its resource (BaseService.create), then
 * subscribe stores the subscriber and starts the work; results reach the subscriber as the
 * service's own ServiceResult subclass.
 */
public abstract class AbstractBaseService<S extends AbstractBaseService.Subscription<?>> {

    private S subscriber;

    public S getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(S subscriber) {
        this.subscriber = subscriber;
    }

    public abstract AbstractBaseService<?> subscribe(S subscription);

    /** The input of one service call; each service declares the accessors it reads. */
    public static abstract class ServiceResource {
    }

    /** The outcome handed to the subscriber; its code is 0 unless the service sets one. */
    public static abstract class ServiceResult {
        /** Marks a field that holds a service result code. */
        @java.lang.annotation.Retention(java.lang.annotation.RetentionPolicy.SOURCE)
        public @interface AllowedServiceResult {
        }

        public int getResultCode() {
            return 0;
        }
    }

    /**
     * Receives a service's results. onNext reports an intermediate result and returns whether the
     * subscription stays open; each subscription declares its own onComplete.
     */
    public static abstract class Subscription<R> {
        public boolean onNext(R serviceResult) {
            return true;
        }
    }
}

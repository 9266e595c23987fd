package com.zoho.sheet.android.reader.service;

/** A service made ready with its resource R before it is subscribed to. */
public interface BaseService<R extends AbstractBaseService.ServiceResource> {
    AbstractBaseService<?> create(R data);
}

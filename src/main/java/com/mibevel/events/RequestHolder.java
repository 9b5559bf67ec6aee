package com.mibevel.events;

/**
 * Base for responses that need to know which request produced them.
 */
public class RequestHolder<T> {

    // the request this response belongs to; not serialized
    public transient T request;

}

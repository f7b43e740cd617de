package com.cydetia.common.xa;

/**
 * A resource that takes part in a distributed transaction.
 */
public interface XAResource {
}

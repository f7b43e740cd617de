package com.cydetia.adapters;

/**
 * A transaction local to one resource manager.
 */
public interface ILocalTransaction {
}

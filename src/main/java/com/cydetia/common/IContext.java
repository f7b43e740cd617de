package com.cydetia.common;

/**
 * A bag of named attributes that travels with a message; the keys of ContextConstants name the
 * common ones.
 */
public interface IContext {

    Object getAttribute(String name);

    void setAttribute(String name, Object value);
}

package com.cydetia.common;

/**
 * Keyed string storage offered by the container.
 */
public interface IPersistence {

    String load(String key) throws PersistenceException;

    void store(String key, String value) throws PersistenceException;

    void remove(String key) throws PersistenceException;

    String[] keys();

    void clear();
}

/*
 * Checks the store built by UtilsFactory: values stored under keys are loaded, listed, removed one
 * at a time and cleared. A missing key makes load and remove throw PersistenceException rather
 * than return quietly.
 */
package com.cydetia.adapters.util.persistence;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.cydetia.adapters.util.UtilsFactory;
import com.cydetia.common.IPersistence;
import com.cydetia.common.PersistenceException;

import java.util.Arrays;

import org.junit.Test;

public class PersistenceTest {

    @Test
    public void storesLoadsListsRemovesAndClears() throws PersistenceException {
        IPersistence p = UtilsFactory.INSTANCE.buildPersistence();
        p.store("a", "1");
        p.store("b", "2");

        assertEquals("1", p.load("a"));
        String[] keys = p.keys();
        // The test does not rely on the order of keys(), so the array is sorted before the
        // comparison.
        Arrays.sort(keys);
        assertArrayEquals(new String[] {"a", "b"}, keys);

        p.remove("a");
        // With only one key left, order no longer matters.
        assertArrayEquals(new String[] {"b"}, p.keys());
        p.clear();
        assertEquals(0, p.keys().length);
    }

    @Test
    public void loadAndRemoveOfAMissingKeyThrow() {
        IPersistence p = UtilsFactory.INSTANCE.buildPersistence();
        try {
            // Each call gets its own try, so a throw from load cannot stand in for one from
            // remove.
            p.load("missing");
            fail();
        } catch (PersistenceException expected) {
        }
        try {
            p.remove("missing");
            fail();
        } catch (PersistenceException expected) {
        }
    }
}

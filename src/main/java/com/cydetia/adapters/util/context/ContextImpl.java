package com.cydetia.adapters.util.context;

import com.cydetia.common.IContext;

import java.util.HashMap;
import java.util.Map;

/**
 * IContext over a map of its own.
 */
public class ContextImpl implements IContext {
    private Map map;

    public ContextImpl() {
        map = new HashMap();
    }

    /**
     * Starts with a copy of the entries of map.
     */
    public ContextImpl(Map map) {
        this.map = new HashMap(map);
    }

    public Object getAttribute(String name) {
        return map.get(name);
    }

    public void setAttribute(String name, Object value) {
        map.put(name, value);
    }
}

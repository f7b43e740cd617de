/*
 * In-memory IPersistence backed by a Map. load and remove throw PersistenceException with code 2
 * when a key has no value, and setMap keeps the caller's map object itself without copying.
 */
package com.cydetia.adapters.util.persistence;

import com.cydetia.common.IPersistence;
import com.cydetia.common.PersistenceException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class PersistenceImpl implements IPersistence{
    private Map map = new HashMap();

    public void setMap(Map map){
        this.map = map;
    }

    public Map getMap(){
        return  map;
    }

    public String load(String key) throws PersistenceException {
        String value = (String)map.get(key);
        // A key stored with a null value is also reported as not found.
        if (value == null){
            throw new PersistenceException("Key '" + key + "' not found. Available persistence contains:\n" + map.toString(),2);
        }

        return value;
    }

    public void store(String key, String value)  throws PersistenceException {
        map.put(key, value);
    }

    public void remove(String key) throws PersistenceException{
        String value = (String)map.remove(key);
        if (value == null){
            throw new PersistenceException("Key '" + key + "' not found.",2);
        }
    }
    public String [] keys (){
        // The keys come out in the map's iteration order.
        String [] keys = new String[map.size()];
        Set set = map.keySet();
        keys = (String []) set.toArray(keys);
        return keys;
    }

    public void clear (){
        map.clear();
    }
}

/*
 * Both UtilsFactory.buildContext and JUnitConfig.buildContext must give a context whose attributes
 * are the given map's entries.
 */
package com.cydetia.adapters.util;

import static org.junit.Assert.assertEquals;

import com.cydetia.common.IContext;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;

public class ContextTest {

    @Test
    public void bothFactoriesBuildAContextHoldingTheMapsEntries() {
        Map map = new HashMap();
        map.put("iwaf.service", "orders");

        for (IContext context : new IContext[] {
                UtilsFactory.INSTANCE.buildContext(map), JUnitConfig.buildContext(map)}) {
            assertEquals("orders", context.getAttribute("iwaf.service"));
        }
    }
}

/*
 * Checks the shared adapter and inbound base classes. It covers the sample adapter's metadata,
 * parameter descriptor and design tree read from its package resources, and the refusal to init an
 * adapter without locale strings. It also covers confirmValid on map values and how
 * ExtendableInbound notifies its listeners. The listener helper records each callback as "name
 * event" in a shared list, so the whole order of calls can be compared in one assertion.
 */
package com.cydetia.adapters.util.design;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.cydetia.adapters.IInboundEventListener;
import com.cydetia.adapters.InboundEvent;
import com.cydetia.adapters.NodeKind;
import com.cydetia.adapters.sample.SampleAdapter;
import com.cydetia.common.IContext;
import com.cydetia.common.IDocument;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class ExtendableTest {

    @Test
    public void adapterAnswersFromItsPackagesResources() {
        SampleAdapter adapter = new SampleAdapter();
        // init must come first, because the metadata and descriptor asserted below are expected to
        // be read during it.
        adapter.init(SampleAdapter.quietConfig());

        assertEquals("Sample", adapter.getMetaData().adapterName());
        assertEquals("1.0", adapter.getMetaData().adapterVersion());
        String descriptor = adapter.parametersDescription();
        assertTrue(descriptor, descriptor.contains("<group title=\"Connection\">"));
        assertTrue(descriptor.contains("label=\"Host\""));

        // Activating with an empty map is enough before explore and lookup. explore then gives the
        // three top nodes of the sample design.
        adapter.activate(new HashMap());
        assertEquals(3, adapter.explore().length);
        assertEquals(NodeKind.OPERATION, adapter.lookup("/services/echo").kind());
    }

    @Test(expected = IllegalStateException.class)
    public void initWithoutLocaleStringsThrows() {
        // This anonymous subclass supplies no locale strings, and init is expected to reject it
        // with IllegalStateException.
        new ExtendableAdapter() {
            public void process(IDocument input, IDocument output, IContext context) {
            }

            public void passivate() {
            }
        }.init(SampleAdapter.quietConfig());
    }

    @Test
    public void confirmValidRefusesAbsentNullAndBlankValues() {
        Map map = new HashMap();
        map.put("set", "x");
        map.put("null", null);
        // A value of only spaces counts as blank, just like a null value or an absent key, so only
        // the "set" entry passes.
        map.put("blank", "  ");
        SampleAdapter adapter = new SampleAdapter();

        assertTrue(adapter.confirmValid(map, "set"));
        assertFalse(adapter.confirmValid(map, "null"));
        assertFalse(adapter.confirmValid(map, "blank"));
        assertFalse(adapter.confirmValid(map, "absent"));
    }

    @Test
    public void inboundTellsItsListenersInOrder() {
        // An empty anonymous subclass is enough here, since the listener handling under test lives
        // in ExtendableInbound itself.
        ExtendableInbound inbound = new ExtendableInbound() { };
        List<String> heard = new ArrayList<>();
        IInboundEventListener second = listener("second", heard);
        inbound.addInboundEventListener(listener("first", heard));
        inbound.addInboundEventListener(second);
        InboundEvent event = request(inbound);

        // Expected order: activate and sendToAll reach listeners in the order they were added.
        // After second is removed, only first hears the next message, and passivate reaches only
        // first.
        inbound.activate(new HashMap());
        inbound.sendToAll(event);
        inbound.removeInboundEventListener(second);
        inbound.sendToAll(event);
        inbound.passivate();

        assertEquals(List.of("first activate", "second activate", "first message", "second message",
                "first message", "first passivate"), heard);
    }

    @Test
    public void aListenerMayLeaveWhileTheEventIsSent() {
        ExtendableInbound inbound = new ExtendableInbound() { };
        List<String> heard = new ArrayList<>();
        inbound.addInboundEventListener(new IInboundEventListener() {
            public void onMessage(InboundEvent event) {
                heard.add("once");
                // Removing itself from inside onMessage must not skip the remaining listeners, so
                // "second" still hears the same event.
                inbound.removeInboundEventListener(this);
            }

            public void onActivate() {
            }

            public void onPassivate() {
            }
        });
        inbound.addInboundEventListener(listener("second", heard));

        inbound.sendToAll(request(inbound));

        assertEquals(List.of("once", "second message"), heard);
    }

    /**
     * Builds a request event with a null context and null documents, since the listeners only read
     * its sync type.
     */
    private static InboundEvent request(Object source) {
        return new InboundEvent(source) {
            public IContext getContext() {
                return null;
            }

            public IDocument getMessage() {
                return null;
            }

            public IDocument getReply() {
                return null;
            }

            public int getSyncType() {
                return SYNCTYPE_REQUEST;
            }
        };
    }

    private static IInboundEventListener listener(String name, List<String> heard) {
        return new IInboundEventListener() {
            public void onMessage(InboundEvent event) {
                // Only request events add " message"; any other sync type would record just the
                // name.
                heard.add(name + (event.getSyncType() == InboundEvent.SYNCTYPE_REQUEST ? " message" : ""));
            }

            public void onActivate() {
                heard.add(name + " activate");
            }

            public void onPassivate() {
                heard.add(name + " passivate");
            }
        };
    }
}

/*
 * Drives the interactions of the /services folder node in the sample design. It lists the three
 * add interactions and their parameters, then adds a service, an event and an operation through
 * setInteractionParameters. It checks that both persistence and the next explore see the
 * additions. The builder and interaction are made in the constructor, so each test gets its own
 * config and folder node.
 */
package com.cydetia.adapters.util.interaction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.cydetia.adapters.IDesignNode;
import com.cydetia.adapters.IEventNode;
import com.cydetia.adapters.IServiceNode;
import com.cydetia.adapters.sample.SampleAdapter;
import com.cydetia.adapters.util.JUnitConfig;
import com.cydetia.adapters.util.design.DesignAdapterBuilder;
import com.cydetia.adaptersx.IInteraction;
import com.cydetia.adaptersx.InteractionEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class AddNodeInteractionTest {

    private final SampleAdapter adapter = new SampleAdapter();
    private final JUnitConfig config = SampleAdapter.quietConfig();
    private final DesignAdapterBuilder db;
    private final IInteraction services;

    public AddNodeInteractionTest() throws Exception {
        // This builder form takes no attribute map, so no versioned folder is involved.
        db = new DesignAdapterBuilder(adapter, config, adapter.strings(), adapter.resource("design.xml"));
        // The first top node of the sample design is the services folder, and that node also
        // serves as the interaction.
        services = (IInteraction) db.explore()[0];
    }

    @Test
    public void listsTheThreeInteractionsWithTheirParameters() {
        // Indexes 0, 1 and 2 follow this order and are used as the index argument below.
        assertArrayEquals(new String[] {"Add Service", "Add Event", "Add Operation"}, services.getInteractionList());

        String[][] names = {
            {"name", "description", "req_root", "req_schema", "res_root", "res_schema"},
            {"name", "description", "ev_root", "ev_schema", "rep_root", "rep_schema"},
            {"name", "description", "req_root", "req_schema", "res_root", "res_schema",
                "ev_root", "ev_schema", "rep_root", "rep_schema"},
        };
        for (int i = 0; i < names.length; i++) {
            // Each parameter descriptor is parsed back with the compiler. Every interaction starts
            // in START with the single action "add".
            IWInteractionCompiler pc = new IWInteractionCompiler(services.getInteractionParameters(i));
            assertEquals(Interaction.START, pc.getStatusCode());
            assertArrayEquals(names[i], pc.getParameterNames());
            assertArrayEquals(new String[] {"add"}, pc.getActionCommands());
        }
    }

    @Test
    public void addsServiceEventAndOperationThatTheNextExploreShows() throws Exception {
        // A service gets only a request root, an event only an event root, and the operation both.
        // Each map holds only the keys its case needs.
        services.setInteractionParameters(0, Map.of("name", "added", "req_root", "addReq", "req_schema", "request"));
        services.setInteractionParameters(1, Map.of("name", "heard", "ev_root", "heardRoot"));
        services.setInteractionParameters(2, Map.of("name", "both", "req_root", "r", "ev_root", "e"));

        // The added service is expected to be saved under its name in the config's persistence as
        // service XML.
        assertTrue(config.getContainerServices().getPersistence().load("added").startsWith("<service"));
        IDesignNode[] children = db.explore()[0].children();
        // The folder already had two children, echo and events. The three added nodes follow as
        // children 2, 3 and 4, and "both" is both a service node and an event node.
        assertEquals(5, children.length);
        assertEquals("addReq", ((IServiceNode) children[2]).requestRoot());
        assertEquals("heardRoot", ((IEventNode) children[3]).eventRoot());
        assertEquals("r", ((IServiceNode) children[4]).requestRoot());
        assertEquals("e", ((IEventNode) children[4]).eventRoot());
        assertEquals("/services/both", db.lookup("/services/both").location());
    }

    @Test
    public void startReportsUpdateToTheListener() {
        List<InteractionEvent> events = new ArrayList<>();
        // Only the first recorded event is checked. Its action result is parsed like a descriptor
        // and must report UPDATE.
        services.startInteraction(0, "add", events::add);

        assertEquals(Interaction.UPDATE, new IWInteractionCompiler(events.get(0).getActionResult()).getStatusCode());
    }

    @Test(expected = IllegalArgumentException.class)
    public void aNodeNeedsARequestOrAnEventRoot() {
        // A name alone, with neither req_root nor ev_root, is rejected.
        services.setInteractionParameters(0, Map.of("name", "nothing"));
    }
}

package com.cydetia.adapters;

import com.cydetia.common.IContext;
import com.cydetia.common.IDocument;

import java.util.EventObject;

/**
 * Inbound events carrying a context, a message and an optional reply.
 */
public abstract class InboundEvent extends EventObject {

    /** Sync types. */
    public static final String SYNC_TYPE[] = {
        "REQUEST_RESPONSE", "REQUEST_ACK", "REQUEST" };

    /** Use the request-reply model for sync type. */
    public static final int SYNCTYPE_REQUEST_RESPONSE = 0;

    /** Use the request-ack model for sync type. */
    public static final int SYNCTYPE_REQUEST_ACK = 1;

    /** Use the publish model for sync type. */
    public static final int SYNCTYPE_REQUEST = 2;

    /**
     * Creates a new InboundEvent.
     * 
     * @param source
     *            Sender.
     */
    public InboundEvent(Object source) {
        // EventObject rejects a null source with IllegalArgumentException, so every event must
        // name its sender.
        super(source);
    }

    /** Gets the context. */
    abstract public IContext getContext();

    /** Gets the message. */
    abstract public IDocument getMessage();

    /** Gets the optional reply message. */
    abstract public IDocument getReply();

    /** Gets the sync type. */
    abstract public int getSyncType();
}

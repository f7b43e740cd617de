package com.cydetia.adapters;

/**
 * A design node for an event: its event and reply roots and schemas.
 */
public interface IEventNode extends IDesignNode {

    String eventRoot();

    String eventSchema();

    String replyRoot();

    String replySchema();
}

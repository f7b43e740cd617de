package com.cydetia.adapters.util.interaction;

import com.cydetia.adapters.util.UtilsFactory;
import com.cydetia.common.IDocument;
import com.cydetia.common.INode;

/**
 * This class represents an Action used by an Interaction.
 */

public class Action {

    /**
     * Attribute names written by toXML; the root element is "action" and it carries label and
     * command as attributes.
     */
    private static final String _COMMAND = "command";
    private static final String _LABEL = "label";
    private static final String _ACTION = "action";

    private String label;
    private String command;

    /**
     * Class constructor.
     *
     * @param label the action's label.
     * @param command the action's command.
     */

    Action(String label, String command)
    {
        // Both fields are assigned before the null check, but a null still means no instance
        // escapes the constructor.
        this.label   = label;
        this.command = command;
        
        if (label == null || command == null) {
            throw new IllegalArgumentException(
                "label or command is  null."
            );
        }
    }

    /**
     * Returns the label.
     *
     * @return The label.
     */

    String getLabel()
    {
        return label;
    }

    /**
     * Returns the command.
     *
     * @return The command.
     */

    String getCommand()
    {
        return command;
    }

    /**
     * Returns a XML representation. 
     *
     * @return The XML representation.
     */

    public IDocument toXML()
    {
        // Each call builds a new document, so it can be attached under another node without
        // sharing state with earlier calls.
        IDocument doc = UtilsFactory.INSTANCE.buildDocument();
        
        INode ACTION = doc.createNode(_ACTION);
        doc.setRootTree(ACTION);

        ACTION.setAttribute(_LABEL, label);
        ACTION.setAttribute(_COMMAND, command);

        return doc;
    }

}

package com.st.microxplorer.plugins.model;

import java.util.EventObject;

/**
 * Event of the model carrying a command or status text; EventObject2 to 7 are its kinds.
 */
public class EventObject1 extends EventObject {

    /**
     * Text given at construction, kept as it is and returned by getMyString, null included.
     */
    private final String myString;

    public EventObject1(Object source, String myString) {
        super(source);
        this.myString = myString;
    }

    public String getMyString() {
        return myString;
    }
}

/*
 * Subtype of EventObject1 that ListenerEvent4 receives; it adds nothing.
 */
package com.st.microxplorer.plugins.model;

public class EventObject4 extends EventObject1 {

    public EventObject4(Object source, String myString) {
        super(source, myString);
    }
}

/*
 * Subtype of EventObject1 that ListenerEvent6 receives; it adds nothing.
 */
package com.st.microxplorer.plugins.model;

public class EventObject6 extends EventObject1 {

    public EventObject6(Object source, String myString) {
        super(source, myString);
    }
}

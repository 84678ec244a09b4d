/*
 * Subtype of EventObject1 that ListenerEvent2 receives; it adds nothing.
 */
package com.st.microxplorer.plugins.model;

public class EventObject2 extends EventObject1 {

    public EventObject2(Object source, String myString) {
        super(source, myString);
    }
}

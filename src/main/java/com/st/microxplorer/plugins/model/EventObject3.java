/*
 * Subtype of EventObject1 that ListenerEvent3 receives; it adds nothing.
 */
package com.st.microxplorer.plugins.model;

public class EventObject3 extends EventObject1 {

    public EventObject3(Object source, String myString) {
        super(source, myString);
    }
}

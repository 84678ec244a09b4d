/*
 * Subtype of EventObject1 that ListenerEvent7 receives; it adds nothing.
 */
package com.st.microxplorer.plugins.model;

public class EventObject7 extends EventObject1 {

    public EventObject7(Object source, String myString) {
        super(source, myString);
    }
}

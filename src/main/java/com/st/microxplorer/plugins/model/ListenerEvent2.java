/*
 * Callback for EventObject2 events; ReceiveEvent2 implements it to update the port status.
 */
package com.st.microxplorer.plugins.model;

public interface ListenerEvent2 extends ListenerRoot {

    void sendEvent(EventObject2 event);
}

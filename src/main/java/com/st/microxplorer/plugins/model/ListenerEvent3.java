/*
 * Callback that takes EventObject3 events through its single sendEvent method.
 */
package com.st.microxplorer.plugins.model;

public interface ListenerEvent3 extends ListenerRoot {

    void sendEvent(EventObject3 event);
}

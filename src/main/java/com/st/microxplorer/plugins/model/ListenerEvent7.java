/*
 * Callback that takes EventObject7 events through its single sendEvent method.
 */
package com.st.microxplorer.plugins.model;

public interface ListenerEvent7 extends ListenerRoot {

    void sendEvent(EventObject7 event);
}

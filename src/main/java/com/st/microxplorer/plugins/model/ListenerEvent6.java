/*
 * Callback that takes EventObject6 events through its single sendEvent method.
 */
package com.st.microxplorer.plugins.model;

public interface ListenerEvent6 extends ListenerRoot {

    void sendEvent(EventObject6 event);
}

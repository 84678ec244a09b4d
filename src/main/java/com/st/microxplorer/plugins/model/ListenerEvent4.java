/*
 * Callback that takes EventObject4 events through its single sendEvent method.
 */
package com.st.microxplorer.plugins.model;

public interface ListenerEvent4 extends ListenerRoot {

    void sendEvent(EventObject4 event);
}

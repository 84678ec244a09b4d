/*
 * Callback that takes EventObject1 events, the common base, through sendEvent.
 */
package com.st.microxplorer.plugins.model;

public interface ListenerEvent1 extends ListenerRoot {

    void sendEvent(EventObject1 event);
}

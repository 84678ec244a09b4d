/* Stand-in for the host application's ActionDoneListener (the host is not here). */
package com.st.components.swing;

public interface ActionDoneListener {

    void done(Object o, Object ip);

    void done(Object o, Object ip, Object component);
}

/* Stand-in for the programmer API's listener (the programmer is not here). */
package com.st.mtt.programmerapi;

public interface ProgApiEventListener {

    void programApiInfo(ProgApiEvent event);
}

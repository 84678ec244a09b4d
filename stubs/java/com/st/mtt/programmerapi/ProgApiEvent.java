/* Stand-in for the programmer API's progress event (the programmer is not here). */
package com.st.mtt.programmerapi;

import java.util.EventObject;

public class ProgApiEvent extends EventObject {

    private final int progressPercent;

    private final String programmingResult;

    public ProgApiEvent(Object source, int progressPercent, String programmingResult) {
        super(source);
        this.progressPercent = progressPercent;
        this.programmingResult = programmingResult;
    }

    public int getProgressPercent() {
        return progressPercent;
    }

    public String getProgrammingResult() {
        return programmingResult;
    }
}

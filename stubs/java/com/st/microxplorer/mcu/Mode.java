/* Stand-in for the host application's Mode (the host is not here): a named IP mode. */
package com.st.microxplorer.mcu;

import java.util.ArrayList;
import java.util.List;

public class Mode {

    private final String name;

    private final List<Object> modesSet = new ArrayList<>();

    public Mode(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /** The modes set in this mode group; it prints as "[DDR4:true]". */
    public List<Object> getModesSet() {
        return modesSet;
    }

    @Override
    public String toString() {
        return name + ":true";
    }
}

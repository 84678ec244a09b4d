/*
 * Stand-in for the host application's IP (the host is not here): the part's DDR IP with its modes,
 * read from the part file keys "mode.<name>" (an empty value is a mode group with nothing set).
 */
package com.st.microxplorer.mcu;

import java.util.Properties;

public class IP {

    private final String instanceName;

    private final Properties part;

    public IP(String instanceName, Properties part) {
        this.instanceName = instanceName;
        this.part = part;
    }

    public String getInstanceName() {
        return instanceName;
    }

    public Mode getMode(String name) {
        Mode group = new Mode(name);
        String value = part.getProperty("mode." + name, "");
        if (!value.isEmpty()) {
            group.getModesSet().add(new Mode(value));
        }
        return group;
    }
}

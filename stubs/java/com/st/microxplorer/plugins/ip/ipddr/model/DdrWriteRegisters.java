/*
 * Stand-in for the host's DDR IP configuration of an STM32MP1 part (the host is not here): the
 * configured frequency (MHz) and the registers, from the part file keys "frequency" and "reg.<NAME>".
 */
package com.st.microxplorer.plugins.ip.ipddr.model;

import com.st.microxplorer.mxsystem.MxSystem;

import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class DdrWriteRegisters {

    private final Properties part = MxSystem.getMxMcu().getPart();

    private final Map<String, String> registers = new TreeMap<>();

    public String getDDRConfigurationFrequency() {
        return part.getProperty("frequency");
    }

    /** Reads the register values of the configuration. */
    public void accessDdrRegisters() {
        registers.clear();
        for (String key : part.stringPropertyNames()) {
            if (key.startsWith("reg.")) {
                registers.put(key.substring(4), part.getProperty(key));
            }
        }
    }

    public Map<String, String> getDDRregistersList() {
        return registers;
    }
}

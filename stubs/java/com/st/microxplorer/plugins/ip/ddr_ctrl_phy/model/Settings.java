/*
 * Stand-in for the host's DDR_CTRL_PHY IP settings of an STM32MP2 part (the host is not here): the
 * generated "#define NAME_REG VALUE" lines, from the part file keys "setting.<NAME_REG>".
 */
package com.st.microxplorer.plugins.ip.ddr_ctrl_phy.model;

import com.st.microxplorer.mxsystem.MxSystem;

import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

public class Settings {

    public Map<String, String> getSettingsList() {
        Properties part = MxSystem.getMxMcu().getPart();
        Map<String, String> settings = new TreeMap<>();
        for (String key : part.stringPropertyNames()) {
            if (key.startsWith("setting.")) {
                String name = key.substring(8);
                settings.put(name, "#define " + name + " " + part.getProperty(key));
            }
        }
        return settings;
    }
}

/*
 * Stand-in for the host application's MxSystem (the host is not here). The selected part and its
 * DDR configuration come from a properties file under /parts/ on the class path, chosen by the
 * system property ddr.part (stm32mp15, stm32mp25 or nodrr; stm32mp25 by default).
 */
package com.st.microxplorer.mxsystem;

import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.RCCService;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class MxSystem {

    private static final MxSystem SYSTEM = new MxSystem();

    private final PropertyChangeSupport support = new PropertyChangeSupport(this);

    private final Mcu mcu = new Mcu(loadPart(System.getProperty("ddr.part", "stm32mp25")));

    public static Mcu getMxMcu() {
        return SYSTEM.mcu;
    }

    public static MxSystem getMxSystem() {
        return SYSTEM;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        support.addPropertyChangeListener(listener);
    }

    /**
     * Reads /parts/NAME.properties from the class path.
     */
    public static Properties loadPart(String name) {
        Properties part = new Properties();
        try (InputStream in = MxSystem.class.getResourceAsStream("/parts/" + name + ".properties")) {
            if (in == null) {
                throw new IllegalArgumentException("No part file for ddr.part=" + name);
            }
            part.load(in);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return part;
    }

    /** The selected part. */
    public static class Mcu {
        private final Properties part;

        Mcu(Properties part) {
            this.part = part;
        }

        public String getFamily() {
            return part.getProperty("family");
        }

        public String getMcuSubFamily() {
            return part.getProperty("subFamily");
        }

        /** The part's IP of that name, or null when the part has none. */
        public IP getIP(String name) {
            return name.equals(part.getProperty("ip")) ? new IP(name, part) : null;
        }

        public RCCService getRCCService() {
            return new RCCService(part);
        }

        public Properties getPart() {
            return part;
        }
    }
}

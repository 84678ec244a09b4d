/* Stand-in for the host application's RCC clock service (the host is not here). */
package com.st.microxplorer.mcu;

import java.util.Properties;

public class RCCService {

    private final Properties part;

    public RCCService(Properties part) {
        this.part = part;
    }

    /** Clock of the IP instance in Hz, from the part file key "clock.<instance>". */
    public Double getClockFrequency(String instance) {
        return Double.valueOf(part.getProperty("clock." + instance));
    }
}

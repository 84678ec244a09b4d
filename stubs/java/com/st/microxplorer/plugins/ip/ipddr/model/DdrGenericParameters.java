/* Stand-in for the host's DDR IP parameters of an STM32MP1 part (the host is not here). */
package com.st.microxplorer.plugins.ip.ipddr.model;

import com.st.microxplorer.mxsystem.MxSystem;

public class DdrGenericParameters {

    public String getDdrBaseAddress() {
        return MxSystem.getMxMcu().getPart().getProperty("baseAddress");
    }
}

/*
 * For a part without DDR, starting the host must leave Ddr invisible, add no tool tab, keep one
 * output tab and leave getMainDdr null. The report methods must return the section number passed
 * in (3) and true. The class calls Host.start directly, because PluginJobs.startPlugin reads
 * getMainDdr.
 */
package com.st.microxplorer.plugins.ddr;

import static com.st.microxplorer.plugins.ddr.Host.call;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.microxplorer.maingui.MainFrame;

import org.junit.jupiter.api.Test;

/** A part without DDR: the plug-in is not offered. */
class NoDdrPartTest {

    @Test
    void thePluginIsNotOfferedForAPartWithoutDdr() {
        MainFrame frame = Host.start("nodrr");
        assertFalse(new Ddr().isVisible());
        assertEquals(0, call(() -> frame.getTools().getTabCount()));
        assertEquals(1, call(() -> frame.getMainPanel().getOutputTabs().getTabCount()));
        assertNull(Ddr.getMainDdr());
    }

    @Test
    void theReportsAddNothing() {
        Ddr ddr = new Ddr();
        assertEquals(3, ddr.generatePdfReport(new com.lowagie.text.Document(), 3));
        assertTrue(ddr.generateTextReport(new java.io.PrintWriter(new java.io.StringWriter())));
    }
}

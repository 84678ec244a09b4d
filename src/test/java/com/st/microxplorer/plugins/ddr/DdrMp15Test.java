/*
 * Ordered tests that share one plug-in session. start launches the host with the part and three
 * boards. Test 1 connects to ttyUSB74 and leaves the link open for test 2, and test 3 disconnects.
 * Tests 4 and 5 go through loadRegistersDialog, which opens and closes its own connection each
 * time, so they do not rely on the earlier link. Test 5 edits the part's properties in place and
 * sets them back at its end.
 */
package com.st.microxplorer.plugins.ddr;

import static com.st.microxplorer.plugins.ddr.Host.button;
import static com.st.microxplorer.plugins.ddr.Host.call;
import static com.st.microxplorer.plugins.ddr.Host.click;
import static com.st.microxplorer.plugins.ddr.Host.dialog;
import static com.st.microxplorer.plugins.ddr.Host.run;
import static com.st.microxplorer.plugins.ddr.Host.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.st.microxplorer.mxsystem.MxSystem;

import java.util.Properties;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The STM32MP15 part ("DDR" IP, DdrWriteRegisters): its boards on /dev/ttyUSB74 (as configured), 75
 * (a 16-bit bus) and 76 (LPDDR2).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DdrMp15Test extends PluginJobs {


    /**
     * The boards run before any test and stay up for the whole class. The extra options go to the
     * board script, and board 74 uses its defaults.
     */
    @BeforeAll
    static void start() throws Exception {
        startPlugin("stm32mp15");
        Host.board(74);
        Host.board(75, "--mstr", "0x00041008");
        Host.board(76, "--mstr", "0x00040004");
    }

    /**
     * Connects, presses Load Registers on the first live tab, and returns the text of the dialog
     * that follows within 10 s. It then disconnects, so every call leaves the port free for the
     * next one.
     */
    static String loadRegistersDialog(String port) throws Exception {
        connectBoard(port);
        run(() -> liveTabs().setSelectedIndex(0));
        click(button(view, "Load Registers"));
        String text = dialog(10);
        disconnect();
        return text;
    }

    @Test
    @Order(1)
    void connectShowsTheBoardAndTheTestsStartAtTheDdrBase() throws Exception {
        connectBoard("ttyUSB74");
        assertEquals("Config name: DDR_LPDDR3_32bits_533MHz\nDDR Size: 4 GBits\nDDR Frequency: 533.0MHz", targetInformation());
        run(() -> liveTabs().setSelectedIndex(1));
        // Row 5 is picked by a mouse click; its Address parameter shows where the tested range
        // starts on this part.
        select(5, false);
        assertEquals("0xC0000000", value(table("Address"), "Address"));
    }

    @Test
    @Order(2)
    void loadRegistersSendsTheRegistersOfTheConfiguration() throws Exception {
        run(() -> liveTabs().setSelectedIndex(0));
        click(button(view, "Load Registers"));
        // Waits for the last param line followed by step 3, which closes the load. The asserts
        // then check the frequency exchange and that step 0 comes right before the first param.
        waitFor(() -> ddrLog().endsWith("param ddrphyc_zq0cr1 0x31ABAC56\nstep 3\n"), 30);
        assertTrue(ddrLog().contains("info speed  533000\nfreq 533000\ninfo\n"));
        assertTrue(ddrLog().contains("step 0\nparam ddrctrl_addrmap1 0x3A03FC6F\n"));
        // Waits for the button to be enabled again so that test 3 can click it.
        waitFor(() -> call(() -> button(view, "Load Registers").isEnabled()), 5);
    }

    @Test
    @Order(3)
    void cancelInTheProgressMonitorStopsTheParamsAndSendsStep3() throws Exception {
        click(button(view, "Load Registers"));
        // Cancel is clicked in the progress dialog while params are still being sent.
        Host.answer("Cancel", 10);
        waitFor(() -> call(() -> button(view, "Load Registers").isEnabled()), 10);
        String log = ddrLog();
        assertTrue(log.endsWith("step 3\n"));
        // Fewer than 66 lines after the last step 0 shows that the param list was cut short before
        // step 3.
        assertTrue(log.substring(log.lastIndexOf("step 0")).split("\n").length < 66, log);
        // Disconnecting here frees the port for the connections that loadRegistersDialog opens in
        // the next tests.
        disconnect();
    }

    @Test
    @Order(4)
    void aBoardOfAnotherWidthOrTypeIsRefused() throws Exception {
        // Board 75, started with the first --mstr value, must give the width mismatch. Board 76,
        // with the second value, must give the type mismatch.
        assertEquals("Mismatch between HW and SW DDR configurations.\nHW DDR Width is: 16bits and IP DDR Width is: 32bits."
                + "\nPlease use the same DDR Width on HW and SW to use DDR target service.", loadRegistersDialog("ttyUSB75"));
        assertEquals("Mismatch between HW and SW DDR configurations.\nHW DDR Type is: LPDDR2 and IP DDR Type is: LPDDR3."
                + "\nPlease use the same DDR Type on HW and SW to use DDR target service.", loadRegistersDialog("ttyUSB76"));
    }

    @Test
    @Order(5)
    void anEmptyWidthOrAFrequencyOutOfRangeIsRefused() throws Exception {
        // The part properties are changed in place and read on the next load. Width is put back to
        // 32bits and frequency to 533, so the configuration ends as it began.
        Properties part = MxSystem.getMxMcu().getPart();
        part.setProperty("mode.Width", "");
        assertEquals("DDR Width is empty, set a value (IP DDR Configuration)", loadRegistersDialog("ttyUSB74"));
        part.setProperty("mode.Width", "32bits");
        part.setProperty("frequency", "150");
        assertEquals("Can not load registers as the DDR frequency : 150.0 in Clock Configuration is out of valid range.",
                loadRegistersDialog("ttyUSB74"));
        part.setProperty("frequency", "533");
    }
}

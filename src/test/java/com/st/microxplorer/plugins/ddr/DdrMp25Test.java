/*
 * Ordered tests over one plug-in session, where each test starts from the state the one before
 * left. Tests 4 to 10 use the link that test 4 opens to ttyUSB70, and test 11 swaps it for
 * ttyUSB73. Tests 13 to 15 check failed connections from the unconnected state. Checks read Swing
 * state through call or find on the event thread. Clicks that may open a modal dialog go through
 * click, so the test thread can still read and close the dialog.
 */
package com.st.microxplorer.plugins.ddr;

import static com.st.microxplorer.plugins.ddr.Host.button;
import static com.st.microxplorer.plugins.ddr.Host.call;
import static com.st.microxplorer.plugins.ddr.Host.click;
import static com.st.microxplorer.plugins.ddr.Host.dialog;
import static com.st.microxplorer.plugins.ddr.Host.find;
import static com.st.microxplorer.plugins.ddr.Host.run;
import static com.st.microxplorer.plugins.ddr.Host.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * The jobs of the plug-in with the STM32MP25 part, in the running host stand-in, against board
 * stand-ins on serial ptys: /dev/ttyUSB70 a good board, 71 silent, 72 answering the reset error,
 * 73 with a stuck data bit.
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class DdrMp25Test extends PluginJobs {

    /**
     * The boards are started once, before test 1; Host.start registers a shutdown hook that ends
     * them when the JVM exits.
     */
    @BeforeAll
    static void start() throws Exception {
        startPlugin("stm32mp25");
        Host.board(70);
        Host.board(71, "--silent");
        Host.board(72, "--reset-error");
        Host.board(73, "--stuck-bit", "5");
    }

    @Test
    @Order(1)
    void startShowsThePanelWithTheGreyedTabs() {
        // Nothing is connected yet, so this is the panel's first state: the title, Not Connected,
        // a disabled Connect button and greyed placeholder tabs.
        JTabbedPane tools = frame.getTools();
        assertEquals("DDR Test Suite", call(() -> tools.getTitleAt(0)));
        assertEquals("Not Connected", status());
        assertFalse(call(() -> panel.getConnectBtn().isEnabled()));
        JTabbedPane placeholder = find(view, JTabbedPane.class, t -> t.getTabCount() == 2 && t.isShowing());
        // The placeholder's first title holds the text "gray", and both of its tabs must be
        // disabled.
        assertTrue(call(() -> placeholder.getTitleAt(0).contains("gray") && !placeholder.isEnabledAt(0) && !placeholder.isEnabledAt(1)));
        assertTrue(call(() -> find(view, JLabel.class, l -> "Connect to target board to enable DDR services".equals(l.getText())).isShowing()));
        assertTrue(ddrLog().contains("Environment: STM32CubeMX"));
    }

    @Test
    @Order(2)
    void connectWithSelectComAsksForAPort() throws Exception {
        // The only checkbox switches to a second port list. Its popup enables Connect, and
        // switching back returns to the COM list with no COM chosen, so Connect must bring up the
        // selection dialog and change nothing.
        javax.swing.JCheckBox sysRam = find(panel, javax.swing.JCheckBox.class, c -> true);
        JComboBox<?> uartPorts = find(panel, JComboBox.class, c -> c != comPorts());
        run(sysRam::doClick);
        run(uartPorts::showPopup); // finding ports there enables Connect too
        run(uartPorts::hidePopup);
        run(sysRam::doClick);
        click(panel.getConnectBtn());
        assertEquals("Please select a COM for DDR Interactive Connection.", dialog(5));
        assertEquals("Not Connected", status());
        assertEquals("Connect", call(() -> panel.getConnectBtn().getText()));
    }

    @Test
    @Order(3)
    void openingTheComListListsTheBoardAndEnablesConnect() {
        // Showing the popup fills the list; ttyUSB70 must then be an item, and Connect becomes
        // enabled.
        run(() -> comPorts().showPopup());
        assertTrue(call(() -> ((javax.swing.DefaultComboBoxModel<?>) comPorts().getModel()).getIndexOf("ttyUSB70") >= 0));
        assertTrue(call(() -> panel.getConnectBtn().isEnabled()));
        run(() -> comPorts().hidePopup());
    }

    @Test
    @Order(4)
    void connectReadsTheTargetAndOpensTheTabs() throws Exception {
        // connectBoard waits for Connected and for the test table. The information area and the
        // log both report the board's 1200 MHz.
        connectBoard("ttyUSB70");
        assertEquals("Disconnect", call(() -> panel.getConnectBtn().getText()));
        String info = call(() -> find(panel, JTextArea.class, a -> a.getText().startsWith("Config name")).getText());
        assertEquals("Config name: DDR4_32bits_1200MHz\nDDR Size: 16 GBits\nDDR Frequency: 1200.0MHz", info);
        assertTrue(ddrLog().contains("Target board DDR frequency: 1200.0MHz"));
        JTable tests = find(view, JTable.class, t -> t.getRowCount() > 10);
        // Rows are later picked by index: 17 is the overclocking test, and 5 is the Intensive test
        // that test 5 shows as MemDevice.
        assertEquals(18, call(tests::getRowCount));
        assertEquals("Overclocking (5%) test", call(() -> tests.getValueAt(17, 2)));
        assertEquals("Intensive", call(() -> tests.getValueAt(5, 1)));
    }

    @Test
    @Order(5)
    void selectingATestShowsItsDetailsAndParameters() {
        // Tab 1 shows the selected test. A click on row 5 fills Name, Address, Size and Execution,
        // and the Execution row's editor must be a combo box.
        run(() -> liveTabs().setSelectedIndex(1));
        select(5, false);
        assertEquals("MemDevice", value(table("Name"), "Name"));
        JTable execution = table("Address");
        assertEquals("0x80000000", value(execution, "Address"));
        assertEquals("4", value(execution, "Size"));
        assertEquals("full (slow)", value(execution, "Execution"));
        assertTrue(call(() -> ((javax.swing.DefaultCellEditor) execution.getCellEditor(2, 1)).getComponent() instanceof JComboBox));
        // Selecting by key, with a released Down arrow, must refresh the details just as a click
        // does.
        select(4, true);
        assertEquals("AddressBus", value(table("Name"), "Name"));
        // Row 17 takes no parameters, so its table holds only that header row with an empty value.
        select(17, false);
        assertEquals("", value(table("No parameters required"), "No parameters required"));
    }

    @Test
    @Order(6)
    void parameterCorrections() {
        // Traces of the focus-lost corrections: Loop 10001 falls back to 1, while 10000 is kept.
        // 0x7FFFFFFC is raised to 0x80000000, and 0x80000013 is aligned down to 0x80000010. Size 3
        // rises to the minimum 8, and 100 drops to 96.
        select(9, false); // Random: loop, size (minimum 8), address
        JTable execution = table("Address");
        assertEquals("1", edit("Loop", "10001"));
        assertEquals("10000", edit("Loop", "10000"));
        assertEquals("0x80000000", edit("Address", "0x7FFFFFFC"));
        edit("Address", "0x80000013");
        assertEquals("0x80000010", value(execution, "Address"));
        assertEquals("8", edit("Size", "3"));
        assertEquals("96", edit("Size", "100"));
        // With the address at 0xFFFFFFF0 only 16 fits before the top of the range, so Size 64
        // becomes 16.
        edit("Address", "0xFFFFFFF0");
        assertEquals("16", edit("Size", "64"));
        select(4, false); // AddressBus: a power of two
        // For AddressBus a Size of 100 is brought down to 64.
        assertEquals("64", edit("Size", "100"));
        select(7, false); // Noise: a pattern up to 2^32
        // A pattern of 0x00000001 is kept as typed.
        assertEquals("0x00000001", edit("Pattern", "0x00000001"));
    }

    @Test
    @Order(7)
    void runTestSendsTheTestAndShowsTheVerdict() throws Exception {
        // Runs row 5 with the parameters test 5 showed. The log must hold the test number, the
        // name and the parameter string that was sent.
        select(5, false);
        assertTrue(runSelectedTest().contains(">Result: Pass [Test MemDevice]<"));
        assertTrue(ddrLog().contains("DDR test #5 (MemDevice) triggered with parameters: 4 0 0x80000000"));
        assertTrue(ddrLog().contains("DDR test result:Result: Pass [Test MemDevice]"));
    }

    @Test
    @Order(8)
    void overclockingRaisesTheFrequencyByFivePercentRunsTestZeroAndRestoresTheFrequency() throws Exception {
        // Row 17 runs test All. Reconnecting afterwards and reading 1200.0MHz from the board
        // proves that the raised frequency was undone.
        select(17, false);
        assertTrue(runSelectedTest().contains(">Result: Pass [Test All]<"));
        Thread.sleep(3000); // step 0, info speed, freq and step 3 put the old frequency back
        disconnect();
        connectBoard("ttyUSB70");
        assertTrue(targetInformation().endsWith("DDR Frequency: 1200.0MHz"));
    }

    @Test
    @Order(9)
    void loadRegistersSendsTheConfigurationToTheBoard() throws Exception {
        run(() -> liveTabs().setSelectedIndex(0));
        click(button(view, "Load Registers"));
        // The load is over when the log holds the ddr_mstr param and ends with step 3. The
        // frequency exchange uses 1200000 for the board's 1200 MHz.
        waitFor(() -> ddrLog().endsWith("step 3\n") && ddrLog().contains("param ddr_mstr 0x01040010\n"), 20);
        assertTrue(ddrLog().contains("info speed  1200000\nfreq 1200000\ninfo\n"));
        assertTrue(targetInformation().endsWith("DDR Frequency: 1200.0MHz"));
        waitFor(() -> call(() -> button(view, "Load Registers").isEnabled()), 5);
    }

    @Test
    @Order(10)
    void saveConfigFileWritesTheBoardsHeaderInTheHomeFolder() throws Exception {
        // The header is deleted first, so the read sees only what this click wrote. The test waits
        // for the logged path before reading the file.
        java.nio.file.Path header = Paths.get(System.getProperty("user.home"), "DDR_Config_file.h");
        Files.deleteIfExists(header);
        click(button(view, "Save Config File"));
        waitFor(() -> ddrLog().contains("Config file location: " + header), 10);
        assertTrue(Files.readString(header).contains("#define DDR_MEM_SPEED 1200000\n#define DDR_MEM_SIZE 0x80000000\n#define DDR_MSTR 0x01040010"));
    }

    @Test
    @Order(11)
    void aFailingTestShowsFailed() throws Exception {
        // Board 73 connects like a good board but fails the run. With Size 64 the failure is
        // reported at 0x80000004, 4 bytes past the base.
        disconnect();
        connect("ttyUSB73");
        waitFor(() -> "Connected".equals(status()) && tests() != null, 15);
        run(() -> liveTabs().setSelectedIndex(1));
        select(5, false);
        edit("Size", "64");
        String verdict = runSelectedTest();
        assertTrue(verdict.contains(">Result: failed [Test MemDevice] at 0x80000004"), verdict);
    }

    @Test
    @Order(12)
    void disconnectClosesThePortAndConnectingAgainWorks() throws Exception {
        // After disconnecting, the COM list is enabled and the connect hint is back. A full
        // connect and disconnect on ttyUSB70 then shows that the port was released.
        disconnect();
        assertEquals("Connect", call(() -> panel.getConnectBtn().getText()));
        assertTrue(call(() -> comPorts().isEnabled() && find(view, JLabel.class,
                l -> "Connect to target board to enable DDR services".equals(l.getText())).isShowing()));
        connectBoard("ttyUSB70");
        disconnect();
    }

    @Test
    @Order(13)
    void aClickWhileConnectingStopsTheAttempt() throws Exception {
        // Board 71 never answers, so the button stays on Connecting long enough for a second
        // click, which must bring back Connect.
        connect("ttyUSB71");
        waitFor(() -> "Connecting".equals(call(() -> panel.getConnectBtn().getText())), 5);
        click(panel.getConnectBtn());
        waitFor(() -> "Connect".equals(call(() -> panel.getConnectBtn().getText())), 5);
        Thread.sleep(11000); // past the time-out: the attempt is over, no "not responding"
        assertEquals("Not Connected", status());
        assertTrue(call(() -> panel.getConnectBtn().isEnabled()));
    }

    @Test
    @Order(14)
    void aSilentPortTimesOut() throws Exception {
        // Without a second click, the silent port ends in the not-responding dialog within 20 s,
        // and the panel returns to its unconnected state.
        connect("ttyUSB71");
        assertEquals("This Port Com Is Not Responding", dialog(20));
        assertEquals("Not Connected", status());
        assertEquals("Connect", call(() -> panel.getConnectBtn().getText()));
    }

    @Test
    @Order(15)
    void theResetErrorDisconnects() throws Exception {
        // Board 72 answers with its reset error; the plug-in must drop back to Connect and Not
        // Connected, with the hint showing.
        connect("ttyUSB72");
        waitFor(() -> "Connect".equals(call(() -> panel.getConnectBtn().getText())) && "Not Connected".equals(status()), 15);
        assertTrue(call(() -> find(view, JLabel.class,
                l -> "Connect to target board to enable DDR services".equals(l.getText())).isShowing()));
    }

    @Test
    @Order(16)
    void newDdrFrequencyShowsTheNewFrequency() {
        // The method is called directly on the event thread. The expected text carries 1260.0 both
        // in the config name and in the frequency line.
        run(() -> panel.newDdrFrequency(1260.0));
        assertEquals("Config name: DDR4_32bits_1260.0MHz\nDDR Size: 16 GBits\nDDR Frequency: 1260.0 MHz", targetInformation());
    }

    @Test
    @Order(17)
    void aSecondPluginInstanceBuildsItsOwnPanel() {
        // Registering a second Ddr must add a second tool tab, and that tab's component must hold
        // its own MainDdr.
        com.st.microxplorer.plugin.PluginManage.addDebugPluginView(new Ddr());
        assertEquals(2, call(() -> frame.getTools().getTabCount()));
        assertTrue(call(() -> find((java.awt.Container) frame.getTools().getComponentAt(1), MainDdr.class, m -> true) != null));
    }
}

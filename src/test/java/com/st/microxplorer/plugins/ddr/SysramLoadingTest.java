/*
 * Drives the DDR plugin's panel through SYSRAM loading and its programmer settings, with the
 * @Order numbers fixing one sequence in which each step builds on the ones before. The tests share
 * the preferences node, the temporary binary and programmer folder, and whatever the panel last
 * had selected. Test 1 switches to USB and test 5 connects that way. Test 2 needs the programmer
 * path still unset, and test 3 sets it. Test 4 clears the binary path and then restores it, and
 * test 9 deletes the binary for good. waitConnected ends each connection with a disconnect.
 */
package com.st.microxplorer.plugins.ddr;

import static com.st.microxplorer.plugins.ddr.Host.answer;
import static com.st.microxplorer.plugins.ddr.Host.call;
import static com.st.microxplorer.plugins.ddr.Host.click;
import static com.st.microxplorer.plugins.ddr.Host.dialog;
import static com.st.microxplorer.plugins.ddr.Host.find;
import static com.st.microxplorer.plugins.ddr.Host.inWindow;
import static com.st.microxplorer.plugins.ddr.Host.run;
import static com.st.microxplorer.plugins.ddr.Host.waitFor;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.prefs.Preferences;

import javax.swing.AbstractButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JTextField;
import javax.swing.JToggleButton;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.MethodOrderer;
import org.junit.jupiter.api.Order;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestMethodOrder;

/**
 * SYSRAM loading through the programmer stand-in, and the programmer settings, with the boards on
 * /dev/ttyUSB77 and 78. The preferences live under target/ (surefire's java.util.prefs.userRoot).
 */
@TestMethodOrder(MethodOrderer.OrderAnnotation.class)
class SysramLoadingTest extends PluginJobs {

    /**
     * Keys are written here before the plugin starts and read back after UI actions, so the tests
     * check both what the panel restores and what it stores.
     */
    static final Preferences PREFS = Preferences.userRoot().node("stm_microxplorer");
    static Path work;
    static Path binary;
    static Path programmer;

    @BeforeAll
    static void start() throws Exception {
        work = Files.createTempDirectory("sysram");
        // 64 KiB of zero bytes; the .stm32 extension is what test 4 expects the Select file filter
        // to accept.
        binary = Files.write(work.resolve("ddr_utilities.stm32"), new byte[64 * 1024]);
        programmer = Files.createDirectories(work.resolve("programmer"));
        // Test 3 expects this text to show up as the programmer version once the CLI file in the
        // same folder is chosen.
        Files.writeString(programmer.resolve("version"), "2.17.0\n");
        Files.createFile(programmer.resolve("STM32_Programmer_CLI"));
        // Test 8 raises this to 500 so that a loading keeps running long enough to be cancelled,
        // then sets it back to 20.
        System.setProperty("programmer.blockDelay", "20");
        // The lambda turns SYSRAM loading on, chooses UART rather than USB, and stores the binary
        // path; test 1 checks that the panel shows exactly these values.
        startPlugin("stm32mp25", () -> {
            PREFS.putBoolean("DDR_SYSRAM_LOADING_SELECTED", true);
            PREFS.putBoolean("DDR_SYSRAM_LOADING_PORT_SELECTION_USB", false);
            PREFS.put("DDR_BINARY_FILE_PATH", binary.toString());
        });
        // Port 77 is the connection port in every connecting test, and port 78 is the separate
        // loading port.
        Host.board(77);
        Host.board(78);
    }

    /**
     * The loading UART list is the combo box that is not the connection port list; the search runs
     * again on each call, so no reference is kept between calls.
     */
    static JComboBox<?> uartPorts() {
        return find(panel, JComboBox.class, c -> c != comPorts());
    }

    static JTextField binaryField() {
        return find(panel, JTextField.class, f -> !f.isEditable());
    }

    static void choose(File file) throws InterruptedException {
        JFileChooser chooser = inWindow(JFileChooser.class, 5);
        run(() -> {
            chooser.setSelectedFile(file);
            chooser.approveSelection();
        });
    }

    /**
     * JCheckBox is itself a JToggleButton, hence the exclusion. A selected toggle means UART, and
     * the click happens only when the state equals usb: useUsb(true) on a selected toggle clicks
     * it off, and a second call finds it cleared and does nothing.
     */
    static void useUsb(boolean usb) {
        JToggleButton toggle = find(panel, JToggleButton.class, t -> !(t instanceof JCheckBox));
        if (call(toggle::isSelected) == usb) {
            run(toggle::doClick);
        }
    }

    /**
     * The popup is opened and closed around the selection, as a user's pick from the list would
     * be; the loading port is set first, then the connection port, and Connect is clicked last.
     */
    static void connectLoading(String uartPort, String port) {
        run(() -> {
            uartPorts().showPopup();
            uartPorts().setSelectedItem(uartPort);
            uartPorts().hidePopup();
        });
        selectPort(port);
        click(panel.getConnectBtn());
    }

    /**
     * The status alone is not enough: the test list must also have arrived. Disconnecting
     * afterwards lets the next test start from Not Connected.
     */
    static void waitConnected() throws Exception {
        waitFor(() -> "Connected".equals(status()) && tests() != null, 20);
        disconnect();
    }

    @Test
    @Order(1)
    void theSettingsAreRestoredFromThePreferencesAndKeptThere() {
        assertTrue(call(() -> find(panel, JCheckBox.class, c -> true).isSelected()));
        assertTrue(call(() -> uartPorts().isEnabled()));
        assertEquals("ddr_utilities.stm32", call(() -> binaryField().getText()));
        useUsb(true);
        assertFalse(call(() -> uartPorts().isEnabled()));
        // The preference is written at once, with no Ok or connect step needed.
        assertTrue(PREFS.getBoolean("DDR_SYSRAM_LOADING_PORT_SELECTION_USB", false));
    }

    @Test
    @Order(2)
    void noProgrammerSetIsAnError() throws Exception {
        // Nothing in this class has stored a programmer path before this test, so connecting stops
        // before any loading.
        connectLoading("ttyUSB77", "ttyUSB77");
        assertEquals("No STM32CubeProgrammer found.", dialog(5));
        assertEquals("Not Connected", status());
    }

    @Test
    @Order(3)
    void theSettingsFrameBrowsesToTheProgrammerAndSavesIt() throws Exception {
        click(find(panel, AbstractButton.class, b -> "Connection settings".equals(b.getToolTipText())));
        java.awt.Container settings = Host.window("Connection Settings", 5);
        assertTrue(call(() -> find(settings, JLabel.class, l -> l.getText().contains("has not found")) != null));
        // A path that does not exist is stored first, so pressing Browse must report it before the
        // chooser opens.
        PREFS.put("DDR_STM32CUBE_PROGRAMMER_PATH", work.resolve("gone").toString());
        click(find(settings, AbstractButton.class, b -> "Browse".equals(b.getText())));
        assertEquals("This STM32CubeProgrammer.SH file does not exist.", dialog(5));
        choose(programmer.resolve("STM32_Programmer_CLI").toFile());
        waitFor(() -> call(() -> find(settings, JTextField.class, f -> "2.17.0".equals(f.getText())) != null), 5);
        click(find(settings, AbstractButton.class, b -> "Ok".equals(b.getText())));
        // The stored path is the folder that holds STM32_Programmer_CLI, not the file that was
        // chosen.
        waitFor(() -> programmer.toString().equals(PREFS.get("DDR_STM32CUBE_PROGRAMMER_PATH", "")), 5);
        assertEquals("2.17.0", PREFS.get("DDR_STM32CUBE_PROGRAMMER_VERSION", ""));
    }

    @Test
    @Order(4)
    void selectFileOffersStm32FilesAndRefusesAMissingOne() throws Exception {
        click(find(panel, AbstractButton.class, b -> "Select file".equals(b.getText())));
        JFileChooser chooser = inWindow(JFileChooser.class, 5);
        assertTrue(call(() -> chooser.getFileFilter().accept(binary.toFile()) && !chooser.getFileFilter().accept(new File("a.bin"))));
        choose(work.resolve("gone.stm32").toFile());
        assertEquals("This DDR utilities binary file does not exist.", dialog(5));
        assertEquals("No file", call(() -> binaryField().getText()));
        // The "?" default tells a removed key from an empty one: the path is expected to be kept
        // as an empty string.
        assertEquals("", PREFS.get("DDR_BINARY_FILE_PATH", "?"));
        click(find(panel, AbstractButton.class, b -> "Select file".equals(b.getText())));
        choose(binary.toFile());
        waitFor(() -> binary.toString().equals(PREFS.get("DDR_BINARY_FILE_PATH", "")), 5);
    }

    @Test
    @Order(5)
    void loadingOverUsbThenConnects() throws Exception {
        connectLoading("ttyUSB78", "ttyUSB77");
        waitConnected();
    }

    @Test
    @Order(6)
    void loadingOverUartOnAnotherPortThenConnects() throws Exception {
        useUsb(false);
        connectLoading("ttyUSB78", "ttyUSB77");
        waitConnected();
    }

    @Test
    @Order(7)
    void loadingOverUartOnTheConnectionPortAsksFirst() throws Exception {
        // Loading and connecting on the same port needs a confirmation. CANCEL must leave the
        // panel unconnected with the button usable again, and a second try answered with OK goes
        // through.
        connectLoading("ttyUSB77", "ttyUSB77");
        answer("CANCEL", 5);
        waitFor(() -> call(() -> panel.getConnectBtn().isEnabled()), 5);
        assertEquals("Not Connected", status());
        click(panel.getConnectBtn());
        answer("OK", 5);
        waitConnected();
    }

    @Test
    @Order(8)
    void cancelInTheMonitorAbortsTheLoading() throws Exception {
        System.setProperty("programmer.blockDelay", "500");
        useUsb(true);
        connectLoading("ttyUSB78", "ttyUSB77");
        answer("Cancel", 10);
        waitFor(() -> "Connect".equals(call(() -> panel.getConnectBtn().getText())) && call(() -> panel.getConnectBtn().isEnabled()), 15);
        // The pause gives an aborted loading time to connect anyway; the status must still be Not
        // Connected after it.
        Thread.sleep(3000);
        assertEquals("Not Connected", status());
        System.setProperty("programmer.blockDelay", "20");
    }

    @Test
    @Order(9)
    void aMissingBinaryFailsAndClearsTheStoredPath() throws Exception {
        // The path stays in the preferences, so the missing file only shows up at connect time.
        Files.delete(binary);
        connectLoading("ttyUSB78", "ttyUSB77");
        assertEquals("The file " + binary + " does not exist, please check the file's path", dialog(10));
        waitFor(() -> "No file".equals(call(() -> binaryField().getText())), 5);
        assertEquals("", PREFS.get("DDR_BINARY_FILE_PATH", "?"));
        assertEquals("Not Connected", status());
    }
}

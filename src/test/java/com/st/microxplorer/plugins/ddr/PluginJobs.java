/*
 * Shared helpers for the ordered UI tests. startPlugin fills the static frame, view and panel
 * fields that the other helpers read, so it must run first. Components are found by type, text or
 * content, and Swing state is read or changed only through Host.call and Host.run on the event
 * thread. Actions that may open a modal dialog go through Host.click, and connect, disconnect and
 * runSelectedTest then poll with waitFor.
 */
package com.st.microxplorer.plugins.ddr;

import static com.st.microxplorer.plugins.ddr.Host.button;
import static com.st.microxplorer.plugins.ddr.Host.call;
import static com.st.microxplorer.plugins.ddr.Host.click;
import static com.st.microxplorer.plugins.ddr.Host.find;
import static com.st.microxplorer.plugins.ddr.Host.run;
import static com.st.microxplorer.plugins.ddr.Host.waitFor;

import com.st.microxplorer.maingui.MainFrame;
import com.st.microxplorer.plugins.view.DdrInteractivePanel;
import com.st.microxplorer.plugins.view.MainView;

import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JTabbedPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/**
 * Base of the job tests: the plug-in started in the host stand-in, and what a user does with it.
 */
abstract class PluginJobs {

    /**
     * Static, so one plug-in session is shared by all tests of a class; each startPlugin call
     * replaces these fields.
     */
    static MainFrame frame;
    static MainView view;
    static DdrInteractivePanel panel;

    static void startPlugin(String part) throws Exception {
        startPlugin(part, () -> { });
    }

    /** Starts with no preferences but those that the earlier session saves. */
    static void startPlugin(String part, Runnable earlierSession) throws Exception {
        // Clearing the node keeps settings saved by an earlier run out; earlierSession can then
        // write the ones a test needs before the host reads them.
        java.util.prefs.Preferences.userRoot().node("stm_microxplorer").clear();
        earlierSession.run();
        frame = Host.start(part);
        // The part must offer the plug-in: for a part without DDR, getMainDdr returns null.
        view = Ddr.getMainDdr().getMainPanel().controller.getMainView();
        panel = view.getDdrInteractivePanel();
    }

    static JComboBox<?> comPorts() {
        // The COM list is the first combo box found in the panel, searching depth first.
        return find(panel, JComboBox.class, c -> true);
    }

    static String status() {
        // The text "onnected" matches both Connected and Not Connected.
        return call(() -> find(panel, JLabel.class, l -> l.getText().contains("onnected")).getText());
    }

    static String ddrLog() {
        return call(() -> frame.getMainPanel().getDdrLogText());
    }

    /** Opens the COM list as a user does and picks the port. */
    static void selectPort(String port) {
        run(() -> {
            // The popup is shown first because showing it fills the list; without it the port may
            // not be an item yet.
            comPorts().showPopup();
            comPorts().setSelectedItem(port);
            comPorts().hidePopup();
        });
    }

    static void connect(String port) throws Exception {
        selectPort(port);
        // click is queued on the event thread, so connect returns before the attempt ends; callers
        // do their own waiting.
        click(panel.getConnectBtn());
    }

    static void connectBoard(String port) throws Exception {
        connect(port);
        // Connected alone is not enough: the wait also needs the test table of more than ten rows,
        // which the later helpers look up.
        waitFor(() -> "Connected".equals(status()) && call(() -> find(view, JTable.class, t -> t.getRowCount() > 10)) != null, 15);
    }

    static void disconnect() throws Exception {
        click(panel.getConnectBtn());
        // The same button disconnects; the wait ends only when the status reads Not Connected.
        waitFor(() -> "Not Connected".equals(status()), 15);
    }

    static JTable tests() {
        return find(view, JTable.class, t -> t.getRowCount() > 10);
    }

    /** The table that has a row of that name: "Name" for the details, "Result" for the verdict. */
    static JTable table(String row) {
        // A table qualifies when it is showing, has two or more columns and holds a row with that
        // name; the first match in depth-first order is returned.
        return find(view, JTable.class, t -> t.getColumnCount() > 1 && t.isShowing() && value(t, row) != null);
    }

    static JTabbedPane liveTabs() {
        return find(view, JTabbedPane.class, JTabbedPane::isShowing);
    }

    /** Selects the test row with a mouse click, or with the arrow key when byKey. */
    static void select(int row, boolean byKey) {
        run(() -> {
            JTable tests = tests();
            // The selection is set directly. Then a synthetic click at column 2 or a released Down
            // key is dispatched so the table's listeners react as they would to a user; the row
            // stays the one set here.
            tests.setRowSelectionInterval(row, row);
            java.awt.Rectangle cell = tests.getCellRect(row, 2, true);
            tests.dispatchEvent(byKey
                    ? new java.awt.event.KeyEvent(tests, java.awt.event.KeyEvent.KEY_RELEASED, 0, 0,
                            java.awt.event.KeyEvent.VK_DOWN, java.awt.event.KeyEvent.CHAR_UNDEFINED)
                    : new java.awt.event.MouseEvent(tests, java.awt.event.MouseEvent.MOUSE_CLICKED, 0, 0,
                            cell.x + 2, cell.y + 2, 1, false));
        });
    }

    /** Value of the row of that parameter in the table. */
    static String value(JTable table, String parameter) {
        return call(() -> {
            for (int row = 0; row < table.getRowCount(); row++) {
                // Names in column 0 are compared after trim, and the value comes from column 1;
                // null means no row matched.
                if (String.valueOf(table.getValueAt(row, 0)).trim().equals(parameter)) {
                    return String.valueOf(table.getValueAt(row, 1));
                }
            }
            return null;
        });
    }

    /** Types the text in the parameter's field as a user does, focus in, then out; returns the field's text. */
    static String edit(String parameter, String text) {
        JTable execution = table("Address");
        return call(() -> {
            int row = 0;
            // The parameter must be in the table, or the loop runs past the last row.
            while (!String.valueOf(execution.getValueAt(row, 0)).trim().equals(parameter)) {
                row++;
            }
            javax.swing.JTextField field = (javax.swing.JTextField) ((javax.swing.DefaultCellEditor) execution.getCellEditor(row, 1)).getComponent();
            java.awt.event.FocusEvent in = new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_GAINED);
            java.awt.event.FocusEvent out = new java.awt.event.FocusEvent(field, java.awt.event.FocusEvent.FOCUS_LOST);
            for (java.awt.event.FocusListener listener : field.getFocusListeners()) {
                // Only listeners from com.st. packages are driven, and Swing's own focus handling
                // is skipped. Each one gets focus-in, the new text and focus-out, so the text read
                // back is whatever its correction left.
                if (listener.getClass().getName().startsWith("com.st.")) {
                    listener.focusGained(in);
                    field.setText(text);
                    listener.focusLost(out);
                }
            }
            return field.getText();
        });
    }

    static String runSelectedTest() throws Exception {
        click(button(view, "Run test"));
        JTable result = table("Result");
        // Waits up to 20 s for a verdict containing Pass or failed, then up to 5 s for the button,
        // so the next run can click it.
        waitFor(() -> value(result, "Result").contains("Pass ") || value(result, "Result").contains("failed"), 20);
        waitFor(() -> call(() -> button(view, "Run test").isEnabled()), 5);
        return value(result, "Result");
    }

    static String targetInformation() {
        // The board information is the text area whose text starts with Config name.
        return call(() -> find(panel, JTextArea.class, a -> a.getText().startsWith("Config name")).getText());
    }

}

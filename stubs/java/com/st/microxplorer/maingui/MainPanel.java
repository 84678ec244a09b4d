/*
 * Stand-in for the host application's output area (the host is not here): a log tab, and the DDR log
 * tab that a plug-in shows or takes away. IDE mode comes from the system properties ide.mode and
 * ide.agnostic, off by default.
 */
package com.st.microxplorer.maingui;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

public class MainPanel extends JPanel {

    private final JTabbedPane outputTabs = new JTabbedPane();

    private final JTextArea log = new JTextArea(8, 80);

    private final JTextArea ddrLog = new JTextArea(8, 80);

    private final JScrollPane ddrLogTab = new JScrollPane(ddrLog);

    public MainPanel() {
        super(new BorderLayout());
        log.setEditable(false);
        ddrLog.setEditable(false);
        outputTabs.addTab("Log", new JScrollPane(log));
        add(outputTabs, BorderLayout.CENTER);
    }

    /** Prints to the log tab, and to the DDR log tab while it is shown. */
    public void printMessage(int indent, String msg, int type) {
        String line = " ".repeat(indent) + msg + "\n";
        SwingUtilities.invokeLater(() -> {
            log.append(line);
            if (outputTabs.indexOfComponent(ddrLogTab) >= 0) {
                ddrLog.append(line);
            }
        });
    }

    public void printDdrInteractiveLogMessage(String msg) {
        SwingUtilities.invokeLater(() -> ddrLog.append(msg + "\n"));
    }

    public void displayDdrLogOutputPanel(boolean display) {
        if (display && outputTabs.indexOfComponent(ddrLogTab) < 0) {
            outputTabs.addTab("DDR log", ddrLogTab);
        } else if (!display) {
            outputTabs.remove(ddrLogTab);
        }
    }

    public void showOutputTab(boolean show) {
        if (show && outputTabs.indexOfComponent(ddrLogTab) >= 0) {
            outputTabs.setSelectedComponent(ddrLogTab);
        }
    }

    public JTabbedPane getOutputTabs() {
        return outputTabs;
    }

    public String getDdrLogText() {
        return ddrLog.getText();
    }

    public static boolean isIdeMode() {
        return Boolean.getBoolean("ide.mode");
    }

    public static boolean isIdeAgnosticMode() {
        return Boolean.getBoolean("ide.agnostic");
    }
}

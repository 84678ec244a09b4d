/* Stand-in for the host application's main window (the host is not here): tools above, output below. */
package com.st.microxplorer.maingui;

import com.st.microxplorer.plugin.IPluginMainPanel;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;

import javax.swing.JFrame;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;

public class MainFrame extends JFrame implements IPluginMainPanel {

    private final JTabbedPane tools = new JTabbedPane();

    private final MainPanel mainPanel = new MainPanel();

    public MainFrame() {
        super("Host stand-in");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        JSplitPane split = new JSplitPane(JSplitPane.VERTICAL_SPLIT, tools, mainPanel);
        split.setResizeWeight(0.8);
        add(split, BorderLayout.CENTER);
        setSize(1280, 960);
    }

    public MainPanel getMainPanel() {
        return mainPanel;
    }

    @Override
    public Frame getFrame() {
        return this;
    }

    public void addTool(String name, Component ui) {
        tools.addTab(name, ui);
    }

    public JTabbedPane getTools() {
        return tools;
    }
}

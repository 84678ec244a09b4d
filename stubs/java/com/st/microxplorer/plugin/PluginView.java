/* Stand-in for the host application's PluginView, the base of a plug-in (the host is not here). */
package com.st.microxplorer.plugin;

import com.lowagie.text.Document;

import java.awt.Component;
import java.io.PrintWriter;

import javax.swing.JTabbedPane;

public abstract class PluginView {

    protected boolean isTool = false;

    protected IPluginMainPanel parentPanel;

    public abstract boolean isVisible();

    public abstract Component getUI();

    public abstract int generatePdfReport(Document document, int chapterNb);

    public abstract boolean generateTextReport(PrintWriter out);

    public abstract void skipToError(String error);

    public abstract void addToToolBar(IPluginToolBar toolbar);

    public abstract void addToMenuBar(IPluginMenuBar menu);

    public abstract void addToOutputTab(JTabbedPane outputTab);

    public abstract String getName();

    public abstract void activatePlugin();

    public abstract void deactivatePlugin();

    /** Programmer path handed in by the host in IDE mode. */
    public void setCubeProgrammerPath(String path) {
    }

    /** Analytics task of a plug-in; nothing here. */
    public void getSpecificTask(int task, String name) {
    }
}

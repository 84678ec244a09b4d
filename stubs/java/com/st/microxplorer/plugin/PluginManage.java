/*
 * Stand-in for the host application's PluginManage (the host is not here): it does the host's part
 * for a tool plug-in, and has no other plug-ins (no analytics service).
 */
package com.st.microxplorer.plugin;

import com.st.microxplorer.maingui.MainPanel;
import com.st.microxplorer.maingui.MicroXplorer;

public class PluginManage {

    /**
     * Hands the plug-in its parent panel and, when it is visible for the selected part, places its UI
     * in the window under its name and activates it. In IDE mode the programmer path of the system
     * property ide.programmer.path is handed over first.
     */
    public static void addDebugPluginView(PluginView view) {
        MicroXplorer.onEventThread(() -> {
            view.parentPanel = MicroXplorer.getIMainFrame();
            if (MainPanel.isIdeMode() && System.getProperty("ide.programmer.path") != null) {
                view.setCubeProgrammerPath(System.getProperty("ide.programmer.path"));
            }
            if (view.isTool && view.isVisible()) {
                MicroXplorer.getIMainFrame().addTool(view.getName(), view.getUI());
                view.activatePlugin();
            }
        });
    }

    public static PluginView getPlugin(String name) {
        return null;
    }
}

/* Stand-in for the host application's IPluginMainPanel (the host is not here). */
package com.st.microxplorer.plugin;

import java.awt.Frame;

public interface IPluginMainPanel {

    Frame getFrame();
}

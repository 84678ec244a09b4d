/* Stand-in for the host application's IPluginToolBar (the host is not here). */
package com.st.microxplorer.plugin;

public interface IPluginToolBar {
}

/* Stand-in for the host application's IPluginMenuBar (the host is not here). */
package com.st.microxplorer.plugin;

public interface IPluginMenuBar {
}

/*
 * Forwards DDR text to the application's main panel, either as standard messages with no indent or
 * as interactive log lines.
 */
package com.st.microxplorer.plugins.outputPanel;

import com.st.microxplorer.maingui.MainPanel;
import com.st.microxplorer.maingui.MicroXplorer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class FeedOutputPanelDdr {
	
	public static final int MSG_STANDARD = 2;
	static final Logger LOG = LogManager.getLogger(FeedOutputPanelDdr.class.getName());
	/**
	 * Looked up when an instance is built, so the main frame must exist by then.
	 */
	MainPanel mainPanel = MicroXplorer.getIMainFrame().getMainPanel();

	public void printDdrMessage(String msg) { 
	    int indent=0; 
	    mainPanel.printMessage(indent, msg, MSG_STANDARD); 
	} 
	
	public void printDdrInteractiveLogMessage(String msg) { 
	   
	    mainPanel.printDdrInteractiveLogMessage(msg);
	} 

}

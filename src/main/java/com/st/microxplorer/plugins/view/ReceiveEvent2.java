package com.st.microxplorer.plugins.view;

import com.st.microxplorer.plugins.model.EventObject2;
import com.st.microxplorer.plugins.model.ListenerEvent2;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Brings a port com event (the port is not responding) to the user through the interactive panel.
 */
public class ReceiveEvent2 implements ListenerEvent2, Constants {

	static final Logger LOG = LogManager.getLogger(ReceiveEvent2.class.getName());
	private DdrInteractivePanel panel;

	public ReceiveEvent2(DdrInteractivePanel panel) {
		this.panel = panel;
	}

	@Override
	public void sendEvent(EventObject2 event) {
		// The event text only goes to the log. The panel's port status is set the same way
		// whatever the text says.
		LOG.debug("[DDR PANEL] - Reception Event2: " + event.getMyString());
		panel.setPortComStatus();
	}
}

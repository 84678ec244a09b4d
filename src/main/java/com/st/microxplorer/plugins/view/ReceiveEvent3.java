/*
 * Receives type-3 model events and passes only FATAL_ERROR on to the interactive console as its
 * connection status, logged at warn level; other strings are ignored.
 */
package com.st.microxplorer.plugins.view;

import com.st.microxplorer.plugins.model.EventObject3;
import com.st.microxplorer.plugins.model.ListenerEvent3;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReceiveEvent3 implements ListenerEvent3, Constants{

	static final Logger LOG = LogManager.getLogger(ReceiveEvent3.class.getName());
	private DdrInteractivePanel panel;
	
	public ReceiveEvent3(DdrInteractivePanel panel) {
		this.panel=panel;
		
	}
	
	@Override
	public void sendEvent(EventObject3 event) {		
		LOG.debug("[DDR PANEL] - Reception Event3 for cmd: " + event.getMyString());
		// The match is exact and case-sensitive, and a null event string throws from the switch.
		switch (event.getMyString() ) {		
		case FATAL_ERROR :
			LOG.warn("[DDR PANEL] - FATAL_ERROR");
			panel.setConnectionStatus(FATAL_ERROR);
			break;
		default :
			break;
		}
	}
}

/*
 * Receives type-7 model events and, on SAVE, has the target panel write its configuration file;
 * every other string is logged and ignored.
 */
package com.st.microxplorer.plugins.view;

import com.st.microxplorer.plugins.model.EventObject7;
import com.st.microxplorer.plugins.model.ListenerEvent7;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReceiveEvent7 implements ListenerEvent7, Constants{

	static final Logger LOG = LogManager.getLogger(ReceiveEvent7.class.getName());
	private DdrTargetPanel panel;
	
	public ReceiveEvent7(DdrTargetPanel panel) {
		this.panel=panel;
		
	}
	
	@Override
	public void sendEvent(EventObject7 event) {		
		LOG.debug("[DDR PANEL] - Reception Event7 for cmd: " + event.getMyString());
		switch (event.getMyString() ) {
		case SAVE:
			LOG.debug("[DDR PANEL] - Save case in event 7");
			// The write runs synchronously on whichever thread delivers the model event.
			this.panel.writeConfigFile();
			break;		
		default :
			break;
		}
	}
}

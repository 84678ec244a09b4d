/*
 * Receives type-6 model events and counts the PARAM strings that arrive in index; every other
 * string, listed or not, only produces debug logs.
 */
package com.st.microxplorer.plugins.view;

import com.st.microxplorer.plugins.model.EventObject6;
import com.st.microxplorer.plugins.model.ListenerEvent6;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReceiveEvent6 implements ListenerEvent6, Constants {

	static final Logger LOG = LogManager.getLogger(ReceiveEvent6.class.getName());
	private DdrTargetPanel panel;
	private int index = 0;
	
	
	public ReceiveEvent6(DdrTargetPanel panel) {
		this.panel=panel;
	}	
	
	@Override
	public void sendEvent(EventObject6 event) {
		LOG.debug("[DDR PANEL] - Event6: " + event.getMyString());
		switch (event.getMyString()) {
		case PARAM:
			// index grows by one per PARAM event and is never reset in this class.
			index++;				
			break;
		case STEP3:				
			break;
		case STEP2:				
			break;
		case STEP1:				
			break;
		case STEP0:				
			break;
		case INFO:				
			break;
		default:				
			break;			
	}
		LOG.debug("[DDR PANEL] - Reception Event6");
		
	}
}

/*
 * Receives type-1 model events and forwards only the CONNECTED status to the interactive console;
 * every other string is logged on entry and ignored.
 */
package com.st.microxplorer.plugins.view;

import com.st.microxplorer.plugins.model.EventObject1;
import com.st.microxplorer.plugins.model.ListenerEvent1;

import fifo.Fifo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReceiveEvent1 implements ListenerEvent1, Constants{
	
	static final Logger LOG = LogManager.getLogger(ReceiveEvent1.class.getName());
	
	private DdrInteractivePanel interactivePanel;
	private DdrTargetPanel targetPanel;
	private DdrTestsPanel testsPanel;
	private Fifo myFifo;
	
	public ReceiveEvent1(DdrInteractivePanel interactivePanel) {
		this.interactivePanel=interactivePanel;	
		
	}
	
	@Override
	public void sendEvent(EventObject1 event) {		
		LOG.debug("[DDR PANEL] - Reception Event1");
		
			// A switch on a String compares with equals, so a null event string throws here.
			switch (event.getMyString()) {
			case CONNECTED :
			LOG.debug("[DDR PANEL] - CONNECTED");				
				this.interactivePanel.setConnectionStatus(CONNECTED);
				break;			
			default :
				break;
		}		
	}
}

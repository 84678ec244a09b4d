/*
 * Routes command echoes from the model to the panel that issued the command. Each event string is
 * the command text behind its prompt prefix. For most commands, the Fifo's getCaller names the
 * issuing panel, and the matching acknowledgement constant goes to that panel. Caller names not
 * handled for a command are dropped. Exact strings go through the switch cases, while commands
 * with arguments fall to the default branch and are matched by prefix.
 */
package com.st.microxplorer.plugins.view;

import com.st.microxplorer.plugins.model.EventObject4;
import com.st.microxplorer.plugins.model.ListenerEvent4;

import fifo.Fifo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class ReceiveEvent4 implements ListenerEvent4, Constants {

	static final Logger LOG = LogManager.getLogger(ReceiveEvent4.class.getName());
	private DdrInteractivePanel interactivePanel;
	private DdrTestsPanel testsPanel;
	private DdrTargetPanel targetPanel;
	private Fifo myFifo;
	private int index = 0;

	public ReceiveEvent4 (Fifo myFifo, DdrInteractivePanel interactivePanel, DdrTargetPanel targetPanel, DdrTestsPanel testsPanel) {
		this.myFifo=myFifo;
		this.interactivePanel=interactivePanel;
		this.testsPanel=testsPanel;
		this.targetPanel=targetPanel;
	}
	
	@Override
	public void sendEvent(EventObject4 event) {
		LOG.debug("[DDR PANEL] - Reception Event4 for cmd: " + event.getMyString());
		switch (event.getMyString() ) {	
		// Only the bare command lands here: "DDR>test help" has its own case, and longer test
		// strings fall to the default branch, which calls command(TEST) instead.
		case "DDR>test":
			LOG.info("TEST case in event 4");
			this.testsPanel.updateTestResult();
			break;
		
		case "DDR>test help":
			this.interactivePanel.getAckCommand(TEST_HELP);
			break;
		// The three checks are separate ifs, but a caller name can match at most one of them.
		case "DDR>step 3":
			String panel3 = myFifo.getCaller();
			if (panel3.equals("interactivePanel")){
				this.interactivePanel.getAckCommand(STEP3);
			}if (panel3.equals("ddrTargetPanel")){
				this.targetPanel.getAckCommand(STEP3);
			}if (panel3.equals("testsPanel")){
				this.testsPanel.command(STEP3);
			}
			break;
		case "DDR>step 1":
			String panel1 = myFifo.getCaller();
			if (panel1.equals("testsPanel")){
				this.testsPanel.command(STEP1);
			}
			
			break;
		case "DDR>step 2":
			String panel2 = myFifo.getCaller();
			if (panel2.equals("testsPanel")){
				this.testsPanel.command(STEP2);
			}
			break;
		case "DDR>step 0":
			String panel0 = myFifo.getCaller();
			if (panel0.equals("interactivePanel")){
				this.interactivePanel.getAckCommand(STEP0);
			}if (panel0.equals("ddrTargetPanel")){
				this.targetPanel.getAckCommand(STEP0);
			}if (panel0.equals("testsPanel")){
				this.testsPanel.command(STEP0);
			}
			break;
		case "DDR>info":
			String panelInfo = myFifo.getCaller();
			if (panelInfo.equals("interactivePanel")){
				this.interactivePanel.getAckCommand(INFO);
			}if (panelInfo.equals("ddrTargetPanel")){
				this.targetPanel.getAckCommand(INFO);
			}
			break;
		// The trailing space is part of the match; "DDR>print mstr" is handled in the default
		// branch.
		case "DDR>print ":
			String panelPrint = myFifo.getCaller();
			if (panelPrint.equals("testsPanel")){
				this.testsPanel.command(PRINT);
			}
			break;
		// Both the literal and the PARAM constant are accepted, and only the target panel receives
		// the acknowledgement.
		case "DDR>param":
		case PARAM:
			String panelParam = myFifo.getCaller();
			if (panelParam.equals("ddrTargetPanel")){					
					this.targetPanel.getAckCommand(PARAM);				
				}
			break;
		default :
			// commands carrying arguments are matched by prefix
			String panel = myFifo.getCaller();
			if (event.getMyString().equals("DDR>print mstr") && panel.equals("interactivePanel")){
				this.interactivePanel.getAckCommand(PRINT);
			}
			
			if (event.getMyString().startsWith("DDR>info speed")){
					if (panel.equals("ddrTargetPanel")){
						this.targetPanel.getAckCommand(INFO_SPEED);
					}
					if (panel.equals("testsPanel")){
						this.testsPanel.command(INFO_SPEED);
					}		
				}
			
			if (event.getMyString().startsWith("DDR>freq")){
				if (panel.equals("ddrTargetPanel")){
					this.targetPanel.getAckCommand(FREQ);
				}
				if (panel.equals("testsPanel")){
					this.testsPanel.command(FREQ);
				}
			}
			
			// This prefix test ignores the caller, so a string such as "DDR>test all" goes to the
			// tests panel whoever sent it.
			if (event.getMyString().startsWith("DDR>test")){
				this.testsPanel.command(TEST);
			}
			break;
		}				
	}
}

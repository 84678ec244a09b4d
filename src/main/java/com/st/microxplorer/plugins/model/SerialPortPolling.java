/*
 * Cancels the Timer it is given, either when scheduled and run, logging that the UART connection
 * was lost, or directly through stopt2Polling.
 */
package com.st.microxplorer.plugins.model;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SerialPortPolling extends TimerTask {
	static final Logger LOG = LogManager.getLogger(SerialPortPolling.class.getName());
	Timer t2;
	

	SerialPortPolling(Timer t2) {
		this.t2 = t2;
	}

	@Override
	public void run() {
		LOG.info("[DDR PANEL] - UART Connection Lost");
		this.t2.cancel();
	}

	public void stopt2Polling() {
		this.t2.cancel();
	}
}

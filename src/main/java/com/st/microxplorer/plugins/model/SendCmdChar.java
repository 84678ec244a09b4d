/*
 * Sends a connection command followed by a carriage return over the serial port each time a Timer
 * runs this task. Once a run limit derived from the timeout text is reached, it cancels that Timer
 * and reports a not-responding status. The stop flag is fixed at construction and only suppresses
 * the write; the command is still recorded on the port so its reader can match replies.
 */
package com.st.microxplorer.plugins.model;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Class SendCmdChar Class used to send the embedded-software the connection command
 *
 */
public class SendCmdChar extends TimerTask {
	static final Logger LOG = LogManager.getLogger(SendCmdChar.class.getName());

	/**
	 * Runs counted by this task. It is never reset, so the limit is reached once per instance.
	 */
	private int n;
	private int it;
	private final SerialPortConfiguration serialPort;
	private final Timer t;
	private final String timeOut;
	private boolean stop;
	private DataTreatment myDataTreatment;
	private final String cmdForConnection;

	SendCmdChar(String cmdForConnection, int it, Boolean stop, Timer t, String timeOut,
			SerialPortConfiguration serialPort, DataTreatment myDataTreatment) {
		LOG.info("[DDR PANEL] - SendCmdChar, timeOut: " + timeOut + " stop: " + stop);
		this.n = 0;
		this.cmdForConnection = cmdForConnection;
		this.t = t;
		this.timeOut = timeOut;
		this.serialPort = serialPort;
		this.stop = stop;
		this.it = it;
		this.myDataTreatment = myDataTreatment;
	}

	@Override
	public void run() {
		if (!stop) {
			this.it++;
			LOG.info("[DDR PANEL] - Send command for connection : " + cmdForConnection + " , iteration: " + it);
			serialPort.writeString(cmdForConnection);
			serialPort.writeString("\r");
		} else
			LOG.info("[DDR PANEL] - Do not send " + cmdForConnection);
		this.serialPort.setCmd(cmdForConnection);
		// Give up after 100 runs per unit of the time out
		n++;
		// timeOut must parse as an int; with "10" the task gives up on its 1000th run.
		if (n == (100 * Integer.parseInt(this.timeOut))) {
			LOG.debug("[DDR PANEL] - n: " + this.n);
			t.cancel();
			this.myDataTreatment.comStatus("This Port Com Is Not Responding");
		}
	}
}

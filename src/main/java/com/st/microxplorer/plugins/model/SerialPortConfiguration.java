/*
 * Owns one jSerialComm port for the board link: it lists system ports, checks and opens the chosen
 * one, writes commands, and turns received bytes into lines handed to
 * DataTreatment.processBoardResponse, with status texts going to DataTreatment.comStatus.
 * getComPortList must run before the lookup methods, since they read the port array it fills.
 * openPortCom must succeed before writing or re-adding the listener, since it sets the port and
 * creates the reader. The received-text buffer and the listener flag are read on jSerialComm's
 * event thread as well as by callers.
 */
package com.st.microxplorer.plugins.model;

import com.fazecast.jSerialComm.SerialPort;
import com.fazecast.jSerialComm.SerialPortDataListener;
import com.fazecast.jSerialComm.SerialPortEvent;

import java.awt.EventQueue;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SerialPortConfiguration implements Constants {

	private SerialPort serialPort;
	private SerialPort[] comPortList;
	private String comPortExpected = "";
	private String nameOfComPortOpened;
	private boolean isAvailable;
	private boolean isSelectedComPortIsAvailable;
	static final Logger LOG = LogManager.getLogger(SerialPortConfiguration.class.getName());
	/**
	 * Characters received since the last line terminator; cleared after each delivered line and
	 * when the listener is removed.
	 */
	private StringBuilder message = new StringBuilder();
	private DataTreatment myDataTreatment;
	private String[] list;
	private SerialPortReader portReader;
	private boolean endOfCommand;
	private byte[] newData;
	/**
	 * Last command recorded by setCmd; while it is empty, the END_COMMAND match in the reader is
	 * off.
	 */
	private String cmd = "";
	/**
	 * Checked by the reader on every event, so clearing it drops incoming data even while the
	 * listener is still registered.
	 */
	private boolean listenerIsActive = false;

	public SerialPortConfiguration(DataTreatment myDataTreatment) {
		this.myDataTreatment = myDataTreatment;
	}

	public void setAckIsReceived(boolean ackIsReceived) {
		this.endOfCommand = ackIsReceived;
	}

	public void getComPortList() {
		comPortList = SerialPort.getCommPorts();
		LOG.info("[DDR PANEL] - ComPortList length : " + comPortList.length);
		if (comPortList.length > 0) {
			getComPortAvailable();
		} else {
			LOG.info("[DDR PANEL] - There is no available port com");
			myDataTreatment.comStatus(PORT_COM_NOT_AVAILABLE);
		}

	}

	/**
	 * 
	 * Function use to check the selected port com
	 * 
	 * param: Com Port selected
	 * 
	 * @return Status of the availability of selected Com port
	 * 
	 */
	public boolean checkSelectedComPortAvailability(String selectedComPort) {
		String comList[];
		int length;
		boolean status = false;
		getComPortList();
		// getComPortAvailable rebuilds the name array from comPortList on each call, so both calls
		// give arrays as long as comPortList and indexing comList by that length stays in range.
		length = getComPortAvailable().length;
		if (length > 0) {
			comList = getComPortAvailable();
			for (int i = 0; i < comPortList.length; i++) {
				// Exact, case-sensitive match: with ports COM3 and COM5, "COM5" returns true and
				// "com5" returns false.
				if (selectedComPort.equals(comList[i])) {
					status = true;
					// Sets the status for every match; a list that holds no match reports the port
					// as not available below.
					myDataTreatment.comStatus(PORT_COM_IS_AVAILABLE);
				}
			}
			if (!status) {
				myDataTreatment.comStatus(PORT_COM_NOT_AVAILABLE);
			}
		} else {
			myDataTreatment.comStatus(PORT_COM_NOT_AVAILABLE);
			status = false;
		}
		LOG.info("[DDR PANEL] - Com port: " + selectedComPort + " is available: " + status);
		return status;
	}

	public String[] getComPortAvailable() {
		this.list = new String[comPortList.length];
		LOG.debug("[DDR PANEL] - Com port list length = " + this.list.length);
		for (int i = 0; i < comPortList.length; i++) {
			list[i] = comPortList[i].getSystemPortName();
			LOG.info("[DDR PANEL] - Com[" + i + "] = " + comPortList[i].getSystemPortName() + " is open: "
					+ comPortList[i].isOpen());
		}
		return list;
	}

	public String[] getList() {
		return this.list;
	}

	public boolean isSelectedComPortIsAvailable(String portComExpected) {

		// Stops at the first name equal ignoring case, after earlier non-matches have set the
		// field false. An empty list leaves the field at its previous value.
		for (SerialPort comPort : comPortList) {
			if (portComExpected.equalsIgnoreCase(comPort.getSystemPortName())) {
				this.isSelectedComPortIsAvailable = true;
				LOG.info("[DDR PANEL] - Com port " + comPort.getPortDescription() + " is found and match ");
				break;
			} else {
				this.isSelectedComPortIsAvailable = false;
				LOG.info("[DDR PANEL] - Com port: " + portComExpected + " is not available ");
			}
		}
		return this.isSelectedComPortIsAvailable;
	}

	public void configurePort() {
		serialPort.setComPortParameters(COM_PORT_SPEED, NUMBER_OF_DATA_BITS_TO_USE_PER_WORD, SerialPort.ONE_STOP_BIT, SerialPort.NO_PARITY);
		serialPort.setFlowControl(SerialPort.FLOW_CONTROL_DISABLED);
	}

	public boolean openPortCom(String portComExpected) {

		this.serialPort = SerialPort.getCommPort(portComExpected);
		boolean isAvailable = serialPort.openPort();
		if (isAvailable) {
			this.isSelectedComPortIsAvailable = false;
			configurePort();
			// A new reader is made on each successful open, and addSerialPortListener reuses it,
			// so re-adding needs a prior successful open.
			portReader = new SerialPortReader();
			serialPort.addDataListener(portReader);
			this.listenerIsActive = true;
			myDataTreatment.comStatus(PORT_COM_IS_FREE);
		} else
			myDataTreatment.comStatus(PORT_COM_IS_BUSY);
		LOG.info("[DDR PANEL] - Com port: " + portComExpected + " is available for connection: " + isAvailable);
		return isAvailable;
	}

	public void removeSerialPortListener() {
		LOG.debug("[DDR PANEL] - Remove Listener");
		// Cleared before the listener is removed so an event already in flight reads nothing; the
		// partial line and last chunk are then discarded so the next reply starts clean.
		this.listenerIsActive = false;
		LOG.debug("[DDR PANEL] - Message: " + message.toString());
		this.serialPort.removeDataListener();
		this.message.setLength(0);
		purgeNewData();
		LOG.debug("[DDR PANEL] - Message: " + message.toString());
	}

	public void addSerialPortListener() {
		LOG.debug("[DDR PANEL] - Add  Listener");
		this.listenerIsActive = true;
		serialPort.addDataListener(portReader);
	}

	public void closePortCom() {
		LOG.info("[DDR PANEL] - Close com port: ");
		// Reports the target disconnected whether or not a port was ever opened.
		myDataTreatment.ddrTargetIsConnected(false);
		if (serialPort != null) {
			boolean status = serialPort.closePort();
			LOG.info("[DDR PANEL] - Close com port status: " + status);
			serialPort.removeDataListener();
		}
	}

	public void writeString(final String myString) {
		LOG.debug("[DDR PANEL] - WriteString: " + myString);
		// Encoded with the platform default charset. The write runs later on the Swing event
		// thread, whose queue keeps order, so a command and the "\r" sent after it reach the port
		// in sequence.
		final byte data[] = myString.getBytes();
		EventQueue.invokeLater(new Runnable() {
			@Override
			public void run() {
				serialPort.writeBytes(data, data.length);
			}
		});
	}

	public void setCmd(String cmd) {
		this.cmd = cmd;
	}

	public void resetMessage() {

		this.message.setLength(0);
	}

	public void purgeNewData() {
		this.newData = new byte[0];
	}

	private class SerialPortReader implements SerialPortDataListener {
		@Override
		public int getListeningEvents() {
			return SerialPort.LISTENING_EVENT_DATA_AVAILABLE;

		}

		@Override
		public void serialEvent(SerialPortEvent event) {
			if (event.getEventType() != SerialPort.LISTENING_EVENT_DATA_AVAILABLE)
				return;
			if (listenerIsActive) {
				// A negative count is taken as a closed port, and the event is ignored.
				int numberOfBytes = serialPort.bytesAvailable();
				if (numberOfBytes < 0) {
					LOG.debug("[DDR PANEL] - Port is not open, there is no data");
					return;
				}
				newData = new byte[numberOfBytes];
				serialPort.readBytes(newData, newData.length);
				for (byte b : newData) {
					LOG.debug("[DDR PANEL] b: " + b + ", ASCII: " + (char) b + " newData length = " + newData.length);
					// CR or LF ends a line, and empty lines are skipped, so "OK\r\n" gives a
					// single processBoardResponse("OK") call.
					if (b == '\r' || b == '\n') {
						if (message.length() > 0) {
							String toProcess = message.toString();
							LOG.debug("[DDR PANEL] - String to process: " + toProcess);
							myDataTreatment.processBoardResponse(toProcess);
							// purge message
							message.setLength(0);
						}
					} else {
						message.append((char) b);
						// END_COMMAND is matched on the unterminated buffer, so a reply without a
						// trailing newline is still delivered, but only once a command has been
						// set.
						if (message.toString().equals(END_COMMAND) && !cmd.isEmpty()) {
							myDataTreatment.processBoardResponse(message.toString());
						}
					}
				}
			}
		}

	}
}

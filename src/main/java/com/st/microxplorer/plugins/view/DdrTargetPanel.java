/*
 * Provides a Swing panel with two buttons that drive a DDR target through the shared Fifo command
 * queue and the DataTreatment sender. Load Registers first checks the port. It then checks the
 * target's DDR width and type against the configuration, and the DDR frequency against a range
 * chosen per subfamily. If all pass, it queues an info speed command, FREQ, INFO, STEP0, one param
 * per register and STEP3, and sends the first entry. getAckCommand receives each acknowledged
 * command, sends the next queued entry and moves a ProgressMonitor through BackgroundTask while
 * params go out, while a watchdog Timer runs until stopTimer. Save Config File queues SAVE, and
 * writeConfigFile later fetches the formatted text and has saveConfigFile write it under the
 * user's home and open it.
 */
package com.st.microxplorer.plugins.view;

import com.st.microxplorer.customgui.STFonts;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.RCCService;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.ddr_ctrl_phy.model.Settings;
import com.st.microxplorer.plugins.ip.ipddr.model.DdrWriteRegisters;
import com.st.microxplorer.plugins.model.DataTreatment;
import com.st.microxplorer.plugins.outputPanel.FeedOutputPanelDdr;
import com.st.microxplorer.util.MXGuiUtils;

import dialogBox.DialogBox;

import fifo.Fifo;

import java.awt.BorderLayout;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.ProgressMonitor;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Holds the state of one register-loading run between acknowledgements, so at most one load
 * sequence should be in flight per panel.
 */
public class DdrTargetPanel extends JPanel implements Constants {
	static final Logger LOG = LogManager.getLogger(DdrTargetPanel.class.getName());

	private JPanel targetPanel;
	/**
	 * Number of param commands acknowledged so far in the current run; reset to 0 when a run
	 * starts, ends or is cancelled.
	 */
	private int index = 0;
	/**
	 * Last percentage passed to task.doUpdate, so that a percentage already reported is not sent
	 * again.
	 */
	private int oldIndex = -1;
	/**
	 * Register count of the current run, used as the divisor for progress and as the end test in
	 * the PARAM acknowledgement.
	 */
	private int size = 0;
	/**
	 * Register name to value map, taken from DdrWriteRegisters for the Wildcat subfamilies and
	 * from the Settings defines otherwise.
	 */
	private Map<String, String> registersList;
	/**
	 * Holds one "name value" string per register, in the order setCommandSequence sends them as
	 * param commands.
	 */
	private ArrayList<String> registerListArray;
	/**
	 * Created anew at each STEP0 acknowledgement and closed when the last param is acknowledged or
	 * when the watchdog dialog is confirmed.
	 */
	private ProgressMonitor monitor;
	private JButton writeRegisterBtn;
	/**
	 * DDR frequency in MHz, kept across runs; null until a frequency has been read.
	 */
	private Double ddrFreq;
	private DataTreatment myDataTreatment;
	private MainView mainView;
	private StringBuilder myStringBuilder;
	private Fifo myFifo;
	private DdrInteractivePanel myDdrInteractivePanel;
	/**
	 * Holds the frequency first as the value read, then as integer MHz times 1000 in text, which
	 * is the form used in the info speed and FREQ commands.
	 */
	private String ddrFrequency;
	private int progress;
	private BackgroundTask task;
	private PropertyChangeListener taskProgressMonitorListener;
	private PropertyChangeListener cancelListener;
	/**
	 * Replaced on every startTimer call, because a cancelled Timer cannot schedule again.
	 */
	private Timer timer = new Timer();
	private transient FeedOutputPanelDdr outputPanel;
	/**
	 * Raw width value read from the target the last time checkDdrWidth found a match.
	 */
	private int byteCount = 0;
	private JButton saveConfigToFileBtn;
	/**
	 * Text to write to disk; saveConfigFile needs it set by writeConfigFile first.
	 */
	private String configFile;
	private String subFamily;
	/**
	 * Created only for the Wildcat subfamilies at each Load Registers press, and read for the
	 * frequency and the register list.
	 */
	DdrWriteRegisters ddrWriteRegister;
	private IP mclIp;
	/**
	 * Fetched lazily from the MCU and reused across presses once it is non-null.
	 */
	private RCCService m_clRccService;
	private String ddrTypeFromTarget;

	// Constructor
	public DdrTargetPanel(final JPanel targetPanel) {

		this.targetPanel = targetPanel;
	}
	
	/**
	 * Builds the text area and two buttons, and wires the Save and Load actions plus the listener
	 * that feeds the progress monitor; the Load action does its checks and sends later on the
	 * event thread.
	 */
	public DdrTargetPanel(JPanel targetPanel, DataTreatment myDataTreatment, Fifo myFifo, DdrInteractivePanel myDdrInteractivePanel, MainView mainView) {

		// Every message logged by the load sequence and the save path goes to this one output
		// panel.
		outputPanel = new FeedOutputPanelDdr();
		this.targetPanel = targetPanel;
		
		// The content is built in a new local panel; the field keeps the panel passed in
		targetPanel = new JPanel(new BorderLayout());
		
		this.myDataTreatment 	= myDataTreatment;
		this.myFifo 			= myFifo;
		this.myDdrInteractivePanel = myDdrInteractivePanel;
		this.mainView 			= mainView;
		this.subFamily		    = MxSystem.getMxMcu().getMcuSubFamily();
		
		registerListArray 		= new ArrayList<>();
		myStringBuilder 		= new StringBuilder();
		// Created hidden and disabled, then enabled and shown once its listener is attached at the
		// end of the constructor.
		writeRegisterBtn 		= new JButton("Load Registers");
		writeRegisterBtn.setVisible(false);
		writeRegisterBtn.setEnabled(false);
		saveConfigToFileBtn		= new JButton("Save Config File");
		saveConfigToFileBtn.setFont(STFonts.getFONT_MEDIUM_REGULAR());
		saveConfigToFileBtn.setVisible(true);
		saveConfigToFileBtn.setEnabled(true);
	
		// Clears the queue, queues SAVE alone and sends it at once; the caller tag is set to
		// "targetPanel", unlike the "ddrTargetPanel" tag used by the load sequence.
		saveConfigToFileBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				LOG.debug("[DDR PANEL] - [SAVE CONFIG FILE BTN]");
				myFifo.resetCommandSequence();
				myFifo.setCaller("");
				myFifo.getCommandList().add(SAVE);
				LOG.debug("[DDR PANEL] - CommandSequence list size = " + myFifo.getCommandList().size());
				// Takes SAVE back off the queue, so the queue is empty again when the command is
				// sent.
				String firstCommand = myFifo.getCommandList().pollFirst();
				/* Call the send command method */
				myFifo.setCaller("targetPanel");
				myDataTreatment.sendComand(firstCommand);
			}
		});		
	
		JPanel panel = new JPanel();
        panel.setVisible(true);
        
        final JLabel targetLabel	 = new JLabel(" - [Load Registers]: command to load the current configuration to the SYSRAM and initialize"
	              + " DDR CTRL and PHY with new registers value. You can then conduct test operation directly on the configuration you"
	              + " have edited in the STM32CubeMx configuration panel.\n\n"
	              + " - [Save Config File]: output formatted DDR registers to be saved.");
	      // The label's text is copied into a wrapping, read-only text area so the long help text
	      // wraps inside a scroll pane.
	      final JTextArea targetTextArea 			= new JTextArea(5, 20);
	      targetTextArea.setFont(STFonts.getFONT_MEDIUM_REGULAR()); 
	      targetTextArea.setLineWrap(true);
	      targetTextArea.setWrapStyleWord(true);
	      targetTextArea.setEditable(false);
	      targetTextArea.setBorder(BorderFactory.createEmptyBorder());
	      targetTextArea.setText(targetLabel.getText());
	      final JScrollPane targetScrollPane = new JScrollPane(targetTextArea);
	      targetScrollPane.setBorder(BorderFactory.createEmptyBorder());
	      final JPanel subPanelForScrollPane = new JPanel(new BorderLayout());
	      subPanelForScrollPane.add(targetScrollPane);				
	
		final JPanel subButton = new JPanel(new FlowLayout(FlowLayout.CENTER));
		subButton.add(writeRegisterBtn); subButton.add(saveConfigToFileBtn);
		targetPanel.add(subPanelForScrollPane, BorderLayout.NORTH);
		targetPanel.add(subButton, BorderLayout.CENTER);
		panel.setLayout(new BorderLayout());
		panel.add(new JScrollPane(targetPanel), BorderLayout.CENTER);
		
		JPanel mainTargetPanel = new JPanel(new BorderLayout());
		writeRegisterBtn.setEnabled(true);
		mainTargetPanel.add(panel);
		

		setLayout(new BorderLayout());
		add(mainTargetPanel, BorderLayout.CENTER);
		

		// Forwards the task's "progress" property to the monitor and sets the note, for example 42
		// gives "Completed 42%."; monitor is created in the STEP0 acknowledgement before any PARAM
		// acknowledgement calls doUpdate.
		taskProgressMonitorListener = new PropertyChangeListener() {
			/**
			 * Invoked when task's progress property changes.
			 */
			@Override
			public void propertyChange(PropertyChangeEvent evt) {
				LOG.debug("[DDR PANEL] - Event: " + evt.getPropertyName()
						+ " , value(): " + evt.getNewValue());
				if ("progress".equals(evt.getPropertyName())) {
					int progress = (Integer) evt.getNewValue();	
					monitor.setProgress(progress);
					String message = String.format("Completed %d%%.\n", progress);
					monitor.setNote(message);
				} 
			}
		};

		// One task object serves every run; each press resets it and detaches the listener, and
		// STEP0 attaches the listener again.
		task = new BackgroundTask(progress);
		writeRegisterBtn.setFont(STFonts.getFONT_MEDIUM_REGULAR());
		writeRegisterBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				
				LOG.debug("[DDR PANEL] - [Load Registers] Button is pressed.");
				// Clears what a previous or interrupted run left: the param counter, the task's
				// progress and the listener, so old updates cannot reach the new monitor.
				index = 0;
				task.doReset(0);
				task.removePropertyChangeListener(taskProgressMonitorListener);
				task.cancel(true);
				
				myFifo.resetCommandSequence();
				// Without an open port nothing is queued; the else branch shows a dialog, switches
				// the panel to DISCONNECT and re-enables only the Save button.
				boolean status = myDdrInteractivePanel.getPortStatus();
				if(status) {
					// The checks, dialogs and first send run later on the event dispatch thread,
					// after this handler returns.
					EventQueue.invokeLater(new Runnable() {
					@Override
					public void run() {
					// Starts the watchdog before anything is sent; each early exit below calls
					// stopTimer and re-enables the buttons.
					startTimer();
					writeRegisterBtn.setEnabled(false);
					saveConfigToFileBtn.setEnabled(false);
					if(subFamily.contains(WILDCAT_FAMILY)||subFamily.contains(TINY_WILDCAT_FAMILY)) {
						ddrWriteRegister = new DdrWriteRegisters();
					}
					mainView.lockTab();
					myDdrInteractivePanel.connectBtn.setEnabled(false);
					final JTextArea textArea = new JTextArea();
					textArea.setPreferredSize(new Dimension(300, 80));
					textArea.setEditable(false);
					textArea.setLineWrap(true);
					textArea.setWrapStyleWord(true);
					JScrollPane scrollPane = new JScrollPane(textArea);
					JLabel myLabel = new JLabel();
					myLabel.setFont(STFonts.getFONT_MEDIUM_REGULAR());
					textArea.setFont(STFonts.getFONT_MEDIUM_REGULAR());
					textArea.setBorder(BorderFactory.createEmptyBorder());
		
					JFrame parent = new JFrame();
					JOptionPane optionPane = null;
					JDialog dialog = null;
					
					// For the Wildcat subfamilies a frequency from the DDR configuration is
					// required; Panther reads its clock from RCC instead. Any other case, or a
					// null Wildcat frequency, goes to the "frequency is null" dialog at the end.
					if((subFamily.contains(WILDCAT_FAMILY) && ddrWriteRegister.getDDRConfigurationFrequency() != null)||
					   (subFamily.contains(TINY_WILDCAT_FAMILY) && ddrWriteRegister.getDDRConfigurationFrequency() != null)||
					   (subFamily.contains(PANTHER_FAMILY))) {
						LOG.debug("subFamily: " + subFamily);
						
											
						// The type is checked only when the width matches, and each check shows
						// its own dialog on failure, so at most one dialog appears here.
						if(checkDdrWidth() && checkDdrType()) {
							
						if(subFamily.contains(WILDCAT_FAMILY)||subFamily.contains(TINY_WILDCAT_FAMILY)) {
							ddrFreq	= Double.valueOf(ddrWriteRegister.getDDRConfigurationFrequency());
						}
						else {
							if(m_clRccService == null)
							{
								m_clRccService = MxSystem.getMxMcu().getRCCService();
							}
							
							if(m_clRccService != null)
							{
								mclIp = MxSystem.getMxMcu().getIP(DDR_CTRL_PHY_IP);
								ddrFreq = m_clRccService.getClockFrequency(mclIp.getInstanceName());
								// RCC returns Hz, and two divisions by 1000 give MHz, for example
								// 533000000 becomes 533.0.
								ddrFreq = ((ddrFreq / 1000) / 1000);
								LOG.debug("mclIp.getInstanceName(): " + mclIp.getInstanceName() + " ddrFreq: " + ddrFreq);
							}
						}
						String myMode = myDdrInteractivePanel.getMode();
						double freqMin;
						double freqMax;
						// A subfamily that matches neither WILDCAT_FAMILY nor PANTHER_FAMILY takes
						// the last branch, which uses the same DDR3 and LPDDR2/LPDDR3 limits with
						// a 933.0 maximum.
						if(subFamily.contains(WILDCAT_FAMILY)) {
							if(myMode.equals("DDR3 / DDR3L")) {
								freqMin = DDR_FREQUENCY_MIN_DDR3;
								freqMax = 933.0;
							}
							else {
								freqMin = DDR_FREQUENCY_MIN_LPDDR2_LPDDR3;
								freqMax = 933.0;
							}
						}
						else if(subFamily.contains(PANTHER_FAMILY)) {
							// Panther limits depend on the mode text: "DDR3", "DDR4", and any
							// other mode is treated as LPDDR4.
							if(myMode.equals("DDR3")) {
								freqMin = DDR3_PANTHER_FREQUENCY_MIN;
								freqMax = DDR3_PANTHER_FREQUENCY_MAX;
							}
							else if(myMode.equals("DDR4")) {
								freqMin = DDR4_PANTHER_FREQUENCY_MIN;
								freqMax = DDR4_PANTHER_FREQUENCY_MAX;
							}
							else {
								freqMin = LPDDR4_PANTHER_FREQUENCY_MIN;
								freqMax = LPDDR4_PANTHER_FREQUENCY_MAX;
							}
						}
						else {
							if(myMode.equals("DDR3 / DDR3L")) {
								freqMin = DDR_FREQUENCY_MIN_DDR3;
								freqMax = 933.0;
							}
							else {
								freqMin = DDR_FREQUENCY_MIN_LPDDR2_LPDDR3;
								freqMax = 933.0;
							}
						}
						
						
						// When the RCC service is null on MP25, ddrFreq is still null on the very
						// first run, and that is refused as out of range.
						if( (ddrFreq == null) || (ddrFreq < freqMin) || (ddrFreq > freqMax) )
						{
							myLabel.setText("Can not load registers as the DDR frequency : " + ddrFreq + " in Clock Configuration is out of valid range.");
							stopTimer();
							textArea.setText(myLabel.getText());
							optionPane = new JOptionPane(scrollPane, JOptionPane.ERROR_MESSAGE);
							dialog = optionPane.createDialog(parent, ERROR_TITLE);
							dialog.setIconImage(MXGuiUtils.getApplicationIcon());
							dialog.setResizable(true);
							dialog.setLocationRelativeTo(getParent());
							dialog.setVisible(true);
							mainView.unlockTab();
							myDdrInteractivePanel.connectBtn.setEnabled(true);
							writeRegisterBtn.setEnabled(true);
							saveConfigToFileBtn.setEnabled(true);	
						}
						else 
						{	
							if(subFamily.contains(WILDCAT_FAMILY)||subFamily.contains(TINY_WILDCAT_FAMILY)) {
								LOG.debug("[DDR PANEL] - DDR Frequency = " + ddrWriteRegister.getDDRConfigurationFrequency());
								ddrFrequency = ddrWriteRegister.getDDRConfigurationFrequency();
							}
							else {
								if(m_clRccService == null)
								{
									m_clRccService = MxSystem.getMxMcu().getRCCService();
								}
								
								if(m_clRccService != null)
								{
									// Reads the clock again, using the DDR IP found when the range
									// check above read it.
									ddrFreq = m_clRccService.getClockFrequency(mclIp.getInstanceName());
									ddrFreq = ((ddrFreq / 1000) / 1000);
									ddrFrequency = String.valueOf(ddrFreq);
								}
							}
							LOG.debug("[DDR PANEL] - DDR Frequency (String) = " + ddrFrequency);
							Double freqDouble = Double.parseDouble(ddrFrequency);
							LOG.debug("[DDR PANEL] - DDR Frequency (Double) = " + freqDouble);
							// intValue truncates before scaling, for example "533.0" gives 533000
							// and "666.5" gives 666000.
							Integer freqInt = (freqDouble.intValue())*1000;
							LOG.debug("[DDR PANEL] - DDR Frequency (int * 1000) = " + freqInt);
							ddrFrequency = String.valueOf(freqInt);
							LOG.debug("[DDR PANEL] - DDR Frequency String for info speed and freq cmds = " + ddrFrequency);
							// Sends a command that is already queued before the new sequence is
							// built; an empty queue skips this.
							if (myFifo.getCommandList().size() > 0) {
								String cmd3 = myFifo.getCommandList().pollFirst();
								outputPanel.printDdrInteractiveLogMessage(cmd3);
								myFifo.setCaller("ddrTargetPanel");
								myDataTreatment.sendComand(cmd3);
							}
			
								int ddrAccessStatus = 0;
								if(subFamily.contains(WILDCAT_FAMILY)||subFamily.contains(TINY_WILDCAT_FAMILY)) {
									 ddrWriteRegister.accessDdrRegisters();
								}
								
								if (ddrAccessStatus != -1) {
									if(subFamily.contains(WILDCAT_FAMILY)||subFamily.contains(TINY_WILDCAT_FAMILY)) {
										registersList = ddrWriteRegister.getDDRregistersList();
									}
									else {
										Settings settings = new Settings();
										Map<String, String> settingsList;
										settingsList = settings.getSettingsList();
										registersList = new HashMap<>();
										
										for (Map.Entry<String, String> entry : settingsList.entrySet()) {
											String name = entry.getKey();
			    							// Only entries whose key contains "_REG" and whose
			    							// value is a #define are kept; the key without "_REG"
			    							// becomes the name, and the third whitespace-separated
			    							// token is the value, so "#define NAME VALUE" yields
			    							// VALUE.
			    							if (entry.getValue().contains("#define") && entry.getKey().contains("_REG")) {
												String[] splited;
												name = entry.getKey().replace("_REG", "");
												splited = entry.getValue().split("\\s+");
												registersList.put(name, splited[2]);
											}
										}
									}
									// size counts map entries, and the PARAM acknowledgement
									// compares its counter to it to detect the last register.
									size = registersList.size();
									
									if (registersList.size() > 0) {
										// A new list keeps registers from an earlier run out of
										// this sequence.
										registerListArray = new ArrayList<String>();
										transformToArrayList(registersList);
									} else {
										LOG.error("[DDR PANEL] - DDR registersList is null");
									}
									// Queues the full sequence and sends its first entry, the info
									// speed command; the following entries go out one per
									// acknowledgement in getAckCommand.
									setCommandSequence();
			
									String firstCommand = myFifo.getCommandList().pollFirst();
									outputPanel.printDdrInteractiveLogMessage(firstCommand);
									/* Call the send command method */
									myFifo.setCaller("ddrTargetPanel");
									myDataTreatment.sendComand(firstCommand);
								
								} else {
									LOG.warn("[DDR PANEL] - Can not load registers as there is no valid DDR configuration defined");
									stopTimer();
									myLabel.setText("Can not load registers as there is no valid DDR configuration defined");
									textArea.setText(myLabel.getText());
									optionPane = new JOptionPane(scrollPane, JOptionPane.ERROR_MESSAGE);
									dialog = optionPane.createDialog(parent,ERROR_TITLE);
									dialog.setIconImage(MXGuiUtils.getApplicationIcon());
									dialog.setPreferredSize(new Dimension(100, 40));
									dialog.setLocationRelativeTo(getParent());
									dialog.setResizable(true);
									dialog.setVisible(true);
								}
							}	
		
					} else {
						stopTimer();
						mainView.unlockTab();
						myDdrInteractivePanel.connectBtn.setEnabled(true);
						writeRegisterBtn.setEnabled(true);
						saveConfigToFileBtn.setEnabled(true);
					}
					} else {
														
						LOG.debug("[DDR PANEL] - DDR Frequency is null");
						stopTimer();
						myLabel.setText("Can not load registers as the DDR frequency in Clock Configuration is null.");
						textArea.setText(myLabel.getText());
						optionPane = new JOptionPane(scrollPane, JOptionPane.ERROR_MESSAGE);
						dialog = optionPane.createDialog(parent, ERROR_TITLE);
						dialog.setIconImage(MXGuiUtils.getApplicationIcon());
						dialog.setLocationRelativeTo(getParent());
						dialog.setResizable(true);
						dialog.setVisible(true);
						mainView.unlockTab();
						myDdrInteractivePanel.connectBtn.setEnabled(true);
						writeRegisterBtn.setEnabled(true);
						saveConfigToFileBtn.setEnabled(true);
					}
			   	}
			});
				}
				else {
					final DialogBox dialogBox = new DialogBox(PORT_COM_NOT_AVAILABLE);
	    			dialogBox.createNoScrollDialogBox(getParent(), PORT_COM_NOT_AVAILABLE);
	    			dialogBox.visible();
	    			myDdrInteractivePanel.applicationState(DISCONNECT, "");
	    			saveConfigToFileBtn.setEnabled(true);
				}
			}
		 });
		writeRegisterBtn.setVisible(true);
	}

	/**
	 * Returns the live list, not a copy.
	 */
	public ArrayList<String> getRegisterListArray() {
		return registerListArray;
	}

	/**
	 * Turns each map entry into "lowercase-key value", for example key "ABC" with value "0x1"
	 * gives "abc 0x1", and appends it to registerListArray. Entries with a null key are skipped,
	 * and the order follows the map's iteration order.
	 */
	public ArrayList transformToArrayList(Map registerListHashMap) {

		Set<Map.Entry<String, String>> registerListSet = registerListHashMap.entrySet();

		Iterator<Map.Entry<String, String>> registerListIterator = registerListSet.iterator();
		while (registerListIterator.hasNext()) {

			Map.Entry<String, String> registerListEntry = registerListIterator.next();

			if (registerListEntry.getKey() != null) {
				myStringBuilder.append(registerListEntry.getKey().toLowerCase() + " "  + registerListEntry.getValue());

				registerListArray.add(myStringBuilder.toString());
				
				// The builder is a shared field, so it is emptied after each entry to keep one
				// register per string.
				myStringBuilder.setLength(0);
			}
		}
		registerListArray.get(0);
		
		return registerListArray;
	}

	/**
	 * Appends the load sequence to the queue in send order: info speed, FREQ, INFO, STEP0, one
	 * "param name value" per register, then STEP3 last. The PARAM acknowledgement relies on STEP3
	 * being the entry left after the final param.
	 */
	public void setCommandSequence() {
		LOG.debug("[DDR PANEL] - Ddr Frequency: " + ddrFrequency);
		myFifo.getCommandList().add("info speed  " + ddrFrequency);
		myFifo.getCommandList().add(FREQ+ ddrFrequency);
		myFifo.getCommandList().add(INFO);
		myFifo.getCommandList().add(STEP0);

		int size = registersList.size();
		for(int i = 0; i < size; i++) {
			LOG.debug("[DDR PANEL] - size: " + size + " i: " + i);
			
			LOG.debug("[DDR PANEL] - Param: param " + registerListArray.get(i));
			myFifo.getCommandList().add("param "  +  registerListArray.get(i));
		}
		myFifo.getCommandList().add(STEP3);
	}

	/**
	 * Moves the load sequence forward by one command per acknowledgement: each handled case polls
	 * the next queued entry and sends it. PARAM also updates progress and ends the run. STEP3 ends
	 * the chain, and unknown names are only logged.
	 */
	public void getAckCommand(String cmd) {
		LOG.debug("[DDR PANEL] - GetAckCommand: " + cmd);
		switch (cmd) {
		case STEP0:
			LOG.debug("[DDR PANEL] - STEP0 case");
			String cmd2 = myFifo.getCommandList().pollFirst();
			outputPanel.printDdrInteractiveLogMessage(cmd2);
			
			myFifo.setCaller("ddrTargetPanel");
			// set the property changed, registering the listener
			task.addPropertyChangeListener(taskProgressMonitorListener);
		    task.execute();
			// Create ProgressMonitor
			monitor = new ProgressMonitor(getParent(),
					"Loading DDR Registers to target",
					"progress", MIN_PROGRESS_BAR, PROGRESS_MONITOR_MAX);
			index = 0;
			monitor.setProgress(0);
			myDataTreatment.sendComand(cmd2);
			
			break;
		case INFO_SPEED:
			LOG.debug("[DDR PANEL] - INFO_SPEED case");
			String firstCommand = myFifo.getCommandList().pollFirst();
			myFifo.setCaller("ddrTargetPanel");
			outputPanel.printDdrInteractiveLogMessage(firstCommand);
			myDataTreatment.sendComand(firstCommand);
			break;
		case INFO:
			LOG.debug("[DDR PANEL] - INFO case");
			// The board information returned by INFO is shown in the interactive panel before the
			// next command is sent.
			myDdrInteractivePanel.updateBoardInfo(myDataTreatment.getInfoMessage().toString());
			String cmd4 = myFifo.getCommandList().pollFirst();
			myFifo.setCaller("ddrTargetPanel");
			outputPanel.printDdrInteractiveLogMessage(cmd4);

			myDataTreatment.sendComand(cmd4);

			break;
		case FREQ:
			LOG.debug("[DDR PANEL] - FREQ case");
			String secondCommand = myFifo.getCommandList().pollFirst();
			outputPanel.printDdrInteractiveLogMessage(secondCommand);
			/* Call the send command method */
			myFifo.setCaller("ddrTargetPanel");
			myDataTreatment.sendComand(secondCommand);
			break;
		case PARAM:
			LOG.debug("[DDR PANEL] - PARAM case monitor is cancelled: " + monitor.isCanceled());
			myFifo.setCaller("ddrTargetPanel");
			// Percentage done is derived from the counter, for example the 3rd of 40 registers
			// gives 300/40 = 7.5, rounded up to 8.
			index ++;
			double indexDouble = index;
			double sizeDouble = size;
			double total = (indexDouble * 100) / sizeDouble;
			int newIndex = (int)Math.ceil(total);
			// On cancel the remaining params are skipped, the run's state is reset and STEP3 is
			// sent directly to close the sequence; the monitor is not closed here.
			if (monitor.isCanceled()) {
				stopTimer();
				writeRegisterBtn.setEnabled(true);
				saveConfigToFileBtn.setEnabled(true);
				index = 0;
				progress = 0;
				task.removePropertyChangeListener(taskProgressMonitorListener);
				task.doReset(0);
				outputPanel.printDdrInteractiveLogMessage(STEP3);
				myDataTreatment.sendComand(STEP3);
				break;
			}
			// doUpdate is called only when the rounded percentage changes, so with many registers
			// several acknowledgements share one update.
			if (newIndex != oldIndex) {
				LOG.debug("[DDR PANEL] - doUpdate");
				task.doUpdate(newIndex);
				oldIndex = newIndex;
			}

			// Not yet at the end: the next entry is the following param, and writeRegister stores
			// the counter and sends it.
			if(index != size) {
				String nextCmd = myFifo.getCommandList().pollFirst();
				LOG.debug("[DDR PANEL] - progress: " + progress + " nextCommand: " + nextCmd);				
				outputPanel.printDdrInteractiveLogMessage(nextCmd);
				
				writeRegister(index, nextCmd);
			}

			// After the last param the counter is reset to 0 and the remaining entry, STEP3, is
			// sent through writeRegister with that index.
			if(index == size) {
				stopTimer();
				writeRegisterBtn.setEnabled(true);
				saveConfigToFileBtn.setEnabled(true);
				index = 0;
				progress = 0;
				task.removePropertyChangeListener(taskProgressMonitorListener);
				task.doReset(0);
				
				String nextCmd = myFifo.getCommandList().pollFirst();
				outputPanel.printDdrInteractiveLogMessage(nextCmd);
				writeRegister(index, nextCmd);
				monitor.close();
			}
			
			break;
		case STEP3:
			LOG.debug("[DDR PANEL] - STEP3 case");
			
			break;

		default:
			LOG.warn("[DDR PANEL] - This command ack is not handled.");

		}
	}

	/**
	 * Stores the given index as the counter and sends the command only while the index does not
	 * exceed size, for example index 0 always sends.
	 */
	public void writeRegister(int index, String cmd) {

		this.index = index;
		LOG.debug("[DDR PANEL] - Index = " + index + " size = " + size + " cmd: " +cmd);
		if(index <= size) {		
			myDataTreatment.sendComand(cmd);
		}
	}
	
	public JPanel getTargetPanel() {
		return targetPanel;

	}

	/**
	 * A watchdog that fires after 100 s unless stopTimer cancels it. It cancels and replaces the
	 * Timer each time because a cancelled java.util.Timer cannot be rescheduled. The dialog is
	 * shown on the event dispatch thread.
	 */
	private void startTimer() {
	    LOG.debug("[DDR PANEL] - StartTimer()");
		// Cancelling first means only one watchdog task is pending at a time.
		timer.cancel();
		timer = new Timer();
	    TimerTask task = new TimerTask() {
	      @Override
	      public void run() {
	        EventQueue.invokeLater(new Runnable() {
	          @Override
	          public void run() {
		        String info =  "<html>Loading execution abnormally long, you must check and re-initialize the connection.<br></html>";
		       	Object[] options 	= {"OK"};
		        final int choice = JOptionPane.showOptionDialog(mainView, info, "DDR Test Suite ERROR",
		                 JOptionPane.YES_NO_OPTION,
		                 JOptionPane.ERROR_MESSAGE,
		                 null, options, options[0]);
		    		// OK is the only option, at position 0, so it matches OK_OPTION; closing the
		    		// dialog with the window control returns another value and leaves the buttons
		    		// and tabs as they are.
		    		if (choice == JOptionPane.OK_OPTION) {
		    			writeRegisterBtn.setEnabled(true);
		    			saveConfigToFileBtn.setEnabled(true);
		    			myDdrInteractivePanel.applicationState(DISCONNECT, "");
		    			if(monitor != null) {
		    				monitor.close();
		    			}
		    			mainView.unlockTab();
		    			myDdrInteractivePanel.connectBtn.setEnabled(true);
		    		}
	          }
	        });
	      }
	    };
	    timer.schedule(task, DDR_LOADING_EXECUTION_TIMER);
	}
	
	/**
	 * Cancels the watchdog and also unlocks the tabs and re-enables the connect button, so callers
	 * on error paths rely on it for part of their cleanup.
	 */
	public void stopTimer() {
		if(timer != null) {
			LOG.debug("[DDR PANEL] - StopTimer()");
			timer.cancel();
			timer.purge();
			mainView.unlockTab();
			myDdrInteractivePanel.connectBtn.setEnabled(true);
		}
	}
	
	/**
	 * Compares the width reported by the target, as text, with the configured width, and records
	 * the raw value on a match. On a mismatch it shows a dialog and returns false; a configured
	 * value of "[]" is reported as empty rather than mismatched.
	 */
	public boolean checkDdrWidth() {
		String byteCountString = myDataTreatment.GetMstrRegisterValueString();
		Boolean status;
		if (byteCountString.equals(myDdrInteractivePanel.getDdrWidth())){
			LOG.debug("[DDR PANEL] - HW and SW DDR configuration OK");
			byteCount = myDataTreatment.GetMstrRegisterValue();
			status = true;
		}
		else { 
			String verdict="";
			if("[]".equals(myDdrInteractivePanel.getDdrWidth())) {
				LOG.error("[DDR PANEL] - DDR Width is empty, set a value (IP DDR Configuration).");
				verdict = "DDR Width is empty, set a value (IP DDR Configuration)";
			}
			else {
				LOG.error("[DDR PANEL] - Mismatch between HW and SW DDR configurations.");
				verdict = "Mismatch between HW and SW DDR configurations."
						+ "\nHW DDR Width is: " + byteCountString
						+ " and IP DDR Width is: "+ myDdrInteractivePanel.getDdrWidth()
						+ ".\nPlease use the same DDR Width on HW and SW to use DDR target service.";
			} 
			final DialogBox dialogBox = new DialogBox(verdict);
			dialogBox.createNoScrollDialogBox(getParent(), verdict);
			dialogBox.visible();
			status = false;
		}
		return status;
	}
	
	/**
	 * Compares the configured DDR type with the type read from the target, in the same way as
	 * checkDdrWidth: true on equality, otherwise a dialog and false, with "[]" reported as empty.
	 */
	public boolean checkDdrType() {
		String ddrTypeFromTarget = myDataTreatment.GetDdrTypeFromTarget();
		
		Boolean status;
		if (myDdrInteractivePanel.getDdrType().equals(ddrTypeFromTarget)){
			LOG.debug("[DDR PANEL] - HW and SW DDR configuration OK");
			status = true;
		}
		else { 
			String verdict="";
			if("[]".equals(myDdrInteractivePanel.getDdrType())) {
				LOG.error("[DDR PANEL] - DDR Type is empty, set a value (IP DDR Configuration).");
				verdict = "DDR Type is empty, set a value (IP DDR Configuration)";
			}
			else {
				LOG.error("[DDR PANEL] - Mismatch between HW and SW DDR configurations.");
				verdict = "Mismatch between HW and SW DDR configurations."
						+ "\nHW DDR Type is: " + ddrTypeFromTarget
						+ " and IP DDR Type is: "+ myDdrInteractivePanel.getDdrType()
						+ ".\nPlease use the same DDR Type on HW and SW to use DDR target service.";
			} 
			final DialogBox dialogBox = new DialogBox(verdict);
			dialogBox.createNoScrollDialogBox(getParent(), verdict);
			dialogBox.visible();
			status = false;
		}
		return status;
	}
	
	/**
	 * Writes configFile to the DDR_CONFIG_FILE name in the user's home directory and opens it with
	 * the desktop's default application. IO failures are logged, not thrown.
	 */
	public void saveConfigFile() {
		LOG.debug("[DDR PANEL] - saveConfigFile");
		try {
			String home = System.getProperty("user.home");
			final String separator = System.getProperty("file.separator");
			final String pathLocation = home + separator + DDR_CONFIG_FILE;
   	 		
   	 		Path configFilePath = Paths.get(pathLocation);
			
	    	try {
				// The file is created if missing, and a failure here is only logged, so the write
				// below may fail again and be logged a second time.
				if (!Files.exists(configFilePath)) {
					Files.createFile(configFilePath);
				}
			} catch (IOException ioe) {
				LOG.error("", ioe);
			}
			File file = new File(configFilePath.toString());
	
			// Without desktop support it returns before writing, so a file just created stays
			// empty.
			if (!Desktop.isDesktopSupported()) {
				return;
			}

			// Files.write replaces any earlier contents, and getBytes uses the platform default
			// charset.
			Files.write(configFilePath,  configFile.getBytes());
		
			
			outputPanel.printDdrInteractiveLogMessage("Config file location: " + pathLocation);
			LOG.debug("[DDR PANEL] - Config file location: " + pathLocation);
			Desktop desktop = Desktop.getDesktop();
			if (file.exists()) {
				desktop.open(file);
			}
		} catch(IOException ex) {
			LOG.error("", ex);
		}
	}

	/**
	 * Fetches the formatted configuration from DataTreatment and saves it at once, so the file
	 * always holds the latest fetched text.
	 */
	public void writeConfigFile() {
		LOG.debug("[DDR PANEL] - writeConfigFile() method");
		configFile =  myDataTreatment.getSaveConfigFle();
		saveConfigFile();
  	}
	

}

/*
 * A Swing panel that connects to a DDR test target over a serial port and shows the configuration
 * the target reports. It can first load a DDR utilities binary into SYSRAM through the programmer
 * API. The connect button's text acts as the connection state. A click either opens the port and
 * starts the board handshake at once, or first runs the SYSRAM load, whose progress events arrive
 * through programApiInfo and end in a port open plus handshake. Once connected, a fixed command
 * sequence is queued in the shared Fifo, and getAckCommand and nextCommand send one command per
 * acknowledgement; INFO replies are parsed into the target information area. Every failure or
 * cancel path ends in applicationState with DISCONNECT, which closes the port under a watchdog
 * timer, empties the command queue and unlocks the controls.
 */
package com.st.microxplorer.plugins.view;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STFonts;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.maingui.MainPanel;
import com.st.microxplorer.mcu.IP;
import com.st.microxplorer.mcu.Mode;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;
import com.st.microxplorer.plugins.model.DataTreatment;
import com.st.microxplorer.plugins.model.SerialPortConfiguration;
import com.st.microxplorer.plugins.osutils.OsUtils;
import com.st.microxplorer.plugins.outputPanel.FeedOutputPanelDdr;
import com.st.microxplorer.stobjects.STFileView;
import com.st.microxplorer.util.MXGuiUtils;
import com.st.mtt.programmerapi.ProgApiEvent;
import com.st.mtt.programmerapi.ProgApiEventListener;
import com.st.mtt.programmerapi.ProgrammerApi;

import dialogBox.DialogBox;

import fifo.Fifo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Timer;
import java.util.TimerTask;
import java.util.prefs.Preferences;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.JToggleButton;
import javax.swing.ProgressMonitor;
import javax.swing.SwingConstants;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.event.PopupMenuEvent;
import javax.swing.event.PopupMenuListener;
import javax.swing.filechooser.FileFilter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Acts both as the panel and as the programmer API's event listener. listenerslist holds this same
 * instance, so the listener added in sysRamLoading is the one removed on completion, failure or
 * disconnect.
 */
public class DdrInteractivePanel extends JPanel implements Constants, ProgApiEventListener {

    static final Logger LOG = LogManager.getLogger(DdrInteractivePanel.class.getName());

    protected JButton                connectBtn;

    private JButton                  oKBtn;

    private JComboBox                boardConnectionComboBox; 

    private JButton                  selectFileBtn;

    private JCheckBox                sysRamLoadingCheckBox;

    private JComboBox                sRamComboBox;

    private transient ActionListener sysRamLoadingCheckBoxActionListener;

    private transient ItemListener   ddrSysRamLoadingPortSelectionItemListener;

    private transient PopupMenuListener        boardConnectionListener;

    private transient PopupMenuListener        sRamComboBoxListener;
    
    private JPanel                   mainPanel;

    private JPanel                   mainBoardConnectionPanel;

    private transient Thread                   thread;

    private int                      verticalSeparatorHeight;

    /**
     * True when SYSRAM loading goes over USB, false for UART. It is restored from and written to
     * the DDR_SYSRAM_LOADING_PORT_SELECTION_USB preference, and the toggle button's selected state
     * is always set as its inverse.
     */
    private boolean                  isUsbSelected                                          = false;

    private boolean                  isSysRamLoadingIsSelected                              = false;

    private JButton                  cancelBtn;
      
    private JButton                  browseBtn;
    
    private JButton                  settingsBtn;
    
    private JLabel                   connection;

    private JLabel                   portSelection;

    private JLabel                   uartLabel;

    private JLabel                   usbLabel;

    private JTextField               ddrBinaryPathTextField;

    private JToggleButton                  sysRamLoadingToggleButton                              = new JToggleButton("");

    /**
     * Path of the DDR utilities binary handed to the programmer; an empty value means no file is
     * chosen. It is read from the DDR_BINARY_FILE_PATH preference at start and rewritten when the
     * user approves a file in the chooser.
     */
    private String                   ddrBinaryPath                              = "";

    private ProgrammerApi            programmerApi                              = new ProgrammerApi();

    private SerialPortConfiguration  serialPortDDR;

    private Fifo                     myFifo;

    private DataTreatment            myDataTreatment;

    private ProgApiEvent             mclProgApiEvent;

    private ProgressMonitor          progressMonitor;
    
    private JFrame                   flashProgressFrame;
    
    private ProgApiEventListener     listenerslist;

    private MainView                 mainView;

    private StringBuilder            myStringBuilder                            = new StringBuilder();

    private String                   ddrBinaryDirectoryPath                     = "";

    private String                   ddrBinaryHome                              = System.getProperty("user.home");

    private JFileChooser             ddrBinaryFileChooser                       = new JFileChooser();

    private File                     file;

    private File                     ddrBinaryFile;

    private CubeProgrammer            cubeProgrammer;

    /**
     * Port name used for SYSRAM loading. It is either the literal "usb1" for USB or the entry
     * picked in the UART list, and it is set only in the connect handler.
     */
    private String                   sysRamSelectedCom                          = "";

    /**
     * Port picked for the DDR interactive link, captured when Connect is clicked.
     * applicationState, preConfigForCom and getPortStatus all read it, so they act on the most
     * recent connect attempt.
     */
    private String                   connectionSelectedCom                      = "";

    private PropertyChangeListener              taskForSysRamLoadingProgressMonitorListener;

    private BackgroundTask           task;
    
    private int                      progress;

    private Timer                    closeTimer                                 = new Timer();

    /**
     * Values parsed from the target's INFO reply by updateBoardInfo: ddrSize as a decimal or hex
     * byte count, ddrname as the config name, and ddrFrequency as speed text rescaled to MHz when
     * it arrived in kHz. A later reply that lacks a line leaves the old value in place.
     */
    protected String                 ddrSize                                    = "";

    private String                   ddrSizeGBits                               = "";

    private String                   ddrname                                    = "";

    private String                   ddrFrequency                               = "";

    private JLabel                   boardInfo;

    private JTextArea                 targetInfoTextArea;

    protected double                 frequencyDouble;

    private String                   validFreq;

    protected String                 frequencyStringValue;

    private IP                       ipMode;

    private boolean                  isIDE                                      = false;

    private transient FeedOutputPanelDdr    outputPanel;

    private PluginView               analytics;

    /**
     * MCU sub-family. Only getDdrWidth and getDdrType assign it; getMode reads it without
     * assigning it, so one of those two must have run before getMode is called.
     */
    private String                   family;

    /**
     * Order matters here. The output panel must exist before buildUI prints the environment line,
     * and buildUI must create every button and combo box before createListener attaches to them.
     * The analytics plugin lookup may yield null, which applicationState checks before use.
     */
    public DdrInteractivePanel(final MainView mainView, final SerialPortConfiguration serialPortDDR, 
            final DataTreatment myDataTreatment, final Fifo myFifo) {

        LOG.debug("[DDR PANEL] - Constructor: DdrInteractivePanel");
        outputPanel = new FeedOutputPanelDdr();
        this.mainView = mainView;
        this.serialPortDDR = serialPortDDR;
        this.myDataTreatment = myDataTreatment;
        this.myFifo = myFifo;

        analytics = PluginManage.getPlugin("AnalyticsPlugin");
        buildUI(serialPortDDR, myDataTreatment);
        createListener(myDataTreatment);

        listenerslist = this;
    }

    private void buildUI(final SerialPortConfiguration serialPortDDR, final DataTreatment myDataTreatment) {

        final OsUtils osName = new OsUtils();
        final String osNameString = osName.getOperatingSystem();

        String infoOS;

        String stLinkDriverLink;

        // isIDE is fixed here, before createListener builds the programmer helper with it and
        // before updateCubeProgrammerConfig consults it. Agnostic IDE mode counts as not IDE.
        if(MainPanel.isIdeMode() && !MainPanel.isIdeAgnosticMode()) {
            isIDE = true;
            LOG.debug("[DDR PANEL] - STM32CubeIDE environment");
            outputPanel.printDdrMessage("Environment: STM32CubeIDE");
        } else {
            isIDE = false;
            LOG.debug("[DDR PANEL] - STM32CubeMX environment");
            outputPanel.printDdrMessage("Environment: STM32CubeMX");
        }

        LOG.debug("[DDR PANEL] - OsNameString: " + osNameString);
        // The operating system only picks which driver hint text and driver link go into the
        // connection tooltip. Unix and Linux share the same values, and any unrecognised name
        // falls back to the Windows values.
        switch (osNameString) {
        case WINDOWS:
            LOG.debug("[DDR PANEL] - Operating system: Windows");
            infoOS = INFO_OS_WINDOWS;
            stLinkDriverLink = "https://drivers.example/link-driver-windows.html";
            break;
        case UNIX:
            LOG.debug("[DDR PANEL] - Operating system: Unix");
            infoOS = INFO_OS_LINUX;
            stLinkDriverLink = "https://drivers.example/link-driver-upgrade.html";
            break;
        case LINUX:
            infoOS = INFO_OS_LINUX;
            stLinkDriverLink = "https://drivers.example/link-driver-upgrade.html";
            LOG.debug("[DDR PANEL] - Operating system: Linux");
            break;
        default:
            infoOS = INFO_OS_WINDOWS;
            stLinkDriverLink = "https://drivers.example/link-driver-windows.html";
            break;
        }

        // Registered on each new loading task in sysRamLoading, and removed when loading reaches
        // the maximum, fails or is cancelled. Each "progress" change moves the monitor bar and
        // shows the percentage above the binary path. When the user has pressed cancel on the
        // monitor, it aborts the programming command, resets and cancels the task, and
        // disconnects; the disconnect is also what closes the monitor and its frame.
        taskForSysRamLoadingProgressMonitorListener = new PropertyChangeListener() {
            @Override
            public void propertyChange(final PropertyChangeEvent evt) {
                if ("progress".equals(evt.getPropertyName())) {
                    final int progress = (Integer) evt.getNewValue();
                    progressMonitor.setProgress(progress);
                    progressMonitor.setNote("<html>SYSRAM loading progress: " + progress + " %<br><br>" + ddrBinaryPath + "</html>");
                    if (progressMonitor.isCanceled()) {
                        if(progressMonitor.isCanceled()) {
                            Toolkit.getDefaultToolkit().beep();
                            programmerApi.abortProgrammingCommand();
                            task.doReset(0);
                            unlockUI(true);
                            task.removePropertyChangeListener(taskForSysRamLoadingProgressMonitorListener);
                            task.cancel(true);
                            applicationState(DISCONNECT, "");
                            LOG.info("[DDR PANEL] - Task used sysram loading has been cancelled: " + task.isCancelled());
                        } else {
                            LOG.info("[DDR PANEL] - Close monitor");
                            progressMonitor.close();
                        }
                    }
                }
            }
        };

        sysRamLoadingToggleButton.setVisible(true);

        final JLabel userLabel = new JLabel("User");

        final JLabel defaultLabel = new JLabel("Default");

        userLabel.setEnabled(false);

        defaultLabel.setEnabled(false);

        // Root container for all sections; it ends up inside mainBoardConnectionPanel, and its
        // default background is copied to mainPanel and to the target information header.
        final JPanel panel = new JPanel();

        panel.setVisible(true);

        final JLabel info1 = new JLabel("");
        info1.setIcon(IconsList.Info.getIcon(STGuiConst.resizeInt(15.0)));
        info1.setToolTipText("<html><b>SYSRAM Loading</b> option is used to load DDR utilities binary into SYSRAM before estalishing the DDR Interactive connection</b><br><br>"
                + "<b>Loading steps:</b><br>"
                + "0. Boot pins have to select 'Serial boot mode'<br>"
                + "1. Verify Loading settings   (it may propose you to Install STM32CubeProgrammer if not already installed)<br>"
                + "2. Choose USB or COM port for the Loading<br>"
                + "3. Select the DDR utilities binary file from your build directory<br>"
                + "4. Reset your board before connecting with 'Connect' button on DDR Interactive area"
                + "</html>");

        final JLabel info2 = new JLabel("");
        info2.setIcon(IconsList.Info.getIcon(STGuiConst.resizeInt(15.0)));
        final String text = "<html>'DDR Test Suite' connects to the target via <b>'DDR interactive'</b> mode embedded in DDR utilities binary<br>The DDR Interactive mode is available in <b>'Basic Boot'</b> mode DDR utilities binary. Make sure to use DDR utilities binary file with this mode<br><br>"
                + "<b>Connection steps:</b><br>"
                + "1. Choose the COM port for the communication with DDR utilities binary (direct UART, virtual COM port, ...)<br>"
                + infoOS + " <a href='" + stLinkDriverLink + "'>ST-Link driver</a>.<br>"
                + "2. Enable SYSRAM loading if DDR utilities binary is not available in Flash memory (eMMC, SDCARD, ...)<br>"
                + "3. Ensure the boot mode is correct on the target: boot from Flash memory or from SYSRAM. Tune jumpers or 0 ohm if required<br>"
                + "4. Click on 'Connect'<br>"
                + "5a. If DDR utilities binary is programmed in Flash memory, reset the platform at this step<br>"
                + "5b. if DDR utilities binary is loaded in SYSRAM, reset of the platform to be done before the 'Connect'</html>";
        info2.setToolTipText(text);

        final JLabel info3 = new JLabel("");
        info3.setIcon(IconsList.Info.getIcon(STGuiConst.resizeInt(15.0)));
        info3.setToolTipText("<html><b>Config name</b> is the current DDR configuration applied on the target<br><b>DDR Size</b> is the DDR size detected by DDR utilities binary"
                + "<br><b>DDR Frequency</b> is the DDR clocking reported by DDR utilities binary</html>");

        final JPanel topPanel = new JPanel();

        mainPanel = new JPanel();

        mainPanel.setBackground(panel.getBackground());

        // 'Board connection' top panel
        final GridLayout boardConnactionGridLayout = new GridLayout(1, 2);

        // 'DDR Interactive' panel
        final JPanel ddrInteractivePanel = new JPanel();
        final BoxLayout ddrInteractiveBoxLayout = new BoxLayout(ddrInteractivePanel, BoxLayout.PAGE_AXIS);
        ddrInteractivePanel.setLayout(ddrInteractiveBoxLayout);

        // 'DDR Interactive' top panel
        final JPanel ddrInteractiveTopPanel = new JPanel();
        final FlowLayout ddrInteractiveFlowLayout = new FlowLayout();
        // One FlowLayout instance is shared by the top, Connection and Status subpanels.
        // FlowLayout keeps no per-container state, so sharing it only means they share alignment
        // and gaps.
        ddrInteractiveTopPanel.setLayout(ddrInteractiveFlowLayout);

        final JLabel ddrInteractiveLabel = new JLabel("DDR Interactive");
        ddrInteractiveLabel.setFont(STFonts.getFONT_MEDIUM_BOLD());

        info2.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        info2.setIcon(IconsList.Info.getIcon(STGuiConst.resizeInt(15.0)));

        ddrInteractiveTopPanel.add(ddrInteractiveLabel);
        ddrInteractiveTopPanel.add(info2);

        // 'DDR Interactive' center panel
        final JPanel ddrInteractiveCenterPanel = new JPanel();

        final TitledBorder title3 = BorderFactory.createTitledBorder("Connection");
        title3.setTitleFont(STFonts.getFONT_MEDIUM_BOLD());
        ddrInteractiveCenterPanel.setBorder(title3);

        ddrInteractiveCenterPanel.setLayout(ddrInteractiveFlowLayout);

        final DefaultListCellRenderer renderComboBox = new DefaultListCellRenderer();
        renderComboBox.setHorizontalAlignment(DefaultListCellRenderer.CENTER);

        boardConnectionComboBox = new JComboBox<>();
        boardConnectionComboBox.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        // Placeholder entry. The connect handler treats the text "Select COM" as no port chosen,
        // and the popup listener puts it back when the scan finds no port.
        boardConnectionComboBox.addItem("Select COM");
        //Use to center the item and the selected item
        boardConnectionComboBox.setRenderer(renderComboBox);

        connectBtn = new JButton(CONNECT);

        connectBtn.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        // Stays disabled until one of the popup listeners finds at least one serial port.
        connectBtn.setEnabled(false);

        ddrInteractiveCenterPanel.add(boardConnectionComboBox);

        ddrInteractiveCenterPanel.add(connectBtn);

        // 'DDR Interactive' bottom panel
        final JPanel ddrInteractiveBottomPanel = new JPanel();

        final TitledBorder title4 = BorderFactory.createTitledBorder("Status");
        title4.setTitleFont(STFonts.getFONT_MEDIUM_BOLD());
        ddrInteractiveBottomPanel.setBorder(title4);

        ddrInteractiveBottomPanel.setLayout(ddrInteractiveFlowLayout);

        connection = new JLabel(NOT_CONNECTED, SwingConstants.RIGHT);

        connection.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        ddrInteractiveBottomPanel.add(connection);

        // Assembling DDR Interactive panel
        ddrInteractivePanel.add(ddrInteractiveTopPanel);
        ddrInteractivePanel.add(ddrInteractiveCenterPanel);
        ddrInteractivePanel.add(ddrInteractiveBottomPanel);

        // 'Sysram loading' panel
        final JPanel sysRamLoadingPanel = new JPanel();
        final BoxLayout sysRamLoadingBoxLayout = new BoxLayout(sysRamLoadingPanel, BoxLayout.PAGE_AXIS);
        sysRamLoadingPanel.setLayout(sysRamLoadingBoxLayout);

        // 'Sysram loading' top panel
        final JPanel sysRamLoadingTopPanel = new JPanel();
        final FlowLayout sysRamLoadingFlowLayout = new FlowLayout();
        sysRamLoadingTopPanel.setLayout(sysRamLoadingFlowLayout);

        sysRamLoadingCheckBox = new JCheckBox();
        final JLabel myToolTip = new JLabel("Load DDR utilities binary on SYSRAM first");
        myToolTip.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        sysRamLoadingCheckBox.createToolTip();
        // The label only supplies the tooltip text; it is never added to a container.
        sysRamLoadingCheckBox.setToolTipText(myToolTip.getText());

        final JLabel sysRamLoadingLabel = new JLabel("SYSRAM Loading");
        sysRamLoadingLabel.setFont(STFonts.getFONT_MEDIUM_BOLD());

        info1.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        info1.setIcon(IconsList.Info.getIcon(STGuiConst.resizeInt(15.0)));

        settingsBtn = new JButton();

        settingsBtn.setBorderPainted(false);  
        settingsBtn.setBorder(null);  
        settingsBtn.setFocusPainted(false);  
        settingsBtn.setMargin(new Insets(0, 0, 0, 0)); 
        settingsBtn.setContentAreaFilled(false);

        settingsBtn.setIcon(IconsList.NbEditor.getIcon(STGuiConst.resizeInt(17.0)));

        settingsBtn.setToolTipText("Connection settings");
        settingsBtn.setFont(STFonts.getFONT_MEDIUM_REGULAR());

        sysRamLoadingTopPanel.add(sysRamLoadingCheckBox);
        sysRamLoadingTopPanel.add(sysRamLoadingLabel);
        sysRamLoadingTopPanel.add(info1);
        sysRamLoadingTopPanel.add(settingsBtn);

        // 'Sysram loading' center panel
        final JPanel sysRamLoadingCenterPanel = new JPanel();

        portSelection = new JLabel("Port selection");
        portSelection.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        portSelection.setEnabled(false);
        final TitledBorder title1 = BorderFactory.createTitledBorder(portSelection.getText());
        title1.setTitleFont(STFonts.getFONT_MEDIUM_BOLD());
        sysRamLoadingCenterPanel.setBorder(title1);
        sysRamLoadingCenterPanel.setLayout(sysRamLoadingFlowLayout);

        usbLabel = new JLabel("USB");
        usbLabel.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        usbLabel.setEnabled(false);

        sysRamLoadingToggleButton.setFont(STFonts.getFONT_MEDIUM_REGULAR());

        sysRamLoadingToggleButton.setContentAreaFilled(false);

        uartLabel = new JLabel("UART");
        uartLabel.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        uartLabel.setEnabled(false);

        sRamComboBox = new JComboBox<>();
        sRamComboBox.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        sRamComboBox.addItem("Select COM");

        //Use to center the item and the selected item
        sRamComboBox.setRenderer(renderComboBox);
        // The UART loading list starts disabled; sysRamLoadingView enables it only while loading
        // is on and UART is chosen.
        sRamComboBox.setEnabled(false);

        sysRamLoadingCenterPanel.add(usbLabel);
        sysRamLoadingCenterPanel.add(sysRamLoadingToggleButton);
        sysRamLoadingCenterPanel.add(uartLabel);
        sysRamLoadingCenterPanel.add(sRamComboBox);

        // 'Sysram loading' bottom panel
        final JPanel sysRamLoadingBottomPanel = new JPanel();

        final JLabel ddrBinaryPathLabel= new JLabel("DDR utilities binary file");
        ddrBinaryPathLabel.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        ddrBinaryPathLabel.setEnabled(false);
        final TitledBorder title2 = BorderFactory.createTitledBorder(ddrBinaryPathLabel.getText());
        title2.setTitleFont(STFonts.getFONT_MEDIUM_BOLD());
        sysRamLoadingBottomPanel.setBorder(title2);
        sysRamLoadingBottomPanel.setLayout(sysRamLoadingFlowLayout);

        selectFileBtn = new JButton("Select file");
        selectFileBtn.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        selectFileBtn.setEnabled(false);

        ddrBinaryPathTextField = new JTextField("");
        ddrBinaryPathTextField.setFont(STFonts.getFONT_MEDIUM_ITALIC());
        ddrBinaryPathTextField.setBorder(BorderFactory.createEmptyBorder());
        ddrBinaryPathTextField.setEditable(false);
        ddrBinaryPathTextField.setEnabled(false);
        ddrBinaryPathTextField.createToolTip();

        // Restores the last chosen binary from preferences. If the stored file no longer exists,
        // the preference is cleared as well, so later sessions also start with no file instead of
        // showing a stale name.
        ddrBinaryPath = Preferences.userRoot().node("stm_microxplorer").get("DDR_BINARY_FILE_PATH", "");
        Path binaryPath = Paths.get(ddrBinaryPath);

        try {
            ddrBinaryFile = new File(new File(ddrBinaryPath).getCanonicalPath());
        } catch (IOException ex) {
            LOG.error("", ex);
        }
        String binaryFileName;
        binaryFileName = binaryPath.getFileName().toString();
        if(!ddrBinaryFile.exists()) {
            LOG.info("[DDR PANEL] - The directory does not exist, user home is set");
            ddrBinaryPathTextField.setText("No file");
            ddrBinaryPath = "";
            ddrBinaryPathTextField.setToolTipText(ddrBinaryPath);
            Preferences.userRoot().node("stm_microxplorer").put("DDR_BINARY_FILE_PATH", ddrBinaryPath);
        } else {
            LOG.debug("[DDR PANEL] - ddrBinaryPath: " + ddrBinaryPath);
            LOG.debug("[DDR PANEL] - File: " + binaryFileName);
            ddrBinaryPathTextField.createToolTip();    
            ddrBinaryPathTextField.setToolTipText(ddrBinaryPath);
            // A file name can still be empty here, so the same "No file" text is used as for a
            // missing file.
            if(binaryFileName.isEmpty()) {
                ddrBinaryPathTextField.setText("No file");
            } else {
                ddrBinaryPathTextField.setText(binaryFileName);
            }
        }

        sysRamLoadingBottomPanel.add(selectFileBtn);
        sysRamLoadingBottomPanel.add(ddrBinaryPathTextField);

        sysRamLoadingPanel.add(sysRamLoadingTopPanel);
        sysRamLoadingPanel.add(sysRamLoadingCenterPanel);
        sysRamLoadingPanel.add(sysRamLoadingBottomPanel);	

        final JSeparator verticalSeparator = new JSeparator(SwingConstants.VERTICAL);
        verticalSeparator.setPreferredSize(new Dimension(1, verticalSeparatorHeight));

        final JPanel topLeftPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        topLeftPanel.add(ddrInteractivePanel);
        topLeftPanel.add(verticalSeparator);
        topLeftPanel.add(sysRamLoadingPanel);

        // 'BoardInformation/DdrInfo' panel
        final JPanel topRightPanel = new JPanel();

        final BoxLayout targetBoxLayout = new BoxLayout(topRightPanel, BoxLayout.PAGE_AXIS);
        topRightPanel.setLayout(targetBoxLayout);

        // 'BoardInformation/DdrInfo top panel
        final JPanel targetTopPanel = new JPanel();
        final FlowLayout targetFlowLayout = new FlowLayout();
        targetTopPanel.setLayout(targetFlowLayout);

        final JLabel boardInfoLabel = new JLabel("Target Information");
        boardInfoLabel.setFont(STFonts.getFONT_MEDIUM_BOLD());

        info3.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        info3.setIcon(IconsList.Info.getIcon(STGuiConst.resizeInt(15.0)));

        topRightPanel.add(info3);

        targetTopPanel.add(boardInfoLabel);
        targetTopPanel.add(info3);

        boardInfo = new JLabel("                   ");
        boardInfo.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        boardInfo.setVisible(true);

        targetTopPanel.setBackground(panel.getBackground());

        topRightPanel.add(targetTopPanel);

        final JScrollPane topLeftScrollPane = new JScrollPane(topLeftPanel);

        targetInfoTextArea = new JTextArea(5, 30);
        targetInfoTextArea.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        targetInfoTextArea.setLineWrap(true);
        targetInfoTextArea.setWrapStyleWord(true);
        targetInfoTextArea.setEditable(false);
        targetInfoTextArea.setBorder(BorderFactory.createEmptyBorder());
        targetInfoTextArea.setBackground(this.getBackground());

        final JScrollPane innerTopRightScrollPane = new JScrollPane(targetInfoTextArea);
        innerTopRightScrollPane.setBorder(BorderFactory.createEmptyBorder());

        topRightPanel.add(innerTopRightScrollPane);

        final JScrollPane topRightScrollPane = new JScrollPane(topRightPanel);

        // The connection and loading sections sit left of the target information. One-touch arrows
        // let the user collapse either side.
        final JSplitPane boardConnectionSplitPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, topLeftScrollPane, topRightScrollPane);
        boardConnectionSplitPanel.setOneTouchExpandable(true);

        topPanel.add(boardConnectionSplitPanel);

        topPanel.setLayout(boardConnactionGridLayout);

        final JScrollPane topScrollPane = new JScrollPane(topPanel);

        panel.setLayout(new BorderLayout());
        panel.add(new JScrollPane(topScrollPane), BorderLayout.CENTER);

        mainBoardConnectionPanel = new JPanel(new BorderLayout());
        mainBoardConnectionPanel.add(panel);

        setLayout(new BorderLayout());
        add(mainBoardConnectionPanel, BorderLayout.CENTER);

        // Standard buttons
        oKBtn = new JButton("Ok");
        cancelBtn = new JButton("Cancel");
        browseBtn = new JButton("Browse");
        oKBtn.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        cancelBtn.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        browseBtn.setFont(STFonts.getFONT_MEDIUM_REGULAR());

        final Border emptyBorder = BorderFactory.createEmptyBorder();  
        sysRamLoadingToggleButton.setBorder(emptyBorder);

        // Get value from preferences
        isSysRamLoadingIsSelected = Preferences.userRoot().node("stm_microxplorer").getBoolean("DDR_SYSRAM_LOADING_SELECTED", isSysRamLoadingIsSelected);
        isUsbSelected = Preferences.userRoot().node("stm_microxplorer").getBoolean("DDR_SYSRAM_LOADING_PORT_SELECTION_USB", isUsbSelected);
        sysRamLoadingToggleButton.setSelected(!isUsbSelected);

        // ActionEvents fire only on user clicks. This listener persists the loading choice and
        // attaches the port-selection listener only while loading is on; while it is detached,
        // flipping the toggle cannot change isUsbSelected.
        sysRamLoadingCheckBoxActionListener = new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                if(sysRamLoadingCheckBox.isSelected()) {
                    LOG.debug("[DDR PANEL] - SysRamLoadingCheckBox Selected");
                    isSysRamLoadingIsSelected = true;
                    Preferences.userRoot().node("stm_microxplorer").putBoolean("DDR_SYSRAM_LOADING_SELECTED", isSysRamLoadingIsSelected);
                    sysRamLoadingToggleButton.addItemListener(ddrSysRamLoadingPortSelectionItemListener);
                } else {
                    LOG.debug("[DDR PANEL] - SysRamLoadingCheckBox Unselected");
                    isSysRamLoadingIsSelected = false;
                    Preferences.userRoot().node("stm_microxplorer").putBoolean("DDR_SYSRAM_LOADING_SELECTED", isSysRamLoadingIsSelected);
                    sysRamLoadingToggleButton.removeItemListener(ddrSysRamLoadingPortSelectionItemListener);
                }
                sysRamLoadingView();
            }
        };
        sysRamLoadingCheckBox.addActionListener(sysRamLoadingCheckBoxActionListener);

        // Translates the toggle position into isUsbSelected, persists it and refreshes the loading
        // controls, so the icon and the UART list follow each flip.
        ddrSysRamLoadingPortSelectionItemListener = new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent itemEvent) {
                final int state = itemEvent.getStateChange();
                LOG.debug("[DDR PANEL] - State: " + state);

                // A deselected toggle means USB and a selected toggle means UART, which matches
                // the left and right icons in sysRamLoadingView.
                if(state == ItemEvent.DESELECTED) {
                    LOG.debug("[DDR PANEL] - USB is selected");
                    isUsbSelected = true;

                    Preferences.userRoot().node("stm_microxplorer").putBoolean("DDR_SYSRAM_LOADING_PORT_SELECTION_USB", isUsbSelected);
                } else {
                    LOG.debug("[DDR PANEL] - UART is selected");
                    isUsbSelected = false;
                    Preferences.userRoot().node("stm_microxplorer").putBoolean("DDR_SYSRAM_LOADING_PORT_SELECTION_USB", isUsbSelected);
                }
                sysRamLoadingView();
            }
        };  

        // JCheckBox.setSelected fires no ActionEvent, so updateCheckBoxSelection attaches the port
        // listener itself rather than relying on the checkbox listener above.
        updateCheckBoxSelection(isSysRamLoadingIsSelected);

        sysRamLoadingView();
    }

    /**
     * Public way to set the loading checkbox from outside, with the toggle enabled and its item
     * listener attached or detached to match. It does not call sysRamLoadingView, so the remaining
     * loading controls keep their state until that runs.
     */
    public void updateCheckBoxSelection(boolean isSysRamLoadingIsSelected) {
        LOG.debug("[DDR PANEL] - UpdateCheckBoxSelection(), isSysRamLoadingIsSelected: " + isSysRamLoadingIsSelected);
        sysRamLoadingCheckBox.setSelected(isSysRamLoadingIsSelected);
        if(isSysRamLoadingIsSelected) {
            sysRamLoadingToggleButton.setEnabled(true);
            sysRamLoadingToggleButton.addItemListener(ddrSysRamLoadingPortSelectionItemListener);
        } else {
            sysRamLoadingToggleButton.setEnabled(false);
            sysRamLoadingToggleButton.removeItemListener(ddrSysRamLoadingPortSelectionItemListener);
        }
    }

    /**
     * Wires every button and combo-box listener and creates the programmer helper. It reads fields
     * that buildUI creates, so it must run after buildUI. The Ok button's handler is empty.
     */
    public void createListener(final DataTreatment myDataTreatment) {
        oKBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
            }
        });

        //***** Select file button ******************************************************** 	

        selectFileBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {

                try {
                    LOG.info("[DDR PANEL] - SELECT FILE BTN");
                    // The chooser opens in the last used directory, or in the user home when none
                    // is stored. If the stored directory has vanished, it falls back to home and
                    // also clears the displayed binary name and the in-memory path.
                    ddrBinaryDirectoryPath = Preferences.userRoot().node("stm_microxplorer").get("DDR_BINARY_DIRECTORY_PATH", ddrBinaryHome);
                    LOG.info("[DDR PANEL] - ddrBinaryDirectoryPath: " + ddrBinaryDirectoryPath);

                    if("".equals(ddrBinaryDirectoryPath)) {
                        try {
                            ddrBinaryFile = new File(new File(ddrBinaryHome).getCanonicalPath());
                        } catch (IOException ex) {
                            LOG.error("", ex);
                        }
                    } else {
                        if(!Files.exists(Paths.get(ddrBinaryDirectoryPath))){
                            try {
                                LOG.info("[DDR PANEL] - The directory does not exist, user home is set");
                                ddrBinaryFile = new File((new File(ddrBinaryHome)).getCanonicalPath());
                                ddrBinaryPathTextField.setText("No file");
                                ddrBinaryPath = "";
                                ddrBinaryPathTextField.setToolTipText(ddrBinaryPath);
                            } catch (IOException ex) {
                                LOG.error("", ex);
                            }
                        } else {
                            try {
                                LOG.info("[DDR PANEL] - The directory exists, keep this directory as default");
                                ddrBinaryFile = new File(new File(ddrBinaryDirectoryPath).getCanonicalPath());
                            } catch (IOException ex) {
                                LOG.error("", ex);
                            }
                        }
                    }

                    // getCanonicalPath may throw here as well; the outer catch then skips opening
                    // the chooser. If every canonicalisation above failed, ddrBinaryFile keeps its
                    // earlier value.
                    LOG.info("[DDR PANEL] - ddrBinaryFile path: " + ddrBinaryFile.getCanonicalPath());

                    ddrBinaryFileChooser.setFileView(new STFileView());

                    // Only the custom filter below is offered. disableTextField then switches off
                    // the first text field found inside the chooser, so the file name cannot be
                    // typed and the "*.stm32*" prefill stays as shown.
                    ddrBinaryFileChooser.setAcceptAllFileFilterUsed(false);
                    ddrBinaryFileChooser.resetChoosableFileFilters();
                    ddrBinaryFileChooser.setCurrentDirectory(ddrBinaryFile);
                    ddrBinaryFileChooser.setSelectedFile(new File("*.stm32*"));

                    disableTextField(ddrBinaryFileChooser);

                    ddrBinaryFileChooser.setFileFilter(new FileFilter() {
                        @Override
                        public boolean accept(final File f) {
                            final boolean accept;
                            // Names are matched case-insensitively anywhere in the name:
                            // "ddr_utils.STM32" and "a.stm32.bin" are listed and "ddr.bin" is
                            // hidden. Directories always pass so the user can navigate.
                            accept = f.isDirectory() 
                                    || (!f.isDirectory() && f.getName().toLowerCase().contains(".stm32"));
                            return accept;
                        }

                        @Override
                        public String getDescription() {
                            return "DDR utilities binary file ";
                        }
                    });

                    final int status = ddrBinaryFileChooser.showOpenDialog(getParent());
                    switch (status) {

                    case JFileChooser.APPROVE_OPTION:
                        LOG.info("[DDR PANEL] - [OPEN] - Open STM32, command approved by user.");
                        file = ddrBinaryFileChooser.getSelectedFile();
                        ddrBinaryPath = file.getAbsolutePath();
                        LOG.info("[DDR PANEL] - PathToDdrBinary( getAbsolutePath): " + ddrBinaryPath);

                        // The directory is stored even if the chosen file later proves not to
                        // exist, so the next chooser opens in the same place.
                        ddrBinaryDirectoryPath = ddrBinaryFileChooser.getCurrentDirectory().toString();
                        LOG.info("[DDR PANEL] - ddrBinaryDirectoryPath( ddrBinaryFileChooser.getCurrentDirectory().toString(): " + ddrBinaryDirectoryPath);
                        Preferences.userRoot().node("stm_microxplorer").put("DDR_BINARY_DIRECTORY_PATH", ddrBinaryDirectoryPath);


                        // A selection can name a file that is not on disk. In that case the user
                        // is told, the displayed name is cleared and the stored file path is
                        // blanked.
                        if(!Files.exists(Paths.get(ddrBinaryPath))){
                            JOptionPane.showMessageDialog(getParent(), 
                                    "This DDR utilities binary file does not exist.", 
                                    ERROR_TITLE,
                                    JOptionPane.ERROR_MESSAGE);
                            ddrBinaryPathTextField.setText("No file");
                            ddrBinaryPathTextField.setToolTipText("");
                            Preferences.userRoot().node("stm_microxplorer").put("DDR_BINARY_FILE_PATH", "");
                            mainBoardConnectionPanel.revalidate();
                            mainBoardConnectionPanel.repaint();
                            break;
                        } else {
                          Path binaryPath = Paths.get(ddrBinaryPath);
                          String binaryFileName;
                          binaryFileName = binaryPath.getFileName().toString();
                          LOG.info("[DDR PANEL] - File: " + binaryFileName);

                            LOG.info("[DDR PANEL] - Path to ddrBinary: " + ddrBinaryPath);
                            Preferences.userRoot().node("stm_microxplorer").put("DDR_BINARY_FILE_PATH", ddrBinaryPath);
                            ddrBinaryPathTextField.createToolTip();
                            ddrBinaryPathTextField.setToolTipText(ddrBinaryPath);
                            if(!ddrBinaryPath.isEmpty()) {
                              // Short name for display. "C:\work\ddr.stm32" gives "ddr.stm32"
                              // through the backslash branch. "/home/u/ddr.stm32" has no
                              // backslash, so lastIndexOf returns -1 and the slash branch cuts
                              // after the last "/".
                              int windowIndex = ddrBinaryPath.lastIndexOf("\\");
                              String myString;
                              if(windowIndex > 0) {
                                myString = ddrBinaryPath.substring(windowIndex + 1);
                              } else {
                                int linuxIndex = ddrBinaryPath.lastIndexOf("/");
                                myString = ddrBinaryPath.substring(linuxIndex + 1); 
                              }
                              final JLabel ddrBinaryName = new JLabel(myString);
                              ddrBinaryName.setFont(STFonts.getFONT_MEDIUM_ITALIC());
                              ddrBinaryPathTextField.setText(ddrBinaryName.getText());
                            } else {
                              ddrBinaryPathTextField.setText("No file");
                            }
                        }
                        break;

                    case JFileChooser.CANCEL_OPTION:
                        LOG.info("[DDR PANEL] - [CANCEL] or [EXIT] - Open DDR utilities binary, command cancelled by user.");
                        // On cancel nothing in the display changes, so the in-memory path is
                        // reloaded from the stored one to keep the two in step.
                        if(Preferences.userRoot().node("stm_microxplorer").get("DDR_BINARY_FILE_PATH", "").equals("")) {
                            ddrBinaryPath = "";
                        } else {
                            ddrBinaryPath = Preferences.userRoot().node("stm_microxplorer").get("DDR_BINARY_FILE_PATH", ddrBinaryPath);
                        }
                        break;   

                    default:
                        LOG.warn("[DDR PANEL] - Open DDR utilities binary, this command is not supported.");
                        break;
                    }
                    mainBoardConnectionPanel.revalidate();
                    mainBoardConnectionPanel.repaint();
                } catch (IOException ex) {
                    LOG.error("", ex);
                }
            }
        });


        // The button text is the state: CONNECT starts a connection, CONNECTING aborts one and
        // DISCONNECT ends one. All controls are locked first, so every path that does not go on to
        // connect must unlock again, through unlockUI(true) or applicationState(DISCONNECT).
        connectBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                unlockUI(false);

                // "Select COM" can only still be selected when the list was never filled with real
                // ports.
                connectionSelectedCom = boardConnectionComboBox.getSelectedItem().toString();
                LOG.info("[DDR PANEL] - ConnectionSelectedCom: " + connectionSelectedCom);
                if("Select COM".equals(connectionSelectedCom)){
                    JOptionPane.showMessageDialog(getParent(), 
                            "Please select a COM for DDR Interactive Connection.", 
                            "DDR Test Suite Info",
                            JOptionPane.ERROR_MESSAGE);
                    applicationState(DISCONNECT, "");
                } else {
                    // This availability check runs in every button state, including Disconnect. If
                    // the port has vanished, setPortComStatus shows why and disconnects for every
                    // status except PORT_COM_IS_FREE.
                    final boolean connectionSelectedComIsAvailable = serialPortDDR.checkSelectedComPortAvailability(connectionSelectedCom);
                    if(connectionSelectedComIsAvailable) {
                        switch (connectBtn.getText()) {
                        ///////////////////////////////////////////////////////////////////////////////////////////
                        case CONNECT: // "Connect" button ====================================================

                        LOG.info("[DDR PANEL] - CONNECT case");
                        connectBtn.setEnabled(false);

                        if(sysRamLoadingCheckBox.isSelected()) {
                            if(isUsbSelected) {
                                // "usb1" is the port name handed to the programmer for USB
                                // loading. The programmer location is verified first. If it is
                                // missing, the user is told only when no path is configured at
                                // all, and the panel disconnects either way.
                                sysRamSelectedCom = "usb1";
                                final boolean programmerPathExist = cubeProgrammer.checkProgrammerPath();
                                if(programmerPathExist) {

                                    // Runs later on the event queue. For USB, preConfigForCom
                                    // opens the interactive port before loading and returns true
                                    // without connecting; the handshake starts in programApiInfo
                                    // once loading reaches the maximum.
                                    EventQueue.invokeLater(new Runnable() {
                                        @Override
                                        public void run() {

                                            if(preConfigForCom()) {
                                                programmerApi.setProgrammerPathToUse(cubeProgrammer.getCubeProgrammerStringPath());
                                                sysRamLoading(cubeProgrammer.getCubeProgrammerStringPath(), ddrBinaryPath, sysRamSelectedCom);
                                            } else {
                                                applicationState(DISCONNECT, "");
                                            }
                                        }
                                    });
                                } else { 
                                    LOG.info("[DDR PANEL] - CubeProgrammer path does not exist.");
                                    final String programmerPathInfo = cubeProgrammer.getProgrammerPath();
                                    if ("".equals(programmerPathInfo)) {
                                        LOG.info("[DDR PANEL] - CubeProgrammer path is empty.");
                                        JOptionPane.showMessageDialog(getParent(), 
                                                "No STM32CubeProgrammer found.", 
                                                ERROR_TITLE,
                                                JOptionPane.ERROR_MESSAGE);
                                    }
                                    applicationState(DISCONNECT, "");
                                }
                            } else {
                                sysRamSelectedCom = sRamComboBox.getSelectedItem().toString();
                                LOG.info("[DDR PANEL] - SysRamSelectedCom: " + sysRamSelectedCom);

                                if("Select COM".equals(sysRamSelectedCom)){
                                    JOptionPane.showMessageDialog(getParent(), 
                                            "Please select a COM for SYSRAM Loading over UART.", 
                                            "DDR Test Suite Info",
                                            JOptionPane.ERROR_MESSAGE);
                                    unlockUI(true);
                                } else {
                                  final boolean sysRamSelectedComIsAvailable = serialPortDDR.checkSelectedComPortAvailability(sysRamSelectedCom);
                                    if(sysRamSelectedComIsAvailable) {
                                        // Loading and interactive link on the same port need a
                                        // binary built for it, so the user must confirm before
                                        // going on.
                                        if(sysRamSelectedCom.equals(connectionSelectedCom)) {
                                            final String ddrInteractiveInfo = "<html>You are trying to loading the SYSRAM and establish the DDR interactive connection on the same port.<br>"
                                                    + "This will need to have specific DDR utilities binary file with DDR_INTERACTIVE=1 flag.<br><br>"
                                                    + "If you have this right DDR utilities binary file and you want to continue, please select [OK], otherwise select [Cancel]<br>and "
                                                    + "set differents ports com for SYSRAM loading and DDR interactive connection.<br></html>";

                                            final Object[] options = { "OK", "CANCEL"};
                                            final int choice = JOptionPane.showOptionDialog(getParent(),
                                                    ddrInteractiveInfo,
                                                    "DDR Test Suite Info",
                                                    JOptionPane.OK_CANCEL_OPTION,
                                                    JOptionPane.INFORMATION_MESSAGE,
                                                    null,
                                                    options,
                                                    options[0]);
                                            // showOptionDialog returns the index of the chosen
                                            // option, so "OK" at index 0 equals YES_OPTION.
                                            // "CANCEL" gives 1 and closing the dialog gives
                                            // CLOSED_OPTION (-1); both just unlock.
                                            if(choice == JOptionPane.YES_OPTION) {
                                                LOG.info("[DDR PANEL] - OK choice");
                                                final boolean programmerPathExist = cubeProgrammer.checkProgrammerPath();
                                                // On a shared port nothing is opened before loading.
                                                // After the load, programApiInfo takes its UART
                                                // branch and calls preConfigForCom, which opens the
                                                // port and starts the handshake.
                                                if(programmerPathExist) {
                                                    EventQueue.invokeLater(new Runnable() {
                                                        @Override
                                                        public void run() {
                                                            programmerApi.setProgrammerPathToUse(cubeProgrammer.getCubeProgrammerStringPath());
                                                            sysRamLoading(cubeProgrammer.getCubeProgrammerStringPath(), ddrBinaryPath, sysRamSelectedCom);
                                                        }
                                                    });
                                                } else { 
                                                    LOG.info("[DDR PANEL] - CubeProgrammer path does not exist.");
                                                    applicationState(DISCONNECT, "");
                                                }
                                            } else {
                                                LOG.info("[DDR PANEL] - CANCEL EXIT choice");
                                                unlockUI(true);
                                            }
                                        } else {
                                            LOG.info("[DDR PANEL] - port com for sysram loading and for connection are different.");
                                            final boolean programmerPath = cubeProgrammer.checkProgrammerPath();
                                            if(programmerPath) { 
                                                // The connection port is opened after the loading,
                                                // by programApiInfo through preConfigForCom.
                                                EventQueue.invokeLater(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        programmerApi.setProgrammerPathToUse(cubeProgrammer.getCubeProgrammerStringPath());
                                                        sysRamLoading(cubeProgrammer.getCubeProgrammerStringPath(), ddrBinaryPath, sysRamSelectedCom);
                                                    }
                                                });
                                            } else {
                                                LOG.info("[DDR PANEL] - CubeProgrammer path does not exist.");
                                                applicationState(DISCONNECT, "");
                                            }
                                        }
                                    } else {
                                        // The loading port has disappeared, so the loading
                                        // controls are refreshed and the panel falls back to
                                        // disconnected.
                                        sysRamLoadingView();
                                        applicationState(DISCONNECT, "");
                                    }
                                }
                            }
                        } else { 
                            LOG.info("[DDR PANEL] - SD card or external memory");
                            // With loading off, the binary is expected to be on the target
                            // already, so the port is opened at once and the handshake started
                            // with CONNECTION_TIMEOUT. Setting the text to CONNECTING and
                            // re-enabling the button lets a second click abort the attempt.
                            final boolean available = serialPortDDR.openPortCom(connectionSelectedCom);

                            if(available){
                                LOG.info("[DDR PANEL] - The selected com port is available and can be used.");
                                myDataTreatment.connectBoard(CONNECTION_TIMEOUT, serialPortDDR, myDataTreatment);
                                connectBtn.setText(CONNECTING); 
                                connectBtn.setEnabled(true);
                            } else {
                                JOptionPane.showMessageDialog(getParent(), 
                                        "The selected port is not available.", 
                                        ERROR_TITLE,
                                        JOptionPane.ERROR_MESSAGE);
                                LOG.info("[DDR PANEL] - The selected com port is available but it is alreay used.");
                                applicationState(DISCONNECT, "");
                            }
                        }

                        break;
                        ///////////////////////////////////////////////////////////////////////////////////////////
                        case CONNECTING: // "Connecting" button ==========================
                            LOG.debug("[DDR PANEL] - Connecting case");
                            // A second click while connecting stops the connection attempt's timer
                            // and puts the panel back to not connected, with the port closed.
                            myDataTreatment.stopTimer();
                            applicationState(DISCONNECT, "");
                            break;

                        case DISCONNECT: // "Disconnect" button  ==========================
                            LOG.debug("[DDR PANEL] - Disconnect case");
                            applicationState(DISCONNECT, "");
                            break;

                        default:
                            break;
                        }
                    } else {
                        LOG.info("[DDR PANEL] - The Selected port com is no more available");
                        setPortComStatus();
                    }
                }
            }
        });



        // initialized is cleared each time the popup closes, so the port list is rescanned on
        // every opening. Replacing the model drops the placeholder and, by DefaultComboBoxModel's
        // rule, selects the first port; with no ports the list is reset to the placeholder alone.
        boardConnectionListener = new PopupMenuListener() {

            boolean initialized;

            @Override
            public void popupMenuCanceled(final PopupMenuEvent e) {
                initialized = false;

            }

            @Override
            public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
                initialized = false;
            }

            @Override
            public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
                LOG.debug("[DDR PANEL] - PopupMenuWillBecomeVisible ");
                if(!initialized){
                    initialized = true;
                    serialPortDDR.getComPortList();
                    final int length = serialPortDDR.getComPortAvailable().length; 
                    LOG.debug("[DDR PANEL] - Length = " + length);
                    String[] comList;
                    if(length > 0) {
                        comList = serialPortDDR.getComPortAvailable();
                        boardConnectionComboBox.setModel(new DefaultComboBoxModel<>(comList));
                        connectBtn.setEnabled(true);
                    } else {
                        boardConnectionComboBox.removeAllItems();
                        boardConnectionComboBox.addItem("Select COM");
                    }
                }
            }
        };
        boardConnectionComboBox.addPopupMenuListener(boardConnectionListener);


        // Same rescan as the connection list, applied to the UART loading list. Finding ports here
        // also enables the connect button.
        sRamComboBoxListener = new PopupMenuListener() {

            boolean initialized;

            @Override
            public void popupMenuCanceled(final PopupMenuEvent e) {
                initialized = false;

            }

            @Override
            public void popupMenuWillBecomeInvisible(final PopupMenuEvent e) {
                initialized = false;
            }

            @Override
            public void popupMenuWillBecomeVisible(final PopupMenuEvent e) {
                LOG.debug("[DDR PANEL] - PopupMenuWillBecomeVisible ");
                if(!initialized){
                    initialized = true;
                    serialPortDDR.getComPortList();
                    final int length = serialPortDDR.getComPortAvailable().length; 
                    LOG.debug("[DDR PANEL] - Length = " + length);
                    String[] comList;
                    if(length > 0) {
                        comList = serialPortDDR.getComPortAvailable();
                        sRamComboBox.setModel(new DefaultComboBoxModel<>(comList));
                        connectBtn.setEnabled(true);
                    } else {
                        sRamComboBox.removeAllItems();
                        sRamComboBox.addItem("Select COM");
                    }
                }
            }
        };
        sRamComboBox.addPopupMenuListener(sRamComboBoxListener);

        // Instantiate cubeProgrammer instance
        cubeProgrammer = new CubeProgrammer(mainView, programmerApi, isIDE);

        settingsBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(final ActionEvent e) {
                cubeProgrammer.setVisible(mainView);
            }
        });
    }

    public JPanel getPanel() {
        return mainBoardConnectionPanel;
    }

    /**
     * Lets the handshake code move the button text, and with it the state the connect handler
     * switches on.
     */
    public void setConnectBtn(final String myString) {

        LOG.info("[DDR PANEL] - String: " + myString);
        connectBtn.setText(myString);
    }

    /**
     * Reached when the handshake ends. CONNECTED attaches the serial listener on the event queue,
     * shows the connected state, queues the start-up commands and sends the first one;
     * getAckCommand sends the rest, one per acknowledgement. FATAL_ERROR only disconnects, and any
     * other status is logged and ignored.
     */
    public void setConnectionStatus(final String status) {
        LOG.info("[DDR PANEL] - Connection status: " + status);

        switch (status) {
        case CONNECTED:
            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    serialPortDDR.addSerialPortListener();
                }
            });

            applicationState(CONNECTED, "");

            setCommandSequence();

            nextCommand("interactivePanel");

            break;
        case FATAL_ERROR:
            applicationState(DISCONNECT, "");
            break;
        default:
            LOG.warn("[DDR PANEL] - This connection status is not handled");
            break;
        }
    }

    /**
     * Appends INFO, STEP3, TEST_HELP and MSTR in that order. nextCommand takes from the front, so
     * INFO goes out first and its reply fills the target information. Any commands already queued
     * stay ahead of these.
     */
    public void setCommandSequence() {
        myFifo.getCommandList().add(INFO);
        myFifo.getCommandList().add(STEP3);
        myFifo.getCommandList().add(TEST_HELP);
        myFifo.getCommandList().add(MSTR);
    }

    /**
     * Queues a speed change followed by an INFO refresh but sends nothing; the commands go out
     * only when something takes them from the Fifo. The MHz value is truncated and then scaled to
     * kHz, so 533.7 becomes 533 and is sent as "533000".
     */
    public void newDdrFrequency(final Double freq) {

        LOG.info("[DDR PANEL] - SetInfoSpeed = " + freq);
        myFifo.setCaller("interactivePanel");
        myFifo.getCommandList().add(INFO_SPEED + String.valueOf(freq.intValue() * 1000));

        LOG.info("[DDR PANEL] - SetFreq = " + freq);
        myFifo.getCommandList().add(FREQ + String.valueOf(freq.intValue() * 1000));
        // Extract the numeric part of the current frequency
        final Matcher frequencyMatcher = Pattern.compile("[0-9]*").matcher(ddrFrequency);
        // Trace: with ddrFrequency "533.0MHz", find matches "533" at index 0 and length 3, so
        // substring(0, 3) leaves "533". That text is then looked for in the config name below.
        frequencyMatcher.find();
        final int firstDigitIndex = ddrFrequency.indexOf(frequencyMatcher.group());
        final int matcherLength = frequencyMatcher.group().length();
        ddrFrequency = ddrFrequency.substring(firstDigitIndex, matcherLength);

        // The old numeric frequency inside the config name is replaced with the new value, so the
        // name shown tracks the requested speed; a frequency with no leading digits leaves it.
        String newDdrName = ddrFrequency.isEmpty() ? ddrname
                : ddrname.replace(ddrFrequency, String.valueOf(freq));

        // Refresh the target information
        myFifo.getCommandList().add(INFO);

        // The display text is rebuilt here in the same "key = value" line form that
        // updateBoardInfo parses, so the panel shows the new speed before any INFO reply. Its
        // speed line ends in " MHz", so it skips the kHz rescaling.
        newDdrName = "name = " + newDdrName + "\nsize = " + ddrSize + "\nspeed = " + freq + " MHz";
        LOG.info("[DDR PANEL] - NewDdrName = " + newDdrName);

        updateBoardInfo(newDdrName);
    }

    /**
     * Converts ddrFrequency to MHz. The 'k' branch divides by 1000, so "533000kHz" gives 533.0,
     * while text marked with 'M' is read as it stands. 'k' is tested first, so it wins when both
     * letters appear.
     */
    public double getFrequencyDouble() {
        int stop = 0;
        boolean kiloHertz = false;

        if (ddrFrequency.contains("k")) {

            stop = ddrFrequency.indexOf('k');

            kiloHertz = true;
            LOG.info("[DDR PANEL] - Frequency in kHz: " + ddrFrequency);

        } else if (ddrFrequency.contains("M")) {

            stop = ddrFrequency.indexOf('M');

            kiloHertz = false;
            LOG.info("[DDR PANEL] - Frequency in MHz: " + ddrFrequency);
        }


        // The text before the unit letter is the value, with or without a separator: "533 MHz"
        // and "533.25MHz" give "533 " and "533.25", which parseDouble reads with the space
        // trimmed. ddrFrequency must contain 'k' or 'M'.
        frequencyStringValue = ddrFrequency.substring(0, stop);

        if (kiloHertz) {
            frequencyDouble = Double.parseDouble(frequencyStringValue) / 1000;
        } else {
            frequencyDouble = Double.parseDouble(frequencyStringValue);
        }

        LOG.info("[DDR PANEL] - Frequency: " + ddrFrequency);
        return frequencyDouble;
    }

    public String getValidFreq() {
        return validFreq;
    }

    /**
     * Parses "name = ", "size = " and "speed = " lines out of an INFO reply, keeping the text
     * after each marker to the end of the line. Lines are split on either \n or \r, so a \r\n pair
     * just produces an extra empty line, which matches nothing.
     */
    public void updateBoardInfo(final String info) {
        LOG.info("[DDR PANEL] - UpdateBoardInfo(): " + info);
        this.boardInfo.setText("");

        if(!info.isEmpty()) {
            for (final String currentLine : info.split("\n|\r")) {
                LOG.debug("[DDR PANEL] - CurrentLine = : " + currentLine);
                if (currentLine.contains("name = ")) {
                    // The offsets 7 and 8 are the lengths of "name = " and "speed = ", counted
                    // from where the key word starts. So "ddr speed = 533000kHz" yields
                    // "533000kHz".
                    final int indexNameStart = currentLine.indexOf("name") + 7;
                    LOG.debug("[DDR PANEL] - IndexName: " + indexNameStart);

                    final int indexNameEnd = currentLine.length();
                    LOG.debug("[DDR PANEL] - IndexNameEnd: " + indexNameEnd);

                    ddrname = currentLine.substring(indexNameStart, indexNameEnd);
                    LOG.debug("[DDR PANEL] - Ddrname: " + ddrname);                
                } 

                if (currentLine.contains("size = ")) {
                    final int indexSizeStart = currentLine.indexOf("size") + 7;
                    LOG.debug("[DDR PANEL] - IndexSize: " + indexSizeStart);

                    final int indexSizeEnd = currentLine.length();
                    LOG.debug("[DDR PANEL] - IndexSizeEnd: " + indexSizeEnd);

                    ddrSize = currentLine.substring(indexSizeStart, indexSizeEnd);
                    LOG.debug("[DDR PANEL] - DdrSize: " + ddrSize);
                }            

                if (currentLine.contains("speed = ")) {
                    final int indexSpeedStart = currentLine.indexOf("speed") + 8;
                    LOG.debug("[DDR PANEL] - IndexSpeed: " + indexSpeedStart);

                    final int indexSpeedEnd = currentLine.length();
                    LOG.debug("[DDR PANEL] - IndexSpeedEnd: " + indexSpeedEnd);

                    ddrFrequency = currentLine.substring(indexSpeedStart, indexSpeedEnd);
                }

            }
        }

        // The fallbacks only fill values that are still empty. Once set, ddrname and the others
        // carry over into later calls.
        if(ddrname.isEmpty()) {
            ddrname = "No information";
        }

        if( !ddrFrequency.isEmpty()) {

            // kHz text is rescaled to MHz: "533000kHz" becomes "533000", then 533000.0 / 1000 =
            // 533.0, which is shown as "533.0MHz". Text already in MHz is left as it is.
            if(ddrFrequency.contains("kHz")) {
                ddrFrequency = ddrFrequency.replace("kHz", "");
                LOG.info("[DDR PANEL] - Ddr Frequency without unit: " + ddrFrequency);

                final Double ddrFrequencyDouble = Double.valueOf(ddrFrequency);
                ddrFrequency = String.valueOf(ddrFrequencyDouble / 1000);
                ddrFrequency = ddrFrequency + "MHz";
                LOG.debug("[DDR PANEL] - Ddr Frequency: " + ddrFrequency);
                ddrFrequency = ddrFrequency.replace(" ", "");
            }

        } else {
            ddrFrequency = "No information";
        }

        if(!ddrSize.isEmpty()) {
            // Bytes to gigabits with integer division: 0x40000000 is 1073741824, which gives
            // 1048576, then 1024, then times 8 is 8192, then 8, so "8 GBits". Long.decode accepts
            // both hex and decimal, and any size under 128 MiB truncates to 0.
            final Long value = (Long.decode(ddrSize) / 1024 / 1024 * 8 / 1024);
            ddrSizeGBits = Long.toString(value) + " GBits";
        } else {
            ddrSizeGBits = "No information";
        }

        targetInfoTextArea.setText("");
        targetInfoTextArea.append("Config name: " + ddrname + "\n" + "DDR Size: " + ddrSizeGBits + "\n" + "DDR Frequency: " + ddrFrequency);

        outputPanel.printDdrMessage("Target board configuration name: " + ddrname);
        outputPanel.printDdrMessage("Target board DDR size: " + ddrSizeGBits);
        outputPanel.printDdrMessage("Target board DDR frequency: " + ddrFrequency);
    }

    /**
     * Called with the command whose reply has arrived. INFO, STEP3 and TEST_HELP each send the
     * next queued command, which is how the start-up sequence advances. STEP1 and STEP2 send that
     * same command again, PRINT shows the main menu, and any other command ends the chain without
     * sending.
     */
    public void getAckCommand(final String cmd) {
        LOG.info("[DDR PANEL] - Command: " + cmd);

        switch (cmd) {
        case INFO:
            LOG.debug("[DDR PANEL] - INFO case in UI");
            updateBoardInfo(myDataTreatment.getInfoMessage().toString());

            nextCommand("interactivePanel");

            break;
        case STEP0:
            LOG.debug("[DDR PANEL] - STEP0");
            break;
        case STEP1:
            LOG.debug("[DDR PANEL] - step 1");
            myDataTreatment.sendComand(STEP1);
            break;
        case STEP2:
            LOG.debug("[DDR PANEL] - STEP2");
            myDataTreatment.sendComand(STEP2);
            break;
        case STEP3:
            LOG.debug("[DDR PANEL] - step 3");
            nextCommand("interactivePanel");

            break;
        case TEST_HELP:
            LOG.debug("[DDR PANEL] - TEST_HELP case");
            LOG.debug("[DDR PANEL] - GetTestsList = " + myDataTreatment.getDdrTestsList());


            // Execute the next command
            nextCommand("interactivePanel");
            break;
        case PRINT:

            LOG.debug("[DDR PANEL] - PRINT");
            mainView.showMenu();

            break;
        default:
            LOG.debug("[DDR PANEL] - This command is not handled");   
            break;
        }
    }

    /**
     * Shows a dialog with the port status reported by the data layer. Every status except
     * PORT_COM_IS_FREE also disconnects. The "not responding" case is matched on its literal text.
     */
    public void setPortComStatus() {
        String verdict = "";
        switch (myDataTreatment.getComStatus()) {
        case NO_PORT_COM_NOT_AVAILABLE:
            LOG.info("[DDR PANEL] - NO_PORT_COM_NOT_AVAILABLE");
            verdict = NO_PORT_COM_NOT_AVAILABLE;
            applicationState(DISCONNECT, "");
            break;
        case "This Port Com Is Not Responding":
            LOG.info("[DDR PANEL] - PORT_COM_TIMEOUT");
            verdict = "This Port Com Is Not Responding";
            applicationState(DISCONNECT, "");
            break;
        case PORT_COM_NOT_AVAILABLE:
            LOG.info("[DDR PANEL] - NO_PORT_COM_NOT_AVAILABLE");
            verdict = PORT_COM_NOT_AVAILABLE;
            applicationState(DISCONNECT, "");
            break;
        case PORT_COM_IS_FREE:
            LOG.info("[DDR PANEL] - PORT_COM_IS_FREE");
            verdict = PORT_COM_IS_FREE;
            break;
        case PORT_COM_IS_BUSY:
            LOG.info("[DDR PANEL] - PORT_COM_IS_BUSY");
            verdict = PORT_COM_IS_BUSY;
            applicationState(DISCONNECT, "");
            break;
        default:
            applicationState(DISCONNECT, "");
            break;
        }

        final DialogBox dialogBox1 = new DialogBox(verdict);
        dialogBox1.createNoScrollDialogBox(getParent(), verdict);
        dialogBox1.visible();
    }

    /**
     * Central state switch for the controls. CONNECTED locks the selection controls and leaves
     * only the button, now reading DISCONNECT, active, and reports a connect task when the
     * analytics plugin is present. NOT_CONNECTED and DISCONNECT share the full teardown below;
     * PROGRAMMING closes the port and reopens the connection controls; any other value does
     * nothing.
     */
    public void applicationState(final String myStatus, final String info) {
        switch (myStatus) {
        case CONNECTED:
            LOG.info("[DDR PANEL] - CONNECTED case");
            connectBtn.setText(DISCONNECT);
            connection.setText(CONNECTED);
            connection.setIcon(IconsList.ConfigOK.getIcon(STGuiConst.resizeInt(20.0)));
            boardConnectionComboBox.setEnabled(false);
            sysRamLoadingCheckBox.setEnabled(false);
            sRamComboBox.setEnabled(false);
            sysRamLoadingToggleButton.setEnabled(false);
            selectFileBtn.setEnabled(false);
            connectBtn.setEnabled(true);
            if(analytics != null){
                LOG.info("[DDR PANEL] - Analytics ON for DDR TEST SUITE");
                analytics.getSpecificTask(0, "DDRTool_Connect");
            } else {
                LOG.info("[DDR PANEL] - Analytics OFF for DDR TEST SUITE");
            }
            break;

        case NOT_CONNECTED:
        case DISCONNECT:
            LOG.info("[DDR PANEL] - DISCONNECT case");
            connectBtn.setText(CONNECT);
            connection.setText(NOT_CONNECTED);
            connection.setIcon(IconsList.PeriphError.getIcon(STGuiConst.resizeInt(20.0)));
            myDataTreatment.setIndex(4);
            targetInfoTextArea.setText("");
            mainView.hideMenu();

            // The port is closed only if the last selection still names an available port. The
            // close runs between startTimer and stopTimer, so if closePortCom blocks past
            // DDR_CLOSE_COM_PORT_TIMER the reset-the-board dialog appears; a close that returns
            // sooner cancels it.
            final boolean status =  serialPortDDR.isSelectedComPortIsAvailable(connectionSelectedCom);
            LOG.info("[DDR PANEL] - Status: " + status);

            if(status) {
                LOG.info("[DDR PANEL] - Start close the port com");
                startTimer();
                serialPortDDR.closePortCom();
                stopTimer();
                LOG.info("[DDR PANEL] - Stop close the port com");
            } else {
                LOG.info("[DDR PANEL] - Do not close the port");
            }
            myDataTreatment.ddrTargetIsConnected(false);

            // progressMonitor is non-null once any SYSRAM load has started. Its dialog and frame
            // are then closed and the panel stops listening to the programmer API. The reference
            // is not reset, so every later disconnect repeats these calls.
            if(progressMonitor != null) {
                LOG.info("[DDR PANEL] - Disable progressMonitor");
                progressMonitor.close();
                flashProgressFrame.dispose();
                programmerApi.removeListener(listenerslist);
            }

            // Stopping the handshake timer and emptying the command queue means a later connect
            // starts with a fresh sequence and no caller set.
            myDataTreatment.stopTimer();
            myFifo.resetCommandSequence();
            myFifo.setCaller("");

            EventQueue.invokeLater(new Runnable() {
                @Override
                public void run() {
                    // Runs later on the event queue, the same way setConnectionStatus attaches the
                    // listener.
                    serialPortDDR.removeSerialPortListener();
                }
            });

            // Unlocking enables every loading control, so sysRamLoadingView must follow to
            // re-disable the ones that don't apply to the current checkbox and USB/UART choice.
            unlockUI(true);
            sysRamLoadingView();

            mainView.disconnectView();
            break;
        case PROGRAMMING:
            connectBtn.setText(CONNECT);
            connection.setText(NOT_CONNECTED);
            connection.setIcon(IconsList.OnGoing.getIcon(STGuiConst.resizeInt(20.0)));
            serialPortDDR.closePortCom();
            connectBtn.setText(CONNECT);
            connection.setText(DISCONNECT);
            boardConnectionComboBox.setEnabled(true);
            sysRamLoadingCheckBox.setEnabled(true);
            sysRamLoadingView();
            mainView.disconnectView();
            break;
        default:
            break;
        }
    }

    /**
     * Sets the loading controls' enabled state from the checkbox, and the toggle icon from
     * isUsbSelected: the left icon for USB, the right one for UART. The UART list is enabled only
     * while loading is on and UART is chosen; the icon is kept current even while the controls are
     * disabled.
     */
    public void sysRamLoadingView() {

        final boolean status = sysRamLoadingCheckBox.isSelected();
        LOG.debug("[DDR PANEL] - SysRamLoadingCheckBox = " + status);
        if(status) {
            portSelection.setEnabled(true);
            sysRamLoadingToggleButton.setEnabled(true);
            usbLabel.setEnabled(true);
            uartLabel.setEnabled(true);
            selectFileBtn.setEnabled(true);
            ddrBinaryPathTextField.setEnabled(true);

            if(isUsbSelected) {
                sRamComboBox.setEnabled(false);
                sysRamLoadingToggleButton.setIcon(IconsList.ToggleLeft.getIcon(STGuiConst.resizeInt(38.0),  STGuiConst.resizeInt(25.0), LEFT));
            } else {
                sRamComboBox.setEnabled(true);
                sysRamLoadingToggleButton.setIcon(IconsList.ToggleRight.getIcon(STGuiConst.resizeInt(38.0),  STGuiConst.resizeInt(25.0), RIGHT));
            }
        } else {
            if(isUsbSelected) {
                sysRamLoadingToggleButton.setIcon(IconsList.ToggleLeft.getIcon(STGuiConst.resizeInt(38.0),  STGuiConst.resizeInt(25.0), LEFT));
            } else {
                sysRamLoadingToggleButton.setIcon(IconsList.ToggleRight.getIcon(STGuiConst.resizeInt(38.0),  STGuiConst.resizeInt(25.0), RIGHT));
            }
            portSelection.setEnabled(false);
            sysRamLoadingToggleButton.setEnabled(false);
            selectFileBtn.setEnabled(false);
            ddrBinaryPathTextField.setEnabled(false);
            sRamComboBox.setEnabled(false);
        }
    }

    public String getDdrFrequency() {
        return ddrFrequency;
    }

    /**
     * Resets the button text and the status label and re-enables the connection list. It neither
     * closes the port nor touches the command queue.
     */
    public void notConnnectedState() {
        connectBtn.setText(CONNECT);
        connection.setText(NOT_CONNECTED);
        boardConnectionComboBox.setEnabled(true);
        sysRamLoadingView();
    }

    public JButton getConnectBtn() {
        return connectBtn;
    }

    public DdrInteractivePanel getDdrInteractivePanel() {
        return DdrInteractivePanel.this;
    }

    /**
     * Closes the port directly and then runs the full DISCONNECT teardown.
     */
    public void disconnect() {
        connectBtn.setText(CONNECT);
        serialPortDDR.closePortCom();
        applicationState(DISCONNECT, "");
    }

    private void loadFirmware() {
        sysRamLoadingView();
    }

    /**
     * Starts a SYSRAM load. It subscribes the panel to programmer events, builds a fresh
     * BackgroundTask wired to the progress listener and executes it, and creates the
     * ProgressMonitor over FLASH_PROGRESS_MONITOR_MIN to MAX. executeProgrammingCommand runs on a
     * new thread so the event thread stays free. Progress then arrives through programApiInfo.
     */
    public void sysRamLoading(final String pathToProgrammerCLI, final String pathToDdrBinary, final String comPort) {
        LOG.debug("[DDR PANEL] - PathToProgrammerCLI = " + pathToProgrammerCLI);
        LOG.debug("[DDR PANEL] - PathToDdrBinary = " + pathToDdrBinary);
        LOG.debug("[DDR PANEL] - ComPort = " + comPort);

        programmerApi.addListener(listenerslist);

        flashProgressFrame = new JFrame("");
        flashProgressFrame.setIconImage(MXGuiUtils.getApplicationIcon());
        
        task = new BackgroundTask(progress); 

        // JFRAME PROGRESS MONITOR SYSRAM LOADING
        // Instances of javax.swing.SwingWorker are not reusable, so
        // we create new instances as needed.
        LOG.debug("[DDR PANEL] - Add task listener");
        task.addPropertyChangeListener(taskForSysRamLoadingProgressMonitorListener);

        task.execute();

        // Now create the ProgressMonitor dialog.
        progressMonitor = new ProgressMonitor(getParent(), "", "", FLASH_PROGRESS_MONITOR_MIN, FLASH_PROGRESS_MONITOR_MAX);

        mclProgApiEvent = new ProgApiEvent(DdrInteractivePanel.this, 0, "");

        thread = new Thread() {
            @Override
            public void run() {
                programmerApi.executeProgrammingCommand(pathToDdrBinary, comPort);
            }
        };  

        thread.start();
        thread.interrupt();
    }

    /**
     * Opens the interactive port after checking the system still lists it. For UART loading it
     * runs after the load, so it also closes the monitor, stops listening and starts the
     * handshake; for USB it runs before the load and only opens the port. It returns false, after
     * a status dialog, when the port is missing or cannot be opened.
     */
    public boolean preConfigForCom() {
        LOG.info("[DDR PANEL] - preConfigForCom");
        final boolean availableOnSystem = serialPortDDR.checkSelectedComPortAvailability(connectionSelectedCom);
        if(availableOnSystem) {
            final boolean availableForConnection = serialPortDDR.openPortCom(connectionSelectedCom);
            if(availableForConnection){
                LOG.info("[DDR PANEL] - The selected com port is available and can be used.");
                if(!isUsbSelected) {
                    progressMonitor.close();
                    flashProgressFrame.dispose();
                    programmerApi.removeListener(listenerslist);
                    myDataTreatment.connectBoard(CONNECTION_TIMEOUT, serialPortDDR, myDataTreatment);
                    return true;
                } else {
                    return true;
                }
            } else {
                LOG.info("[DDR PANEL] - The selected com port is available but it is already used.");
                setPortComStatus();
                return false;
            }
        } else {
            setPortComStatus();
            return false;
        }
    }

    @Override
    public void programApiInfo(final ProgApiEvent event) {
        LOG.info("[DDR PANEL] - ProgramApiInfo() result:" + event.getProgrammingResult());

        // Each step's percent is handed to the task, whose "progress" property changes drive the
        // monitor through the listener set up in buildUI.
        task.doUpdate(event.getProgressPercent());

        // At the maximum the monitor listener is detached first, so a final cancel check can no
        // longer abort. For USB the port is already open, so the handshake starts here. For UART,
        // preConfigForCom opens the port and connects after a 500 ms pause, which runs on the
        // thread that delivered this event.
        if (event.getProgressPercent() == FLASH_PROGRESS_MONITOR_MAX) {
            task.removePropertyChangeListener(taskForSysRamLoadingProgressMonitorListener);
            if (isUsbSelected) {
                progressMonitor.close();
                flashProgressFrame.dispose();
                programmerApi.removeListener(listenerslist);
                myDataTreatment.connectBoard(CONNECTION_TIMEOUT, serialPortDDR, myDataTreatment);
            } else {
                try {
                    Thread.sleep(500);
                    // Launch the preConfigForCom()
                    preConfigForCom();

                } catch (InterruptedException ex) {
                    LOG.error(ex);
                }
            }
        } else {
            // A failed load is reported on the event queue. An empty programmer message is
            // replaced by a generic port error, the monitor listener is detached, and the panel
            // disconnects.
            if("Programming Failed".equals(event.getProgrammingResult())) {
                EventQueue.invokeLater(new Runnable() {
                    String errorMessage; 
                    @Override
                    public void run() {
                        errorMessage = programmerApi.getErrorMessage();
                        LOG.info("[DDR PANEL] - ErrorMessage: " + errorMessage);
                        if(errorMessage.isEmpty()) {
                            errorMessage = "Error with port com on system";
                        } 
                        final DialogBox dialogBox1 = new DialogBox(errorMessage);
                        dialogBox1.createNoScrollDialogBox(getParent(), errorMessage);
                        dialogBox1.visible();
                        task.removePropertyChangeListener(taskForSysRamLoadingProgressMonitorListener);
                        // This message means the chosen file is missing. The stored path and the
                        // display are cleared, so a new file must be picked before the next load.
                        if(errorMessage.contains("The file ") && errorMessage.contains("does not exist, please check the file's path")){
                            ddrBinaryPathTextField.setText("No file");
                            ddrBinaryPathTextField.setToolTipText("");
                            Preferences.userRoot().node("stm_microxplorer").put("DDR_BINARY_FILE_PATH", "");
                            mainBoardConnectionPanel.revalidate();
                            mainBoardConnectionPanel.repaint();
                        } 
                        applicationState(DISCONNECT, "");
                        errorMessage = "";
                    }
                });
            }
            LOG.debug("[DDR PANEL] - Programmer: " + event.getProgrammingResult());
        }
    }

    /**
     * Depth-first search that disables only the first JTextField it meets and returns true as soon
     * as one is found. false means the container holds none. It is applied to the file chooser so
     * the name cannot be typed.
     */
    public boolean disableTextField(final Container container) {
        final Component[] comps = container.getComponents();
        for (final Component comp : comps) {
            if (comp instanceof JTextField) {
                ((JTextField) comp).setEnabled(false);
                return true;
            }
            if (comp instanceof Container) {
                if (disableTextField((Container) comp)) return true;
            }
        }
        return false;
    }

    /**
     * Enables or disables the connection and loading controls as a group. Unlocking enables the
     * UART list and the toggle even when loading is off; sysRamLoadingView narrows that again
     * whenever it runs afterwards.
     */
    private void unlockUI(boolean unlock) {
        LOG.debug("[DDR PANEL] - UnlockUI: " + unlock);
        connectBtn.setEnabled(unlock);
        boardConnectionComboBox.setEnabled(unlock);
        sysRamLoadingCheckBox.setEnabled(unlock);
        sysRamLoadingToggleButton.setEnabled(unlock);
        sRamComboBox.setEnabled(unlock);
        selectFileBtn.setEnabled(unlock);
    }

    /**
     * Checks whether the system still lists the last interactive port, without opening it.
     */
    public boolean getPortStatus() {
        return serialPortDDR.checkSelectedComPortAvailability(connectionSelectedCom);
    }

    /**
     * Each call cancels the Timer before and creates a new one, because a cancelled Timer cannot
     * be rescheduled. The task fires once after 10000 ms.
     */
    private void startTimer() {
        closeTimer.cancel();
        closeTimer = new Timer();
        final TimerTask task = new TimerTask() {
            @Override
            public void run() {
                final String info = "<html>## ERROR ### Please RESET the board ###.<br></html>";
                final Object[] options = { "OK" };
                // The dialog is shown from the Timer's own thread. OK is option index 0, equal to
                // YES_OPTION, and calls the DISCONNECT teardown; closing the dialog does not.
                final int choice = JOptionPane.showOptionDialog(getParent(), 
                        info, 
                        "DDR Test Suite ERROR", 
                        JOptionPane.YES_NO_OPTION, 
                        JOptionPane.ERROR_MESSAGE,
                        null,
                        options,
                        options[0]);
                if(choice == JOptionPane.YES_OPTION) {
                    applicationState(DISCONNECT, "");
                }
            }
        };
        closeTimer.schedule(task, DDR_CLOSE_COM_PORT_TIMER);
    }

    /**
     * Reads the "DDR Type" mode of the DDR IP chosen for family. An empty set prints as "[]" and
     * is returned as is; otherwise the name of its first Mode is returned.
     */
    public String getMode() {
        if(family.contains(WILDCAT_FAMILY) || family.contains(TINY_WILDCAT_FAMILY)) {
            ipMode = MxSystem.getMxMcu().getIP(DDR_IP);
        } else {
            ipMode = MxSystem.getMxMcu().getIP(DDR_CTRL_PHY_IP);
        }

        String myMode = ipMode.getMode("DDR Type").getModesSet().toString();
        if(!myMode.equals("[]")) {
            myMode = ((Mode) ipMode.getMode("DDR Type").getModesSet().get(0)).getName();
        }
        LOG.info("[DDR PANEL] - IP DDR Mode = " + myMode);

        return myMode;
    }

    /**
     * Sets family, picks the DDR IP for it and reads the width mode, named "Width" on the two
     * listed families and "DDR Width" on the rest. When the set's text is longer than "[]", the
     * six characters after the opening bracket are kept; an empty set returns "[]".
     */
    public String getDdrWidth() {
        family = MxSystem.getMxMcu().getMcuSubFamily();

        if(family.contains(WILDCAT_FAMILY) || family.contains(TINY_WILDCAT_FAMILY)) {
            ipMode = MxSystem.getMxMcu().getIP(DDR_IP);
        } else {
            ipMode = MxSystem.getMxMcu().getIP(DDR_CTRL_PHY_IP);
        }

        String myWidth = "";
        if(family.contains(WILDCAT_FAMILY) || family.contains(TINY_WILDCAT_FAMILY)) {
            myWidth = ipMode.getMode("Width").getModesSet().toString();
        } else {
            myWidth = ipMode.getMode("DDR Width").getModesSet().toString();
        }
        if(myWidth.length()>2) {
            myWidth = myWidth.substring(1,7);
            LOG.info("[DDR PANEL] - IP DDR Width = " + myWidth);
        }
        return myWidth;
    }

    /**
     * Picks the DDR IP the same way, then strips ":true" and the brackets from the set's text, so
     * text shaped like "[X:true]" becomes "X". An empty set returns "[]" unchanged.
     */
    public String getDdrType() {
        family = MxSystem.getMxMcu().getMcuSubFamily();

        if(family.contains(WILDCAT_FAMILY) || family.contains(TINY_WILDCAT_FAMILY)) {
            ipMode = MxSystem.getMxMcu().getIP(DDR_IP);
        } else {
            ipMode = MxSystem.getMxMcu().getIP(DDR_CTRL_PHY_IP);
        }

        String myDdrType = ipMode.getMode("DDR Type").getModesSet().toString();
        if(myDdrType.length()>2) {
            myDdrType = myDdrType.replace(":true", "");
            myDdrType = myDdrType.replace("[", "");
            myDdrType = myDdrType.replace("]", "");
            LOG.info("[DDR PANEL] - IP DDR Type = " + myDdrType);
        }
        return myDdrType;
    }

    /**
     * Drops the pending reset dialog scheduled by startTimer and clears cancelled tasks from its
     * queue.
     */
    public void stopTimer() {
        if (closeTimer != null) {
            closeTimer.cancel();
            closeTimer.purge();
        }
    }

    /**
     * Takes the front command from the shared queue and sends it, recording the caller in the Fifo
     * first. With an empty queue nothing is sent, which is how the start-up chain ends.
     */
    private void nextCommand(final String caller) {
        LOG.info("[DDR PANEL] - CommandSequence list size = " + myFifo.getCommandList().size());
        if(myFifo.getCommandList().size() > 0) {

            final String nextCommand = myFifo.getCommandList().pollFirst();

            LOG.info("[DDR PANEL] - Command: " + nextCommand);

            myFifo.setCaller(caller);

            // Send the next command of the command sequence
            myDataTreatment.sendComand(nextCommand);
        }
    }

    /**
     * Passes a new programmer path on only in IDE mode; outside IDE mode the call does nothing.
     */
    public void updateCubeProgrammerConfig(final String path) {
        if(isIDE) {
            cubeProgrammer.updateCubeProgrammerConfig(path, isIDE);
        }
    }
}

/*
 * Shared values for the DDR plugin views: names, button and status texts, widget sizes, test
 * limits, timer values, command words sent to the board, and frequency bounds per memory type.
 * Interface fields are implicitly public static final, so classes use them by implementing the
 * interface or by qualified name. The look-and-feel colors and border, the font and OS_NAME are
 * read once, when the interface is first initialized.
 */
package com.st.microxplorer.plugins.view;

import com.st.microxplorer.customgui.STFonts;

import java.awt.Color;
import java.awt.Font;

import javax.swing.UIManager;
import javax.swing.border.Border;

public interface Constants {
	String DDR_IP = "DDR";
	String DDR_CTRL_PHY_IP = "DDR_CTRL_PHY";
	/***************************************************************/
	String RELATIVE_PICTURE_FOLDER ="/img/";
	/**
	 * The same names OsUtils returns, so its result can be compared against these.
	 */
	String WINDOWS = "Windows";
	String UNIX = "Unix";
	String LINUX = "Linux";
	
	String CONNECT = "Connect";
	String ABORT_TEXT = "Abort";
	String DISCONNECT="Disconnect";
	String NOT_CONNECTED = "Not Connected";
	String CONNECTING = "Connecting";
	String CONNECTED = "Connected";
	String FATAL_ERROR = "### ERROR ### Please RESET the board ###";
	String PROGRAMMING = "Loading";
	
	String RIGHT = "right";
	String LEFT = "left";
	String RED_FOR_NOT_CONNECTED = "error@2x.png";
	
	int COMBO_BOX_WIDTH = 134;
	int COMBO_BOX_HEIGHT =25;
	int UART_COUNT = 100;
	int UNIX_GAP =31;
	int WINDOWS_GAP =33;
	int CONNECT_BTN_WIDTH = 106;
	int CONNECT_BTN_HEIGHT =27;
	int BROWSE_BTN_WIDTH = 100;
	int BROWSE_BTN_HEIGHT =25;
	
	int PROGRAMMER_FRAME_WIDTH = 1000;
	int PROGRAMMER_FRAME_HEIGHT =500;
	int PROGRAMMER_TF_WIDTH = 510;
	int PROGRAMMER_TF_HEIGHT =25;
	int PROGRAMMER_TAB_WIDTH = 640;
	int PROGRAMMER_TAB_HEIGHT =260;
	/**
	 * 100 matches the largest value SwingWorker.setProgress accepts.
	 */
	int PROGRESS_MONITOR_MAX = 100;
	int RED = 74;
	int GREEN = 218;
	int BLUE =16;
	int DEFAULT_BTN_WIDTH  = 220;
	int DEFAULT_BTN_HEIGHT  = 35;
	
	//Progress Bar
	int MIN_PROGRESS_BAR =0;
	/**
	 * The byte counts match the widths: 2 bytes for 16 bits, 4 bytes for 32 bits.
	 */
	int MAX_PROGRESS_BAR16_BITS = 8;
	int MAX_PROGRESS_BAR32_BITS = 12;
	int BYTE_COUNT16_BITS = 2;
	int BYTE_COUNT32_BITS = 4;
	
	
	//ST CUBE PROGRAMMER
	int FLASH_PROGRESS_MONITOR_MIN =0;
	int FLASH_PROGRESS_MONITOR_MAX =100;
	String ST_CUBE_PROGRAMMER_URL = "http://downloads.example/programmer";
	/**
	 * Both end with ": " so a driver link can follow.
	 */
	String INFO_OS_WINDOWS = "Last ST-Link drivers should be installed: ";
	String INFO_OS_LINUX = "Last FW-upgrade drivers should be installed: ";
	String ST_LINK_DRIVER_WINDOWS_URL = "https://downloads.example/drivers/windows-link.html";
	String ST_LINK_DRIVER_LINUX_URL = "https://downloads.example/drivers/linux-link.html";
	
	// editor Pane
	Color EDITOR_PANE_BCKGRND_COLOR = UIManager.getColor("ToolTip.background");
	Border EDITOR_PANE_BORDER = UIManager.getBorder("ToolTip.border");
	Color EDITOR_PANE_FOREGROUND_COLOR = UIManager.getColor("ToolTip.foreground");
	Font EDITOR_PANE_FONT = STFonts.getFONT_SMALL_REGULAR();
	
	/*****************************************************************/
	/****************                                ***************/
	/****************       Plugins EditorPane       ***************/
	/****************                                ***************/
	/*****************************************************************/
	
	// Bit positions
	int DQSDLY_BIT_3 = 22;
	int DQSDLY_BIT_2 = 21;
	int DQSDLY_BIT_1 = 20;
	
	int DQSNDLY_BIT_3= 25;
	int DQSNDLY_BIT_2= 24;
	int DQSNDLY_BIT_1= 23;
	
	String OS_NAME = System.getProperty("os.name");
	
	/*****************************************************************/
	/****************                                ***************/
	/****************        DDR Default Panel      ***************/
	/****************                                ***************/
	/*****************************************************************/
	
	
	String RUN_TEST = "Run test";
	String ERROR_TITLE = "DDR Test Suite Error";
	
	String DDR_TOOL_NAME = "DDR Test Suite";
	int DDR_TEST_TEXTFIELD_WIDTH = 80;
	int DDR_TEST_TEXTFIELD_HEIGHT = 25;
	int DDR_TEST_COMBOBOX_WIDTH = 150;
	int DDR_TEST_COMBOBOX_HEIGHT = 25;

	
	int DDR_TEST_RESULT_TABLE_ROW_HEIGHT= 30;
	int DDR_TEST_HEADER_RESULT_TABLE_WIDTH = 100;
	int DDR_TEST_HEADER_RESULT_TABLE_HEIGHT = 15;
	int DDR_TEST_HEADER_EXECUTION_TABLE_WIDTH = 160;
	int DDR_TEST_HEADER_EXECUTION_TABLE_HEIGHT = 25;
	int DDR_TEST_TEST_TABLE_COL0_WIDTH = 40;
	int DDR_TEST_TEST_TABLE_COL1_WIDTH = 220;
	int DDR_TEST_TEST_TABLE_COL2_WIDTH = 425;
	int DDR_TEST_TEST_TABLE_ROW_HEIGHT= 20;
	int DDR_TEST_HEADER_TEST_TABLE_WIDTH = 100;
	int DDR_TEST_HEADER_TEST_TABLE_HEIGHT = 20;
	
	int DDR_TEST_LINK_CONNECTION_TIMER = 60000;
	String DDR_TEST_XML_LOCATION = "xml/test_details.xml";
	
	int DDR_TEST_EXECUTION_TABLE_ROW_HEIGHT= 30;
	int DDR_TEST_RESULT_SCROLL_PANE_WIDTH = 575;
	int DDR_TEST_RESULT_SCROLL_PANE_HEIGHT = 300;
	int DDR_TEST_RUNNING_FRAME_WIDTH = 300;
	int DDR_TEST_RUNNING_FRAME_HEIGHT = 40;
	
	/**
	 * Negative, so it can never equal a valid row index.
	 */
	int DDR_TEST_ROW_NOT_VISIBLE = -1;
	int DDR_TEST_LOOP_MIN = 1;
	int DDR_TEST_LOOP_MAX = 10000;
	
	int DDR_TEST_SIZE_MIN = 1;
	int DDR_TEST_SIZE_MAX = 1073741824; //1024*1024*1024
	/**
	 * 2^32, one past the largest 32-bit address; declared long because it exceeds the int range.
	 */
	long DDR_TEST_ADDRESS_MAX = 0x100000000L;
	int DDR_TEST_DOUBLE_CLICK = 2;
	
	int ROW0 = 0;
	int ROW1 = 1;
	int COL0 = 0;
	int COL1 = 1;
	int COL2 = 2;
	int COL3 = 3;
	int COL4 = 4;
	
	int EXTRA_TESTS_COUNT = 1;
	
	
	String ALL = "All";
	String BASIC_TEST = "Basic";
	String INTENSIVE_TEST = "Intensive";
	String STRESS_TEST = "Intensive with Stress Conditions";
	String TEST_NOT_DEFINED = "Not Defined";
	
	
	String ST_INTERNAL_TEST = "ST Internal Test";
	String INFINITE_TEST = "Infinite Test";
	
	/**************************************************************************/
	/*
	 * * DDR Config Panel Constants
	 */
	String DDR_TEST_HEXA_MASK_FORMATTER = "0xHHHHHHHH";
	int  DDR_TEST_ABORT_TIMER = 5000;
	int  DDR_TEST_START_TEST_TIMER = 10000;
	int  DDR_LOADING_EXECUTION_TIMER = 100000;
	int  DDR_CLOSE_COM_PORT_TIMER = 10000;
	 int XML_TABLE_COL0_WIDTH = 200;
	 int XML_NAME_ARRAY = 29;
	 
	// DDR Calculator
	double DDR_FREQUENCY_MIN_DDR3 = 300;
	double DDR_FREQUENCY_MIN_LPDDR2_LPDDR3 = 200;
	double DDR3_PANTHER_FREQUENCY_MIN = 300;
	double DDR4_PANTHER_FREQUENCY_MIN = 625;
	double LPDDR4_PANTHER_FREQUENCY_MIN = 166;
	double DDR_FREQUENCY_MAX = 533;
	double DDR3_PANTHER_FREQUENCY_MAX = 933;
	double DDR4_PANTHER_FREQUENCY_MAX = 1200;
	double LPDDR4_PANTHER_FREQUENCY_MAX = 1200;
	
	String INFO = "info";
	/**
	 * Entries ending in a space are prefixes for an argument, e.g. FREQ + "533" gives "freq 533".
	 * TEST and TEST_EXECUTION differ only by that space.
	 */
	String INFO_SPEED ="info speed ";
	String LOOP_INFO ="loop #";
	String STEP0 = "step 0";
	String STEP1 = "step 1";
	String STEP2 = "step 2";
	String STEP3 = "step 3";
	
	String  SAVE= "save";
	String  TEST_HELP= "test help";
	
	String  TEST= "test";
	String  TEST_EXECUTION= "test ";
	String  FREQ= "freq ";
	String  PARAM= "param";
	String  EDIT="edit ";
	String  PRINT="print ";
	String  MSTR= "print mstr";
	String  NO_PORT_COM_NOT_AVAILABLE= "No Available Port Com ";
	String NO_PORT_COM_TIMEOUT ="The port com not responding";
	String PORT_COM_NOT_AVAILABLE = "This Port Com Is Not Available";
	String PORT_COM_IS_AVAILABLE ="Port Com Is Available";
	String PORT_COM_IS_FREE= "Port Com Can Be Used By Application.";
	String PORT_COM_IS_BUSY ="This Port Com Is Busy and might be already used by another application.";
	/**
	 * Held as text rather than an int. SendCmdChar parses its timeout string with Integer.parseInt
	 * and gives up after 100 runs per unit, so "10" there would mean 1000 runs.
	 */
	String  CONNECTION_TIMEOUT="10";
	
	/**
	 * The two config file names differ only in extension, .txt and .h.
	 */
	String  DDR_CONFIG_FILE_NAME="DDR_Config_file.txt";
	String  WILDCAT_FAMILY="STM32MP15";
	String  TINY_WILDCAT_FAMILY="STM32MP13";
	String  PANTHER_FAMILY="STM32MP25";
	String DDR_CONFIG_FILE = "DDR_Config_file.h";
}

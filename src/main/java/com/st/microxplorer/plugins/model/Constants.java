package com.st.microxplorer.plugins.model;

public interface Constants {
  //prefix of the log lines
  String DDR_LOG = "[DDR PANEL] - ";
  //time to not execute delay on serial port.
  int NO_DELAY = 0; 
  //delay before repeating the carriage return
  int TIME_TO_REPEAT_CARRIAGE_RETURN_EXECUTION = 2000;
  //Time to execute the polling
  int TIME_TO_EXECUTE_POLLING = 700;
  
  //Baudrate default
  int COM_PORT_SPEED = 115200; 
  int NUMBER_OF_DATA_BITS_TO_USE_PER_WORD = 8;
  //Port com message for the COM list
  String NO_PORT_COM_NOT_AVAILABLE = "No Available Port Com ";
  String PORT_COM_NOT_AVAILABLE = "This Port Com Is Not Available";
  String PORT_COM_TIMEOUT = "This Port Com Is Not Responding";
  String PORT_COM_IS_AVAILABLE = "Port Com Is Available";
  String PORT_COM_IS_FREE = "Port Com Can be Used by Application";
  String PORT_COM_IS_BUSY = "This Port Com Is Busy and might be already used by another application.";
  
  String ABORT_CMD = "\u0003";
  //Line terminator
  String CR = "\n"; 
  //The END_COMMAND is the string to by detect by the serial driver     
  String END_COMMAND = "DDR>"; 
  //String to execute in the serial
  String INFO = "info";
  String INFO_SPEED = "info speed";
  String FREQ = "freq";
  String STEP0 = "step 0";
  String STEP1 = "step 1";
  String STEP2 = "step 2";
  String STEP3 = "step 3";
  String PRINT = "print";
  String TEST_HELP = "test help";
  String TEST = "test";
  String PARAM = "param";
  String SAVE = "save";
  String LOOP_INFO = "loop #";
  //test string
  String FATAL_ERROR = "### ERROR ### Please RESET the board ###";
  String DDR_INITIALIZATION_KO = "DDR Initialization KO";
  //Bitwise configuration
  int BYTE_COUNT16_BITS = 2;
  int BYTE_COUNT32_BITS = 4;
  
   //family names
  String WILDCAT_FAMILY = "STM32MP15"; //NOI18N
  String PANTHER_FAMILY = "STM32MP25"; //NOI18N
}

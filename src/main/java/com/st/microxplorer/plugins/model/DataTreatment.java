/*
 * Runs the text exchange with a DDR target over a SerialPortConfiguration and turns its replies
 * into Model events. connectBoard stores the port and schedules a SendCmdChar handshake task;
 * while isConnected() is false, processBoardResponse cancels that task at the first END_COMMAND
 * prompt, answers each line with a carriage return and counts prompts down through index until
 * ddrTargetIsConnected marks the link up and fires event1. Once connected, a line that starts with
 * the prompt and is longer than five characters is taken as a command echo, the lines after it
 * collect in message, and the bare prompt hands cmd to responseTreatment, which stores the result
 * and fires event4 or event7. The fields cmd, cmdEcho, cmdStatus and message carry this state from
 * call to call, so replies are expected in echo, body, prompt order. connectBoard has to run
 * before sendComand, checkConnection, writeRegisters or the MSTR parsing, since it is what sets
 * serialPort and subFamily.
 */
package com.st.microxplorer.plugins.model;

import com.st.microxplorer.mxsystem.MxSystem;

import java.util.Timer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DataTreatment implements Constants {

    final static Logger LOG = LogManager.getLogger(DataTreatment.class.getName());

    /**
     * Timer that drives SendCRChar; startUARTPolling creates it and stopUARTPolling cancels it.
     */
    private Timer timerCRChar;
    private SendCRChar sendCRChar;
    /**
     * Handshake task from the latest connectBoard call; stopTimer cancels it once the first prompt
     * arrives.
     */
    private SendCmdChar sendCmdChar;
    /**
     * Set only by connectBoard, so it is null until then; sendComand checks for that, but
     * checkConnection and writeRegisters use it directly.
     */
    private SerialPortConfiguration serialPort;
    /**
     * Holds the result of the last SendCmdChar.cancel(), so the first-contact branch of
     * processBoardResponse cancels the handshake task once rather than at every prompt;
     * connectBoard resets it to false.
     */
    private boolean stop = false;
    private Model model;
    /**
     * Chooses which branch of processBoardResponse handles each incoming line.
     */
    private boolean connected;
    /**
     * The command being handled; sendComand sets it, but the echoed line from the target then
     * replaces it, and responseTreatment switches on that echoed text.
     */
    private String cmd = "";
    /**
     * Non-empty between a command echo and its closing prompt; a prompt that arrives while it is
     * empty is ignored.
     */
    private String cmdEcho = "";
    private String portComStatus = "";
    /**
     * Set only by sendComand and returned by getCmd; unlike cmd, an echo from the target does not
     * overwrite it.
     */
    private String executedCommand;
    /**
     * Body lines of the current reply, each followed by CR; sendComand clears it, and most
     * responseTreatment branches clear it again after firing their event.
     */
    private StringBuilder message = new StringBuilder();
    /**
     * Replaced by a fresh copy each time an info reply completes, so an earlier returned builder
     * keeps the older text.
     */
    private StringBuilder infoMessage = new StringBuilder();   
    private StringBuilder step3Message = new StringBuilder(); 
    private String ddrTestsList = "";
    private String ddrTestResult = ""; 
    private String configFile = "";
    /**
     * Takes the values "", "START_COMMAND" or "STOP_COMMAND" and decides in the default branch of
     * processBoardResponse whether a line is appended, re-dispatched or logged.
     */
    private String cmdStatus = "";
    private String mstrRegister; //data bus = 16bits or 32bits  
    /**
     * Set by getBusDataWidth from the MSTR value; stays 0 until a print reply has been parsed.
     */
    private int byteCount;
    private String ddrTypeFromTarget;
    private String intermediateResult = "";
    private int it;
    private String cmdForConnection;
    /**
     * Number of prompts still to see before the handshake counts as done; it starts at 4 and
     * reaches 0 after the fourth prompt, and neither connectBoard nor a disconnect restores it.
     */
    private  int index = 4;
    /**
     * Set by connectBoard and passed on to SendCmdChar.
     */
    private DataTreatment myDataTreatment;
    private String subFamily;


    /**
     * Keeps the model that receives every event fired here; the serial port is supplied later by
     * connectBoard.
     */
    public DataTreatment(Model model) {
        LOG.debug(DDR_LOG + "Constructor for Model");
        this.model = model;        
    }
    
    public DataTreatment getDataTreament() {
        return this;
    }
    
    /**
     * Method to start data polling on the UART com port
     */
    public void startUARTPolling() {
        LOG.debug(DDR_LOG + "Start UART Polling");
        // A fresh Timer each call, because a Timer already cancelled by stopUARTPolling refuses
        // new tasks with IllegalStateException.
        timerCRChar = new Timer();
        // SendCRChar gets this timer so that every polling task it creates can refer back to it.
        sendCRChar = new SendCRChar(serialPort, timerCRChar);
        try{
            // Runs SendCRChar at once and then every TIME_TO_REPEAT_CARRIAGE_RETURN_EXECUTION
            // milliseconds; each run arms a one-shot polling timer and writes CR.
            timerCRChar.schedule(sendCRChar, NO_DELAY, TIME_TO_REPEAT_CARRIAGE_RETURN_EXECUTION);
        } catch (IllegalStateException e) {
          // A cancelled timer or an already scheduled task ends up here; it is only logged, so
          // polling simply does not start.
          LOG.debug(DDR_LOG + e.getMessage());
        }
    }
        
    /**
     * Method to stop the Timer = stop data polling on the UART com port
     */
    public void stopUARTPolling(){
        LOG.debug(DDR_LOG + "StopUARTPolling request");
        // Polling may never have started, in which case there is no timer to cancel.
        if(timerCRChar != null){
            LOG.debug(DDR_LOG + "TimerCRChar is cancel");
            // Drops every future SendCRChar run; a run already in progress still finishes.
            timerCRChar.cancel();
        }
    }
    
     /**
     * Method to connect the board
     * @param timeOut
     * @return 
     */
    public boolean connectBoard(String timeOut, SerialPortConfiguration serialPort, DataTreatment myDataTreatment) {
        // Cleared so that the first prompt of this new handshake cancels the new task in
        // processBoardResponse.
        stop = false;
        LOG.debug(DDR_LOG + "ConnectBoard, with timeout = " + timeOut);
        cmd = "";
        // A new timer for each attempt, since a timer cancelled by an earlier handshake cannot be
        // reused.
        Timer t =new Timer();
        this.serialPort = serialPort;
        this.myDataTreatment = myDataTreatment;
        this.serialPort.resetMessage();
        // subFamily must be read here because getBusDataWidth needs it when a print reply is
        // parsed later.
        subFamily = MxSystem.getMxMcu().getMcuSubFamily();
        LOG.debug(DDR_LOG + "subFamily: " + subFamily);
        cmdForConnection = "\r";
        // The stop flag is a boolean, so SendCmdChar receives its current value and not a live
        // link to this field.
        sendCmdChar = new SendCmdChar(cmdForConnection, it, stop, t, timeOut, serialPort, myDataTreatment);
        try{
            LOG.debug(DDR_LOG + "Schedule");
            // timeOut is taken as the repeat period in milliseconds; a non-numeric string throws
            // NumberFormatException and a period of zero or less throws IllegalArgumentException,
            // and neither is caught by the handler below.
            t.schedule(sendCmdChar, 0,  Integer.parseInt(timeOut));
        }catch(IllegalStateException e){
            LOG.error(DDR_LOG + e.getMessage());
        }            
        // The result always reads false; the actual connection is signalled later through
        // ddrTargetIsConnected and event1.
        return false;
    }
    

    
    /**
     * Method returning the target connection status (always false)
     * @return 
     */
    public boolean status() {
        return false;
    }
    
        
    /**
     * Method to stop (cancel) the timer
     */
    public void stopTimer(){
        LOG.debug(DDR_LOG + "StopTimer");
        if(sendCmdChar != null){
            // TimerTask.cancel returns true when it stops runs that were still scheduled, which
            // sets stop and keeps later prompts from calling this again.
            stop = sendCmdChar.cancel();
            LOG.debug(DDR_LOG + "Stop (sendDChar.cancel()) status : " + stop);
        }else{
            LOG.debug(DDR_LOG + "SendDChar is null");
              }     
    }
    
    public void checkConnection() {
        LOG.debug(DDR_LOG + "[ENTER]");
        // Sends only a carriage return; it neither purges input, nor clears message, nor changes
        // cmd the way sendComand does.
        serialPort.writeString("\r");
    }
    
    /**
     * Method to close UART port
     */
    public void closeUart() {
        LOG.debug("[DDR PANEL] Closing COM port");
        // Only the carriage-return polling timer is stopped; serialPort keeps its reference.
        if(serialPort != null){
            stopUARTPolling();
        }
    }
    
    public void stopPolling() {
        // Cancels the polling timer made by the latest SendCRChar run, so startUARTPolling must
        // have run and SendCRChar must have fired at least once, or sendCRChar or its timer is
        // still null.
        sendCRChar.confirmPolling();
    }
    
    /**
     * Method to send the command to the board
     * @param cmd
     */
    public void sendComand(String cmd) {
        LOG.debug(DDR_LOG + "Send Command: " + cmd);
        
        // Nothing is sent before connectBoard has supplied the port.
        if (serialPort != null) {
            // Drops input still pending so that old lines do not end up in this command's reply.
            serialPort.purgeNewData();
            this.cmd = cmd;
            executedCommand = cmd;
            LOG.debug(DDR_LOG + "Message set to (0)");
            // The reply for this command starts from an empty buffer.
            message.setLength(0);

            try{
            // Pauses of 50 ms come before the command, between it and the carriage return, and
            // after, so the calling thread blocks for about 150 ms; an interrupt is logged and the
            // remaining steps still run.
            Thread.sleep(50);
            } catch (InterruptedException ex) {
            LOG.error(ex);
            }       
            serialPort.writeString(String.valueOf(cmd));

            try{
            Thread.sleep(50);
            } catch (InterruptedException ex) {
            LOG.error(ex);
            }

            // The carriage return goes as a separate write and ends the command line on the
            // target.
            serialPort.writeString("\r");
          
            try{
            Thread.sleep(50);
            } catch (InterruptedException ex) {
            LOG.error(ex);
            }
        }
    }    
    
    /**
     * Method to manage and compute the data responses received from the target
     * @param response = response from target
     */
    public void processBoardResponse(String response) {
        
        LOG.debug(DDR_LOG + "Response: " + response + " cmd: " + cmd + " cmdEcho: " + cmdEcho + " isConnected: " + isConnected());
        
        if(isConnected()){                        
//Start of information messages transfer
            LOG.debug(DDR_LOG + "Response.length: " + response.length());
            // The "\003" line is only logged; it still goes through the classification below.
            if (response.equals("\003")) {
             LOG.debug(DDR_LOG + "ABORT");
            }
            // For example "DDR>step 1" starts with the prompt and is longer than five characters,
            // so it is taken as the echo: cmdStatus becomes START_COMMAND and cmd takes the echoed
            // text that responseTreatment will switch on.
            if(response.startsWith(END_COMMAND) && response.length() > 5){
                LOG.debug(DDR_LOG + "Response is a command");
                cmdStatus = "START_COMMAND";
                cmdEcho = response;
                cmd = response;
                serialPort.setCmd(response);
                // Prepares the event4 object carrying the echoed command; it is sent later, when
                // responseTreatment calls fireEvent4.
                model.setEventCmd4(response);                
                // A save reply is signalled through fireEvent7, so its event7 object has to be
                // prepared here as well.
                if(response.equals("DDR>save")){
                    model.setEventCmd7(SAVE);
                }
            }
            else{
                LOG.debug(DDR_LOG + "Response is not a command");
            switch (response) {
                    case FATAL_ERROR:
                    case DDR_INITIALIZATION_KO: {
                        LOG.debug(DDR_LOG + "Please RESET the board");
                        // fireEvent3 sends the event3 object that ddrTargetIsConnected prepared
                        // with FATAL_ERROR; the argument here is only logged.
                        model.fireEvent3(FATAL_ERROR);
                        break;
                    }
                    case END_COMMAND: {
                        LOG.debug(DDR_LOG + "Case DDR> prompt. cmd: " + cmd + " cmd Echo: " + cmdEcho);                       
                        serialPort.setCmd("");                       
                        // A prompt with no pending echo, such as the answer to a bare carriage
                        // return, closes nothing.
                        if (cmdEcho.isEmpty()) {
                            return;
                        }
                        LOG.debug(DDR_LOG + "Stop command");
                        // From now on any stray line re-runs responseTreatment with the same cmd,
                        // until a branch there resets cmdStatus.
                        cmdStatus = "STOP_COMMAND";                               
                        cmdEcho = "";
                        // responseTreatment reads and clears the message field itself, so the
                        // builder passed here is the same object.
                        responseTreatment(message, cmd, END_COMMAND);                        
                        break;
                    }

                    default: {
                        LOG.debug(DDR_LOG + "Default case for treatment, cmdStatus = " + cmdStatus + " cmd: " + cmd);
                        if (cmdStatus.equals("START_COMMAND")) {
                            LOG.debug(DDR_LOG + "[ENTER]");
                            // Lines between the echo and the closing prompt build up the reply
                            // body.
                            message.append(response + CR);
                            break;
                        } else {                            
                        if (cmdStatus.equals("STOP_COMMAND")) {                          
                            // After an info reply cmdStatus stays STOP_COMMAND, so an extra line
                            // would store the info text and fire INFO again; the step 0 to 2
                            // branches reset cmdStatus and avoid this.
                            responseTreatment(message, cmd, END_COMMAND);
                            break;
                            } else {                       
                            // Reached when cmdStatus is empty, for example before any echo or
                            // after a step 0, 1 or 2 reply.
                            LOG.error(DDR_LOG + "Unwanted response or unknown command to be treated = " + response);
                            break;
                            }
                        }
                    }                                
                }
            }
        }
        else {    
// First Communication
        switch (response) {
            case END_COMMAND: {
                LOG.debug(DDR_LOG + "Case DDR> - index: " + index);
                // Starting from 4, the fourth prompt brings index to 0 and completes the
                // handshake.
                index--;
                if(!stop){
                   // Only the first prompt, while stop is false, cancels the handshake task.
                   stopTimer(); 
                }
                
                // Only an exact 0 counts, so a count that starts at 0 or below never completes the
                // handshake here.
                if (index == 0){
                    ddrTargetIsConnected(true);
                } else {
                LOG.debug(DDR_LOG + "[ENTER]");    
                // Asks for the next prompt so the countdown can go on.
                serialPort.writeString("\r");
                }
                break;                
                }
            default: {
                LOG.debug(DDR_LOG + "Case default, response: " + response);
                LOG.debug(DDR_LOG + "[ENTER]");
                // Any other line, banner text for example, is answered with a carriage return and
                // leaves index unchanged.
                serialPort.writeString("\r");
                break;
            }
        }
    }
 }
    
    
     /**
      * Has to be called again before a new handshake, because a finished one leaves index at 0.
      */
     public void setIndex(int index) {
        this.index = index;
    }

    
    
    /**
     * Method to manage and compute the data responses received from the target
     * @param response
     * @param cmd
     * @param responseStatus 
     */
    public void responseTreatment(StringBuilder response, String cmd, String responseStatus) {
        
        LOG.debug(DDR_LOG + "ResponseTreatment, response: " + response + " cmd: " + cmd + " responseStatus: " + responseStatus);
    
        // cmd holds the echoed command text, so only an exact match selects a case; longer
        // commands fall into the default branch.
        switch (cmd) {
            
            case CR: {
                LOG.debug(DDR_LOG + "CR case");
                // The reply to a bare carriage return is thrown away.
                message.setLength(0);
                break;
            }
            
            case "DDR>info": {
                LOG.debug(DDR_LOG + "INFO case");
                // Keeps a copy of the shared message builder, so the next sendComand, which clears
                // message, leaves the text that getInfoMessage returns.
                saveInfoMessage(new StringBuilder(message));
                serialPort.setCmd("");
                model.fireEvent4(INFO);
                break;
            }
                
            // Step 0 to 2 also reset cmdStatus, so lines that arrive afterwards are logged instead
            // of firing the step event again.
            case "DDR>step 0": {
                LOG.debug(DDR_LOG + "STEP0 case");
                message.setLength(0);
                serialPort.setCmd("");
                cmdStatus = "";
                model.fireEvent4(STEP0);
                break;
            }                           
            case "DDR>step 1": {
                LOG.debug(DDR_LOG + "STEP1 case");
                message.setLength(0);
                serialPort.setCmd("");
                cmdStatus = "";
                model.fireEvent4(STEP1);
                break;
            }       
            case "DDR>step 2": {
                LOG.debug(DDR_LOG + "STEP2 case");
                message.setLength(0);
                serialPort.setCmd("");
                cmdStatus = "";
                model.fireEvent4(STEP2);
                break;
            }       
            // cmdStatus is not reset here, so a line that arrives after this reply fires STEP3
            // again through the STOP_COMMAND path.
            case "DDR>step 3": {
                LOG.debug(DDR_LOG + "STEP3 case");
                message.setLength(0);
                serialPort.setCmd("");
                model.fireEvent4(STEP3);
                break;
            }       
                    
            // The prefix checks below are independent ifs; apart from save, which leaves the
            // switch early, a command could match more than one of them.
            default:{
                // Matches the prefix, so "DDR>info speed" with any arguments comes here, while a
                // bare "DDR>info" is caught by the exact case above.
                if(cmd.startsWith("DDR>info speed")) {
                    LOG.debug(DDR_LOG + "INFO_SPEED case");
                    model.fireEvent4(INFO_SPEED);
                    message.setLength(0);
                    serialPort.setCmd("");
                }
                if(cmd.startsWith("DDR>freq")) {
                    LOG.debug(DDR_LOG + "FREQ case");
                    model.fireEvent4(FREQ);
                    message.setLength(0);
                    serialPort.setCmd("");
                }
                if(cmd.startsWith("DDR>test")) {
                    LOG.debug(DDR_LOG + "TEST");                    
                    switch (cmd) {                          
                        case "DDR>test help": {
                            LOG.debug(DDR_LOG + "TEST_HELP");
                            // The help text is stored but message and the port command stay as
                            // they are; the next sendComand clears them.
                            saveDdrTestsList(message.toString());
                            model.fireEvent4(TEST_HELP);
                            break;
                        }   
                        default:{
                            // Every other test command stores its body as the result before
                            // message is cleared.
                            saveDdrTestResult(message.toString());
                            model.fireEvent4(TEST);
                            message.setLength(0);
                            serialPort.setCmd("");
                            break;
                        }                    
                    }                  
                }
                if(cmd.startsWith("DDR>save")) {
                    LOG.debug(DDR_LOG + "SAVE case");
                    saveConfigFile(message.toString());
                    model.fireEvent7(SAVE);
                    message.setLength(0);
                    serialPort.setCmd("");
                    // This break leaves the outer switch, so a save command never reaches the
                    // print or param checks.
                    break;
                }
                if(cmd.startsWith("DDR>print")) {                  
                    LOG.debug(DDR_LOG + "PRINT case");
                    // Only a body that starts with "mstr=" is parsed; message is not cleared
                    // afterwards here, so it still holds the print output until the next
                    // sendComand.
                    if(message.toString().contains("mstr") && message.toString().startsWith("mstr=")){
                    SetMstrRegisterValue(message.toString());
                    }                 
                    serialPort.setCmd("");
                    model.fireEvent4(PRINT);
                }
                if(cmd.startsWith("DDR>param")){
                    // Replaces the event4 object prepared from the echo with one carrying PARAM
                    // before the event fires.
                    model.setEventCmd4(PARAM);
                    LOG.debug(DDR_LOG + "PARAM case");
                    message.setLength(0);  
                    serialPort.setCmd("");
                    model.fireEvent4(PARAM);
                }   
               break;       
            }
        }
    }
    
    /**
     * Method to set the connection status of the DDRTarget 
     * @param connected
     * @return 
     */
    public boolean ddrTargetIsConnected(boolean connected) {
        LOG.debug(DDR_LOG + "DDRTarget is connected: " + connected);
        // The connected flag is stored whether it is true or false; only true prepares the
        // fatal-error event and fires event1.
        this.connected = connected;       
            if (connected){
            // Prepares the event3 object so that later FATAL_ERROR or DDR_INITIALIZATION_KO lines
            // have an event to send.
            model.setEventCmd3(FATAL_ERROR);
            model.fireEvent1();
        }
           return connected; 
    }
    
    /**
     * Method to set the connection status of the DDRTarget 
     * @param connected
     * @return 
     */
    public boolean ddrTargetIsNotConnected(boolean connected) {
        LOG.debug(DDR_LOG + "DDRTarget is not connected: " + connected);
        // Clears cmd and stops polling, but leaves index, cmdEcho, cmdStatus and message as they
        // were.
        cmd = "";
        this.connected = connected; 
        stopUARTPolling();
        return connected; 
    }

    /**
     * Method to get the connection with DDR target status
     * @return
     */
    public boolean isConnected() {
        return connected;
    }

    /**
     * Method to set UART communication status
     * @param status
     */
    public void comStatus(String status) {
        
    // Arrow cases do not fall through; only a timeout fires event2, and an unknown status leaves
    // portComStatus unchanged.
    switch (status) {
        case PORT_COM_IS_AVAILABLE -> {
            portComStatus = PORT_COM_IS_AVAILABLE;
        }
        case PORT_COM_NOT_AVAILABLE -> {
            portComStatus = PORT_COM_NOT_AVAILABLE;
        }
        case PORT_COM_TIMEOUT -> {
            portComStatus = PORT_COM_TIMEOUT;
            model.fireEvent2();
        }
        case PORT_COM_IS_FREE -> {
            portComStatus = PORT_COM_IS_FREE;
        }
        case PORT_COM_IS_BUSY -> {
            portComStatus = PORT_COM_IS_BUSY;
        }        
        default -> {
        }
    }
    }
    
    /**
     * Method to get port com status
     * @return
     */
    public String getComStatus() {
        LOG.debug(DDR_LOG + "PortComStatus: " + portComStatus);
        return portComStatus;
    }
    
    /**
     * Method to get the executed command
     * @return
     */
    public String getCmd() {
        LOG.debug(DDR_LOG + "Cmd: " + executedCommand);
        return executedCommand;
    }

    /**
     * Method to get info message
     * @return
     */
    public StringBuilder getInfoMessage() {
        LOG.debug(DDR_LOG + "GetInfoMessage: " + infoMessage);
        // Returns the stored builder itself, so changes the caller makes show up in later calls
        // until the next info reply replaces it.
        return infoMessage;
    }
    
    /**
     * Method to get list of available DDR tests
     * @return
     */
    public String getDdrTestsList() {
        LOG.debug(DDR_LOG + "GetDdrTestsList: " + ddrTestsList.length() + " hashcode = " + hashCode());
        return ddrTestsList;
    }

    /**
     * Method to get the result of the save config file command
     * @return
     */
    public String getSaveConfigFle() {
        LOG.debug(DDR_LOG + "getSaveConfigFle: " + configFile.length() + " hashcode = " + hashCode());
        return configFile;
    }

    /**
     * Method to get the test result
     * @return
     */
    public String getDdrTestsResult() {
        LOG.debug(DDR_LOG + "GetDdrTestsResult: " + ddrTestResult.length() + " hashcode = " + hashCode());
        return ddrTestResult;
    }

    public String getIntermediateResult() {
        // Nothing here assigns intermediateResult, so this returns the empty string it starts with.
        LOG.debug(DDR_LOG + "GetIntermediateResult(): " + intermediateResult.length() + " hashcode = " + hashCode());
        return intermediateResult;
    }

    /**
     * Method to save info message
     * @param infoMessage
     */
    private void saveInfoMessage(StringBuilder infoMessage) {
        LOG.debug(DDR_LOG + "SaveInfoMessage: " + infoMessage);
        this.infoMessage = infoMessage;
    }

    /**
     * Method to save list of available DDR tests
     * @param ddrTestsList
     */
    private void saveDdrTestsList(String ddrTestsList) {
        LOG.debug(DDR_LOG + "SaveDdrTestsList: " + ddrTestsList);
         this.ddrTestsList = ddrTestsList;
    }

    /**
     * Method to save the result of test
     * @param ddrTestResult
     */
    private void saveDdrTestResult(String ddrTestResult) {
        LOG.debug(DDR_LOG + "SaveddrTestResult: " + ddrTestResult);
        this.ddrTestResult = ddrTestResult;
    }

    /**
     * Method to store save config file command result
     * @param configFile
     */
    private void saveConfigFile(String configFile) {
        LOG.debug(DDR_LOG + "saveConfigFile: " + configFile);
        this.configFile = configFile;
    }

    /**
     * Method to write params in DDR config registers
     * @param param
     */
    public void writeRegisters(String param) {
        LOG.debug(DDR_LOG + "Param: " + param);
        // Command and carriage return go in one write with no purge and no change to message, cmd
        // or executedCommand, so the reply is handled only through whatever echo
        // processBoardResponse receives.
        serialPort.writeString("param " + param + "\r");
    }

    /**
     * Method to set the master register value i.e bus data width
     * @param mstrRegister
     */
    public void SetMstrRegisterValue(String mstrRegister) {
        LOG.debug(DDR_LOG + "MstrRegister = " + mstrRegister);
        // Both helpers parse the same string again; if the bus-width parse throws, the DDR type is
        // never read.
        this.mstrRegister = mstrRegister;
        getBusDataWidth(mstrRegister);   
        getDdrType(mstrRegister);
    }
    
    public void getDdrType(String mstrRegister) {
        
        this.mstrRegister = mstrRegister;     
        String hexDigits = mstrRegister;
        // The characters at indexes 8 to 15 must be eight hexadecimal digits; a shorter string
        // throws StringIndexOutOfBoundsException and a non-hex digit throws NumberFormatException.
        hexDigits = hexDigits.substring(8, 16);  
        
        // parseUnsignedInt accepts values up to FFFFFFFF, which come out as negative ints.
        int i = Integer.parseUnsignedInt(hexDigits, 16);
        String binFormat=Integer.toBinaryString(i);
        LOG.debug(DDR_LOG + "MstrRegisterValue binary: " + binFormat);
        // Going through toBinaryString and parsing it back gives the same value as i, the top bit
        // included.
        int valueInt = Integer.parseUnsignedInt(binFormat, 2);
        
        int ddrType = 0;
        int offset = 0;
        
        // Find the position of the lowest set bit, which encodes the DDR type; a value with no set
        // bit ends after the 32 bits with no type.
        for (ddrType = 0; ddrType != 1 && offset < 32; offset++) {      
            // The body runs only while ddrType is 0, so ddrType + offset is just offset; when a
            // set bit at position p is found, offset has already been raised to p + 1.
            ddrType = getBitValue(valueInt, ddrType + offset);
        } 

        LOG.debug(DDR_LOG + "DDR Type from target is: " + ddrType);       
    
         // Bit 1 matches no case, nor does any bit above 5 or a value with no set bit, so
         // ddrTypeFromTarget keeps its previous value.
         switch (offset-1) {
          case 2:
                ddrTypeFromTarget = "LPDDR2";
                break;
          case 3:
                ddrTypeFromTarget = "LPDDR3";
                break;
          case 0:
                ddrTypeFromTarget = "DDR3";
                break;     
          case 4:
                ddrTypeFromTarget = "DDR4";
                break;
          case 5:
                ddrTypeFromTarget = "LPDDR4";
                break;
          default:
                return;
             }
    }  
    
    /**
     * Method to get the informations about DDR bus data width
     * @param mstrRegister
     */
    public void getBusDataWidth(String mstrRegister) {
        this.mstrRegister = mstrRegister;     
        String hexDigits = mstrRegister;
        hexDigits = hexDigits.substring(8, 16);  
        
        int i = Integer.parseUnsignedInt(hexDigits, 16);
        String binFormat=Integer.toBinaryString(i);
        LOG.debug(DDR_LOG + "MstrRegisterValue binary: " + binFormat);
        int valueInt = Integer.parseUnsignedInt(binFormat, 2);
    
        //Extraction and check of bit12 value i.e bus data width
        if(subFamily.contains(WILDCAT_FAMILY) || subFamily.contains(PANTHER_FAMILY)){
            // Bit 12 set means a 16-bit bus, clear means 32-bit; for example digits 00001001 give
            // 16 bits on these subfamilies.
            int width = getBitValue(valueInt, 12);
            if(width == 1){
                LOG.debug(DDR_LOG + "MSTR: Bus Data Width = 16 bits, 2 bytes are relevant");               
                byteCount = BYTE_COUNT16_BITS; 
                 
            }
            else
            {
                LOG.debug(DDR_LOG + "MSTR: Bus Data Width =  32 bits, 4 bytes are relevant");               
                byteCount = BYTE_COUNT32_BITS; 
                
            }     
        }else{
            // Every other subfamily is treated as 16-bit, whatever the register holds.
            byteCount = BYTE_COUNT16_BITS;
        }    
    }

    public int getBitValue(int n, int k) /* n = you input integer; k = position */
    {
        LOG.debug(DDR_LOG + "n: " + n);
        LOG.debug(DDR_LOG + "k: " + k);
        LOG.debug(DDR_LOG + "n >> k: " + (n >> k));
        LOG.debug(DDR_LOG + "(n >> k) & 1: " + ((n >> k) & 1));
        // Arithmetic right shift, then masking the lowest bit, gives 0 or 1; Java only uses the
        // low five bits of k in an int shift, so k = 32 reads bit 0.
        return ((n >> k) & 1);
    }
    
    /**
     * Method to get the number of relevant bytes on the DDR data bus
     * @return 
     */
    public int GetMstrRegisterValue() {
        LOG.debug(DDR_LOG + "GetMstrRegisterValue: " + byteCount);        
        // Returns the byte count worked out from the MSTR value, not the register text; 0 before
        // any print reply.
        return byteCount; 
    }
    
    public String GetDdrTypeFromTarget() {
        LOG.debug(DDR_LOG + "GetDdrTypeFromTarget: " + ddrTypeFromTarget);        
        // Null until a print reply with one of the recognised types has been parsed.
        return ddrTypeFromTarget; 
    }
    
    public String GetMstrRegisterValueString() {
        String byteCountString = "";        
            // Stays empty when byteCount matches neither constant, for example the 0 it holds
            // before any print reply.
            if            (byteCount == BYTE_COUNT16_BITS){
                byteCountString = "16bits";
            }
            if (byteCount == BYTE_COUNT32_BITS){
                byteCountString = "32bits";
            }
        LOG.debug(DDR_LOG + "GetMstrRegisterValueString: " + byteCountString);        
        return byteCountString;
    }
}

/*
 * Each run of this repeating task creates a new one-shot Timer that starts a SerialPortPolling
 * after TIME_TO_EXECUTE_POLLING milliseconds, then writes CR to the port. SerialPortPolling
 * receives the carriage-return timer, not the new one. Only the timer from the most recent run is
 * kept, so confirmPolling cancels that one alone.
 */
package com.st.microxplorer.plugins.model;

import java.util.Timer;
import java.util.TimerTask;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Timer task that starts the polling timer and sends a newline character to the target
 */
public class SendCRChar extends TimerTask implements Constants {
 
    final static Logger LOG = LogManager.getLogger(SendCRChar.class.getName());
    private String cmd;
    private final SerialPortConfiguration serialPort;
    private Timer timerPolling;
    private final Timer timerCRChar;
    private SerialPortPolling serialPortPolling;
      
    SendCRChar(SerialPortConfiguration serialPort, Timer timerCRChar) {
        this.serialPort = serialPort;
        this.timerCRChar = timerCRChar;
    }
    
    
    @Override
    public void run(){
        // A new timer per run replaces the field, so timers from earlier runs are no longer
        // reachable from here.
        timerPolling = new Timer();
        LOG.info(DDR_LOG + "New timer polling: " + timerPolling.toString()); 
        serialPortPolling = new SerialPortPolling(timerCRChar);
        
        try{
            LOG.info(DDR_LOG + "Start timerPolling of 700ms");
            timerPolling.schedule(serialPortPolling, TIME_TO_EXECUTE_POLLING);
        } catch (IllegalStateException e) {
          LOG.info(DDR_LOG + e.getMessage());
        }
        LOG.info(DDR_LOG + "Carriage return with serialPort=" + serialPort.toString()); 
            serialPort.writeString(CR);
        }

    
    public void confirmPolling(){
        LOG.info(DDR_LOG + "Timer polling is cancel: ");
        // Throws NullPointerException if called before the first run has created timerPolling.
        timerPolling.cancel();      
    }   
}

/*
 * Fans events out from the DDR handling code to registered listeners, keeping one listener list
 * and one current event object for each of six event kinds. The caller picks the payload first
 * through setEventCmd3, 4, 6 or 7, which replaces the stored event object, and then calls the
 * matching fireEvent method, which hands that same object to every listener in registration order
 * on the calling thread. Events 1 and 2 get fixed objects in the constructor; the other four stay
 * null until their setter runs, so firing before setting delivers null.
 */
package com.st.microxplorer.plugins.model;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Model implements Constants{
    
    final static Logger LOG = LogManager.getLogger(Model.class.getName());
    
    private List<ListenerEvent1> event1Listeners;
    private List<ListenerEvent2> event2Listeners;
    private List<ListenerEvent3> event3Listeners;
    private List<ListenerEvent4> event4Listeners;
    private List<ListenerEvent6> event6Listeners;
    private List<ListenerEvent7> event7Listeners;
    private EventObject1 event1;
    private EventObject2 event2;
    private EventObject3 event3;
    private EventObject4 event4;
    private EventObject6 event6;
    private EventObject7 event7;
    /**
     * Last argument given to fireEvent4, 6 or 7; nothing in this class reads it.
     */
    private String eventCmd;

    
    public Model() {
        event1Listeners = new ArrayList<>();
        event1 = new EventObject1(this, "Connected");
        event2Listeners = new ArrayList<>();
        event2 = new EventObject2(this, "Port Com Event");
        event3Listeners = new ArrayList<>();
        event4Listeners = new ArrayList<>();
        event6Listeners = new ArrayList<>();
        event7Listeners = new ArrayList<>();
    }

    public void setEventCmd3(String eventCmd) {
        LOG.debug(DDR_LOG + "SetEventCmd3 for: " + eventCmd);
        // Replaces the object listeners receive; listeners that kept the old one are not updated.
        this.event3 = new EventObject3(this, eventCmd);
    }
    
    public void setEventCmd4(String eventCmd) {
        this.event4 = new EventObject4(this, eventCmd);
    }

    public void setEventCmd6(String eventCmd) {
        this.event6 = new EventObject6(this, eventCmd);
    }
    public void setEventCmd7(String eventCmd) {
        LOG.debug(DDR_LOG + "SetEventCmd7 for: " + eventCmd);
        this.event7 = new EventObject7(this, eventCmd);
    }
    
    public void addListener(ListenerEvent1 eventListener) {
        event1Listeners.add(eventListener);
    }
    
    public void addListener(ListenerEvent2 eventListener) {
        event2Listeners.add(eventListener);
    }
    
    public void addListener(ListenerEvent3 eventListener) {
        event3Listeners.add(eventListener);
    }
    public void addListener(ListenerEvent4 eventListener) {
        event4Listeners.add(eventListener);
    }

    public void addListener(ListenerEvent6 eventListener) {
        event6Listeners.add(eventListener);
    }

    public void addListener(ListenerEvent7 eventListener) {
        event7Listeners.add(eventListener);
    }
    
    public void fireEvent1(){
        // Iterates the ArrayList directly, so a listener that registers another listener of the
        // same kind while being notified triggers ConcurrentModificationException.
        for(ListenerEvent1 listener : event1Listeners){
            listener.sendEvent(event1);
        }
    }
    
    public void fireEvent2(){
        for(ListenerEvent2 listener : event2Listeners){
            listener.sendEvent(event2);
        }
    }
    
    public void fireEvent3(String eventCmd){
        // The argument is only logged; listeners receive the event3 object last set through
        // setEventCmd3.
        LOG.debug(DDR_LOG + "FireEvent3, eventCmd: " + eventCmd);
        for(ListenerEvent3 listener : event3Listeners){
            listener.sendEvent(event3);
        }
    }
    
    public void fireEvent4(String eventCmd){
        this.eventCmd = eventCmd;
        LOG.debug(DDR_LOG + "FireEvent4, eventCmd: " + eventCmd);
        for(ListenerEvent4 listener : event4Listeners){
            // Listeners get event4 as last set by setEventCmd4, not an object built from eventCmd.
            listener.sendEvent(event4);
        }
    }

    public void fireEvent6(String eventCmd){
        this.eventCmd = eventCmd;
        LOG.debug(DDR_LOG + "FireEvent6, eventCmd: " + eventCmd);
        for(ListenerEvent6 listener : event6Listeners){
            listener.sendEvent(event6);
        }
    }
    public void fireEvent7(String eventCmd){
        LOG.debug(DDR_LOG + "FireEvent7, eventCmd: " + eventCmd);
        this.eventCmd = eventCmd;
        for(ListenerEvent7 listener : event7Listeners){
            listener.sendEvent(event7);
        }
    }

    public String getModelString(){
        return "test";
    }
    
    public Model getModel(){
        return this;
    }
    
    
}

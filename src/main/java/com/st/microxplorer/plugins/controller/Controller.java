/*
 * Builds the model objects in a fixed order, each constructor taking the one built before it:
 * Model into DataTreatment, DataTreatment into SerialPortConfiguration. All of them, a new Fifo
 * and this controller then go into the MainView, which getMainView hands out. Only the view is
 * kept as a field.
 */
package com.st.microxplorer.plugins.controller;

import com.st.microxplorer.plugins.model.DataTreatment;
import com.st.microxplorer.plugins.model.Model;
import com.st.microxplorer.plugins.model.SerialPortConfiguration;
import com.st.microxplorer.plugins.view.MainView;

import fifo.Fifo;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Creates the model side (Model, DataTreatment, SerialPortConfiguration, Fifo) and joins it to the
 * view.
 */
public class Controller {

    static final Logger LOG = LogManager.getLogger(Controller.class.getName());

    private final MainView mainView;

    public Controller() {
        LOG.debug("[DDR PANEL] - Controller");
        Model model = new Model();
        DataTreatment dataTreatment = new DataTreatment(model);
        SerialPortConfiguration serialPort = new SerialPortConfiguration(dataTreatment);
        mainView = new MainView(this, model, serialPort, dataTreatment, new Fifo());
    }

    public MainView getMainView() {
        return mainView;
    }
}

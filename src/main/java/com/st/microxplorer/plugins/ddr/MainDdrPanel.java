/*
 * Hosts the controller's main view and feeds the CubeProgrammer path to its interactive panel. The
 * constructor builds the Controller and output panel, adds the main view, then calls
 * createComponent, which reads the path through getCubeProgrammerPath and passes it to
 * updateCubeProgrammerConfig. At construction the path is still null, so null is passed first.
 * setCubeProgrammerPath later stores a non-null path and repeats that push.
 */
package com.st.microxplorer.plugins.ddr;

import com.st.microxplorer.plugin.IPluginMainPanel;
import com.st.microxplorer.plugins.controller.Controller;
import com.st.microxplorer.plugins.outputPanel.FeedOutputPanelDdr;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MainDdrPanel extends JPanel implements Constants {

    private IPluginMainPanel parentPanel = null;

    static final Logger LOG = LogManager.getLogger(MainDdrPanel.class.getName());

    JPanel panelFullScreen = new JPanel();

    JPanel mainPanel;

    Controller controller;

    // STM32CubeProgrammer path passed by CubeIDE
    private String cubeProgrammerFromCubeIDE = null;

    private transient FeedOutputPanelDdr outputPanel;

    public MainDdrPanel(final JPanel panelFullScreen) {
        LOG.debug("[DDR PANEL] - MainDdrPanel");
        controller =  new Controller();
        outputPanel = new FeedOutputPanelDdr();
        this.panelFullScreen = panelFullScreen;
        // initComponents needs the controller created above, because it adds the controller's main
        // view.
        this.initComponents();
        this.createComponent();
    }
    /**
    * Update the UI only if the cube programmer path is not null.
    * @param cubeProgrammerFromCubeIDE the path given from CubeIDE
    */
    public void setCubeProgrammerPath(final String cubeProgrammerFromCubeIDE){
        this.cubeProgrammerFromCubeIDE = cubeProgrammerFromCubeIDE;
        // A null path is stored but not pushed, so the interactive panel keeps whatever config it
        // last received.
        if(cubeProgrammerFromCubeIDE != null){
            this.createComponent();
        }
        LOG.info("[DDR PANEL] SETTER - Set cubeProgrammerPath to: " + cubeProgrammerFromCubeIDE);
    }

    public String getCubeProgrammerPath(){
        LOG.debug("[DDR PANEL] GETTER - CubeProgrammerPath is: " + cubeProgrammerFromCubeIDE);
        // Each call with a non-null path also prints a line to the DDR output panel, so every
        // createComponent call logs the path once.
        if(cubeProgrammerFromCubeIDE!=null){
            outputPanel.printDdrMessage("STM32CubeProgrammer path is: "+cubeProgrammerFromCubeIDE);              
        }
        return cubeProgrammerFromCubeIDE;
    }

    /**
    * Create mainView component
    */
    public void createComponent(){          
        controller.getMainView().getDdrInteractivePanel().updateCubeProgrammerConfig(getCubeProgrammerPath());
    }
    
    private void initComponents() {
        mainPanel = new JPanel(new BorderLayout());
        mainPanel.add(controller.getMainView());
        setLayout(new BorderLayout());
        add(mainPanel, BorderLayout.CENTER);
    }
}

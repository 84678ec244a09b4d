/*
 * Builds the DDR tool's Swing content by wrapping a MainDdrPanel in a border-layout panel and
 * registering itself as a property-change listener on the MxSystem singleton. Callers reach the
 * inner panel through getMainPanel, for example to hand it a CubeProgrammer path.
 */
package com.st.microxplorer.plugins.ddr;

import com.st.components.swing.ActionDoneListener;
import com.st.components.swing.WizardPanel;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.MxSystemChangeEvents;

import java.awt.BorderLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JPanel;
import javax.swing.UIManager;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MainDdr extends WizardPanel implements ActionDoneListener, PropertyChangeListener, MxSystemChangeEvents {

  static final Logger log = LogManager.getLogger(MainDdr.class.getName());

  private JPanel panelFullScreen = new JPanel();
  
  private transient MainDdrPanel mainPanel;
  private JPanel mainFullPanel;

  public MainDdr() {
    this.mainPanel = null;
    initComponents();
    // Registration happens only after initComponents has built the inner panel.
    MxSystem.getMxSystem().addPropertyChangeListener(this);
  }

  private void initComponents() {
    // Sets an application-wide UIManager default, so it affects buttons created anywhere after
    // this call.
    UIManager.put("Button.opaque", true); //NOI18N
    mainFullPanel = new JPanel(new BorderLayout());
    mainPanel = new MainDdrPanel(panelFullScreen);
    mainFullPanel.add(mainPanel);
    setLayout(new BorderLayout());
    add(mainFullPanel, BorderLayout.CENTER);
  }

  /**
   * Does nothing.
   */  
  @Override
  public void done(Object o, Object ip) {
    
  }

 @Override
  public void propertyChange(PropertyChangeEvent evt) {
    
  } 

  @Override
  public void done(Object o, Object ip, Object component) {
    throw new UnsupportedOperationException("Not supported yet.");
  }
  
  /**
   * Returns the panel built in initComponents, so it is set once the constructor finishes.
   */
  public MainDdrPanel getMainPanel(){
    return mainPanel;
  }  
}

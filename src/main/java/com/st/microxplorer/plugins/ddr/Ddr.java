package com.st.microxplorer.plugins.ddr;

import com.lowagie.text.Document;
import com.st.components.swing.ActionDoneListener;
import com.st.microxplorer.maingui.MainPanel;
import com.st.microxplorer.maingui.MicroXplorer;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.mxsystem.MxSystemChangeEvents;
import com.st.microxplorer.plugin.IPluginMenuBar;
import com.st.microxplorer.plugin.IPluginToolBar;
import com.st.microxplorer.plugin.PluginManage;
import com.st.microxplorer.plugin.PluginView;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Frame;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.PrintWriter;

import javax.swing.JPanel;
import javax.swing.JTabbedPane;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class is the end-user main access point
 *
 *
 */
public class Ddr extends PluginView implements PropertyChangeListener, ActionDoneListener, MxSystemChangeEvents, Constants {

  /**
   * Logger shared by every Ddr instance, including the one built by reflection in main.
   */
  static final Logger LOG = LogManager.getLogger(Ddr.class.getName());

  //MicroXplorer components
  private static Frame mainFrame = null;
  /**
   * Static, so every Ddr instance and getMainDdr see the same panel; it stays null until getUI
   * builds it for an MP1 or MP2 part.
   */
  private static MainDdr mainDdr = null;
  private MainPanel mainPanel;

  //plugin
  private boolean isVisible = false;
  private JPanel mainDdrPanel;
  /**
   * Guards getUI so MainDdr is built and added to mainDdrPanel at most once per Ddr instance,
   * however often the UI is asked for.
   */
  private boolean isDdrToolPanelIsCreated = false;
  /**
   * Held until getUI builds MainDdr; a path set after that point is not passed on by this class.
   */
  private String cubeProgrammerPath = null;

  public Ddr() {
    isTool = true; //To Set a Plugin as Tool
  }

  /**
   * Check if the selected mcu supports a DDR IP, and show or hide the DDR log tab accordingly.
   *
   * @return true if DDR IP found.
   *
   */
  @Override
  public boolean isVisible() {
    // Reset on each call, so a family other than STM32MP1 or STM32MP2 leaves the tab untouched and
    // reports false.
    isVisible = false;

    // MP1 parts need the "DDR" IP and MP2 parts need "DDR_CTRL_PHY"; without it the log tab is
    // hidden and the plugin reported invisible.
    if (STM32MP1.equals(MxSystem.getMxMcu().getFamily())){
      if (MxSystem.getMxMcu().getIP("DDR") == null) {
        hideDdrTab();
        return isVisible = false;
      }
      isVisible = true;
      showDdrTab();
    }

    if (STM32MP2.equals(MxSystem.getMxMcu().getFamily())){
      if (MxSystem.getMxMcu().getIP("DDR_CTRL_PHY") == null){
        hideDdrTab();
        return isVisible = false;
      }
      isVisible = true;
      showDdrTab();
    }

    return isVisible;
  }

  /**
   * Display Ddr Tab (Log panel)
   */
  public void showDdrTab(){
    mainPanel = MicroXplorer.getIMainFrame().getMainPanel();
    mainPanel.displayDdrLogOutputPanel(true);

  }

  /**
   * Hide Ddr Tab (Log panel)
   */
  public void hideDdrTab() {
    // mainPanel is set only by showDdrTab or activatePlugin, so hiding before either has run is a
    // no-op.
    if (mainPanel != null) {
      mainPanel.displayDdrLogOutputPanel(false);
    }
  }

  @Override
  public synchronized Component getUI() {
    // On this instance's first call the frame and host panel are made; mainDdrPanel is returned
    // even when no DDR panel is added to it.
    if (mainDdrPanel == null) {
      mainFrame = parentPanel.getFrame();
      mainDdrPanel = new JPanel(new BorderLayout());
    }

    // The DDR panel is built only for the two supported families, and only once thanks to the
    // flag.
    if ((STM32MP1.equals(MxSystem.getMxMcu().getFamily()) || STM32MP2.equals(MxSystem.getMxMcu().getFamily())) && !isDdrToolPanelIsCreated) {
      mainDdr = new MainDdr();
      // Pass a path set earlier by setCubeProgrammerPath, since MainDdr did not exist when it was
      // stored.
      if (cubeProgrammerPath != null) {
        mainDdr.getMainPanel().setCubeProgrammerPath(cubeProgrammerPath);
      }
      mainDdrPanel.add(mainDdr);
      isDdrToolPanelIsCreated = true;
    }
    return mainDdrPanel;
  }
  
  public void resize() {
  }
  @Override
  public int generatePdfReport(Document document, int chapterNb) {
    return chapterNb;
  }
  
  @Override
  public boolean generateTextReport(PrintWriter out) {
    return true;
  }

  @Override
  public void skipToError(String error) {
  }

  @Override
  public void addToToolBar(IPluginToolBar toolbar) {
  }

  @Override
  public void addToMenuBar(IPluginMenuBar menu) {
  }

  @Override
  public void addToOutputTab(JTabbedPane outputTab) {
  }

  @Override
  public String getName() {
    return DDR_TOOL_NAME;
  }
  
  public String getViewName() {
    return null;
  }
  
  /**
   * Starts up the Ddr Panel.
   */
  @SuppressWarnings("unchecked")
  public static void main(String[] args) {
    // "-mcus" with at least one more argument only sets up logging; every other run starts the
    // full application and registers this plugin for debugging.
    if (args.length > 1 && args[0].equalsIgnoreCase("-mcus")){
      MicroXplorer.setup_log4j();
    }else{
      Class clPluginView;
      Object clObject = null;
      MicroXplorer.main(args); //NOI18N

      clPluginView = Ddr.class;
      try {
        clObject = clPluginView.getDeclaredConstructor().newInstance();
      } catch (ReflectiveOperationException ex) {
        LOG.error("[DDR PANEL] Exception caught", ex);
      }
      // clObject stays null if the reflective construction failed, which has already been logged.
      if (clObject != null) {
        PluginManage.addDebugPluginView((PluginView) clObject);
      }
    }
  }

  /**
   * Does nothing.
   */
  @Override
  public void done(Object o, Object ip) {

  }

  /**
   * Not supported.
   */
  @Override
  public void done(Object o, Object ip, Object component) {
    // The three-argument callback is deliberately unsupported; any caller gets an exception.
    throw new UnsupportedOperationException("Not supported yet.");
  }

  /**
   * Does nothing.
   */
  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    if (evt.getSource() instanceof MxSystem) {
    }
  }

  /**
   * Display log tab
   */
  @Override
  public void activatePlugin() {
    mainPanel = MicroXplorer.getIMainFrame().getMainPanel();
    this.mainPanel.displayDdrLogOutputPanel(true);
    this.mainPanel.showOutputTab(true);
  }

  /**
   * Hide log tab
   */
  @Override
  public void deactivatePlugin() {
    // Assumes activatePlugin or showDdrTab ran first; otherwise mainPanel is null here.
    mainPanel.displayDdrLogOutputPanel(false);
  }

  /**
   * Return the MainDdr instance
   * @return instance to MainDdr
   */
  public static MainDdr getMainDdr() {
    // Null until getUI has built the panel for a supported family.
    return mainDdr;
  }

  /**
   * Set the cube programmer path
   * @param cubeProgrammerFromCubeIDE Cube programmer path
   */
  public void setCubeProgrammerPath(final String cubeProgrammerFromCubeIDE) {
    // Stored only; getUI forwards it the first time it builds MainDdr.
    cubeProgrammerPath = cubeProgrammerFromCubeIDE;
  }
}

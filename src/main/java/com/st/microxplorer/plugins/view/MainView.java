/*
 * Builds the DDR plugin panel: an interactive console in the top half of a vertical split, and
 * below it a two-tab area. That area shows a greyed placeholder while no board is connected and
 * live Target and DDR Tests tabs once one is. The constructor wires the shared DataTreatment and
 * Fifo into the three child panels and registers event receivers on the model. setConnectionStatus
 * then drives showMenu or hideMenu, and hideMenu can fall through to disconnectView. lockTab and
 * unlockTab share the tab field, so a lock must come before its matching unlock.
 */
package com.st.microxplorer.plugins.view;

import com.st.microxplorer.customgui.STFonts;
import com.st.microxplorer.plugins.controller.Controller;
import com.st.microxplorer.plugins.model.DataTreatment;
import com.st.microxplorer.plugins.model.ListenerRoot;
import com.st.microxplorer.plugins.model.Model;
import com.st.microxplorer.plugins.model.SerialPortConfiguration;

import fifo.Fifo;

import java.awt.BorderLayout;
import java.net.URL;

import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.event.AncestorListener;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class MainView extends JPanel implements ListenerRoot{

	static final Logger LOG = LogManager.getLogger(MainView.class.getName());

	private JFrame frame = null;
	private JPanel contentPane = null;
	/**
	 * Page of the disabled Target placeholder tab; it holds the connect prompt until a board is
	 * connected.
	 */
	private JPanel targetEmptyPanel = new JPanel(new BorderLayout());
	private JButton button = null;
	/**
	 * Greyed pair of disabled tabs shown in the bottom half while no board is connected; showMenu
	 * and hideMenu swap it with tabbedPane.
	 */
	private JTabbedPane tabbedPaneEmpty = new JTabbedPane();
	private JTextField textField = null;
	private JPanel testsEmptyPanel = new JPanel();
	private Controller controller;
	private Model model;
	private DdrInteractivePanel myDdrInteractivePanel;
	
	private JPanel topPanel = new JPanel();	
	private JPanel bottomPanel = new JPanel(new BorderLayout());
	/**
	 * The top half scrolls the interactive console, and the bottom half hosts whichever tab pane
	 * is current.
	 */
	private JSplitPane mainPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(topPanel), bottomPanel);	
	
	private final JPanel pleaseConnectPanel = new JPanel();
	
	private DdrTargetPanel myDdrTargetPanel;
	private DdrTargetPanel targetPanel;
	private DdrTestsPanel testsPanel;
	/**
	 * Live Target and DDR Tests tabs; showMenu builds a fresh instance each time it installs them.
	 */
	private JTabbedPane tabbedPane = new JTabbedPane();
	/**
	 * Index of the tab that was selected when lockTab ran; unlockTab reads it later to know which
	 * other tab to re-enable.
	 */
	private int tab;
	private DataTreatment myDataTreatment;
	private Fifo myFifo;
	private AncestorListener targetPanelAncestorListener;
	private boolean ddrTabIsVisible;
	
	public MainView(Controller controller,Model model, SerialPortConfiguration mySerialPortDDR, DataTreatment myDataTreatment, Fifo myFifo) {		
		super();
		
		this.model = model;		
		this.myDataTreatment=myDataTreatment;
		this.myFifo=myFifo;

		final URL boardConnectionImage = this.getClass().getResource("/img/boardConnection.png");
		JLabel pleaseConnect = new JLabel("Connect to target board to enable DDR services");
		pleaseConnect.setFont(STFonts.getFONT_XLARGE_BOLD());
		pleaseConnect.setVerticalTextPosition(SwingConstants.BOTTOM);
		pleaseConnect.setHorizontalTextPosition(SwingConstants.CENTER);		
		pleaseConnect.setIcon(new ImageIcon(boardConnectionImage));
		pleaseConnectPanel.setLayout(new BoxLayout(pleaseConnectPanel, BoxLayout.X_AXIS));
		pleaseConnectPanel.add(Box.createHorizontalGlue());
		pleaseConnectPanel.add(pleaseConnect);
		pleaseConnectPanel.add(Box.createHorizontalGlue());
		pleaseConnectPanel.setVisible(true);
		pleaseConnectPanel.setOpaque(false);
		
		tabbedPaneEmpty.setFont(STFonts.getFONT_MEDIUM_REGULAR());
		targetEmptyPanel.add(pleaseConnectPanel, BorderLayout.CENTER);
		tabbedPaneEmpty.addTab("<html><body leftmargin=15 topmargin=8 marginwidth=15 marginheight=5><font color=gray>Target</body></html>",targetEmptyPanel );
		tabbedPaneEmpty.addTab("<html><body leftmargin=15 topmargin=8 marginwidth=15 marginheight=5><font color=gray>DDR Tests</body></html>",testsEmptyPanel );
		
		// Both placeholder tabs are disabled, so the layout is visible but nothing can be selected
		// until a board is connected.
		tabbedPaneEmpty.setEnabledAt(0, false);
		tabbedPaneEmpty.setEnabledAt(1, false);
		tabbedPaneEmpty.setTabPlacement(SwingConstants.TOP);
		tabbedPaneEmpty.setVisible(true);		
		

		this.setLayout(new BorderLayout());

		this.add(mainPanel, BorderLayout.CENTER);
		
		topPanel.setLayout(new BorderLayout());	
		 
		myDdrInteractivePanel = new DdrInteractivePanel(this, mySerialPortDDR, myDataTreatment, myFifo);				
		topPanel.add(new JScrollPane(myDdrInteractivePanel), BorderLayout.CENTER);
				
		// The target and tests panels are built up front but stay off screen until showMenu puts
		// them into tabbedPane.
		targetPanel = new DdrTargetPanel(targetPanel, myDataTreatment, myFifo, myDdrInteractivePanel, this);		
		
		testsPanel = new DdrTestsPanel(testsPanel, myDataTreatment, myFifo, myDdrInteractivePanel, this);
		
		bottomPanel.add(tabbedPaneEmpty);
		
		// Among these receivers, the connected and fatal-error statuses go to the console, command
		// acknowledgements go to the panel that issued them, and save requests go to the target
		// panel.
		model.addListener(new ReceiveEvent1(myDdrInteractivePanel));
		model.addListener(new ReceiveEvent2(myDdrInteractivePanel));
		model.addListener(new ReceiveEvent3(myDdrInteractivePanel));
		model.addListener(new ReceiveEvent4(myFifo, myDdrInteractivePanel, targetPanel, testsPanel));
		model.addListener(new ReceiveEvent7(targetPanel));
	}

	/**
	 * Called on a connected status. It first prepares the tests panel. Only if the placeholder is
	 * actually on screen does it build a new enabled tab pane around targetPanel and testsPanel
	 * and swap it in. Otherwise, for example when the tabs are already installed or this view is
	 * not displayed, only the relayout below runs.
	 */
	public void showMenu() {	
		LOG.debug("[DDR PANEL] - ShowMenu hashcode = "+ myDataTreatment.hashCode()); 
		    pleaseConnectPanel.setVisible(false);
		    bottomPanel.remove(pleaseConnectPanel);
		    testsPanel.ddrTest(); 
		    
		    if (tabbedPaneEmpty.isShowing()){
		    	LOG.debug("[DDR PANEL] - TabbedPaneEmpty.isShowing()");
		    	tabbedPane = new JTabbedPane();	
		    	tabbedPane.setFont(STFonts.getFONT_MEDIUM_REGULAR());
			    tabbedPane.setTabPlacement(SwingConstants.TOP);		
		    	tabbedPane.addTab("<html><body leftmargin=15 topmargin=8 marginwidth=15 marginheight=5>Target</body></html>", targetPanel);
		    	tabbedPane.addTab("<html><body leftmargin=15 topmargin=8 marginwidth=15 marginheight=5>DDR Tests</body></html>", testsPanel);
		
		    	LOG.debug("[DDR PANEL] - Tab 0: "+tabbedPane.getTitleAt(0));
		    			    			
		    	tabbedPane.setEnabledAt(0, true);
		    	tabbedPane.setEnabledAt(1, true);
			    LOG.debug("[DDR PANEL] - Replace current existing component: tabbedPaneEmpty by new component: tabbedPane");
			    bottomPanel.remove(tabbedPaneEmpty);	
			    bottomPanel.add(tabbedPane);
		    } 
		    else{
		    	LOG.debug("[DDR PANEL] - TabbedPaneEmpty not show");
		    }
			// Swing does not re-lay out after add or remove on its own, so revalidate and repaint
			// are needed for the swap to appear.
			bottomPanel.revalidate();
			bottomPanel.repaint();	
			bottomPanel.updateUI();		    
	}

	/**
	 * Called for any status other than connected; it brings the greyed placeholder back into the
	 * bottom half.
	 */
	public void hideMenu() {
		LOG.debug("[DDR PANEL] - HideMenu");
		
		// The placeholder is on screen, so its two disabled tabs are restored only when the prompt
		// page is not displayed. addTab moves a component already in the pane instead of
		// duplicating it, so the pane keeps two tabs.
		if (tabbedPaneEmpty.isShowing()){
			LOG.debug("[DDR PANEL] - TabbedPaneEmpty.isShowing()");
			if (!targetEmptyPanel.isShowing()) {
				tabbedPaneEmpty.addTab("<html><body leftmargin=15 topmargin=8 marginwidth=15 marginheight=5><font color=gray>Target</body></html>", targetEmptyPanel);
				tabbedPaneEmpty.addTab("<html><body leftmargin=15 topmargin=8 marginwidth=15 marginheight=5><font color=gray>DDR Tests</body></html>", testsEmptyPanel);
				tabbedPaneEmpty.setEnabledAt(0, false);
				tabbedPaneEmpty.setEnabledAt(1, false);
				}
		} 
		else {
			// The placeholder is not on screen, typically because the live tabs are installed: the
			// disabled tabs are restored and tabbedPane is swapped out for the placeholder.
			LOG.debug("[DDR PANEL] - TabbedPaneEmpty not show");
			tabbedPaneEmpty.addTab("<html><body leftmargin=15 topmargin=8 marginwidth=15 marginheight=5><font color=gray>Target</body></html>", targetEmptyPanel);
			tabbedPaneEmpty.addTab("<html><body leftmargin=15 topmargin=8 marginwidth=15 marginheight=5><font color=gray>DDR Tests</body></html>", testsEmptyPanel);
			tabbedPaneEmpty.setEnabledAt(0, false);
			tabbedPaneEmpty.setEnabledAt(1, false);
			pleaseConnectPanel.setVisible(true);
			bottomPanel.remove(tabbedPane);							
			bottomPanel.add(tabbedPaneEmpty);
			bottomPanel.revalidate();
			bottomPanel.repaint();	
			bottomPanel.updateUI();	
			
		} 
		
		// Final step: if the live pane is still displayed after the branches above, disconnectView
		// tears it down.
		if (tabbedPane.isShowing()) {
			LOG.debug("[DDR PANEL] - TabbedPane is showing");
			this.disconnectView();
			
		}
	}

	/**
	 * Clears the test lists and swaps the placeholder back in on the event dispatch thread.
	 * tabbedPane is hidden at once on the calling thread, which happens before the queued swap
	 * because invokeLater only runs the task later.
	 */
	public void disconnectView() {
		LOG.debug("[DDR PANEL] - DisconnectView");		
		
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				try{
					testsPanel.clearTestsListPanel(); //clear the list
					testsPanel.clearTestsPanel();//clear the ddr test box
					bottomPanel.remove(tabbedPane); 
					pleaseConnectPanel.setVisible(true);
					tabbedPaneEmpty.setVisible(true);
					LOG.debug("[DDR PANEL] - TabbedPaneEmpty.isVisible(): " +  tabbedPaneEmpty.isVisible());
					bottomPanel.add(tabbedPaneEmpty);
					bottomPanel.revalidate();
					bottomPanel.repaint();	
					bottomPanel.updateUI();	
				}catch(NullPointerException n){
					n.getStackTrace();
				}
			}
			});
		tabbedPane.setVisible(false);	
	}

	/**
	 * Any other status string, including null, counts as disconnected and hides the tabs.
	 */
	protected void setConnectionStatus(String connection) {
		
		// the connected state is reported as the name of its status icon
		if ("snk/checked@2x.png".equals(connection)) {
			this.showMenu();
		}		
		else {			
			this.hideMenu();
		}
	}
	
	/**
	 * Freezes tab switching for the selected tab. For example, with DDR Tests selected, tab is 1
	 * and Target is disabled. With no selection, getSelectedIndex gives -1 and nothing changes.
	 */
	public void lockTab(){
		tab = tabbedPane.getSelectedIndex();
		LOG.info("[DDR PANEL] - LockTab: " + tab);	
		
		if (tab >= 0 ) {
			switch (tab) {
			 case 0: 
				 LOG.info("[DDR PANEL] - Target panel is selected]");
				 tabbedPane.setEnabledAt(1, false);
			 break;
			 case 1: 
				 LOG.info("[DDR PANEL] - DDR Tests panel is selected");
				 tabbedPane.setEnabledAt(0, false);				
			 break;
			 
			 }
			 
		}
		
	}
	
	/**
	 * Re-enables, on the event dispatch thread, the tab that lockTab disabled, reading the shared
	 * tab field at that moment. It does nothing if tabbedPane is off screen. A value of 2 passes
	 * the range check but matches no case. Before any lockTab call tab is 0, so an unlock would
	 * enable DDR Tests.
	 */
	public void unlockTab(){
		LOG.info("[DDR PANEL] - UnlockTab: " + tab);		
		SwingUtilities.invokeLater(new Runnable(){
			public void run(){
				try{
					if ( (tab >= 0) && (tab <= 2)){
						 if (tabbedPane.isShowing()){
							switch (tab) {
							case 0: 
								tabbedPane.setEnabledAt(1, true);
							break;
							case 1: 
								tabbedPane.setEnabledAt(0, true);				
							break;
					}
					
					 }
					}
				}catch(NullPointerException n){
					n.getStackTrace();
				}
			}
			});
	}
	public DdrInteractivePanel getDdrInteractivePanel() {
		return myDdrInteractivePanel;
	}

}

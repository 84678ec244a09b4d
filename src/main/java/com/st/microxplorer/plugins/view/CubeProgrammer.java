package com.st.microxplorer.plugins.view;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STFonts;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.stobjects.STFileView;
import com.st.microxplorer.util.MXGuiUtils;
import com.st.mtt.programmerapi.ProgrammerApi;

import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.prefs.Preferences;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Cube Programmer View to give details about the CubeProgrammer
 *
 */
public class CubeProgrammer implements Constants {

    static final Logger LOG = LogManager.getLogger(CubeProgrammer.class.getName());

    private JFrame programmerFrame;

    private JLabel foundProgrammer = new JLabel();
    private JLabel cubeProgrammerPath = new JLabel();
    private JLabel cubeProgrammerVersion = new JLabel();
    private JLabel programmerWebURL = new JLabel();
    private JButton oKBtn;
    private JButton browseBtn;
    private JTextField programmerTF = new JTextField();
    private JTextField programmerVersionTF = new JTextField();
    private JFileChooser programmerFileChooser = new JFileChooser();
    private String programmerDirectory = "";
    private String stm32CubeProgrammerHome = System.getProperty("user.home");

    private MainView mainView;
    private File file;
    private File programmerFile;

    private String programmerPath = "";
    private String programmerVersion = "";
    private String stm32CubeProgrammerUrl = "http://www.vendor.example/programmer";
    private String programmerWebAddressString = "<html><a href=\" " + stm32CubeProgrammerUrl
            + "\"> STM32CubeProgrammer </a></html>";

    private ProgrammerApi programmerApi;

    private boolean isIDE = false;
    private boolean versionFromFile = false;

    /**
     * Constructor of the CubeProgrammer
     *
     * @param mainView parent view used for dialogs
     * @param programmerApi API receiving the chosen programmer path
     * @param isIDE true when running inside the IDE
     */
    public CubeProgrammer(MainView mainView, ProgrammerApi programmerApi, boolean isIDE) {
        LOG.debug("[DDR PANEL] Constructor: CubeProgrammer");
        this.mainView = mainView;
        this.programmerApi = programmerApi;
        this.isIDE = isIDE;
        // Inside the IDE the saved path is not checked at construction, and
        // updateCubeProgrammerConfig is used to supply the path instead.
        if (!isIDE) {
            checkProgrammerPath();
        }

        // The frame and buttons must exist before the listeners below are attached to browseBtn
        // and oKBtn.
        createProgrammerFrame();

        // Action on the browse button to update the programmer path
        browseBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                LOG.info("[DDR PANEL] - [BROWSE BTN]");
                checkProgrammerPath();
                programmerFileChooser.setFileView(new STFileView());
                programmerFileChooser.setAcceptAllFileFilterUsed(false);
                programmerFileChooser.resetChoosableFileFilters();
                // Be sure that the typical STM32CubeProgrammer executable file is set as
                // selected
                if (OS_NAME.contains(WINDOWS)) {
                    // The "*.exe" name only prefills the chooser. The text field is disabled just
                    // below, so the user cannot type over it.
                    programmerFileChooser.setSelectedFile(new File("*.exe"));
                } else {
                    programmerFileChooser.setSelectedFile(new File(""));
                }
                // Disable programmerFileChooser text field to prevent users from typing
                // incorrect file name.
                disableTextField(programmerFileChooser);
                programmerFileChooser.setFileFilter(new FileFilter() {
                    @Override
                    public boolean accept(File f) {
                        // On Windows, any .exe file whose name contains "CLI" is accepted. On
                        // other systems, any name containing "STM32_Programmer_CLI" is accepted.
                        // Directories are always accepted so the user can navigate.
                        if (OS_NAME.contains(WINDOWS)) {
                            return f.isDirectory()
                                    || (f.getName().contains("CLI") && !f.isDirectory()
                                    && f.getName().toLowerCase().endsWith(".exe"));
                        } else {
                            return f.isDirectory() || f.getName().contains("STM32_Programmer_CLI");
                        }
                    }

                    @Override
                    public String getDescription() {
                        if (OS_NAME.contains(WINDOWS)) {
                            return "STM32_Programmer_CLI.exe";
                        } else {
                            return "STM32_Programmer_CLI";
                        }
                    }
                });

                int result = programmerFileChooser.showOpenDialog(mainView);
                if (result == JFileChooser.APPROVE_OPTION) {
                    // User chose a file
                    LOG.info("[DDR PANEL] - [OPEN] [BROWSE_BTN]");
                    file = programmerFileChooser.getSelectedFile();
                    LOG.info("[DDR PANEL] - File: " + file);
                    programmerPath = file.getAbsolutePath();
                    // The chooser's current directory replaces the file path just assigned, so
                    // programmerPath holds the folder that contains the selected CLI, not the
                    // executable itself.
                    programmerPath = programmerFileChooser.getCurrentDirectory().toString();
                    LOG.info("[DDR PANEL] - ProgrammerPath: " + programmerPath);
                    programmerTF.setText(file.getAbsolutePath());
                    // Pass the chosen STM32CubeProgrammer folder to the programmer API.
                    programmerApi.setProgrammerPathToUse(programmerPath);

                    File folder = new File(programmerPath);
                    File[] files = folder.listFiles();
                    versionFromFile = false;
                    // listFiles() returns null when the folder cannot be read, and this loop does
                    // not guard against that.
                    for (File newFile : files) {
                        LOG.debug("[DDR PANEL] - file.getName(): " + newFile.getName());
                        if (newFile.getName().equals("version")) {
                            LOG.debug("[DDR PANEL] - version File is found, path: " + newFile.getAbsolutePath());
                            try (FileReader fr = new FileReader(newFile)) {
                                BufferedReader bf = new BufferedReader(fr);
                                // Only the first line of the version file is read. readLine()
                                // returns null for an empty file, which gives no version, so the
                                // API is asked instead.
                                programmerVersion = bf.readLine();
                                LOG.info("[DDR PANEL] - programmerVersion: " + programmerVersion);
                                programmerVersionTF.setText(programmerVersion);
                                // Version found in the file then update the status.
                                versionFromFile = programmerVersion != null;
                            } catch (IOException exception) {

                                LOG.info("[DDR PANEL] - File not found");
                            }
                        } else if (!versionFromFile) {

                            // Entries other than "version" show the API's version only until a
                            // version file is found, whatever the listing order.
                            programmerVersionTF.setText(programmerApi.getChosenProgrammerVersion());
                        }
                    }
                    programmerFrame.revalidate();
                    programmerFrame.repaint();
                } else {
                    // User cancelled the dialog
                    LOG.info("[DDR PANEL] - [CANCEL] [EXIT]");
                }

                programmerFrame.revalidate();
                programmerFrame.repaint();
            }
        });

        // Action on the ok button to save the selection and close the settings frame
        oKBtn.addActionListener(new java.awt.event.ActionListener() {
            @Override
            public void actionPerformed(java.awt.event.ActionEvent e) {
                LOG.info("[DDR PANEL] - [OK BTN]");
                // The path and version are saved under the same preference keys that
                // checkProgrammerPath() reads back.
                Preferences.userRoot().node("stm_microxplorer").put("DDR_STM32CUBE_PROGRAMMER_PATH", programmerPath);
                programmerTF.setText(programmerPath);
                programmerApi.setProgrammerPathToUse(programmerPath);

                // When the version did not come from a file, the API is queried again here, after
                // the path has been set on the line above.
                if (!versionFromFile) {
                    programmerVersion = programmerApi.getChosenProgrammerVersion();
                }
                Preferences.userRoot().node("stm_microxplorer").put("DDR_STM32CUBE_PROGRAMMER_VERSION", programmerVersion);
                programmerVersionTF.setText(programmerVersion);
                programmerFrame.dispose();
            }
        });
    }

    /**
     * Get method to retrieve JLabel content of the cube programmer path
     *
     * @return cubeProgrammerPath
     */
    public JLabel getCubeProgrammerPath() {
        return cubeProgrammerPath;
    }

    /**
     * Get method to retrieve the cube programmer path as a String
     *
     * @return programmerPath
     */
    public String getCubeProgrammerStringPath() {
        return programmerPath;

    }

    /**
     * Display the settings frame relative to the given panel
     *
     * @param panel component the frame is placed relative to
     */
    public void setVisible(JPanel panel) {
        // The frame is positioned relative to the caller's panel each time it is shown. The null
        // location set in createProgrammerFrame is only the initial default.
        programmerFrame.setLocationRelativeTo(panel);
        programmerFrame.setVisible(true);
        programmerFrame.revalidate();
        programmerFrame.repaint();
    }

    /**
     * Return the cubeProgrammerVersion
     *
     * @return cubeProgrammerVersion
     */
    public JLabel getCubeProgrammerVersion() {
        return this.cubeProgrammerVersion;
    }

    /**
     * @brief This method check STM32CubeProgrammer installed
     *
     * @return boolean - true | false
     */
    public boolean checkProgrammerPath() {
        LOG.debug("[DDR PANEL] - CheckProgrammerPath()");
        // This reloads the saved values and overwrites any unsaved browse result held in these
        // fields, which is why the browse action calls it first.
        programmerPath = Preferences.userRoot().node("stm_microxplorer").get("DDR_STM32CUBE_PROGRAMMER_PATH", "");
        programmerVersion = Preferences.userRoot().node("stm_microxplorer").get("DDR_STM32CUBE_PROGRAMMER_VERSION", "");
        LOG.debug("[DDR PANEL] - ProgrammerPath: " + programmerPath);
         // Case where STM32CubeProgrammer installation is not found
        if ("".equals(programmerPath)) {
            updateCubeProgrammerView("no programmer");
            return false;
        }
        // Case where STM32CubeProgrammer installation is still found but corresponding file does not exist anymore
        if (!Files.exists(Paths.get(programmerPath))) {
            if (OS_NAME.contains(WINDOWS)) {
                JOptionPane.showMessageDialog(mainView, "This STM32CubeProgrammer.EXE file does not exist.", "DDR Test Suite Info", JOptionPane.ERROR_MESSAGE);
            } else {
                JOptionPane.showMessageDialog(mainView, "This STM32CubeProgrammer.SH file does not exist.", "DDR Test Suite Info", JOptionPane.ERROR_MESSAGE);
            }
            updateCubeProgrammerView("no programmer");
            return false;
        } else {
            updateCubeProgrammerView("programmer");
            return true;
        }
    }

    /**
     * Update the view regarding the CubeProgrammer found
     *
     * @param status "no programmer" or "programmer"
     */
    public void updateCubeProgrammerView(String status) {
        LOG.debug("[DDR PANEL] - UpdateCubeProgrammerView status: " + status);
        switch (status) {
            case "no programmer":
                foundProgrammer.setIcon(IconsList.PeriphWarning.getIcon(STGuiConst.resizeInt(20.0)));
                foundProgrammer.setText("<html>STM32CubeMX has not found any STM32CubeProgrammer version."
                        + "<br>Browse to a local installation folder or please install it from this ST web site:<br></html>");
                programmerWebURL.setText("<html><br>" + programmerWebAddressString);
                try {
                    // The canonical form of the user home folder becomes the chooser's start
                    // folder. If resolving it fails, programmerFile keeps its earlier value, which
                    // may be null.
                    programmerFile = new File(new File(stm32CubeProgrammerHome).getCanonicalPath());
                } catch (IOException ex) {
                    LOG.error("", ex);
                }

                programmerFileChooser.setCurrentDirectory(programmerFile);
                LOG.debug("[DDR PANEL] - The directory does not exist, user home is set");
                programmerTF.setText("");
                programmerVersionTF.setText("no version");
                // Add a mouse listeners to the JLabel, once however often this view is shown
                if (programmerWebURL.getMouseListeners().length == 0) {
                    programmerWebURL.addMouseListener(new MouseAdapter() {
                        @Override
                        public void mouseEntered(MouseEvent me) {
                            // Change the cursor when the mouse is over the link
                            programmerWebURL.setCursor(new Cursor(Cursor.HAND_CURSOR));
                        }

                        @Override
                        public void mouseExited(MouseEvent me) {
                            // Change cursor to the default one when focus is out from the link
                            programmerWebURL.setCursor(Cursor.getDefaultCursor());
                        }

                        // Action to open the default browser with the link associated to the text
                        @Override
                        public void mouseClicked(MouseEvent me) {
                            try {
                                Desktop.getDesktop().browse(new URI(stm32CubeProgrammerUrl));
                            } catch (IOException | URISyntaxException ex) {
                                LOG.error("", ex);
                            }
                        }
                    });
                }

                break;
            case "programmer":
                // Set current directory to the folder of the programmer executable if it exists
                LOG.debug("[DDR PANEL] - The directory exists, keep this directory as default");
                try {
                    programmerFile = new File(new File(programmerPath).getCanonicalPath());
                } catch (IOException ex) {
                    LOG.error("", ex);
                }

                programmerFileChooser.setCurrentDirectory(programmerFile);
                LOG.debug("[DDR PANEL] - STM32CubeProgrammer has been manually selected");
                foundProgrammer.setText("The STM32CubeProgrammer has been manually selected");
                programmerWebURL.setText("");
                foundProgrammer.setIcon(IconsList.ConfigOK.getIcon(STGuiConst.resizeInt(20.0)));

                programmerTF.setText(programmerPath);
                programmerVersionTF.setText(programmerVersion);
                break;
        }
    }

    /**
     * Create the STM32CubeProgrammer frame
     */
    public void createProgrammerFrame() {
        oKBtn = new javax.swing.JButton("Ok");
        browseBtn = new javax.swing.JButton("Browse");
        oKBtn.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        browseBtn.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        foundProgrammer.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        programmerFrame = new JFrame();
        programmerFrame.setVisible(false);
        programmerFrame.setIconImage(MXGuiUtils.getApplicationIcon());
        programmerFrame.setTitle("Connection Settings");
        programmerFrame.setFont(STFonts.getFONT_MEDIUM_REGULAR());

        programmerFrame.setLocationRelativeTo(null);
        JPanel mainPanel = new JPanel();
        BoxLayout mainPanelBoxLayout = new BoxLayout(mainPanel, BoxLayout.PAGE_AXIS);
        mainPanel.setLayout(mainPanelBoxLayout);
        JPanel programmerPanel = new JPanel();
        BoxLayout myPanelBoxLayout = new BoxLayout(programmerPanel, BoxLayout.PAGE_AXIS);
        programmerPanel.setLayout(myPanelBoxLayout);
        JPanel okCancelPanel = new JPanel(new FlowLayout(FlowLayout.CENTER));
        okCancelPanel.add(oKBtn);
        mainPanel.add(programmerPanel);
        mainPanel.add(okCancelPanel);
        TitledBorder myPanelTitle = BorderFactory.createTitledBorder("STM32CubeProgrammer");
        myPanelTitle.setTitleFont(STFonts.getFONT_MEDIUM_REGULAR());
        programmerPanel.setBorder(myPanelTitle);

        //Install
        JPanel installationPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        installationPanel.add(foundProgrammer);
        installationPanel.add(programmerWebURL);
        //Path
        JPanel pathPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        TitledBorder pathTitle = BorderFactory.createTitledBorder("Executable File Path");
        pathTitle.setTitleFont(STFonts.getFONT_MEDIUM_REGULAR());
        pathPanel.setBorder(pathTitle);
        programmerTF.setBorder(BorderFactory.createEmptyBorder());
        programmerTF.setBackground(programmerFrame.getBackground());
        browseBtn.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        pathPanel.add(browseBtn);
        pathPanel.add(programmerTF);
        //Version
        JPanel versionPanel = new JPanel(new FlowLayout(FlowLayout.LEFT));
        TitledBorder versionTitle = BorderFactory.createTitledBorder("Version");
        versionTitle.setTitleFont(STFonts.getFONT_MEDIUM_REGULAR());
        versionPanel.setBorder(versionTitle);
        JLabel versionLabel = new JLabel("STM32CubeProgrammer version");
        programmerVersionTF.setBorder(BorderFactory.createEmptyBorder());
        programmerVersionTF.setBackground(programmerFrame.getBackground());
        programmerVersionTF.setFont(STFonts.getFONT_MEDIUM_REGULAR());
        programmerVersionTF.setEditable(false);
        LOG.debug("[DDR PANEL] - [SETTINGS FRAME]");

        cubeProgrammerVersion.setText("STM32CubeProgrammer Version");
        versionPanel.add(versionLabel);
        versionPanel.add(programmerVersionTF);
        programmerPanel.add(installationPanel);
        programmerPanel.add(pathPanel);
        programmerPanel.add(versionPanel);
        // The content is wrapped in a scroll pane so the resizable frame stays usable when it is
        // made smaller than its packed size.
        programmerFrame.add(new JScrollPane(mainPanel));
        programmerFrame.pack();
        programmerFrame.setResizable(true);
    }

    /**
     * Disable the STM32CubeProgrammerDefault  file chooser text field
     *
     * @param container container searched for the first text field
     * @return true if a text field was found and disabled
     */
    public boolean disableTextField(Container container) {
        // This is a depth-first search that stops at the first JTextField found. In a JFileChooser
        // that is the file name field.
        Component[] comps = container.getComponents();
        for (Component comp : comps) {
            if (comp instanceof JTextField) {
                ((JTextField) comp).setEnabled(false);
                return true;
            }
            if (comp instanceof Container) {
                if (disableTextField((Container) comp)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Apply a detected STM32CubeProgrammer path and hide the browse button
     *
     * @param programmerPath path of the detected programmer
     * @param isIDE true when running inside the IDE
     */
    public void updateCubeProgrammerConfig(String programmerPath, boolean isIDE) {
        this.isIDE = isIDE;
        // Unlike the browse action, this keeps the full path passed in, not its parent folder. The
        // browse button is hidden, so the path cannot be changed from this frame afterwards.
        this.programmerPath = programmerPath;
        foundProgrammer.setText("STM32CubeMX has detected a valid version of STM32CubeProgrammer");
        foundProgrammer.setIcon(IconsList.ConfigOK.getIcon(STGuiConst.resizeInt(20.0)));
        LOG.info("[DDR PANEL] - PathOfProgrammer: " + programmerPath);
        programmerTF.setText(programmerPath);
        programmerVersionTF.setText("Not defined");
        // Pass the full path of STM32CubeProgrammer to the programmer API.
        programmerApi.setProgrammerPathToUse(programmerPath);
        // Correctly found STM32CubeProgrammer does not need to be browsed
        browseBtn.setVisible(false);
    }

    /**
     * Get method to retrieve path of STM32CubeProgrammer
     *
     * @return programmerPath
     */
    public String getProgrammerPath() {
        return programmerPath;
    }
}

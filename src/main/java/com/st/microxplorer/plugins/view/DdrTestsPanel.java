/*
 * Builds and drives a Swing panel for choosing and running DDR memory tests: a test list on the
 * left, an editable parameter table with a Run button at top right, a verdict table below it, and
 * a description table at the bottom. ddrTest and updateTestList parse the test listing text into
 * list rows. Selecting a row, by click or by up/down key, calls handleTestList to rebuild the
 * parameter and verdict tables from the placeholders in the row's hidden parameter column, then
 * testDetail to fill the description. Run puts the field values into those placeholders, queues
 * commands in the shared Fifo and sends the first one; command then sends the next queued entry
 * for each step key and hands test output to updateTestResult, which writes the verdict and
 * re-enables the controls through afterTestExecution. Parameter fields check and correct
 * themselves on focus loss against the DDR window and against the minimum size and alignment that
 * checkSize sets for the selected test.
 */
package com.st.microxplorer.plugins.view;

import com.st.microxplorer.customgui.IconsList;
import com.st.microxplorer.customgui.STFonts;
import com.st.microxplorer.customgui.STGraphicChart;
import com.st.microxplorer.customgui.STGuiConst;
import com.st.microxplorer.mxsystem.MxSystem;
import com.st.microxplorer.plugins.ip.ipddr.model.DdrGenericParameters;
import com.st.microxplorer.plugins.model.DataTreatment;
import com.st.microxplorer.plugins.outputPanel.FeedOutputPanelDdr;

import dialogBox.DialogBox;

import fifo.Fifo;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionAdapter;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.DefaultCellEditor;
import javax.swing.DefaultListCellRenderer;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellEditor;
import javax.swing.table.TableColumn;
import javax.swing.text.MaskFormatter;
import javax.swing.text.NumberFormatter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implements Constants so the shared constant names (row markers, ranges, command keys, test type
 * names) can be used without qualification.
 */
public class DdrTestsPanel extends JPanel implements Constants {

	private JPanel testsPanel;
	static final Logger LOG = LogManager.getLogger(DdrTestsPanel.class.getName());

	/**
	 * detailsTable is created here and only ever given detailsTestListModel; the description the
	 * user sees is the local detailTable built in the constructor. testTable is created once in
	 * testTableCreation, while executionTable and resultTable are replaced by a new JTable on each
	 * handleTestList and resultTableBuild call.
	 */
	private JTable testTable, detailsTable = new JTable(), executionTable, resultTable;
	/**
	 * testListModel feeds the test list, executionListModel the parameter table and resultModel
	 * the verdict table; the parameter and verdict models are created on first use and kept
	 * afterwards, with only their rows cleared.
	 */
	private DefaultTableModel testListModel, detailsTestListModel, executionListModel, resultModel;
	private JComboBox comboExecution;
	private JButton runTestBtn;
	private JFormattedTextField loopTF = null, patternTF = null;

	private JLabel loopLabel, addressTestLabel;
	private JTextField addressTestTF, sizeParamTestTF;
	private JLabel sizeParamTestLabel;
	private JLabel patternLabel, executionParamTestLabel, addressLabel = new JLabel(""), executionLabel, verdictLabel;
	private final JLabel infoLabel = new JLabel();
	private String testParameters = "";
	/**
	 * Row indices of each parameter in the execution table. handleTestList sets them as rows are
	 * added, or sets DDR_TEST_ROW_NOT_VISIBLE when the selected test has no such parameter;
	 * getCellEditor only matches an index that is >= 0. Because resultTableBuild adds verdict rows
	 * in the same order, the same index also addresses the parameter's verdict row in
	 * updateResultTable.
	 */
	private int rowNumber, rowTestParametersLine = DDR_TEST_ROW_NOT_VISIBLE, rowLoopTFLine = DDR_TEST_ROW_NOT_VISIBLE,
			rowAddressLine = DDR_TEST_ROW_NOT_VISIBLE, rowSizeLine = DDR_TEST_ROW_NOT_VISIBLE,
			rowPatternLine = DDR_TEST_ROW_NOT_VISIBLE, rowNoParameterLine = DDR_TEST_ROW_NOT_VISIBLE, maxLoop, byteCount, myfreqInt, myOldFreqInt, testCount,
			testCountInt;
	/**
	 * Edit flags indexed [row][column] of the execution table and read by its model's
	 * isCellEditable. setCellEditable sets them as each parameter row is added; column 0, the
	 * parameter name, is never set to true.
	 */
	private boolean[][] canEdit = new boolean[][] { { false, false }, { false, false }, { false, false },
			{ false, false } };
	/**
	 * DefaultCellEditor instances wrapping comboExecution. One is appended each time a test with
	 * an execution parameter is selected, and getCellEditor only ever returns the last one.
	 */
	private ArrayList editors = new ArrayList(3);

	private transient FeedOutputPanelDdr outputPanel;
	private int numberOfParameters;
	/**
	 * Fallback texts for the four parameter fields. They are captured on focus gain, or after an
	 * auto-correction, and written back when the new text fails validation on focus loss.
	 */
	private String oldValidLoop, oldValidAddress, oldValidSizeParameter, oldValidPattern;
	private String ddrBaseAddress;
	private String newAddress;

	private String testType, testName;
	/**
	 * Values in bytes for the window check. The base is decoded once in the constructor, the DDR
	 * size is decoded again from myDdrInteractivePanel.ddrSize on every address or size focus
	 * loss, and the current values are parsed from the fields at that moment.
	 */
	private long ddrBaseAddressLong, ddrSizeLong, currentSizeLong, currentAddresLong, currentValueLong;
	/**
	 * Alignment in bytes, set as a side effect of checkSize for the selected test and used to
	 * round the address and size down. It keeps its previous value when checkSize meets a test
	 * name it does not list.
	 */
	private int modulo;

	private transient FocusListener sizeParamTestTFFocusListener;
	private transient MouseListener sizeParameterTFMouseListener;
	private transient MouseListener patternTFMouseListener;
	private transient MouseListener loopTFMouseListener;
	private transient MouseListener addressTFMouseListener;
	private transient MouseListener testTableMouseListener;
	private transient KeyListener testTableKeyListener;
	private transient MouseListener executionTableMouseListener;
	private transient FocusListener loopTFFocusListener;
	private transient FocusListener addressTFFocusListener;
	private transient FocusListener patternTFFocusListener;

	private DefaultCellEditor dceAddress, dceLoop, dceSize, dcePattern, dceDefault;
	private Cursor mouseCursor;
	private transient MouseMotionAdapter testExecutionMouseMotion;
	private transient DdrGenericParameters genericParamAccess;

	private DefaultTableCellRenderer leftRendererList;

	/**
	 * Trimmed test names, one per writeTestList call, in list order.
	 */
	private ArrayList testNameList = new ArrayList();
	private Double oldFrequency;

	/**
	 * Label/value pairs for the last two verdict rows, the result and its details, which
	 * updateResultTable addresses as rowCount-2 and rowCount-1.
	 */
	private Object[] rowResult = new Object[] {};
	private Object[] rowResultDetails = new Object[] {};

	private JPanel testTopLeftPanel;

	private JPanel testTopRightTopPanel;

	private JPanel subPanel;

	private JPanel executionTablePanel;

	private JPanel testTopRightBottomPanel;

	private JPanel testBottomPanel;

	private JPanel resultTablePanel;

	private JPanel executionsubTablePanel;

	private JPanel resultsubTablePanel;

	private String detailName;

	private String purpose;

	private String testSequence, param1, param2, param3, restrictionLimitations, interest, failureType,
			possibleFailureRootCause, comments;

	private DefaultTableModel detailTableListModel;

	private JLabel infoToSelectTest;

	private DataTreatment myDataTreatment;

	/**
	 * Entries of the form "index:name:[param]..." built by updateTestList. The array has one slot
	 * more than the parsed tests and that last slot is never passed to writeTestList.
	 */
	private String[] myTestList;

	private int testIndex;

	private Fifo myFifo;

	private ArrayList<String> registerStringArray, newRegisterStringArray;
	private DdrInteractivePanel myDdrInteractivePanel;
	private MainView mainView;
	private NumberFormatter sizeParameterFormatter;
	private String subFamily;

	/**
	 * Builds the whole component tree and every listener. The panel stays hidden until
	 * writeTestList shows the list, and testTable stays null until testTableCreation, so the
	 * selection, Run and size handlers, which read the selected row of testTable, only work after
	 * a list has been loaded and a row selected.
	 */
	public DdrTestsPanel(JPanel testsPanel, DataTreatment myDataTreatment, Fifo myFifo,
			DdrInteractivePanel myDdrInteractivePanel, MainView mainView) {

		this.testsPanel = testsPanel;

		this.myDataTreatment = myDataTreatment;

		this.myFifo = myFifo;

		this.myDdrInteractivePanel = myDdrInteractivePanel;

		this.mainView = mainView;

		infoToSelectTest = new JLabel("Select a test");

		infoToSelectTest.setFont(STFonts.getFONT_MEDIUM_REGULAR());
		infoToSelectTest.setIcon(IconsList.Left.getIcon(STGuiConst.resizeInt(10.0)));

		// Parts of the PANTHER_FAMILY subfamily use a fixed DDR base; every other part reads it
		// from DdrGenericParameters. Long.decode accepts the 0x prefix, so "0x80000000" becomes
		// 2147483648, which fits a long but is above the int range.
		subFamily = MxSystem.getMxMcu().getMcuSubFamily();
		if (subFamily.contains(PANTHER_FAMILY)) {
			ddrBaseAddress = "0x80000000";
		}
		else {
			genericParamAccess = new DdrGenericParameters();
			ddrBaseAddress = genericParamAccess.getDdrBaseAddress();
		}
		ddrBaseAddressLong = Long.decode(ddrBaseAddress);

		LOG.debug("[DDR PANEL] - DDR base address is: " + ddrBaseAddress);

		// Editor for execution-table cells that have no field of their own; a single click starts
		// editing.
		dceDefault = new DefaultCellEditor(new JTextField());
		dceDefault.setClickCountToStart(1);

		// Each mouse move over the panel sets the default arrow cursor on it.
		testExecutionMouseMotion = new MouseMotionAdapter() {
			public void mouseMoved(MouseEvent e) {
				mouseCursor = new Cursor(Cursor.DEFAULT_CURSOR);
				setCursor(mouseCursor);
			}
		};

		addMouseMotionListener(testExecutionMouseMotion);

		outputPanel = new FeedOutputPanelDdr();

		/* Tests Panel */

		JPanel panel = new JPanel();

		// Left pane with a vertical BoxLayout; testTableCreation adds the list's scroll pane to
		// it, and writeTestList makes it visible once the first row exists.
		testTopLeftPanel = new JPanel();
		BoxLayout testTopLeftBoxLayout = new BoxLayout(testTopLeftPanel, BoxLayout.PAGE_AXIS);

		testTopLeftPanel.setLayout(testTopLeftBoxLayout);

		JLabel detailLabel = new JLabel("Details");

		detailLabel.setFont(STFonts.getFONT_MEDIUM_BOLD());

		// Read-only model of the description table; testDetail clears and refills its rows for
		// each selection.
		detailTableListModel = new DefaultTableModel() {
			@Override
			public boolean isCellEditable(int row, int column) {
				// all cells false
				return false;
			}
		};

		final JTable detailTable = new JTable(detailTableListModel);
		detailTable.setRowSelectionAllowed(false);

		JPanel detailTablePanel = new JPanel(new BorderLayout());

		detailTablePanel.add(detailTable.getTableHeader(), BorderLayout.NORTH);

		JPanel detailsubTablePanel = new JPanel(new BorderLayout());

		detailsubTablePanel.add(detailTable, BorderLayout.NORTH);

		detailTablePanel.add(detailsubTablePanel);
		detailTableListModel.addColumn("Item(s)");
		detailTableListModel.addColumn("Info");
		detailTable.getColumnModel().getColumn(0).setCellRenderer(new TextAreaRenderer());
		detailTable.getColumnModel().getColumn(1).setCellRenderer(new TextAreaRenderer());
		detailTable.setFont(STFonts.getFONT_MEDIUM_REGULAR());
		detailTable.getTableHeader().setFont(STFonts.getFONT_MEDIUM_BOLD());
		testTopRightTopPanel = new JPanel(new BorderLayout(0, 20));

		executionLabel = new JLabel("Execution ");

		runTestBtn = new JButton(RUN_TEST);

		// subPanel holds the Execution title, the Run button and the info icon. It starts hidden,
		// and setVisibility swaps it with the "Select a test" hint once a test is selected.
		subPanel = new JPanel(new BorderLayout(0, 0));

		subPanel.setVisible(false);

		subPanel.add(executionLabel, BorderLayout.NORTH);

		JPanel executionButtonPanel = new JPanel(new FlowLayout());
		executionButtonPanel.add(runTestBtn);
		executionButtonPanel.add(infoLabel);

		subPanel.add(executionButtonPanel, BorderLayout.CENTER);
		executionLabel.setHorizontalAlignment(SwingConstants.LEFT);
		testTopRightTopPanel.add(subPanel, BorderLayout.NORTH);

		testTopRightTopPanel.add(infoToSelectTest, BorderLayout.CENTER);

		runTestBtn.setHorizontalAlignment(JButton.CENTER);

		executionTablePanel = new JPanel(new BorderLayout());

		testTopRightBottomPanel = new JPanel(new BorderLayout(0, 20));

		JPanel subResultPanel = new JPanel(new BorderLayout(0, 20));

		verdictLabel = new JLabel("Verdict ");

		verdictLabel.setFont(STFonts.getFONT_MEDIUM_BOLD());
		subResultPanel.add(verdictLabel, BorderLayout.NORTH);
		verdictLabel.setHorizontalAlignment(SwingConstants.LEFT);
		testTopRightBottomPanel.add(subResultPanel, BorderLayout.NORTH);
		resultTablePanel = new JPanel(new BorderLayout());

		// The top-right split puts parameters above the verdict, that split sits to the right of
		// the test list, and the whole top area sits above the description pane.
		JSplitPane testTopRightPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(testTopRightTopPanel),
				new JScrollPane(testTopRightBottomPanel));

		testTopRightTopPanel.setPreferredSize(new Dimension(100, 200));

		JSplitPane testTopPanel = new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, new JScrollPane(testTopLeftPanel),
				new JScrollPane(testTopRightPanel));

		testTopLeftPanel.setPreferredSize(new Dimension(250, 450));

		testBottomPanel = new JPanel(new BorderLayout(0, 20));

		JPanel subDetailPanel = new JPanel(new BorderLayout(0, 0));

		subDetailPanel.add(detailLabel, BorderLayout.NORTH);
		detailLabel.setHorizontalAlignment(SwingConstants.LEFT);
		testBottomPanel.add(subDetailPanel, BorderLayout.NORTH);
		testBottomPanel.add(detailTablePanel, BorderLayout.CENTER);
		detailTable.setAlignmentY(JTable.TOP_ALIGNMENT);

		JSplitPane testMainPanel = new JSplitPane(JSplitPane.VERTICAL_SPLIT, new JScrollPane(testTopPanel),
				new JScrollPane(testBottomPanel));

		panel.setLayout(new BorderLayout());
		panel.add(new JScrollPane(testMainPanel), BorderLayout.CENTER);

		JPanel mainTestPanel = new JPanel(new BorderLayout());

		mainTestPanel.add(panel);

		this.setLayout(new BorderLayout());
		this.add(mainTestPanel, BorderLayout.CENTER);
		this.setVisible(false);

		LOG.debug("[DDR PANEL] - testTable is not visible");
		testTopLeftPanel.setVisible(false); /* Hide the panel */

		// The tooltip lists the rules that the address and size focus listeners enforce, with the
		// actual base address inserted into the text.
		infoLabel.setIcon(IconsList.Info.getIcon(20));
		infoLabel.setToolTipText("<html>" + "<br><b>Important notice regarding test parameters:</b><br><br>"
				+ "- <b>DDR base address</b> is " + ddrBaseAddress + ", the test address can not be below<br>"
				+ "- The maximum value for <b>test address</b> is DDR base address + the DDR size<br>"
				+ "- The test block size is a multiple of 4 bytes. It can not be less than 8 bytes<br>"
				+ "- Tool <b>auto-corrects parameter values</b> when those rules are not respected.<br><br>"
				+ "</html>");

		loopLabel = new JLabel("Loop ");

		// Loop format: integers without grouping separators, bounded by DDR_TEST_LOOP_MIN and
		// DDR_TEST_LOOP_MAX. With setAllowsInvalid(false) the formatter refuses keystrokes that
		// would leave an out-of-range or non-numeric text, and setCommitsOnValidEdit commits each
		// valid keystroke at once.
		NumberFormat format = NumberFormat.getInstance();
		format.setGroupingUsed(false);

		NumberFormatter formatter = new NumberFormatter(format);

		formatter.setValueClass(Integer.class);
		formatter.setMinimum(DDR_TEST_LOOP_MIN);
		formatter.setMaximum(DDR_TEST_LOOP_MAX);
		formatter.setAllowsInvalid(false);
		/* If you want the value to be committed on each keystroke instead of focus lost */
		formatter.setCommitsOnValidEdit(true);
		loopTF = new JFormattedTextField(formatter);

		loopTF.setBorder(BorderFactory.createEmptyBorder());

		// Caret placement is deferred with invokeLater so it runs after the field has finished its
		// own handling of the press. A double click (DDR_TEST_DOUBLE_CLICK) then focuses the field
		// and selects all of its text. The cast reassigns loopTF to the event source, which is
		// loopTF itself, since handleTestList attaches this listener to that field alone.
		loopTFMouseListener = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						loopTF = (JFormattedTextField) e.getSource();
						int offset = loopTF.viewToModel2D(e.getPoint());
						loopTF.setCaretPosition(offset);
						if (e.getClickCount() == DDR_TEST_DOUBLE_CLICK) {
							loopTF.requestFocusInWindow();
							loopTF.selectAll();
						}
					}
				});
			}
		};

		loopTFFocusListener = new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				// Records the text before editing so focusLost can restore it.
				oldValidLoop = loopTF.getText();
				LOG.info("[DDR PANEL] - old valid loop value is: " + oldValidLoop);
			}

			@Override
			public void focusLost(FocusEvent e) {

				// Empty text, or a value outside the loop range, restores the fallback. In both
				// branches the resulting text is copied into the loop row of the execution table,
				// so the cell matches the field.
				if (("".equals(loopTF.getText())) || (Integer.valueOf(loopTF.getText()).intValue() < DDR_TEST_LOOP_MIN)
						|| (Integer.valueOf(loopTF.getText()).intValue() > DDR_TEST_LOOP_MAX)) {
					LOG.info("[DDR PANEL] - Loop value is out of valid range, old loop valid used is: " + oldValidLoop);

					loopTF.setText(oldValidLoop);
					LOG.info("[DDR PANEL] - Update value of loop at row: " + rowLoopTFLine);
					executionTable.setValueAt(loopTF.getText(), rowLoopTFLine, 1);

				}
				else {
					LOG.info("[DDR PANEL] - loop value is valid, update value of loop at row: " + rowLoopTFLine);
					executionTable.setValueAt(loopTF.getText(), rowLoopTFLine, 1);
				}
			}
		};

		runTestBtn.setFont(STFonts.getFONT_MEDIUM_REGULAR());

		addressTestLabel = new JLabel("Address ");

		executionLabel.setFont(STFonts.getFONT_MEDIUM_BOLD());

		detailLabel = new JLabel("Details ");

		detailLabel.setFont(STFonts.getFONT_MEDIUM_BOLD());

		// The address field uses a hexadecimal mask whose unfilled positions are shown as '0'. If
		// the mask cannot be parsed, the ParseException is wrapped and logged, and hexformat stays
		// null when the field is built.
		MaskFormatter hexformat = null;
		try {
			hexformat = new MaskFormatter(DDR_TEST_HEXA_MASK_FORMATTER) {
				@Override
				public char getPlaceholderCharacter() {
					return '0';
				}
			};
		} catch (ParseException e) {
			try {
				throw new Exception(e);
			} catch (Exception ex) {
				LOG.error("", ex);
			}
		}

		addressTestTF = new JFormattedTextField(hexformat);
		addressTestTF.setBorder(BorderFactory.createEmptyBorder());
		addressTestTF.setText(ddrBaseAddress);
		addressTFMouseListener = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						addressTestTF = (JFormattedTextField) e.getSource();
						int offset = addressTestTF.viewToModel2D(e.getPoint());
						addressTestTF.setCaretPosition(offset);
						if (e.getClickCount() == DDR_TEST_DOUBLE_CLICK) {
							addressTestTF.requestFocusInWindow();
							addressTestTF.selectAll();
						}
					}
				});
			}
		};

		addressTFFocusListener = new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				// Records the address before editing as the fallback.
				oldValidAddress = addressTestTF.getText();
				LOG.info("[DDR PANEL] - old valid address value is: " + oldValidAddress);
			}

			@Override
			public void focusLost(FocusEvent e) {

				// The DDR size is read again here, so a size changed in the interactive panel is
				// used. The valid range is base inclusive to base+size exclusive: with base
				// 0x80000000 and size 0x20000000, addresses 0x80000000 to 0x9FFFFFFF pass, and
				// 0xA0000000 restores the old address in both the field and the table.
				ddrSizeLong = Long.decode(myDdrInteractivePanel.ddrSize);
				String currentAddress = addressTestTF.getText();
				currentAddresLong = Long.decode(currentAddress);
				LOG.info("[DDR PANEL] - current address: " + currentAddresLong);
				currentSizeLong = 0;

				if (("".equals(addressTestTF.getText())) || (currentAddresLong < ddrBaseAddressLong)
						|| (currentAddresLong >= ddrBaseAddressLong + ddrSizeLong)) {

					LOG.info(
							"[DDR PANEL] - Address value is out of valid range, old valid address used is: " + oldValidAddress);
					addressTestTF.setText(oldValidAddress);
					/* Update address in TestTab */
					executionTable.setValueAt(oldValidAddress, rowAddressLine, 1);
					LOG.info("[DDR PANEL] - Update value of address at row: " + rowAddressLine);
				}

				else {

					// A valid address that is not aligned is rounded down to the modulo from
					// checkSize. For example, with modulo 4, 0x80000006 leaves remainder 2 and
					// becomes 0x80000004. The field gets uppercase hex without a prefix, the table
					// cell gets it with "0x", and the result becomes the new fallback.
					if (currentAddresLong % modulo != 0) {
						long newAddresLong = currentAddresLong - (currentAddresLong % modulo);
						LOG.error("[DDR PANEL] - Test address should be multiple of " + modulo + ", "
								+ Long.toHexString(currentAddresLong) + "changed to " + Long.toHexString(newAddresLong) + ".");
						newAddress = Long.toHexString(newAddresLong).toUpperCase();
						addressTestTF.setText(newAddress);
						currentAddresLong = newAddresLong;
						oldValidAddress = newAddress;
						rowAddressLine = getRowByValue(executionListModel, addressLabel.getText());
						executionTable.setValueAt("0x" + newAddress, rowAddressLine, 1);
						LOG.info("[DDR PANEL] - Update value of address at row: " + rowAddressLine);
					}
					else {
						// An aligned address inside the window is copied unchanged into the
						// address row of the table.
						LOG.info("[DDR PANEL] - address value is valid, update value of address at row: " + rowAddressLine);
						executionTable.setValueAt(addressTestTF.getText(), rowAddressLine, 1);
					}
				}
			}
		};

		addressTestTF.setHorizontalAlignment(JTextField.LEFT);

		// Size format: integers without grouping separators, bounded by DDR_TEST_SIZE_MIN and
		// DDR_TEST_SIZE_MAX, with invalid keystrokes refused as for the loop field.
		NumberFormat sizeParameterFormat = NumberFormat.getInstance();
		sizeParameterFormat.setGroupingUsed(false);

		sizeParameterFormatter = new NumberFormatter(sizeParameterFormat);
		sizeParameterFormatter.setValueClass(Integer.class);
		sizeParameterFormatter.setMinimum(DDR_TEST_SIZE_MIN);
		sizeParameterFormatter.setMaximum(DDR_TEST_SIZE_MAX);
		sizeParameterFormatter.setAllowsInvalid(false);
		/* If you want the value to be committed on each keystroke instead of focus lost */
		sizeParameterFormatter.setCommitsOnValidEdit(true);

		sizeParamTestTF = new JFormattedTextField(sizeParameterFormatter);
		sizeParamTestTF.setBorder(BorderFactory.createEmptyBorder());
		sizeParamTestLabel = new JLabel("Size ");
		sizeParameterTFMouseListener = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						sizeParamTestTF = (JFormattedTextField) e.getSource();
						int offset = sizeParamTestTF.viewToModel2D(e.getPoint());
						sizeParamTestTF.setCaretPosition(offset);
						if (e.getClickCount() == DDR_TEST_DOUBLE_CLICK) {
							sizeParamTestTF.requestFocusInWindow();
							sizeParamTestTF.selectAll();
						}
					}
				});
			}
		};

		sizeParamTestTFFocusListener = new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				// On focus gain a size below the test minimum is raised to it before being kept as
				// the fallback. For example, BitFlip has minimum 32, so a field showing 8 becomes
				// 32. checkSize is called here, so modulo is refreshed for the selected test
				// before focusLost uses it.
				if (Integer.valueOf(sizeParamTestTF.getText()).intValue() < Integer.valueOf(checkSize()).intValue()) {
					oldValidSizeParameter = checkSize();
					sizeParamTestTF.setText(oldValidSizeParameter);
				}
				else {
					oldValidSizeParameter = sizeParamTestTF.getText();
				}
				LOG.info("[DDR PANEL] - default min size value is: " + oldValidSizeParameter);
			}

			@Override
			public void focusLost(FocusEvent e) {

				// The order of checks matters: empty fields get defaults, the minimum is enforced,
				// then the power-of-two or modulo rule, and the DDR window clamp comes last so it
				// can override the earlier results. Each correction is written to both the field
				// and the size row of the table.
				ddrSizeLong = Long.decode(myDdrInteractivePanel.ddrSize);
				if ("".equals(sizeParamTestTF.getText())) {
					sizeParamTestTF.setText(checkSize());
				}
				currentSizeLong = Long.valueOf(sizeParamTestTF.getText());

				if ("".equals(addressTestTF.getText())) {
					addressTestTF.setText(ddrBaseAddress);
				}

				/* address */
				currentAddresLong = Long.decode(addressTestTF.getText());
				// A size below the test minimum falls back to the last valid size, not to the
				// minimum itself.
				if (currentSizeLong < Integer.valueOf(checkSize()).intValue()) {
					LOG.info(
							"[DDR PANEL] Size value is out of valid range, default min size is: " + oldValidSizeParameter);
					sizeParamTestTF.setText(oldValidSizeParameter);
					executionTable.setValueAt(sizeParamTestTF.getText(), rowSizeLine, 1);
					currentSizeLong = Long.valueOf(oldValidSizeParameter);
				}

				/*
				 * Case 1: test selected is AddressBus test : it is mandatory that Size is a power
				 * of 2
				 */
				if ("AddressBus".equals(testTable.getModel().getValueAt(testTable.getSelectedRow(), 2).toString())) {
					// For AddressBus the size becomes the largest power of two not above it: res
					// doubles while it stays <= size, then is halved. For 100, res runs 1, 2, ...,
					// 64, 128, so the new size is 64; for 64, res reaches 128 and the size stays
					// 64. A result below the minimum of 4 is raised to 4.
					if (sizeParamTestTF.isVisible()) {
						double res = 1;

						while (res <= currentSizeLong) {
							res = res * 2;
						}
						long newSizeLong;
						if (currentSizeLong == 0) {
							newSizeLong = 1;
						}
						else {
							newSizeLong = (long) (res / 2);
						}
						LOG.error(
								"[DDR PANEL] - Size should be a power of 2, " + currentSizeLong + " is changed to " + newSizeLong + ".");
						if (newSizeLong < Integer.valueOf(checkSize()).intValue()) {
							newSizeLong = Integer.valueOf(checkSize()).intValue();
						}
						String newSize = String.valueOf(newSizeLong);
						sizeParamTestTF.setText(newSize);
						currentSizeLong = newSizeLong;
						executionTable.setValueAt(sizeParamTestTF.getText(), rowSizeLine, 1);
						oldValidSizeParameter = newSize;
					}
				}

				/* Case 2: test selected is not AddressBus test */
				else {
					if (sizeParamTestTF.isVisible()) {
						// Other tests round the size down to the modulo. For BitSpread, modulo 32,
						// a size of 100 leaves remainder 4 and becomes 96. A rounded size below
						// the test minimum is raised back to it, and the value becomes the new
						// fallback.
						if (currentSizeLong % modulo != 0) {
							long newSizeLong = currentSizeLong - (currentSizeLong % modulo);
							LOG.error("[DDR PANEL] - Size should be multiple of " + modulo + ", " + currentSizeLong + "changed to "
									+ newSizeLong + ".");
							if (newSizeLong < Integer.valueOf(checkSize()).intValue()) {
								newSizeLong = Integer.valueOf(checkSize()).intValue();
							}
							String newSize = String.valueOf(newSizeLong);
							sizeParamTestTF.setText(newSize);
							currentSizeLong = newSizeLong;
							executionTable.setValueAt(sizeParamTestTF.getText(), rowSizeLine, 1);
							oldValidSizeParameter = newSize;
						}
					}
				}

				/* Do not exceed DDR area */
				if (currentAddresLong + currentSizeLong > ddrBaseAddressLong + ddrSizeLong) {
					// An address past the end of DDR is moved to the last 4 bytes, with size 4, when
					// the size field is shown, otherwise to the end with size 0.
					if (currentAddresLong > ddrBaseAddressLong + ddrSizeLong) {
						// The visible size field decides which correction applies; the address is
						// written as lowercase hex without a prefix in both cases.
						if (sizeParamTestTF.isVisible()) {
							currentAddresLong = ddrBaseAddressLong + ddrSizeLong - 4;
							currentSizeLong = 4;
							LOG.error(
									"[DDR PANEL] - Test address too big, address reduced to maximal size minus 4, Block Size set to 4");
						}
						else {
							currentAddresLong = ddrBaseAddressLong + ddrSizeLong;
							currentSizeLong = 0;
							LOG.error("[DDR PANEL] - Test address too big, address reduced to maximal size");
						}
						newAddress = Long.toHexString(currentAddresLong);
						addressTestTF.setText(newAddress);
						executionTable.setValueAt(addressTestTF.getText(), rowAddressLine, 1);

						String newSize = String.valueOf(currentSizeLong);
						sizeParamTestTF.setText(newSize);
						executionTable.setValueAt(sizeParamTestTF.getText(), rowSizeLine, 1);
						oldValidSizeParameter = newSize;
					}
					else {
						// The block is cut so it ends exactly at base+size. For example, with base
						// 0x80000000 and size 0x20000000, address 0x9FFFFF00 with a block of 512
						// would end at 0xA0000100, so the size becomes 0xA0000000 - 0x9FFFFF00 =
						// 256.
						long currentSizeLongBis = ddrBaseAddressLong + ddrSizeLong - currentAddresLong;
						LOG.error("[DDR PANEL] - Size too big, value reduced to maximal value allowed");
						if (sizeParamTestTF.isVisible()) {
							// The remainder is 0 only when the address equals base+size exactly; a
							// shown size field then gets 4 instead of 0.
							if (currentSizeLongBis == 0) {
								currentSizeLongBis = 4;
							}
						}
						String newSize = String.valueOf(currentSizeLongBis);
						sizeParamTestTF.setText(newSize);
						executionTable.setValueAt(sizeParamTestTF.getText(), rowSizeLine, 1);
						oldValidSizeParameter = newSize;
					}
				}
				else {
					// A block that fits inside the window keeps its text, which becomes the new
					// fallback.
					oldValidSizeParameter = sizeParamTestTF.getText();
				}
			}
		};

		sizeParamTestTF.setHorizontalAlignment(JTextField.LEFT);

		// The pattern field uses the same hexadecimal mask with '0' placeholders; a parse failure
		// is only logged.
		MaskFormatter patternFormat = null;
		try {
			patternFormat = new MaskFormatter(DDR_TEST_HEXA_MASK_FORMATTER) {
				@Override
				public char getPlaceholderCharacter() {
					return '0';
				}
			};
		} catch (ParseException ex) {
			LOG.error("", ex);
		}

		patternTF = new JFormattedTextField(patternFormat);
		patternTF.setBorder(BorderFactory.createEmptyBorder());
		patternLabel = new JLabel("Pattern ");
		patternTFMouseListener = new MouseAdapter() {
			@Override
			public void mousePressed(MouseEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {
						patternTF = (JFormattedTextField) e.getSource();
						int offset = patternTF.viewToModel2D(e.getPoint());
						patternTF.setCaretPosition(offset);
						if (e.getClickCount() == DDR_TEST_DOUBLE_CLICK) {
							patternTF.requestFocusInWindow();
							patternTF.selectAll();
						}
					}
				});
			}
		};

		patternTFFocusListener = new FocusListener() {
			@Override
			public void focusGained(FocusEvent e) {
				// Records the pattern before editing as the fallback.
				oldValidPattern = patternTF.getText();
				LOG.info("[DDR PANEL] - old valid pattern value is: " + oldValidPattern);
			}

			@Override
			public void focusLost(FocusEvent e) {

				// Long.decode parses the masked hex text. A value above DDR_TEST_ADDRESS_MAX, or
				// empty text, restores the fallback; otherwise the text is kept. Either way the
				// final text is copied into the pattern row of the table.
				String currentValue = patternTF.getText();
				currentValueLong = Long.decode(currentValue);
				LOG.info("[DDR PANEL] - current value of Pattern: " + currentAddresLong);
				long maxAddress = DDR_TEST_ADDRESS_MAX;

				if (("".equals(patternTF.getText())) || (currentValueLong > maxAddress)) {
					LOG.info("[DDR PANEL] - Pattern value is out of valid range, old pattern valid is used: " + patternTF);
					patternTF.setText(oldValidPattern);
					executionTable.setValueAt(patternTF.getText(), rowPatternLine, 1);
				}
				else {
					LOG.info("[DDR PANEL] - Pattern value is valid, update pattern value: " + patternTF);
					executionTable.setValueAt(patternTF.getText(), rowPatternLine, 1);
				}

			}
		};

		executionParamTestLabel = new JLabel("Execution ");
		// The selected index, 0 for full and 1 for partial, is what Run puts in place of the
		// "[fast]" placeholder.
		String[] execText = { "full (slow)", "partial (fast)" };
		comboExecution = new JComboBox(execText);
		DefaultListCellRenderer dlcr = new DefaultListCellRenderer();
		dlcr.setHorizontalAlignment(DefaultListCellRenderer.LEFT);
		comboExecution.setRenderer(dlcr);

		runTestBtn.setVisible(true);

		// Read-only list model; testTableCreation adds its four columns.
		testListModel = new DefaultTableModel() {
			@Override
			public boolean isCellEditable(int row, int column) {
				// all cells false
				return false;
			}
		};
		detailsTestListModel = new DefaultTableModel();

		detailsTable.setModel(detailsTestListModel);

		runTestBtn.setPreferredSize(new Dimension(DEFAULT_BTN_WIDTH, DEFAULT_BTN_HEIGHT));
		runTestBtn.setMinimumSize(new Dimension(DEFAULT_BTN_WIDTH, DEFAULT_BTN_HEIGHT));
		runTestBtn.setMaximumSize(new Dimension(DEFAULT_BTN_WIDTH, DEFAULT_BTN_HEIGHT));

		// Initial state: every parameter field and label is hidden, and handleTestList shows only
		// those the selected test uses. Run stays disabled until a test is selected.
		loopLabel.setVisible(false);
		loopTF.setText("1");
		patternTF.setText("0x00000000");
		addressTestTF.setText(ddrBaseAddress);
		addressTestLabel.setVisible(false);
		addressTestTF.setVisible(false);
		sizeParamTestLabel.setVisible(false);
		sizeParamTestTF.setVisible(false);
		patternLabel.setVisible(false);
		patternTF.setVisible(false);
		executionParamTestLabel.setVisible(false);
		comboExecution.setVisible(false);
		runTestBtn.setEnabled(false);
		runTestBtn.requestFocusInWindow();

		// Releasing up or down mirrors a mouse click on the list. The fields are reset to their
		// defaults before handleTestList, so the rebuilt rows show them, and sizeParamTestTF gets
		// the minimum from checkSize, which also sets modulo for the new row. numberOfParameters
		// counts the pieces of the hidden parameter text split on "] ": "[loop] [size] " gives 2,
		// and an empty text gives 1.
		testTableKeyListener = new KeyAdapter() {

			@Override
			public void keyReleased(KeyEvent e) {
				int keyCode = e.getKeyCode();

				if ((keyCode == KeyEvent.VK_DOWN) || (keyCode == KeyEvent.VK_UP)) {

					LOG.debug("[DDR PANEL] - Testable is enabled ? : " + testTable.isEnabled());
					LOG.debug("[DDR PANEL] - Testable selected row: " + testTable.getSelectedRow());

					runTestBtn.setText(RUN_TEST);
					loopTF.setText("1");
					addressTestTF.setText(ddrBaseAddress);
					sizeParamTestTF.setText(checkSize());

					comboExecution.setSelectedIndex(0);

					testParameters = testTable.getModel().getValueAt(testTable.getSelectedRow(), 3).toString();
					LOG.debug("[DDR PANEL] - testParameters: " + testParameters);

					numberOfParameters = 0;
					for (String currentLine : testParameters.split("\\] ")) {
						numberOfParameters = numberOfParameters + 1;
					}
					LOG.debug("[DDR PANEL] - numberOfParameters: " + numberOfParameters);

					handleTestList();
					testDetail();

				}
			}
		};

		// The click handler does the same reset and rebuild as the key handler, and it also turns
		// row selection back on after clearTestsPanel has turned it off.
		testTableMouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {

				LOG.info("[DDR PANEL] - Testable is enabled ? : " + testTable.isEnabled());
				LOG.info("[DDR PANEL] - Testable selected row: " + testTable.getSelectedRow());

				runTestBtn.setText(RUN_TEST);

				testTable.setRowSelectionAllowed(true);

				loopTF.setText("1");
				addressTestTF.setText(ddrBaseAddress);
				sizeParamTestTF.setText(checkSize());

				comboExecution.setSelectedIndex(0);
				testParameters = testTable.getModel().getValueAt(testTable.getSelectedRow(), 3).toString();
				LOG.info("[DDR PANEL] - testParameters: " + testParameters);

				numberOfParameters = 0;
				for (String currentLine : testParameters.split("\\] ")) {
					numberOfParameters = numberOfParameters + 1;
				}
				LOG.info("[DDR PANEL] - numberOfParameters: " + numberOfParameters);

				handleTestList();
				testDetail();
			}
		};

		// The run work is deferred with invokeLater. Any earlier queue and caller are cleared
		// first, so only the commands built here are sent; when the port status is false, a dialog
		// is shown and the interactive panel is set to DISCONNECT.
		runTestBtn.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				SwingUtilities.invokeLater(new Runnable() {
					@Override
					public void run() {

						String test;
						LOG.info("[DDR PANEL] - runTestBtn: " + runTestBtn.getText());

						Double frequency;
						int testrowIndex;

						LOG.debug("[DDR PANEL] - RUN_TEST case");
						myFifo.resetCommandSequence();
						myFifo.setCaller("");
						boolean runBtnStatus = myDdrInteractivePanel.getPortStatus();

						if (runBtnStatus) {

							// While a test runs, the main view tab is locked and the list
							// listeners are detached so the selection cannot change;
							// afterTestExecution attaches them again once a verdict arrives.
							mainView.lockTab();
							testTable.removeMouseListener(testTableMouseListener);
							testTable.removeKeyListener(testTableKeyListener);

							LOG.debug("[DDR PANEL] - Test #" + testTable.getSelectedRow());
							LOG.info("[DDR PANEL] - Test Name: "
									+ testTable.getModel().getValueAt(testTable.getSelectedRow(), 2).toString());
							testrowIndex = testTable.getSelectedRow();

							switch (runTestBtn.getText()) {

								case RUN_TEST: {
									testTable.setEnabled(false);
									runTestBtn.setEnabled(false);

									if (testrowIndex != -1) {

										// Clears the value column of every verdict row, including
										// the result and details rows, before a new run.
										if (resultTable.getRowCount() > 0) {
											for (int i = 0; i < resultTable.getRowCount(); i++) {
												resultTable.setValueAt("", i, 1);

											}
										}
										resultTable.setValueAt("", resultTable.getRowCount() - 2, 1);
										resultTable.setValueAt("", resultTable.getRowCount() - 1, 1);

										// Each placeholder in the hidden parameter text is
										// replaced by its field value. For example, "[loop] [size]
										// [addr] " with loop 2, size 128 and address 0xC0000000
										// becomes "2 128 0xC0000000 ", and "[fast]" becomes 0 or 1
										// from the combo index.
										String replacements[][] = {
												{ "[loop]", loopTF.getText() },
												{ "[addr]", addressTestTF.getText() },
												{ "[size]", sizeParamTestTF.getText() },
												{ "[pattern]", patternTF.getText() },
												{ "[fast]", String.valueOf(comboExecution.getSelectedIndex()) } };

										testParameters = testTable.getModel().getValueAt(testTable.getSelectedRow(), 3)
												.toString();
										LOG.info("[DDR PANEL] - testParameters before formatting:" + testParameters);
										testName = testTable.getModel().getValueAt(testTable.getSelectedRow(), 2).toString();

										runTestBtn.setEnabled(false);
										myDdrInteractivePanel.connectBtn.setEnabled(false);
										for (String[] replacement : replacements) {
											testParameters = testParameters.replace(replacement[0], replacement[1]);
										}
										LOG.debug("[DDR PANEL] - testParameters after formatting:" + testParameters);

										switch (testName) {
											// The raised frequency is the current one plus 5%,
											// times 1000. For example, 533.0 gives (533.0 + 26.65)
											// * 1000 = 559650. The restore value truncates before
											// multiplying, so 533.3 gives 533 * 1000 = 533000.
											case "Overclocking (5%) test":
												LOG.info("[DDR PANEL] - [TESTS PANEL] - Run extra test");
												frequency = myDdrInteractivePanel.getFrequencyDouble();
												oldFrequency = frequency;
												myOldFreqInt = oldFrequency.intValue() * 1000;
												LOG.info("[DDR PANEL] - [TESTS PANEL] - New Frequency before = " + frequency);
												frequency = (frequency + ((frequency * 5) / 100)) * 1000;
												LOG.info("[DDR PANEL] - [TESTS PANEL] - New Frequency after = " + frequency);
												myfreqInt = frequency.intValue();
												LOG.info("[DDR PANEL] - [TESTS PANEL] - Frequency myfreqInt = " + myfreqInt);

												// Queues the frequency change and test sequence,
												// then sends its first entry; command sends each
												// following entry.
												setCommandSequenceForOverclocking();
												nextCommand("testsPanel");
												break;

											default: {
												LOG.debug("[DDR PANEL] - testParameters test: " + testParameters);
												// The command is TEST_EXECUTION, the selected row
												// index and the filled parameters; for example, row
												// 5 with "2 128 " gives TEST_EXECUTION + "5 2 128 ".
												// setCommandSequence queues a step before it, and
												// nextCommand sends that step first.
												test = TEST_EXECUTION + String.valueOf(testrowIndex) + " " + testParameters;
												LOG.info("[DDR PANEL] - Test: " + test);
												setCommandSequence(test);
												nextCommand("testsPanel");
												runTestBtn.setEnabled(false);
												break;
											}
										}

										testTable.setEnabled(false);

										// The log line shows the filled parameters only when the
										// test has any.
										if (testParameters.isEmpty()) {
											outputPanel.printDdrInteractiveLogMessage("DDR test #" + testrowIndex + " ("
													+ testTable.getModel().getValueAt(testTable.getSelectedRow(), 2).toString() + ")");
										}
										else {
											outputPanel.printDdrInteractiveLogMessage("DDR test #" + testrowIndex + " ("
													+ testTable.getModel().getValueAt(testTable.getSelectedRow(), 2).toString()
													+ ") triggered with parameters: " + testParameters);
										}
									}

									break;
								}

								default:
									break;
							}
						}

						else /* !runBtnStatus */ {
							DialogBox dialogBox = new DialogBox(PORT_COM_NOT_AVAILABLE);
							dialogBox.createNoScrollDialogBox(getParent(), PORT_COM_NOT_AVAILABLE);
							dialogBox.visible();
							myDdrInteractivePanel.applicationState(DISCONNECT, "");
						}
					}
				});
			}
		});

	}

	/**
	 * Expects "index:name[:param...]". For example, "3:AddressBus:[loop]:[size]" yields the row
	 * {"3", type, "AddressBus", "[loop] [size] "}: pieces from the third on are joined back with a
	 * trailing space each, and an entry without them gets an empty parameter column. The list
	 * table is enabled and its pane shown after each row.
	 */
	public void writeTestList(String test) {

		LOG.debug("[DDR PANEL] - WriteTestList Test : " + test);

		String s[] = test.split(":");

		testNameList.add(s[1].trim());

		setTypeTest(s[1]);

		if (s.length > 2) {
			int max = s.length;
			StringBuilder sb = new StringBuilder();
			for (int i = 2; i <= max - 1; i++) {
				sb.append(s[i]);
				sb.append(" ");
			}
			s[2] = sb.toString();

			LOG.debug("[DDR PANEL] - s[0]: " + s[0] + " ,testType: " + testType + " ,s[1] " + s[1].trim() + " ,s[2] " + s[2]);
			testListModel.addRow(new Object[] { s[0], testType, s[1].trim(), s[2] });
		}
		else {
			testListModel.addRow(new Object[] { s[0], testType, s[1].trim(), "" });
		}

		if (!testTable.isEnabled()) {
			testTable.setEnabled(true);
		}

		LOG.debug("[DDR PANEL] - TestTable is visible");
		testTopLeftPanel.setVisible(true);

	}

	/**
	 * Maps the trimmed test name to its category constant and returns it; an unknown name logs a
	 * warning and gives TEST_NOT_DEFINED. It also overwrites testName with the untrimmed name, and
	 * Run sets testName again from the selected row before it is used.
	 */
	public String setTypeTest(String testName) {
		this.testName = testName;
		LOG.debug("[DDR PANEL] - SetTypeTest: " + testName);
		switch (testName.trim()) {

			case ALL:
				testType = ALL;
				break;

			case "Simple DataBus":

			case "DataBusWalking0":
			case "DataBusWalking1":

			case "AddressBus":

			case "infinite read":
			case "infinite write":

				testType = BASIC_TEST;
				break;

			case "MemDevice":
			case "SimultaneousSwitchingOutput":
			case "Noise":
			case "NoiseBurst":
			case "Random":
			case "BlockSequential":
			case "Checkerboard":
			case "BitSpread":
			case "BitFlip":
			case "WalkingOnes":
			case "WalkingZeroes":

				testType = INTENSIVE_TEST;
				break;

			case "FrequencySelectivePattern":
			case "Overclocking (5%) test":

				testType = STRESS_TEST;
				break;

			case "basic r/w test":
			case "infinite read for jedec test":
			case "infinite write for jedec test":
			case "infinite write for jedec / no read":
			case "infinite write for jedec test 16 bit":
			case "infinite write with jedec pattern + check DDR":
			case "infinite write with jedec pattern 16 bits+ check DDR":

				testType = ST_INTERNAL_TEST;
				break;

			case "infinite write for JEDEC":
			case "infinite read for JEDEC":

				testType = INFINITE_TEST;
				break;

			default:
				LOG.warn("[DDR PANEL] - This test is not handled.");
				testType = TEST_NOT_DEFINED;
				break;

		}
		return testType;
	}

	/**
	 * Appends the fixed extra tests after the parsed ones, without parameters. Ids continue from
	 * the parsed list: updateTestList sets testCount to the parsed count + 1, so with 17 parsed
	 * tests (ids 0 to 16) the first extra test gets id 17 + 0 = 17.
	 */
	public void addStressTests() {
		LOG.debug("[DDR PANEL] - TestCount : " + testCount);
		String[] stressTests = new String[] {
				"Overclocking (5%) test" };
		for (int i = 0; i < EXTRA_TESTS_COUNT; i++) {
			LOG.debug("[DDR PANEL] - Extra test : " + stressTests[i]);
			setTypeTest(stressTests[i]);
			LOG.debug("[DDR PANEL] - TestCount = " + testCount);
			testListModel.addRow(new Object[] { testCount - 1 + i, testType, stressTests[i], "" });
		}
	}

	/**
	 * Each line of the stored output that contains "failed" or "Pass " is taken as a verdict.
	 * Every such line updates the verdict table and re-enables the controls, so output with two
	 * such lines does it twice.
	 */
	public void updateTestResult() {

		String myResult;
		myResult = myDataTreatment.getDdrTestsResult();
		LOG.info("[DDR PANEL] - Result: " + myResult);

		for (String currentLine : myResult.split("\n|\r")) {
			LOG.debug("[DDR PANEL] - CurrentLine = : " + currentLine);

			if ((currentLine.contains("failed")) || (currentLine.contains("Pass "))) {
				myResult = currentLine;
				LOG.debug("[DDR PANEL] - Result = : " + myResult);
				writeUpdateTestResult(myResult);
			}
		}
	}

	// This reset the page state after the test execution
	private void afterTestExecution() {
		runTestBtn.removeAll();
		runTestBtn.setEnabled(true);
		testTable.setEnabled(true);
		myDdrInteractivePanel.connectBtn.setEnabled(true);
		runTestBtn.setText(RUN_TEST);
		runTestBtn.setEnabled(true);
		testTable.setEnabled(true);

		revalidate();
		repaint();
		updateUI();

		// Listeners detached when Run started are attached again, and the tab locked at that time
		// is unlocked.
		testTable.addMouseListener(testTableMouseListener);
		testTable.addKeyListener(testTableKeyListener);

		detailsTable.setEnabled(true);
		executionTable.setEnabled(true);

		mainView.unlockTab();
	}

	/**
	 * Writes the verdict and then restores the controls that Run disabled.
	 */
	public void writeUpdateTestResult(String result) {

		LOG.info("[DDR PANEL] - WriteUpdateTestResult(), result: " + result);

		updateResultTable(result);
		afterTestExecution();

	}

	/**
	 * The first call creates the model and its two columns. Later calls detach the old table's
	 * header and body before building a new JTable on the same model, so the caller must already
	 * have cleared the rows, as handleTestList does. Parameter rows are added in the same order
	 * handleTestList adds them to the execution table, so a parameter's execution row index also
	 * addresses its verdict row; the result and details rows are added last.
	 */
	public void resultTableBuild() {
		if (resultTable != null) {
			resultTablePanel.remove(resultTable.getTableHeader());
			resultsubTablePanel.remove(resultTable);
			resultTablePanel.remove(resultsubTablePanel);
			testTopRightBottomPanel.remove(resultTablePanel);
		}
		else {
			resultModel = new DefaultTableModel() {
				@Override
				public boolean isCellEditable(int row, int column) {
					// all cells false
					return false;
				}
			};

			resultsubTablePanel = new JPanel(new BorderLayout());
			resultModel.addColumn("Item(s)");
			resultModel.addColumn("Info");
		}

		resultTable = new JTable(resultModel);
		resultTable.setRowHeight(24);

		resultTable.setRowSelectionAllowed(false);

		resultTable.setAlignmentY(JTable.TOP_ALIGNMENT);
		resultTable.getTableHeader().setReorderingAllowed(false);

		// isVisible reads only each field's own flag, which handleTestList has just set for the
		// selected test, so only the parameters it takes get a verdict row. addressLabel records
		// the address text at build time.
		if (addressTestTF.isVisible()) {

			addressLabel = new JLabel("Address:           " + addressTestTF.getText());
			addressLabel.setFont(STFonts.getFONT_MEDIUM_REGULAR());
			Object[] rowResultAddress = new Object[] { "Address", "" };
			resultModel.addRow(rowResultAddress);
		}

		if (loopTF.isVisible()) {
			Object[] rowResultLoop = new Object[] { "Loop(s)", "" };
			resultModel.addRow(rowResultLoop);
		}

		if (sizeParamTestTF.isVisible()) {
			Object[] rowResultSize = new Object[] { "Size", "" };
			resultModel.addRow(rowResultSize);
		}

		if (executionParamTestLabel.isVisible()) {
			Object[] rowResultParameter = new Object[] { "Execution", "" };
			resultModel.addRow(rowResultParameter);
		}

		if (patternTF.isVisible()) {
			Object[] rowResultPattern = new Object[] { "Pattern", "" };
			resultModel.addRow(rowResultPattern);
		}

		// Parameter rows show "Run the Test" until a result fills them.
		if (resultTable.getRowCount() > 0) {
			for (int i = 0; i < (resultTable.getRowCount()); i++) {
				resultTable.setValueAt("Run the Test", i, 1);

			}
		}

		JLabel rowResultLabel = new JLabel("Result");
		rowResultLabel.setFont(STFonts.getFONT_MEDIUM_REGULAR());

		JLabel rowResultLabel2 = new JLabel("Run the test to have a verdict");
		rowResultLabel2.setFont(STFonts.getFONT_MEDIUM_REGULAR());
		rowResult = new String[] { rowResultLabel.getText(), rowResultLabel2.getText() };
		resultModel.addRow(rowResult);

		JLabel rowResultDetailsLabel = new JLabel("Result details");
		rowResultDetailsLabel.setFont(STFonts.getFONT_MEDIUM_REGULAR());

		JLabel rowResultDetailLabel2 = new JLabel("None");
		rowResultDetailLabel2.setForeground(Color.RED);
		rowResultDetailLabel2.setFont(STFonts.getFONT_MEDIUM_REGULAR());
		rowResultDetails = new String[] { rowResultDetailsLabel.getText(), rowResultDetailLabel2.getText() };
		resultModel.addRow(rowResultDetails);

		LOG.debug("[DDR PANEL] - Add header");
		resultTablePanel.add(resultTable.getTableHeader(), BorderLayout.NORTH);

		resultsubTablePanel.add(resultTable, BorderLayout.NORTH);

		resultTablePanel.add(resultsubTablePanel);
		testTopRightBottomPanel.add(resultTablePanel, BorderLayout.CENTER);

		resultTable.getColumnModel().getColumn(0).setCellRenderer(leftRendererList);
		resultTable.getColumnModel().getColumn(1).setCellRenderer(leftRendererList);

		((DefaultTableCellRenderer) resultTable.getTableHeader().getDefaultRenderer()).setHorizontalAlignment(SwingConstants.CENTER);

		resultTable.setFont(STFonts.getFONT_MEDIUM_REGULAR());
		resultTable.getTableHeader().setFont(STFonts.getFONT_MEDIUM_BOLD());

		verdictLabel.setVisible(true);

		revalidate();
		repaint();
		updateUI();
	}

	/**
	 * Copies the field values into each shown parameter row, then writes the verdict into the row
	 * second from the end, green for "Pass " and with STGraphicChart.Fuchsia for "failed", after
	 * swapping every column to a TestCellRender. On failure, the Fifo queue and caller are also
	 * cleared. The last row gets resultDetails, which is empty here, so it shows "None".
	 */
	public void updateResultTable(String result) {

		LOG.info("[DDR PANEL] - UpdateResultTable: " + result);

		String resultDetails = "";
		String verdict = result;
		JLabel testVerdictLabel = new JLabel();

		outputPanel.printDdrInteractiveLogMessage("DDR test result:" + verdict);

		testVerdictLabel.setText(verdict.trim());

		if (addressTestTF.isVisible()) {
			resultTable.setValueAt(addressTestTF.getText(), rowAddressLine, 1);
		}

		if (loopTF.isVisible()) {

			resultTable.setValueAt(loopTF.getText(), rowLoopTFLine, 1);
		}

		if (sizeParamTestTF.isVisible()) {

			resultTable.setValueAt(sizeParamTestTF.getText(), rowSizeLine, 1);
		}

		if (executionParamTestLabel.isVisible()) {

			resultTable.setValueAt(comboExecution.getSelectedItem().toString(), rowTestParametersLine, 1);
		}

		if (patternTF.isVisible()) {

			resultTable.setValueAt(patternTF.getText(), rowPatternLine, 1);
		}

		if (result.contains("Pass ")) {

			resultTable.setValueAt(
					"<html><font color=green>" + result + "</font></html>", resultTable.getRowCount() - 2, 1);
			TestCellRender rowRendererDefault = new TestCellRender();
			for (int i = 0; i < resultTable.getColumnCount(); i++) {
				TableColumn columnDefault = resultTable.getColumnModel().getColumn(i);
				columnDefault.setCellRenderer(rowRendererDefault);
			}
			repaint();
			revalidate();
			updateUI();

		}
		if (result.contains("failed")) {

			resultTable.setValueAt("<html><font color=" + String.valueOf(STGraphicChart.Fuchsia) + ">" + result + "</font></html>",
					resultTable.getRowCount() - 2, 1);
			TestCellRender rowRendererDefault = new TestCellRender();
			for (int i = 0; i < resultTable.getColumnCount(); i++) {
				TableColumn columnDefault = resultTable.getColumnModel().getColumn(i);
				columnDefault.setCellRenderer(rowRendererDefault);
			}
			myFifo.resetCommandSequence();
			myFifo.setCaller("");
			repaint();
			revalidate();
			updateUI();
		}

		if (!resultDetails.isEmpty()) {
			resultTable.setValueAt(resultDetails, resultTable.getRowCount() - 1, 1);
			repaint();
			revalidate();
			updateUI();
		}

		else {
			resultTable.setValueAt("None", resultTable.getRowCount() - 1, 1);
		}

	}

	/**
	 * Scans rows from the last to the first, and each row's columns from the last to the first,
	 * returning the first row that holds the value. For rows "Address ", "Loop ", "Size ", looking
	 * up "Loop " returns 1. When nothing matches, a non-empty model gives 0, since rowNumber is
	 * last set at i = 0, and an empty model gives the previous rowNumber.
	 */
	public int getRowByValue(DefaultTableModel model, String value) {
		for (int i = model.getRowCount() - 1; i >= 0; --i) {
			for (int j = model.getColumnCount() - 1; j >= 0; --j) {
				if (model.getValueAt(i, j).equals(value)) {
					return i;
				}
			}
			rowNumber = i;
		}
		return rowNumber;
	}

	public JPanel getTestsPanel() {
		return testsPanel;
	}

	/**
	 * Marks one execution-table cell as editable or not through the canEdit flags its model reads.
	 */
	public void setCellEditable(int row, int col, boolean value) {
		LOG.debug("[DDR PANEL] - Cell with row: " + row + " and column: " + col + " is editable: " + value);
		canEdit[row][col] = value;
	}

	/**
	 * valueOf needs the exact constant name, which is why callers pass name() of a constant. The
	 * ten text fields are copied into the panel's fields for testDetail to show; myEnum starts as
	 * EMPTY, so the block runs on every call.
	 */
	public void getTestDetail(String testName) {

		LOG.debug("[DDR PANEL] - Enum, testName: " + testName);

		testsDetailEnum myEnum = testsDetailEnum.EMPTY;

		if (myEnum != null) {
			myEnum = testsDetailEnum.valueOf(testName);

			detailName = myEnum.getName();
			LOG.debug("[DDR PANEL] - Enum, detailName: " + detailName);

			purpose = myEnum.getPurpose();

			testSequence = myEnum.getTestSequence();

			param1 = myEnum.getParam1();

			param2 = myEnum.getParam2();

			param3 = myEnum.getParam3();

			restrictionLimitations = myEnum.getRestrictionLimitations();

			interest = myEnum.getInterest();

			failureType = myEnum.getFailureType();

			possibleFailureRootCause = myEnum.getPossibleFailureRootCause();

			comments = myEnum.getComments();

		}
	}

	/**
	 * Every field is reset first, so a name not listed in the switch leaves only a Name row with
	 * an empty value. Afterwards one row is added per non-empty field, in a fixed order, with Name
	 * always first. Reads the selected row of testTable, so a row must be selected.
	 */
	public void testDetail() {

		String selectedTestName = testTable.getModel().getValueAt(testTable.getSelectedRow(), 2).toString();

		testDetailTitle: {

			detailName = "";
			purpose = "";
			testSequence = "";
			param1 = "";
			param2 = "";
			param3 = "";
			restrictionLimitations = "";
			interest = "";
			failureType = "";
			possibleFailureRootCause = "";
			comments = "";

			switch (selectedTestName) {
				case ALL: {
					getTestDetail(testsDetailEnum.ALL.name());
					break;
				}

				case "Simple DataBus": {
					getTestDetail(testsDetailEnum.SIMPLE_DATA_BUS.name());
					break;
				}

				case "DataBusWalking0": {
					getTestDetail(testsDetailEnum.DATA_BUS_WALKING_0.name());
					break;
				}

				case "DataBusWalking1": {
					getTestDetail(testsDetailEnum.DATA_BUS_WALKING_1.name());
					break;
				}

				case "AddressBus": {
					getTestDetail(testsDetailEnum.ADDRESS_BUS.name());
					break;
				}

				case "MemDevice": {
					getTestDetail(testsDetailEnum.MEM_DEVICE.name());
					break;
				}

				case "SimultaneousSwitchingOutput": {
					getTestDetail(testsDetailEnum.SIMULTANEOUS_SWITCHING_OUTPUT.name());
					break;
				}

				case "Noise": {
					getTestDetail(testsDetailEnum.NOISE.name());
					break;
				}

				case "NoiseBurst": {
					getTestDetail(testsDetailEnum.NOISE_BURST.name());
					break;
				}

				case "Random": {
					getTestDetail(testsDetailEnum.RANDOM.name());
					break;
				}

				case "FrequencySelectivePattern": {
					getTestDetail(testsDetailEnum.FREQUENCY_SELECTIVE_PATTERN.name());
					break;
				}

				case "BlockSequential": {
					getTestDetail(testsDetailEnum.BLOCK_SEQUENTIAL.name());
					break;
				}

				case "Checkerboard": {
					getTestDetail(testsDetailEnum.CHECKER_BOARD.name());
					break;
				}

				case "BitSpread": {
					getTestDetail(testsDetailEnum.BIT_SPREAD.name());
					break;
				}

				case "BitFlip": {
					getTestDetail(testsDetailEnum.BIT_FLIP.name());
					break;
				}

				case "WalkingOnes": {
					getTestDetail(testsDetailEnum.WALKING_ONES.name());
					break;
				}

				case "WalkingZeroes": {
					getTestDetail(testsDetailEnum.WALKING_ZEROES.name());
					break;
				}

				case "Overclocking (5%) test": {
					getTestDetail(testsDetailEnum.OVERCLOCKING.name());
					break;
				}

				case "infinite read": {
					getTestDetail(testsDetailEnum.INFINITE_READ.name());
					break;
				}

				case "infinite write": {
					getTestDetail(testsDetailEnum.INFINITE_WRITE.name());
					break;
				}

				case "basic r/w test": {
					getTestDetail(testsDetailEnum.BASIC_RW_TEST.name());
					break;
				}

				case "infinite read for jedec test": {
					getTestDetail(testsDetailEnum.INFINITE_READ_FOR_JEDEC_TEST.name());
					break;
				}

				case "infinite write for jedec test": {
					getTestDetail(testsDetailEnum.INFINITE_WRITE_FOR_JEDEC_TEST.name());
					break;
				}

				case "infinite write for jedec / no read": {
					getTestDetail(testsDetailEnum.INFINITE_WRITE_FOR_JEDEC_NO_READ.name());
					break;
				}

				case "infinite write for jedec test 16 bit": {
					getTestDetail(testsDetailEnum.INFINITE_WRITE_FOR_JEDEC_TEST_16Bit.name());
					break;
				}

				case "infinite write with jedec pattern + check DDR": {
					getTestDetail(testsDetailEnum.INFINITE_WRITE_WIDTH_JEDEC_PATTERN_AND_CHECK_DDR.name());
					break;
				}

				case "infinite write with jedec pattern 16 bits+ check DDR": {
					getTestDetail(testsDetailEnum.INFINITE_WRITE_WITH_JEDEC_PATTERN_16Bits_AND_CHECK_DDR.name());
					break;
				}

				case "infinite write for JEDEC": {
					getTestDetail(testsDetailEnum.INFINITE_WRITE_FOR_JEDEC_TEST_TINY_WILDCAT.name());
					break;
				}

				case "infinite read for JEDEC": {
					getTestDetail(testsDetailEnum.INFINITE_READ_FOR_JEDEC_TEST_TINY_WILDCAT.name());
					break;
				}
				default: {
					break;
				}
			}

			// removeRow(i) shifts later rows up, so one pass of the for loop removes every other
			// row, and the while repeats until the model is empty; five rows take three passes.
			if (detailsTable != null) {
				while (detailTableListModel.getRowCount() > 0) {
					for (int i = 0; i < detailTableListModel.getRowCount(); i++) {
						detailTableListModel.removeRow(i);

					}
				}
			}

			Object[] rowDetailTable0 = new Object[] { "Name", detailName, };
			detailTableListModel.addRow(rowDetailTable0);

			if (!purpose.isEmpty()) {
				Object[] rowDetailTable1 = new Object[] { "Purpose", purpose };
				detailTableListModel.addRow(rowDetailTable1);
			}

			if (!testSequence.isEmpty()) {
				Object[] rowDetailTable2 = new Object[] { "Test Sequence", testSequence };
				detailTableListModel.addRow(rowDetailTable2);
			}

			if (!param1.isEmpty()) {
				Object[] rowDetailTable3 = new Object[] { "Param1", param1 };
				detailTableListModel.addRow(rowDetailTable3);
			}

			if (!param2.isEmpty()) {
				Object[] rowDetailTable4 = new Object[] { "Param2", param2 };
				detailTableListModel.addRow(rowDetailTable4);
			}

			if (!param3.isEmpty()) {
				Object[] rowDetailTable5 = new Object[] { "Param3", param3 };
				detailTableListModel.addRow(rowDetailTable5);
			}

			if (!restrictionLimitations.isEmpty()) {
				Object[] rowDetailTable6 = new Object[] { "Restriction Limitations", restrictionLimitations };
				detailTableListModel.addRow(rowDetailTable6);
			}

			if (!interest.isEmpty()) {
				Object[] rowDetailTable7 = new Object[] { "Interest", interest };
				detailTableListModel.addRow(rowDetailTable7);
			}

			if (!failureType.isEmpty()) {
				Object[] rowDetailTable8 = new Object[] { "Failure Type", failureType };
				detailTableListModel.addRow(rowDetailTable8);
			}

			if (!possibleFailureRootCause.isEmpty()) {
				Object[] rowDetailTable9 = new Object[] { "Possible Failure Root Cause", possibleFailureRootCause };
				detailTableListModel.addRow(rowDetailTable9);
			}

			if (!comments.isEmpty()) {
				Object[] rowDetailTable10 = new Object[] { "Comments", comments };
				detailTableListModel.addRow(rowDetailTable10);
			}
		}

	}

	/**
	 * Rebuilds the right side for the selected row. The verdict rows are cleared, the old
	 * parameter table is detached and its rows removed, and a new JTable is built on the kept
	 * model. One row is then added for each placeholder found in testParameters, in the order
	 * address, loop, size, execution, pattern, with a cell editor that wraps the matching field,
	 * and the verdict table is rebuilt last so it sees the visibility just set.
	 */
	public void handleTestList() {
		setVisibility(true);

		if (resultTable != null) {
			while (resultModel.getRowCount() > 0) {
				for (int i = 0; i < resultModel.getRowCount(); i++) {
					resultModel.removeRow(i);
				}
			}
		}

		if (executionTable != null) {

			while (executionListModel.getRowCount() > 0) {
				for (int i = 0; i < executionListModel.getRowCount(); i++) {

					executionListModel.removeRow(i);
				}

			}

			executionTablePanel.remove(executionTable.getTableHeader());
			executionsubTablePanel.remove(executionTable);
			executionTablePanel.remove(executionsubTablePanel);
			testTopRightTopPanel.remove(executionTablePanel);
		}
		else {
			executionListModel = new DefaultTableModel() {
				@Override
				public boolean isCellEditable(int row, int column) {
					return canEdit[row][column];
				}
			};

			executionListModel.addColumn("Parameter(s)");
			executionListModel.addColumn("Value(s)");
		}

		// Each parameter row edits through its own field: address, loop, size and pattern use
		// their text fields, and the execution row uses the newest combo editor of the editors list.
		// Any other cell uses the shared plain text editor.
		executionTable = new JTable(executionListModel) {

			// Each parameter row edits through its own field or combo, so an edit changes the
			// field directly and that field's focus listener validates it. The row index is
			// compared directly with the stored line numbers.
			@Override
			public TableCellEditor getCellEditor(int row, int column) {
				LOG.info("[DDR PANEL] - Row number is: " + row);
				int modelColumn = convertColumnIndexToModel(column);
				if ((rowTestParametersLine >= 0) && (modelColumn == 1) && (row == rowTestParametersLine)) {
					LOG.info("[DDR PANEL] - Test Parameter editor");
					return (TableCellEditor) editors.get(editors.size() - 1);
				}
				else if ((rowAddressLine >= 0) && (modelColumn == 1) && (row == rowAddressLine)) {
					LOG.info("[DDR PANEL] - Address editor");
					return dceAddress;
				}

				else if ((rowLoopTFLine >= 0) && (modelColumn == 1) && (row == rowLoopTFLine)) {
					LOG.info("[DDR PANEL] - Loop editor");
					return dceLoop;
				}

				else if ((rowSizeLine >= 0) && (modelColumn == 1) && (row == rowSizeLine)) {
					LOG.info("[DDR PANEL] - Size editor");
					return dceSize;
				}

				else if ((rowPatternLine >= 0) && (modelColumn == 1) && (row == rowPatternLine)) {
					LOG.info("[DDR PANEL] - Pattern editor");
					return dcePattern;
				}
				else {
					LOG.info("[DDR PANEL] - DceDefault editor");
					return dceDefault;
				}
			}
		};

		executionsubTablePanel = new JPanel(new BorderLayout());

		executionTableMouseListener = new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent evt) {
				executionTable.setRowSelectionAllowed(true);
			}
		};
		executionTable.addMouseListener(executionTableMouseListener);

		// When the parameter text names none of the five placeholders, the no-parameter marker is
		// reset first.
		if (!(testParameters.contains("addr")) && !(testParameters.contains("loop")) && !(testParameters.contains("size"))
				&& !(testParameters.contains("fast")) && !(testParameters.contains("pattern"))) {
			rowNoParameterLine = DDR_TEST_ROW_NOT_VISIBLE;
		}

		// An empty parameter text gets a single read-only "No parameters required" row.
		if ("".equals(testParameters)) {

			JLabel noParameter = new JLabel("No parameters required");

			noParameter.setFont(STFonts.getFONT_MEDIUM_REGULAR());

			Object[] rowNoParameter = new Object[] { noParameter.getText(), "" };
			executionListModel.addRow(rowNoParameter);
			rowNoParameterLine = getRowByValue(executionListModel, noParameter.getText());
			setCellEditable(rowNoParameterLine, 1, false);

		}

		// contains does a substring match on the placeholder name, so "[addr]" is found through
		// "addr". Removing the listeners before adding them keeps a single copy of each on the
		// field across repeated selections.
		if (testParameters.contains("addr")) {
			LOG.debug("[DDR PANEL] - Add MouseListener and FocusListener for address");
			addressTestTF.removeMouseListener(addressTFMouseListener);
			addressTestTF.removeFocusListener(addressTFFocusListener);
			addressTestTF.addMouseListener(addressTFMouseListener);
			addressTestTF.addFocusListener(addressTFFocusListener);
			// The cell editor wraps the shared field itself, and one click starts editing, so
			// clicking the cell edits the field with the listeners just attached.
			dceAddress = new DefaultCellEditor(addressTestTF);
			dceAddress.setClickCountToStart(1);
			addressTestLabel.setVisible(true);
			addressTestTF.setVisible(true);

			Object[] rowAddress = new Object[] { addressTestLabel.getText(), addressTestTF.getText() };
			executionListModel.addRow(rowAddress);
			rowAddressLine = getRowByValue(executionListModel, addressTestLabel.getText());
			setCellEditable(rowAddressLine, 1, true);

		}
		else {
			LOG.debug("[DDR PANEL] - Remove MouseListener and FocusListener for address");
			addressTestTF.removeMouseListener(addressTFMouseListener);
			addressTestTF.removeFocusListener(addressTFFocusListener);
			addressTestLabel.setVisible(false);
			addressTestTF.setVisible(false);
			rowAddressLine = DDR_TEST_ROW_NOT_VISIBLE;
		}

		if (testParameters.contains("loop")) {
			LOG.debug("[DDR PANEL] - Add MouseListener and FocusListener for loop");
			loopTF.removeMouseListener(loopTFMouseListener);
			loopTF.removeFocusListener(loopTFFocusListener);
			loopTF.addMouseListener(loopTFMouseListener);
			loopTF.addFocusListener(loopTFFocusListener);
			dceLoop = new DefaultCellEditor(loopTF);
			dceLoop.setClickCountToStart(1);
			loopLabel.setVisible(true);
			loopTF.setVisible(true);
			Object[] rowLoop = new Object[] { loopLabel.getText(), loopTF.getText() };
			executionListModel.addRow(rowLoop);
			rowLoopTFLine = getRowByValue(executionListModel, loopLabel.getText());
			setCellEditable(rowLoopTFLine, 1, true);
		}
		else {
			LOG.debug("[DDR PANEL] - Remove MouseListener and FocusListener for loop");
			loopTF.removeMouseListener(loopTFMouseListener);
			loopTF.removeFocusListener(loopTFFocusListener);
			loopLabel.setVisible(false);
			loopTF.setVisible(false);
			rowLoopTFLine = DDR_TEST_ROW_NOT_VISIBLE;
		}

		if (testParameters.contains("size")) {
			LOG.debug("[DDR PANEL] - Add MouseListener and FocusListener for size");
			sizeParamTestTF.removeMouseListener(sizeParameterTFMouseListener);
			sizeParamTestTF.removeFocusListener(sizeParamTestTFFocusListener);
			sizeParamTestTF.addMouseListener(sizeParameterTFMouseListener);
			sizeParamTestTF.addFocusListener(sizeParamTestTFFocusListener);
			dceSize = new DefaultCellEditor(sizeParamTestTF);
			dceSize.setClickCountToStart(1);
			sizeParamTestLabel.setVisible(true);
			sizeParamTestTF.setVisible(true);
			LOG.info("[DDR PANEL] - SizeParamTestTF.getText(): " + sizeParamTestTF.getText());
			Object[] rowSize = new Object[] { sizeParamTestLabel.getText(), sizeParamTestTF.getText() };
			executionListModel.addRow(rowSize);
			rowSizeLine = getRowByValue(executionListModel, sizeParamTestLabel.getText());
			setCellEditable(rowSizeLine, 1, true);
		}
		else {
			LOG.debug("[DDR PANEL] - Remove MouseListener and FocusListener for size");
			sizeParamTestTF.removeMouseListener(sizeParameterTFMouseListener);
			sizeParamTestTF.removeFocusListener(sizeParamTestTFFocusListener);
			sizeParamTestLabel.setVisible(false);
			sizeParamTestTF.setVisible(false);
			rowSizeLine = DDR_TEST_ROW_NOT_VISIBLE;
		}

		// The execution row shows the current combo text, and a new combo editor is appended for
		// getCellEditor to use.
		if (testParameters.contains("fast")) {
			executionParamTestLabel.setVisible(true);
			comboExecution.setVisible(true);
			Object[] rowExecution = new Object[] { executionParamTestLabel.getText(),
					comboExecution.getSelectedItem().toString() };
			executionListModel.addRow(rowExecution);
			rowTestParametersLine = getRowByValue(executionListModel, executionParamTestLabel.getText());
			setCellEditable(rowTestParametersLine, 1, true);
			DefaultCellEditor dce1 = new DefaultCellEditor(comboExecution);
			editors.add(dce1);
		}
		else {
			executionParamTestLabel.setVisible(false);
			comboExecution.setVisible(false);
			rowTestParametersLine = DDR_TEST_ROW_NOT_VISIBLE;
		}

		if (testParameters.contains("pattern")) {
			LOG.debug("[DDR PANEL] - Add MouseListener and FocusListener for pattern");
			patternTF.removeMouseListener(patternTFMouseListener);
			patternTF.removeFocusListener(patternTFFocusListener);
			patternTF.addMouseListener(patternTFMouseListener);
			patternTF.addFocusListener(patternTFFocusListener);
			dcePattern = new DefaultCellEditor(patternTF);
			dcePattern.setClickCountToStart(1);
			patternLabel.setVisible(true);
			patternTF.setVisible(true);
			Object[] rowPattern = new Object[] { patternLabel.getText(), patternTF.getText() };
			executionListModel.addRow(rowPattern);
			rowPatternLine = getRowByValue(executionListModel, patternLabel.getText());
			setCellEditable(rowPatternLine, 1, true);
		}
		else {
			LOG.debug("[DDR PANEL] - Remove MouseListener and FocuListener for pattern");
			patternTF.removeMouseListener(patternTFMouseListener);
			patternTF.removeFocusListener(patternTFFocusListener);
			patternLabel.setVisible(false);
			patternTF.setVisible(false);
			rowPatternLine = DDR_TEST_ROW_NOT_VISIBLE;
		}

		executionLabel.setFont(STFonts.getFONT_MEDIUM_BOLD());

		runTestBtn.setFont(STFonts.getFONT_MEDIUM_REGULAR());

		executionTable.getColumnModel().getColumn(0).setCellRenderer(leftRendererList);

		executionTable.getColumnModel().getColumn(1).setCellRenderer(leftRendererList);

		executionTable.setFont(STFonts.getFONT_MEDIUM_REGULAR());
		executionTable.getTableHeader().setFont(STFonts.getFONT_MEDIUM_BOLD());

		executionTable.getColumnModel().getColumn(0).setCellRenderer(new TextAreaRenderer());
		executionTable.getColumnModel().getColumn(1).setCellRenderer(new TextAreaRenderer());

		// Cell selection is turned off and the table cannot take focus; cells are edited through
		// the single-click editors.
		executionTable.setCellSelectionEnabled(false);
		executionTable.setFocusable(false);

		executionTablePanel.add(executionTable.getTableHeader(), BorderLayout.NORTH);

		executionsubTablePanel.add(executionTable, BorderLayout.NORTH);

		executionTablePanel.add(executionsubTablePanel);
		testTopRightTopPanel.add(executionTablePanel, BorderLayout.CENTER);
		verdictLabel.setVisible(false);

		executionTable.getTableHeader().setReorderingAllowed(false);

		// Run is enabled once a test's parameter table exists.
		runTestBtn.setEnabled(true);

		resultTableBuild();
	}

	/**
	 * Empties the list rows and detaches the list table's header and body from the left pane, then
	 * repaints both the pane and the panel.
	 */
	public void clearTestsListPanel() {

		LOG.debug("[DDR PANEL] - ClearTestsListPanel");

		if (testListModel != null) {

			while (testListModel.getRowCount() > 0) {
				for (int i = 0; i < testListModel.getRowCount(); i++) {
					testListModel.removeRow(i);
				}
			}

			testTopLeftPanel.remove(testTable.getTableHeader());
			testTopLeftPanel.remove(testTable);

			testTopLeftPanel.setBackground(Color.GREEN);

			testTopLeftPanel.repaint();
			testTopLeftPanel.revalidate();
			testTopLeftPanel.updateUI();

			repaint();
			revalidate();
			updateUI();
		}
	}

	/**
	 * Clears the right side but keeps the list rows. Verdict rows, parameter rows and description
	 * rows are removed; the description rows are cleared inside the parameter-row loop, so only
	 * when parameter rows were present. Row selection on the list is then turned off and the right
	 * panes are hidden.
	 */
	public void clearTestsPanel() {

		LOG.debug("[DDR PANEL] - Clear tests panel content and keep tests list");

		// The listener exists only after a first handleTestList, which also created
		// executionTable.
		if (executionTableMouseListener != null) {
			executionTable.removeMouseListener(executionTableMouseListener);
		}

		if (resultModel != null) {

			while (resultModel.getRowCount() > 0) {
				for (int i = 0; i < resultModel.getRowCount(); i++) {
					resultModel.removeRow(i);
				}
			}

			while (executionListModel.getRowCount() > 0) {
				for (int i = 0; i < executionListModel.getRowCount(); i++) {
					executionListModel.removeRow(i);
				}

				while (detailTableListModel.getRowCount() > 0) {
					for (int i = 0; i < detailTableListModel.getRowCount(); i++) {
						detailTableListModel.removeRow(i);
					}
				}
			}

			testTable.setRowSelectionAllowed(false);
			setVisibility(false);
		}
	}

	/**
	 * Shows the parameter, verdict and description panes and hides the "Select a test" hint, or
	 * the reverse.
	 */
	public void setVisibility(boolean value) {
		LOG.debug("[DDR PANEL] - Set visibility: " + value);
		executionTablePanel.setVisible(value);
		infoToSelectTest.setVisible(!value);
		subPanel.setVisible(value);
		testTopRightBottomPanel.setVisible(value);
		testBottomPanel.setVisible(value);

	}

	/**
	 * The first call creates the list table and its four columns. The fourth column is narrowed to
	 * 1 pixel, so the parameter text stays in the model, where the selection handlers and Run read
	 * it from column 3, without being seen. Later calls empty the rows and attach the listeners
	 * again, removing them first so only one copy is registered.
	 */
	public void testTableCreation(int testCountInt) {
		LOG.debug("[DDR PANEL] - testTableCreation = " + testCountInt);

		this.testCountInt = testCountInt;

		LOG.debug("[DDR PANEL] - TestCountInt = " + testCountInt);

		if (testTable != null) {

			LOG.debug("[DDR PANEL] - TestTable is not null");

			// Rows are removed with the same every-other-row pass repeated until empty, and the
			// header and table are detached during each pass.
			while (testListModel.getRowCount() > 0) {

				for (int i = 0; i < testListModel.getRowCount(); i++) {
					testListModel.removeRow(i);
				}
				testTable.remove(testTable.getTableHeader());
				testTopLeftPanel.remove(testTable);
			}

			testTable.removeMouseListener(testTableMouseListener);
			testTable.removeKeyListener(testTableKeyListener);
			testTable.addMouseListener(testTableMouseListener);
			testTable.addKeyListener(testTableKeyListener);
			runTestBtn.setText(RUN_TEST);
		}

		else {
			LOG.debug("[DDR PANEL] - TestTable is null");
			testTable = new JTable(testListModel);
			testTable.addMouseListener(testTableMouseListener);
			testTable.addKeyListener(testTableKeyListener);

			testListModel.addColumn("Id(s)");
			testListModel.addColumn("Test type(s)");
			testListModel.addColumn("Test name(s)");
			testListModel.addColumn("");
			testTable.getColumnModel().getColumn(3).setPreferredWidth(1);
			testTable.getColumnModel().getColumn(3).setMinWidth(1);
			testTable.getColumnModel().getColumn(3).setMaxWidth(1);

			DefaultTableCellRenderer centerRendererList = new DefaultTableCellRenderer();
			centerRendererList.setHorizontalAlignment(SwingConstants.CENTER);

			DefaultTableCellRenderer leftRendererList = new DefaultTableCellRenderer();
			leftRendererList.setHorizontalAlignment(SwingConstants.LEFT);

			testTable.getColumnModel().getColumn(0).setCellRenderer(new TextAreaRenderer());
			testTable.getColumnModel().getColumn(1).setCellRenderer(new TextAreaRenderer());
			testTable.getColumnModel().getColumn(2).setCellRenderer(new TextAreaRenderer());

			testTable.setFont(STFonts.getFONT_MEDIUM_REGULAR());
			testTable.getTableHeader().setFont(STFonts.getFONT_MEDIUM_BOLD());

			testTopLeftPanel.add(new JScrollPane(testTable));

		}

		testTable.getTableHeader().setReorderingAllowed(false);

		/* Only one row can be selected at a time */
		testTable.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);

		detailsTable.setModel(detailsTestListModel);

		setVisibility(false);
	}

	/**
	 * Two passes. First, lines that start with a digit after leading blanks keep the text between
	 * their first and second colons, joined with ":". Then each piece loses its leading blanks and
	 * its first "Test ", gets ":[" in place of " [", and is prefixed with a running index. For
	 * example, "3: Test AddressBus [loop] [size]" as the first such line becomes
	 * "0:AddressBus:[loop]:[size]".
	 */
	public void updateTestList(String test) {

		String[] s;

		testIndex = 0;

		StringBuilder sb = new StringBuilder();

		for (String currentLine : test.split("\n|\r")) {
			currentLine = currentLine.replaceFirst("^\\s*", "");

			boolean status = !currentLine.isEmpty() && Character.isDigit(currentLine.charAt(0));
			if (status) {
				s = currentLine.split(":");
				sb.append(s[1]);
				sb.append(":");
				testIndex = testIndex + 1;
			}
		}

		myTestList = new String[testIndex + 1];

		testTableCreation(testIndex + 1);
		testIndex = 0;
		for (String currentLine : sb.toString().split(":")) {
			currentLine = currentLine.replaceFirst("^\\s*", "");
			// The "Test All" entry that lists alternative parameter sets is collapsed into one
			// entry taking loop, size and address.
			if (currentLine.equals("Test All [none] | [loop] | [loop] [size] | [loop] [size] [addr]")) {
				currentLine = "Test All [loop] [size] [addr]";
			}
			currentLine = currentLine.replaceFirst("Test ", "");
			currentLine = currentLine.replace(" [", ":[");
			myTestList[testIndex] = testIndex + ":" + currentLine;
			testIndex++;
		}
		for (int i = 0; i < myTestList.length - 1; i++) {
			writeTestList(myTestList[i]);
		}
		// testCount is the parsed count + 1, which addStressTests uses to number the extra tests;
		// both counters are reset afterwards.
		testCount = testIndex + 1;

		addStressTests();
		testIndex = 0;
		testCount = 0;
	}

	/**
	 * Loads the test listing held by myDataTreatment into the list.
	 */
	public void ddrTest() {

		LOG.debug("[DDR PANEL] - ddrTest(): " + myDataTreatment.getDdrTestsList().length());
		updateTestList(myDataTreatment.getDdrTestsList());
	}

	/**
	 * Queues STEP3 and then the test command; nextCommand sends STEP3 first, and command(STEP3)
	 * sends the test.
	 */
	public void setCommandSequence(String test) {
			myFifo.getCommandList().add(STEP3);
			myFifo.getCommandList().add(test);
	}

	/**
	 * Queues, in order, STEP0, the speed info, the frequency change to myfreqInt, STEP1, STEP2,
	 * STEP3 and "test 0". Only one entry is sent per nextCommand call.
	 */
	public void setCommandSequenceForOverclocking() {

			myFifo.getCommandList().add(STEP0);
			myFifo.getCommandList().add("info speed  " + myfreqInt);
			myFifo.getCommandList().add(FREQ + myfreqInt);
			myFifo.getCommandList().add(STEP1);
			myFifo.getCommandList().add(STEP2);
			myFifo.getCommandList().add(STEP3);
			myFifo.getCommandList().add("test 0");
	}

	/**
	 * Step, speed and frequency keys each send the next queued entry. TEST hands the output to
	 * updateTestResult; for the overclocking test, once the queue is empty, the same steps are
	 * queued again with myOldFreqInt to restore the earlier frequency, and the first is sent. Any
	 * other key is only logged.
	 */
	public void command(String cmd) {

		LOG.info("[DDR PANEL] - [TESTS PANEL] - Command: " + cmd);

		switch (cmd) {

			case STEP0:
			case STEP1:
			case STEP2:
			case STEP3:

				nextCommand("testsPanel");
				break;

			case TEST:

				if ("Overclocking (5%) test".equals(testName)) {

					updateTestResult();

					// After the overclocking test, the original frequency is queued and sent once
					// no other command is pending.
					if (myFifo.getCommandList().size() == 0) {
						myFifo.getCommandList().add(STEP0);
						myFifo.getCommandList().add("info speed  " + myOldFreqInt);
						myFifo.getCommandList().add(FREQ + myOldFreqInt);
						myFifo.getCommandList().add(STEP3);
						nextCommand("testsPanel");
					}
					break;

				}
				else { // default test insertion
					updateTestResult();
					break;
				}

			case INFO_SPEED: {
				LOG.info("[DDR PANEL] - INFO_SPEED: case");
				nextCommand("testsPanel");
				break;
			}

			case FREQ: {
				LOG.info("[DDR PANEL] FREQ: case");
				nextCommand("testsPanel");
				break;
			}

			default: {
				LOG.info("[DDR PANEL] - This command is not handled");
				break;
			}
		}
	}

	/**
	 * Removes the head of the queue, records the caller and sends it; an empty queue sends
	 * nothing, which is how a sequence ends.
	 */
	private void nextCommand(String caller) {

		/* Manage the sequence */
		LOG.info("[DDR PANEL] - CommandSequence list size = " + myFifo.getCommandList().size());
		if (myFifo.getCommandList().size() > 0) {
			String nextCommand = myFifo.getCommandList().pollFirst();
			LOG.info("[DDR PANEL] - nextCommand: " + nextCommand);
			myFifo.setCaller(caller);
			myDataTreatment.sendComand(nextCommand);

		}
	}

	/**
	 * Returns the minimum block size of the selected test as text and sets modulo to the same
	 * number. For example, Random gives "8" and modulo 8, and NoiseBurst gives "128". A test not
	 * listed returns "" and leaves modulo unchanged. Reads the selected row, so a row must be
	 * selected.
	 */
	private String checkSize() {
		String sizeMin = "";

		String test = testTable.getModel().getValueAt(testTable.getSelectedRow(), 2).toString();

		switch (test) {

			case "AddressBus":

				sizeMin = "4";
				modulo = 4;
				break;

			case "MemDevice":
			case "SimultaneousSwitchingOutput":
			case "BlockSequential":
			case "WalkingOnes":
			case "WalkingZeroes":

				sizeMin = "4";
				modulo = 4;

				break;

			case "Random":
			case "Checkerboard":

				sizeMin = "8";
				modulo = 8;

				break;

			case "BitSpread":
			case "BitFlip":

				sizeMin = "32";
				modulo = 32;

				break;

			case ALL:
			case "FrequencySelectivePattern":
			case "NoiseBurst":

				sizeMin = "128";
				modulo = 128;

				break;

			default:
				LOG.warn("[DDR PANEL] - This test is not handled.");
				break;

		}

		LOG.info("[DDR PANEL] - sizeMin for test: " + test + " is: " + sizeMin + " and sizeMax is: " + DDR_TEST_SIZE_MAX);

		return sizeMin;

	}
}

/*
 * Table cell renderer that colours result text, left aligned and vertically centred. An exact
 * "Pass" is light green, "Failed" or "Error" is fuchsia, and anything else, including null or
 * "pass", is black.
 */
package com.st.microxplorer.plugins.view;

import com.st.microxplorer.customgui.STGraphicChart;

import java.awt.Component;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class TestCellRender extends DefaultTableCellRenderer {
	  static final Logger LOG = LogManager.getLogger(TestCellRender.class.getName());
	  public TestCellRender() {
		    super();
		    setHorizontalAlignment(SwingConstants.LEFT);
		    setVerticalAlignment(SwingConstants.CENTER);
		  }
	
	  @Override
	  public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int column) {
		     
			LOG.trace("[DDR PANEL] - Number of rows: " + table.getRowCount()+ " row: " + row + " column: " + column);			
			// The base renderer returns this same component for every cell, so each branch below
			// sets the foreground; otherwise a colour left from a Pass cell would carry over to
			// the next plain cell.
			Component cellComponent = super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			LOG.trace("[DDR PANEL]- Content of cell: " + table.getValueAt(row, column));
			
			// The cell is read through table.getValueAt rather than the value argument; both refer
			// to the same view-indexed cell.
			if ("Pass".equals(table.getValueAt(row, column))){
				LOG.trace("[DDR PANEL] - Row: " + row + " column: " + column + " color: GREEN");
				cellComponent.setForeground(STGraphicChart.LightGreen.getColor());
			}else if ("Failed".equals(table.getValueAt(row, column))){
				cellComponent.setForeground(STGraphicChart.Fuchsia.getColor());
				LOG.trace("[DDR PANEL] - Row: " + row + " column: " + column + " color: FUCHSIA");
			}else if ("Error".equals(table.getValueAt(row, column))){
				cellComponent.setForeground(STGraphicChart.Fuchsia.getColor());
				LOG.trace("[DDR PANEL] - Row: " + row + " column: " + column + " color: FUCHSIA");
			}else {
				cellComponent.setForeground(STGraphicChart.Black.getColor());
				LOG.trace("[DDR PANEL] - Row: " + row + " column: " + column + " color: BLACK ST");
			}				 
			return cellComponent;
		   
	  }
}

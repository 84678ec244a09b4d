package com.st.microxplorer.plugins.view;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.DefaultTableCellRenderer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This class allow to set the header properties of a table
 *
 */
public class HeaderRender extends DefaultTableCellRenderer {

    static final Logger LOG = LogManager.getLogger(HeaderRender.class.getName());

    /**
     * Constructor
     */
    public HeaderRender() {
        //Set properties that allow to chose the foreground background and alignment property
        setForeground(Color.WHITE);
        setBackground(Color.GRAY);
        setHorizontalAlignment(SwingConstants.CENTER);
        setVerticalAlignment(SwingConstants.CENTER);
    }

    /**
     * Table Cell Renderer Component
     *
     * @param table table being rendered
     * @param value header value shown as text
     * @param isSelected selection state
     * @param hasFocus focus state
     * @param row row index
     * @param column column index
     * @return this renderer
     */
    @Override
    public Component getTableCellRendererComponent(JTable table, Object value,
            boolean isSelected, boolean hasFocus, int row, int column) {

        // Opacity is needed for the gray background set in the constructor to be painted.
        setOpaque(true);
        // This changes the spacing on the whole table, and it is applied again every time a header
        // cell is rendered.
        table.setIntercellSpacing(new Dimension(2, 2));
        // value must not be null, or toString() throws a NullPointerException.
        setText(value.toString());

        return this;
    }
}

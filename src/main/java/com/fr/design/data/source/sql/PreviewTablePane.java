/*
 * A Swing panel that shows a preview table inside a scroll pane. Callers swap in a whole model
 * through setModel, and clearTable shows an empty six-column grid instead.
 */
package com.fr.design.data.source.sql;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableModel;

public class PreviewTablePane extends JPanel{

	private JTable preveiwTable;
	
	public PreviewTablePane(){
		initComponents();
	}
	
	protected void initComponents() {
		this.setLayout(LayoutFactory.createBorderLayout());

        JPanel defaultPane = new JPanel();
        this.add(defaultPane, BorderLayout.CENTER);

        defaultPane.setLayout(LayoutFactory.createBorderLayout());

		preveiwTable = new JTable();

        preveiwTable.setRowSelectionAllowed(false);
        // With auto-resize off, wide results keep their column widths and scroll horizontally
        // instead of being squeezed to the panel width.
        preveiwTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);

        defaultPane.add(new JScrollPane(preveiwTable), BorderLayout.CENTER);

	}
	
    public void setModel(TableModel tableModel) {
    	preveiwTable.setModel(tableModel);
    	// The table's parent is the scroll pane's viewport. Validating it lets the scroll bars
    	// follow the new column count and widths.
    	preveiwTable.getParent().validate();
    	preveiwTable.repaint();
    }
    /**
     * 清空预览表格
     */
    public void clearTable(){
    	// This placeholder model has no rows and six columns, each named by the localized word for
    	// Column plus a zero-based index, e.g. Column0 through Column5.
    	AbstractTableModel newTableModel = new AbstractTableModel() {

			public String getColumnName(int column) {
				return Inter.getLocText("Column")+column;
			}

			public int getRowCount() {
				return 0;
			}

			public int getColumnCount() {
				return 6;
			}

			public Object getValueAt(int rowIndex, int columnIndex) {
				return null;
			}
		};

		setModel(newTableModel);

    }
}

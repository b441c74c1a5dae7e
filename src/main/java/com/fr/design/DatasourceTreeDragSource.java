package com.fr.design;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.dnd.DragGestureEvent;
import java.awt.dnd.DragGestureListener;
import java.awt.dnd.DragSource;

/**
 * Starts dragging the column selected in the data source tree; the transfer carries
 * {data source name, its display name, column name, its display name}.
 */
public class DatasourceTreeDragSource implements DragGestureListener {
	/**
	 * The flavor of the dragged String[4] of a data column.
	 */
	public static final DataFlavor DS_COLUMN_FLAVOR = new DataFlavor(String[].class, "Data Column");

	private DatasourceTree datasourceTree;

	public DatasourceTreeDragSource(DatasourceTree datasourceTree, int action) {
		this.datasourceTree = datasourceTree;
		DragSource.getDefaultDragSource().createDefaultDragGestureRecognizer(datasourceTree, action, this);
	}

	public void dragGestureRecognized(DragGestureEvent evt) {
		final String[] dsColumnNames = datasourceTree.getSelectedDSColumnName();
		if (dsColumnNames == null) {
			return;
		}
		evt.startDrag(DragSource.DefaultCopyDrop, new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[]{DS_COLUMN_FLAVOR};
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DS_COLUMN_FLAVOR.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
				if (!isDataFlavorSupported(flavor)) {
					throw new UnsupportedFlavorException(flavor);
				}
				return dsColumnNames;
			}
		});
	}
}

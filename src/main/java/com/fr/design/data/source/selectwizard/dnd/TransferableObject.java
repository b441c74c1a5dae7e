/*
 * Wraps any object for AWT data transfer, such as drag and drop. It offers the object under a
 * flavor built from its own runtime class, and also offers the plain string flavor.
 */
package com.fr.design.data.source.selectwizard.dnd;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.io.IOException;

public class TransferableObject implements Transferable {

	private Object obj;

	DataFlavor thisFlavor;

	public TransferableObject(Object obj) {
		setObj(obj);
		// The flavor is built from obj's runtime class, so a null argument throws here. Two
		// wrappers of the same class produce equal flavors.
		thisFlavor = new DataFlavor(obj.getClass(), obj.getClass().getName());
	}

	public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException, IOException {
		if (flavor.equals(thisFlavor)) {
			return getObj();
		}else if(flavor.equals(DataFlavor.stringFlavor)){
			// A request for the string flavor gets an empty string, not any text form of the
			// wrapped object.
			String obj = new String();
			return obj;
		}

		return null;
	}

	public DataFlavor[] getTransferDataFlavors() {
		DataFlavor[] flavers =  new DataFlavor[2];
		DataFlavor string = DataFlavor.stringFlavor;
		flavers[0] = thisFlavor;
		flavers[1] = string;

		return flavers;
	}

	public boolean isDataFlavorSupported(DataFlavor flavor) {
	    if (flavor == null) {
	      return false;
	    }
	    if(flavor.equals(thisFlavor)){
	    	return true;
	    }
	    if(flavor.equals(DataFlavor.stringFlavor)){
	    	return true;
	    }
	    return false;
	}


	public Object getObj() {
		return obj;
	}

	public void setObj(Object obj) {
		this.obj = obj;
	}

}

package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.base.core.NameObject;
import com.fr.data.DatasourceManager;
import com.fr.data.TableData;
import com.fr.design.data.TableDataListDialog;

import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Window;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The list of the datasource manager's public table data.
 */
public class PublicDatasourceManagerDialog extends TableDataListDialog {

	public static PublicDatasourceManagerDialog showWindow(Window parent) {
		if (parent instanceof Frame) {
			return new PublicDatasourceManagerDialog((Frame) parent);
		}
		return new PublicDatasourceManagerDialog((Dialog) parent);
	}

	protected PublicDatasourceManagerDialog(Frame parent) {
		super(parent);
		setTitle(Inter.getLocText("DS-PublicDatasource"));
	}

	protected PublicDatasourceManagerDialog(Dialog parent) {
		super(parent);
		setTitle(Inter.getLocText("DS-PublicDatasource"));
	}

	public void populate(DatasourceManager datasourceManager) {
		populate(datasourceManager, null);
	}

	public void populate(DatasourceManager datasourceManager, String selectedName) {
		List nameObjectList = new ArrayList();
		for (Iterator it = datasourceManager.getTableDataNameIterator(); it.hasNext();) {
			String name = (String) it.next();
			nameObjectList.add(new NameObject(name, datasourceManager.getTableData(name)));
		}
		populate(nameObjectList, selectedName);
	}

	/**
	 * Makes the manager's table data those of the list.
	 */
	public void update(DatasourceManager datasourceManager) {
		List oldNames = new ArrayList();
		for (Iterator it = datasourceManager.getTableDataNameIterator(); it.hasNext();) {
			oldNames.add(it.next());
		}
		for (int i = 0; i < oldNames.size(); i++) {
			datasourceManager.removeTableData((String) oldNames.get(i));
		}
		List nameObjectList = update();
		for (int i = 0; i < nameObjectList.size(); i++) {
			NameObject nameObject = (NameObject) nameObjectList.get(i);
			datasourceManager.putTableData(nameObject.getName(), (TableData) nameObject.getObject());
		}
	}
}

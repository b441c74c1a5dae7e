/*
 * A modal dialog for choosing a shared data dictionary for a cell by name. The list shows each map
 * held by the datasource manager, wrapped as a NameObject of name and map. Double-clicking an
 * entry copies its name into the text field, and that field's text is what update stores on the
 * cell. populate copies the cell's NameMap name into the field and refreshes the list so the
 * matching entry is selected. The Definition button opens the map manager dialog and, on
 * confirmation, writes its edits back to the datasource manager and rebuilds the list.
 */
package com.fr.design.dialog;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.ComparatorUtils;
import com.fr.base.core.NameObject;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.DatasourceManager;
import com.fr.data.impl.NameMap;
import com.fr.design.data.source.MapManagerDialog;
import com.fr.dialog.BaseDialog;
import com.fr.report.CellElement;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.DefaultListCellRenderer;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.ListCellRenderer;
import javax.swing.SwingUtilities;

/**
 * 共享词典选择对话框
 */
public class SharedMapSelectDialog extends BaseDialog {

	/**
	 * The chosen dictionary name; it is read by refreshNameMapList to restore the selection and by
	 * update to build the cell's NameMap.
	 */
	JTextField nameTextField;
    JList mapJList;

    public static SharedMapSelectDialog showWindow(Window window) {
    	if(window instanceof Frame){
    		return new SharedMapSelectDialog((Frame)window);
    	}
    	return new SharedMapSelectDialog((Dialog)window);
    }

    protected SharedMapSelectDialog(Frame frame){
    	super(frame);
        initComponents();
    }

    protected SharedMapSelectDialog(Dialog dialog) {
        super(dialog);
        initComponents();
    }

    protected void initComponents() {
    	super.initComponents();

        JPanel defaultPane = (JPanel) getContentPane();
        JPanel northPane = new JPanel();
        defaultPane.add(northPane, BorderLayout.NORTH);
        northPane.setLayout(new FlowLayout(FlowLayout.LEFT, 2, 4));
        northPane.add(new JLabel(new StringBuffer().append(Inter.getLocText("Name")).append(": ").toString()));
        nameTextField = new JTextField();
        northPane.add(nameTextField);
        // Thirty-two columns give the field a fixed preferred width inside the left-aligned flow
        // layout.
        nameTextField.setColumns(32);

        JPanel centerPane = new JPanel();
        defaultPane.add(centerPane, BorderLayout.CENTER);

        centerPane.setBorder(BorderFactory.createTitledBorder(new StringBuffer().append(Inter.getLocText("Select")).append("...").toString()));
        centerPane.setLayout(new BorderLayout(2, 2));

        DefaultListModel mapListModel = new DefaultListModel();
        mapJList = new JList(mapListModel);
        centerPane.add(new JScrollPane(mapJList), BorderLayout.CENTER);
        // datasourceCellRenderer is already assigned because field initializers run before the
        // constructor calls initComponents.
        mapJList.setCellRenderer(datasourceCellRenderer);
        mapJList.addMouseListener(new MouseAdapter() {
            public void mouseClicked(MouseEvent evt) {
                // A click count of two or more also accepts triple clicks; the first click of the
                // sequence has already selected the entry being read.
                if(evt.getClickCount() >= 2){
                    Object selectedValue = mapJList.getSelectedValue();
                    if(selectedValue == null){
                        return;
                    }
                    if (selectedValue instanceof NameObject) {
                        nameTextField.setText(((NameObject) selectedValue).getName());
                    }
                }
            }
        });
        // The name field is still empty at construction, so this call fills the list only;
        // populate calls it again once the field holds the cell's name.
        refreshNameMapList();

        JPanel rightControlPane = new JPanel();
        centerPane.add(rightControlPane, BorderLayout.EAST);
        rightControlPane.setBorder(BorderFactory.createEmptyBorder(4, 2, 2, 2));
        rightControlPane.setLayout(LayoutFactory.createBorderLayout());

        JButton editButton = new JButton(Inter.getLocText("Definition"));
        rightControlPane.add(editButton, BorderLayout.NORTH);
        editButton.setMnemonic('D');
        editButton.addActionListener(editActionListener);

        defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);

        setTitle(Inter.getLocText("DS-Data_Dictionary"));
        setSize(465, 430);
        setModal(true);
        GUIUtils.centerWindow(this);
    }

    ActionListener editActionListener = new ActionListener() {
        public void actionPerformed(ActionEvent evt) {
            // The manager dialog is opened over this dialog's window ancestor and is filled from
            // the same datasource manager that backs the list.
            MapManagerDialog dataDictionaryManagerDialog = MapManagerDialog.showWindow(SwingUtilities.getWindowAncestor(SharedMapSelectDialog.this));
            FRContext frContext = FRContext.getFRContext();
            dataDictionaryManagerDialog.populate(frContext.getDatasourceManager());
            dataDictionaryManagerDialog.setVisible(true);
            int returnValue = dataDictionaryManagerDialog.getReturnValue();
            // 0 表示确认
            if(returnValue == 0){
                dataDictionaryManagerDialog.update(frContext.getDatasourceManager());
                refreshNameMapList();
            }
        }
    };

    private void refreshNameMapList() {

        FRContext frContext = FRContext.getFRContext();
        DatasourceManager datasourceManager = frContext.getDatasourceManager();

        DefaultListModel mapListModel = (DefaultListModel) mapJList.getModel();
        // The model is cleared and rebuilt in the order of the manager's name iterator, so edits
        // from the manager dialog replace the old entries.
        mapListModel.clear();
        Iterator nameIterator = datasourceManager.getMapNameIterator();
        while (nameIterator.hasNext()) {
            String name = (String) nameIterator.next();
            Map map = datasourceManager.getMap(name);
            // Each entry carries its map as well as its name, because the renderer checks that the
            // object is a Map before it shows the icon and name.
            mapListModel.addElement(new NameObject(name, map));
        }

        // The first entry whose name equals the field text via ComparatorUtils.equals is selected
        // and scrolled into view, and the method returns at that match; if no name matches,
        // nothing is selected.
        if(mapListModel.getSize() > 0){
            //获取已存的名字
            String mapName = this.nameTextField.getText();
            for (int i = 0; i < mapListModel.size(); i++) {
                NameObject tmpNameObject = (NameObject) mapListModel.get(i);
                if (ComparatorUtils.equals(tmpNameObject.getName(), mapName)) {
                    mapJList.setSelectedIndex(i);
                    mapJList.ensureIndexIsVisible(i);
                    return;
                }
            }
        }
    }

    ListCellRenderer datasourceCellRenderer = new DefaultListCellRenderer() {
        public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
            // The super call sets the default colours and the toString text. Only NameObjects that
            // hold a Map get the dictionary icon and their plain name, so other values keep the
            // default rendering.
            super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
            if (value instanceof NameObject) {
                NameObject nameObject = (NameObject) value;
                Object object = nameObject.getObject();
                if (object instanceof Map) {
                    setIcon(BaseUtils.readIcon("com/fr/design/data/images/source/dataDictionary.png"));
                    setText(nameObject.getName());
                }
            }
            return this;
        }
    };

    /**
     * 数据更新
     * @param cellElement   单元格设置的数据
     */
    public void populate(CellElement cellElement)  {

        // A null cell leaves both the field and the list unchanged.
        if(cellElement == null){
            return;
        }
        Map map = cellElement.getMap();
        // Only a NameMap supplies a name; any other map type leaves the field text as it was
        // before the list is refreshed.
        if (map instanceof NameMap) {
            NameMap nameMap = (NameMap) map;
            nameTextField.setText(nameMap.getName());
        }
        this.refreshNameMapList();
    }
    
    /**
     * 更新数据
     * @param cellElement    单元格数据
     */
    public void update(CellElement cellElement) {
        // The blank check trims, but the NameMap gets the untrimmed text, so " dict " is stored
        // with its spaces. Blank text removes the cell's map by setting it to null.
        if (this.nameTextField.getText() != null && this.nameTextField.getText().trim().length() > 0) {
            Map map = new NameMap(this.nameTextField.getText());
            cellElement.setMap(map);
        } else {
            cellElement.setMap(null);
        }
    }


}

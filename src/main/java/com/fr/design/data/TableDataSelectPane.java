/*
 * Lets the user choose a table data source, either a private TableData held in this panel or a
 * named public source picked from a DatasourceTree. Two radio buttons switch a CardLayout between
 * the "private" and "public" cards. The private card's Definition button edits privateTableData in
 * a modal TableDataDialog. The public card's button edits the context's datasource manager and may
 * save it to an XML file. populate chooses the card from the TableData's type, update and
 * getSelectedTableData return the current choice (a public choice wrapped in a new NameTableData
 * by name), and checkValid reports a missing choice.
 */
package com.fr.design.data;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.data.TableData;
import com.fr.data.impl.NameTableData;
import com.fr.design.DatasourceTree;
import com.fr.design.data.source.PublicDatasourceManagerDialog;
import com.fr.design.env.DesignerEnvManager;
import com.fr.design.gui.border.ModLineBorder;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

/**
 * 选择数据源的JPanel.
 */
public class TableDataSelectPane extends JPanel{
    private JRadioButton privateRadioButton;//private类型的按钮
    private JRadioButton publicRadioButton;//public类型的按钮

    // private数据源
    private TableData privateTableData;
    /**
     * Read-only text showing the string form of privateTableData; it is refreshed only by the
     * Definition button and by populate.
     */
    private JTextArea privateDes;
    
    private JPanel centerPane;

    // 选择数据源的列表
    private DatasourceTree tree;

    /**
     * selectActionListener is a field initializer, so it has already run when the constructor body
     * registers it on both radio buttons.
     */
    public TableDataSelectPane() {
        this.setLayout(new BorderLayout(0, 4));
        this.setBorder(BorderFactory.createEmptyBorder(6, 4, 4, 4));

        JPanel radioControlPane = new JPanel();
        this.add(radioControlPane, BorderLayout.NORTH);
        radioControlPane.setLayout(new GridLayout(1, 2));
        // Private starts selected, and a CardLayout first shows the first card added ("private"),
        // so the selection and the visible card agree without calling the listener.
        privateRadioButton = new JRadioButton(Inter.getLocText("DS-PrivateDatasource"), true);
        publicRadioButton = new JRadioButton(Inter.getLocText("DS-PublicDatasource"));
        radioControlPane.add(GUICoreUtils.createFlowPane(privateRadioButton, 1));
        radioControlPane.add(GUICoreUtils.createFlowPane(publicRadioButton, 1));
        privateRadioButton.addActionListener(this.selectActionListener);
        publicRadioButton.addActionListener(this.selectActionListener);
        ButtonGroup controlBG = new ButtonGroup();
        controlBG.add(privateRadioButton);
        controlBG.add(publicRadioButton);

        centerPane = new JPanel();
        this.add(centerPane, BorderLayout.CENTER);
        centerPane.setLayout(new CardLayout());
        centerPane.setBorder(new ModLineBorder(ModLineBorder.TOP));
        
        // private数据源
        JPanel privatePane = new JPanel();//私有数据源的panel
        centerPane.add("private", privatePane);
        privatePane.setLayout(new BorderLayout(4, 0));
        privatePane.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));
        privateDes = new JTextArea();
        privateDes.setEditable(false);
        privatePane.add(new JScrollPane(privateDes), BorderLayout.CENTER);//滚动条
        privatePane.add(GUICoreUtils.createBorderPane(new JLabel(Inter.getLocText("Description") + ":"), BorderLayout.NORTH), BorderLayout.WEST);//描述
        //privateDefineButton  私有数据源配置按钮
        JButton privateDefineButton = new JButton(Inter.getLocText("Definition"));
        privatePane.add(GUICoreUtils.createBorderPane(privateDefineButton,BorderLayout.NORTH), BorderLayout.EAST);
        privateDefineButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                // The dialog is seeded with the current privateTableData, which may still be null.
                // setVisible blocks because the dialog is read right after it returns.
                TableDataDialog tableDataDialog = TableDataDialog.showWindow(SwingUtilities.getWindowAncestor(TableDataSelectPane.this));
                tableDataDialog.populate(privateTableData);
                tableDataDialog.setVisible(true);//这里函数会阻塞
                int returnValue = tableDataDialog.getReturnValue();
                // Only a return value of 0 replaces privateTableData; any other value leaves both
                // the data and its description as they were.
                if (returnValue == 0) {
                    privateTableData = tableDataDialog.update();
                    // Concatenating with "" turns a null result into the text "null" instead of
                    // throwing.
                    privateDes.setText(privateTableData + "");
                }
            }
        });

        // public数据源
        JPanel publicPane = new JPanel();//公有数据源的panel
        centerPane.add("public", publicPane);
        publicPane.setLayout(new BorderLayout(4, 0));
        publicPane.setBorder(BorderFactory.createEmptyBorder(4, 0, 0, 0));

        tree = new DatasourceTree();
        tree.setShowColumn(false);
        publicPane.add(new JScrollPane(tree), BorderLayout.CENTER);

        JButton publicDefineButton = new JButton(Inter.getLocText("Definition"));
        publicPane.add(GUICoreUtils.createBorderPane(publicDefineButton,BorderLayout.NORTH), BorderLayout.EAST);
        publicDefineButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                PublicDatasourceManagerDialog datasourceManagerDialog = PublicDatasourceManagerDialog.showWindow(SwingUtilities.getWindowAncestor(TableDataSelectPane.this));
                FRContext context = FRContext.getFRContext();
                datasourceManagerDialog.populate(context.getDatasourceManager());
                datasourceManagerDialog.setVisible(true);
                int returnValue = datasourceManagerDialog.getReturnValue();
                // On a return value of 0, the edits are applied to the context's datasource
                // manager and then, if a WEB-INF location is known, written to
                // <webinf>/resources/datasource.xml; without a location the changes stay in memory
                // only.
                if (returnValue == 0) {
                	datasourceManagerDialog.update(context.getDatasourceManager());
                	DesignerEnvManager envManager = DesignerEnvManager.getEnvManager();
                    if (envManager.getWebinfLocation() != null) {
                        File xmlFile = new File(envManager.getWebinfLocation() + File.separator + "resources" + File.separator + "datasource.xml");
                        context.getDatasourceManager().writeXMLFile(xmlFile);
                    }
                }
            }
        });
    }

    /**
     * Any event source other than privateRadioButton shows the public card. populate relies on
     * this by passing synthetic events, whose ids and command strings are not read.
     */
    private ActionListener selectActionListener = new ActionListener() {  //选择数据源
        public void actionPerformed(ActionEvent evt) {
            CardLayout cardLayout = (CardLayout) centerPane.getLayout();
            Object source = evt.getSource();
            if (source == privateRadioButton) {
                cardLayout.show(centerPane, "private");
            } else {
                cardLayout.show(centerPane, "public");
            }
        }
    };

    /**
     * Throws when the selected mode has nothing chosen: no tree selection in public mode, or no
     * privateTableData in private mode.
     */
    public void checkValid() throws Exception {
        if ((publicRadioButton.isSelected() && tree.getSelectedTableData() == null) ||
                (privateRadioButton.isSelected() && privateTableData == null)) {
            throw new Exception(Inter.getLocText("BindD-Need_to_select_a_datasource") + ".");
        }
    }

    // columnNameArray
    public String[] getColumnNameArray() {
        // Returns an empty array when nothing is selected; otherwise names are read by index, so a
        // source with 3 columns gives the names at 0, 1 and 2.
        TableData selectedTableData = getSelectedTableData();
        if (selectedTableData != null) {
            String[] columnArray = new String[selectedTableData.getColumnCount()];
            for (int i = 0; i < columnArray.length; i++) {
                columnArray[i] = selectedTableData.getColumnName(i);
            }
            return columnArray;
        } else {
            return new String[0];
        }

    }

    /**
     * 更新当前状态.
     * @return 返回当前选择的TableData
     */
    public TableData update() {
        // Delegates to getSelectedTableData and changes no state, so calling it repeatedly is
        // harmless.
        return getSelectedTableData();
    }

    /**
     * 填充.
     * @param tableData  填充的tableData
     */
    public void populate(TableData tableData) {
    	// A null argument returns at once and leaves the current mode, card and data as they were.
    	if(tableData == null){
    		return;
    	}
        if (tableData instanceof NameTableData) {
            this.publicRadioButton.setSelected(true);
            // setSelected does not fire ActionListeners, so the listener is called directly to
            // switch the card to match the radio button.
            selectActionListener.actionPerformed(new ActionEvent(publicRadioButton,100,""));
        	String dsName = ((NameTableData)tableData).getName();
            // A null name leaves the tree's current selection untouched.
            if (dsName != null) {
                tree.setSelectedTableDataName(dsName);
            }
        } else {
            // Any TableData that is not a NameTableData is treated as private and shown through
            // its string form.
            this.privateRadioButton.setSelected(true);
            selectActionListener.actionPerformed(new ActionEvent(privateRadioButton,200,""));
            this.privateTableData = tableData;
            this.privateDes.setText(privateTableData + "");
        }
    }
    
    /**
     * 当前所选择的TABLEDATA
     * @return 所选择的TABLEDATA
     */
    public TableData getSelectedTableData() {
        // In private mode this returns privateTableData, which may be null. In public mode a
        // failed checkValid is printed and turned into a null return, so callers never see the
        // exception; a new NameTableData is built on each call.
        if (privateRadioButton.isSelected()) {
            return privateTableData;
        } else {
            try {
				checkValid();
				return new NameTableData(tree.getSelectedTableDataName());
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
        }
    }
}

/*
 * Provides a visual editor for a select query held in a QueryModel. It shows a list of the
 * database's tables, a desktop with one internal frame per table in the from list (each with a
 * check box per column), the select items, a where field and a read-only SQL preview. Every edit
 * changes the model's QueryExpression in place, then refreshSyntax rebuilds the select list and
 * preview from it, so the model is the one state the widgets mirror. Call populate before setModel
 * with a model that has tables, because setModel reopens frames and addEntity reads columns only
 * through the stored database. Actions to arrange, pack and remove frames and to copy the SQL are
 * put in the panel's action map under string keys.
 */
package com.fr.design.data.source.selectwizard;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.data.core.DataUtils;
import com.fr.data.impl.Database;
import com.fr.data.source.sql.SQLColumn;
import com.fr.data.source.sql.SQLTable;
import com.fr.design.core.DesignerContext;
import com.fr.design.data.source.selectwizard.syntax.QueryExpression;
import com.fr.design.data.source.selectwizard.syntax.QueryTokens;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.StringSelection;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.logging.Level;

import javax.swing.AbstractAction;
import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JCheckBox;
import javax.swing.JDesktopPane;
import javax.swing.JInternalFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.InternalFrameAdapter;
import javax.swing.event.InternalFrameEvent;

/**
 * Builds a select query visually: tables of the database are added as boxes (double click in the
 * list) whose ticked columns become select items; the select items, the where condition and the
 * resulting SQL are shown below.
 */
public class QueryBuilder extends JPanel {
	/**
	 * Set by populate and null until then, in which case setModel opens no frames.
	 */
	private Database database;
	/**
	 * Shared by every listener below and replaced only through setModel.
	 */
	private QueryModel model;
	private DefaultListModel tableListModel = new DefaultListModel();
	private JList tableList = new JList(tableListModel);
	/**
	 * Holds the table frames, each named by its table name so that addEntity and removeEntity can
	 * find it.
	 */
	private JDesktopPane entitiesPane = new JDesktopPane();
	private DefaultListModel selectListModel = new DefaultListModel();
	private JList selectList = new JList(selectListModel);
	private JTextField whereTextField = new JTextField();
	private JTextArea syntaxTextArea = new JTextArea(4, 40);

	public QueryBuilder() {
		setLayout(new BorderLayout(4, 4));
		syntaxTextArea.setEditable(false);
		tableList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				// A double click on a table name adds its frame, or raises an existing one, and
				// adds the table to the from list.
				if (evt.getClickCount() == 2 && tableList.getSelectedValue() != null) {
					addEntity((String) tableList.getSelectedValue());
					refreshSyntax();
				}
			}
		});
		selectList.addMouseListener(new MouseAdapter() {
			public void mouseClicked(MouseEvent evt) {
				Object item = selectList.getSelectedValue();
				// Only plain DefaultExpression items can be edited this way, so a double click on
				// any other kind of select item does nothing.
				if (evt.getClickCount() == 2 && item instanceof QueryTokens.DefaultExpression) {
					MaskExpressionDialog dialog = MaskExpressionDialog.showWindow(SwingUtilities.getWindowAncestor(QueryBuilder.this), QueryBuilder.this);
					dialog.populate((QueryTokens.DefaultExpression) item);
					dialog.setVisible(true);
					// Only a return value of 0 writes the dialog's edit back and refreshes the
					// preview.
					if (dialog.getReturnValue() == 0) {
						dialog.update();
						refreshSyntax();
					}
				}
			}
		});
		// Inserts and removals are routed to changedUpdate. It copies the text into the where
		// expression, which DefaultExpression.set trims, and redraws only the preview, since the
		// select list is not affected.
		whereTextField.getDocument().addDocumentListener(new DocumentListener() {
			public void insertUpdate(DocumentEvent evt) {
				changedUpdate(evt);
			}

			public void removeUpdate(DocumentEvent evt) {
				changedUpdate(evt);
			}

			public void changedUpdate(DocumentEvent evt) {
				// The guard covers text changes made while no model is set.
				if (model != null) {
					model.getQueryExpression().getWhere().set(whereTextField.getText());
					syntaxTextArea.setText(model.toString());
				}
			}
		});

		JScrollPane tableScrollPane = new JScrollPane(tableList);
		tableScrollPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Datasource-Table_Name")));
		add(new JSplitPane(JSplitPane.HORIZONTAL_SPLIT, tableScrollPane, entitiesPane), BorderLayout.CENTER);
		JPanel southPane = new JPanel(new GridLayout(1, 2, 4, 4));
		JScrollPane selectScrollPane = new JScrollPane(selectList);
		selectScrollPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("SQLWizard-select_expression")));
		southPane.add(selectScrollPane);
		JPanel syntaxPane = new JPanel(new BorderLayout());
		whereTextField.setBorder(BorderFactory.createTitledBorder("WHERE"));
		syntaxPane.add(whereTextField, BorderLayout.NORTH);
		syntaxPane.add(new JScrollPane(syntaxTextArea), BorderLayout.CENTER);
		southPane.add(syntaxPane);
		add(southPane, BorderLayout.SOUTH);
		initActions();
		setModel(new QueryModel(new QueryExpression()));
	}

	private void initActions() {
		getActionMap().put("entities-arrange", new AbstractAction(Inter.getLocText("SQLWizard-Arrange")) {
			public void actionPerformed(ActionEvent evt) {
				JInternalFrame[] frames = entitiesPane.getAllFrames();
				// Lays the frames left to right along the top edge, each 8 pixels past the
				// previous frame's width. With widths 120 and 150, the frames land at x 0 and 128,
				// and a third would go at 286.
				for (int i = 0, x = 0; i < frames.length; i++) {
					frames[i].setLocation(x, 0);
					x += frames[i].getWidth() + 8;
				}
			}
		});
		getActionMap().put("entities-pack", new AbstractAction(Inter.getLocText("SQLWizard-Pack")) {
			public void actionPerformed(ActionEvent evt) {
				JInternalFrame[] frames = entitiesPane.getAllFrames();
				for (int i = 0; i < frames.length; i++) {
					frames[i].pack();
				}
			}
		});
		getActionMap().put("entities-remove", new AbstractAction(Inter.getLocText("Remove")) {
			public void actionPerformed(ActionEvent evt) {
				JInternalFrame frame = entitiesPane.getSelectedFrame();
				if (frame != null) {
					removeEntity(frame);
				}
			}
		});
		getActionMap().put("copy-syntax", new AbstractAction(Inter.getLocText("Copy")) {
			public void actionPerformed(ActionEvent evt) {
				// The text comes from QueryModel.toString, so it is the multi-line form with one
				// clause per line.
				Toolkit.getDefaultToolkit().getSystemClipboard().setContents(new StringSelection(model.toString()), null);
			}
		});
	}

	/**
	 * Lists the tables of the database.
	 */
	public void populate(Database database) {
		// The database is kept even when reading the tables fails, so later column reads still use
		// it.
		this.database = database;
		tableListModel.clear();
		try {
			SQLTable[] sqlTables = DesignerContext.getDesignerContext().getSQLTableArray(database);
			for (int i = 0; i < sqlTables.length; i++) {
				tableListModel.addElement(sqlTables[i].getName());
			}
		} catch (Exception exp) {
			// A failure is only logged. The list keeps whatever names were added before the
			// exception, possibly none.
			FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
		}
	}

	/**
	 * Adds a box for the table, its columns ticked when the query selects them.
	 */
	private void addEntity(final String tableName) {
		// Frames are matched by name, so addEntity opens at most one frame per table. An existing
		// frame is only raised, and the model is left unchanged.
		JInternalFrame[] existingFrames = entitiesPane.getAllFrames();
		for (int i = 0; i < existingFrames.length; i++) {
			if (tableName.equals(existingFrames[i].getName())) {
				existingFrames[i].toFront();
				return;
			}
		}
		final QueryExpression queryExpression = model.getQueryExpression();
		// The contains check stops duplicates when setModel reopens tables that are already in the
		// from list.
		if (!queryExpression.getTableList().contains(tableName)) {
			queryExpression.getTableList().add(tableName);
		}
		final JInternalFrame frame = new JInternalFrame(tableName, true, true);
		frame.setName(tableName);
		// The frame is created resizable and closable. Closing it goes through removeEntity, so
		// the model also loses the table and that table's select items.
		frame.addInternalFrameListener(new InternalFrameAdapter() {
			public void internalFrameClosing(InternalFrameEvent evt) {
				removeEntity(frame);
			}
		});
		JPanel columnPane = new JPanel(new GridLayout(0, 1));
		try {
			// If reading the columns throws, the failure is logged and the frame is still shown,
			// with no check boxes.
			SQLColumn[] sqlColumns = DataUtils.readSQLColumns(database, tableName, null, null);
			for (int i = 0; i < sqlColumns.length; i++) {
				// Select items are keyed as table.column, for example ORDERS.AMOUNT. The box
				// starts ticked when an item of that text, ignoring case, is already selected.
				final String item = tableName + "." + sqlColumns[i].getName();
				final JCheckBox columnCheckBox = new JCheckBox(sqlColumns[i].getName(), indexOfSelectItem(item) >= 0);
				columnCheckBox.addActionListener(new ActionListener() {
					public void actionPerformed(ActionEvent evt) {
						// Ticking appends a new item at the end of the select list. Unticking
						// removes the first item whose text equals table.column, ignoring case.
						if (columnCheckBox.isSelected()) {
							queryExpression.getSelectList().add(new QueryTokens.DefaultExpression(item));
						} else if (indexOfSelectItem(item) >= 0) {
							queryExpression.getSelectList().remove(indexOfSelectItem(item));
						}
						refreshSyntax();
					}
				});
				columnPane.add(columnCheckBox);
			}
		} catch (Exception exp) {
			FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
		}
		frame.getContentPane().add(new JScrollPane(columnPane));
		frame.pack();
		// The frame count is taken before add, so each new frame is offset 30 and 20 pixels per
		// frame already shown; with two frames already there, the third lands at 60, 40.
		frame.setLocation(entitiesPane.getAllFrames().length * 30, entitiesPane.getAllFrames().length * 20);
		entitiesPane.add(frame);
		frame.setVisible(true);
	}

	private void removeEntity(JInternalFrame frame) {
		// Every select item whose text starts with the table name and a dot is dropped. The loop
		// runs backwards so that removals don't shift indexes it has yet to visit.
		String prefix = frame.getName() + ".";
		java.util.List selectItems = model.getQueryExpression().getSelectList();
		for (int i = selectItems.size() - 1; i >= 0; i--) {
			if (selectItems.get(i).toString().startsWith(prefix)) {
				selectItems.remove(i);
			}
		}
		model.getQueryExpression().getTableList().remove(frame.getName());
		entitiesPane.remove(frame);
		entitiesPane.repaint();
		refreshSyntax();
	}

	/**
	 * Compares each item's text with the given text, ignoring case, and returns the first matching
	 * index, or -1 when none matches.
	 */
	private int indexOfSelectItem(String item) {
		java.util.List selectItems = model.getQueryExpression().getSelectList();
		for (int i = 0; i < selectItems.size(); i++) {
			if (selectItems.get(i).toString().equalsIgnoreCase(item)) {
				return i;
			}
		}
		return -1;
	}

	private void refreshSyntax() {
		// The visible list is rebuilt from the model rather than patched, so it always follows the
		// model's order.
		selectListModel.clear();
		java.util.List selectItems = model.getQueryExpression().getSelectList();
		for (int i = 0; i < selectItems.size(); i++) {
			selectListModel.addElement(selectItems.get(i));
		}
		syntaxTextArea.setText(model.toString());
	}

	/**
	 * Replaces the whole view. Frames are dropped, and the where text is shown, which makes its
	 * listener write the same text back to the model. A frame is then reopened for each from table
	 * when a database is set.
	 */
	public void setModel(QueryModel model) {
		this.model = model;
		entitiesPane.removeAll();
		whereTextField.setText(model.getQueryExpression().getWhere().toString());
		java.util.List tables = new java.util.ArrayList(model.getQueryExpression().getTableList());
		for (int i = 0; database != null && i < tables.size(); i++) {
			addEntity((String) tables.get(i));
		}
		refreshSyntax();
		entitiesPane.repaint();
	}

	public QueryModel getModel() {
		return model;
	}
}

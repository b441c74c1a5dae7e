/*
 * Edits the type and SQL text of a DBTableData. populate() keeps the given one and shows its type
 * as a radio choice and its query as text; update() returns a copy of it carrying the edited type
 * and text. The preview and wizard buttons both work from update(), so they act on the text as
 * currently typed rather than the populated value. The database is not edited here; it comes from
 * the populated table data.
 */
package com.fr.design.data.source;

import com.fr.base.FRContext;
import com.fr.base.Inter;
import com.fr.data.impl.DBTableData;
import com.fr.design.data.PreviewTableDataDialog;
import com.fr.design.data.source.selectwizard.QueryBuilderDialog;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.logging.Level;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Editor of a DB table data: an SQL query (type 0) or a stored procedure call (type 1) on the
 * database it was populated with, parameters written as [?name|default?], and a preview.
 */
public class DBTableDataPane extends UpdatePane {
	private JRadioButton queryRadioButton = new JRadioButton(Inter.getLocText("Datasource-SQL_Query"), true);
	private JRadioButton procedureRadioButton = new JRadioButton(Inter.getLocText("Datasource-Stored_Procedure"));
	private HighlightTextPane sqlTextPane = new HighlightTextPane();
	/**
	 * The last populated table data, which update() clones; null until populate() is called.
	 */
	private DBTableData dbTableData;

	public DBTableDataPane() {
		setLayout(new BorderLayout(0, 4));
		setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));

		JPanel typePane = new JPanel(new FlowLayout(FlowLayout.LEFT, 4, 0));
		ButtonGroup typeGroup = new ButtonGroup();
		typeGroup.add(queryRadioButton);
		typeGroup.add(procedureRadioButton);
		typePane.add(queryRadioButton);
		typePane.add(procedureRadioButton);
		add(typePane, BorderLayout.NORTH);

		JScrollPane sqlScrollPane = new JScrollPane(sqlTextPane);
		sqlScrollPane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("SQL")));
		add(sqlScrollPane, BorderLayout.CENTER);

		JButton previewButton = new JButton(Inter.getLocText("Preview"));
		previewButton.setMnemonic('P');
		previewButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				preview();
			}
		});
		JButton wizardButton = new JButton(Inter.getLocText("Wizard") + "...");
		wizardButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				buildQuery();
			}
		});
		JPanel controlPane = new JPanel(new FlowLayout(FlowLayout.RIGHT, 4, 0));
		controlPane.add(wizardButton);
		controlPane.add(previewButton);
		add(controlPane, BorderLayout.SOUTH);
	}

	/**
	 * Opens the preview of the table data as edited.
	 */
	void preview() {
		PreviewTableDataDialog previewDialog = PreviewTableDataDialog.showWindow(SwingUtilities.getWindowAncestor(this));
		// The preview gets the edited copy, so the typed text can be previewed before it is saved.
		previewDialog.populate((DBTableData) update());
		previewDialog.previewSQL();
		previewDialog.setVisible(true);
	}

	/**
	 * Builds the query visually on the database, starting from the query typed.
	 */
	void buildQuery() {
		QueryBuilderDialog queryBuilderDialog = QueryBuilderDialog.showWindow(SwingUtilities.getWindowAncestor(this));
		try {
			// Only the database of the edited copy is used, together with the raw text. If
			// populate() throws, the error is shown and the builder is not opened.
			queryBuilderDialog.populate(((DBTableData) update()).getDatabase(), sqlTextPane.getText());
		} catch (Exception exp) {
			JOptionPane.showMessageDialog(SwingUtilities.getWindowAncestor(this), exp.getMessage(), Inter.getLocText("Error"), JOptionPane.ERROR_MESSAGE);
			return;
		}
		queryBuilderDialog.setVisible(true);
		if (queryBuilderDialog.getReturnValue() == JOptionPane.OK_OPTION) {
			// On OK the typed text is replaced by the builder's result as text; on cancel it is
			// kept.
			sqlTextPane.setText(queryBuilderDialog.update().toString());
		}
	}

	public void populate(DBTableData dbTableData) {
		this.dbTableData = dbTableData;
		// Any type other than 1 shows as a query. In a ButtonGroup, setSelected(false) does not
		// clear the selected button, so the true call of the pair decides the choice.
		procedureRadioButton.setSelected(dbTableData.getType() == 1);
		queryRadioButton.setSelected(dbTableData.getType() != 1);
		sqlTextPane.setText(dbTableData.getQuery() == null ? "" : dbTableData.getQuery());
	}

	/**
	 * A new DB table data on the populated one's database, keeping the values of parameters the
	 * edited query still names.
	 */
	public Object update() {
		DBTableData newDBTableData = new DBTableData();
		// Without an earlier populate(), the result is a fresh DBTableData with no database.
		if (dbTableData != null) {
			try {
				newDBTableData = (DBTableData) dbTableData.clone();
			} catch (CloneNotSupportedException exp) {
				FRContext.getFRContext().getLogger().log(Level.WARNING, exp.getMessage(), exp);
				// If cloning fails, the fresh object keeps only the database of the populated one.
				newDBTableData.setDatabase(dbTableData.getDatabase());
			}
		}
		newDBTableData.setType(procedureRadioButton.isSelected() ? 1 : 0);
		newDBTableData.setQuery(sqlTextPane.getText());
		return newDBTableData;
	}
}

/*
 * Edits one hyperlink as one of four kinds, picked by a row of radio buttons that each switch a
 * CardLayout to the matching field pane. populate loads an existing Hyperlink into the text field
 * of its kind and selects that kind. update reads back only the field of the selected kind and
 * builds a new link from its trimmed text. Index i of CARDS, of typeRadioButtons and of the cards
 * in cardPane all stand for the same kind, so populate, showType and update depend on the order
 * none, reportlet, web, email.
 */
package com.fr.design.gui;

import com.fr.base.Inter;
import com.fr.design.dialog.ReportletSelectionDialog;
import com.fr.dialog.BaseDialog;
import com.fr.report.Report;
import com.fr.report.hyperlink.EmailHyperlink;
import com.fr.report.hyperlink.Hyperlink;
import com.fr.report.hyperlink.ReportletHyperlink;
import com.fr.report.hyperlink.WebHyperlink;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

/**
 * The hyperlink of a cell or float element: none, a reportlet, a web address or an email address.
 */
public class HyperlinkDialog extends BaseDialog {

	public static HyperlinkDialog showWindow(Window parent, Report report, List columnNameClassList) {
		return new HyperlinkDialog(parent);
	}

	private HyperlinkDialog(Window parent) {
		super(parent);
		initComponents();
		setTitle(Inter.getLocText("M_Insert-Hyperlink"));
		JComponent contentPane = (JComponent) getContentPane();
		contentPane.setLayout(new BorderLayout(4, 4));
		contentPane.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
		JPanel typePane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		ButtonGroup typeGroup = new ButtonGroup();
		// One radio button per card. Each listener captures its own card name so that clicking the
		// button shows that card, and the button group keeps only one button selected.
		for (int i = 0; i < CARDS.length; i++) {
			final String card = CARDS[i];
			typeRadioButtons[i] = new JRadioButton(Inter.getLocText(card));
			typeRadioButtons[i].addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					((CardLayout) cardPane.getLayout()).show(cardPane, card);
				}
			});
			typeGroup.add(typeRadioButtons[i]);
			typePane.add(typeRadioButtons[i]);
		}
		contentPane.add(typePane, BorderLayout.NORTH);
		reportletTextField = new JTextField(24);
		JButton reportletButton = new JButton("...");
		reportletButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				// The selection dialog opens on the current path. A return value of 0 is taken as
				// OK, and only then is the chosen path written back, so cancelling leaves the
				// field as it was.
				ReportletSelectionDialog selectionDialog = ReportletSelectionDialog.showWindow(HyperlinkDialog.this);
				selectionDialog.populate(reportletTextField.getText());
				selectionDialog.setVisible(true);
				if (selectionDialog.getReturnValue() == 0) {
					reportletTextField.setText(selectionDialog.getReportletPath());
				}
			}
		});
		urlTextField = new JTextField(24);
		emailTextField = new JTextField(24);
		cardPane = new JPanel(new CardLayout());
		// The none card is an empty panel, so choosing no link shows nothing to fill in.
		cardPane.add(new JPanel(), CARDS[0]);
		cardPane.add(createFieldPane("Reportlet", reportletTextField, reportletButton), CARDS[1]);
		cardPane.add(createFieldPane("URL", urlTextField, null), CARDS[2]);
		cardPane.add(createFieldPane("Email", emailTextField, null), CARDS[3]);
		contentPane.add(cardPane, BorderLayout.CENTER);
		contentPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		// Starting on none means a dialog that is never populated still has a selected button and
		// a visible card.
		showType(0);
		pack();
		setLocationRelativeTo(parent);
	}

	/** Card names, also the text keys of the type buttons, in the order none, reportlet, web, email. */
	private static final String[] CARDS = {"None", "Reportlet", "Hyperlink-Web_link", "Hyperlink-Email"};

	private JRadioButton[] typeRadioButtons = new JRadioButton[CARDS.length];
	private JPanel cardPane;
	private JTextField reportletTextField;
	private JTextField urlTextField;
	private JTextField emailTextField;

	/**
	 * labelKey is a text key and is localized here. button is optional: the reportlet pane gets
	 * the browse button, while the URL and email panes pass null.
	 */
	private static JPanel createFieldPane(String labelKey, JTextField textField, JButton button) {
		JPanel pane = new JPanel(new FlowLayout(FlowLayout.LEFT));
		pane.add(new JLabel(Inter.getLocText(labelKey) + ":"));
		pane.add(textField);
		if (button != null) {
			pane.add(button);
		}
		return pane;
	}

	/**
	 * Keeps the radio button and the visible card in step. setSelected does not fire the button's
	 * action listener, so the card is shown here explicitly.
	 */
	private void showType(int type) {
		typeRadioButtons[type].setSelected(true);
		((CardLayout) cardPane.getLayout()).show(cardPane, CARDS[type]);
	}

	/**
	 * Anything that is not a reportlet, web or email link, null included, shows as none. The
	 * fields of the other kinds keep whatever text they already had.
	 */
	public void populate(Hyperlink hyperlink) {
		if (hyperlink instanceof ReportletHyperlink) {
			reportletTextField.setText(((ReportletHyperlink) hyperlink).getReportletPath());
			showType(1);
		} else if (hyperlink instanceof WebHyperlink) {
			urlTextField.setText(((WebHyperlink) hyperlink).getURL());
			showType(2);
		} else if (hyperlink instanceof EmailHyperlink) {
			emailTextField.setText(((EmailHyperlink) hyperlink).getEmail());
			showType(3);
		} else {
			showType(0);
		}
	}

	/**
	 * The chosen link; null for none.
	 */
	public Hyperlink update() {
		// The selected radio button decides the kind, not the visible card, and text in the other
		// fields is ignored. For example, a URL typed before switching to email is dropped.
		if (typeRadioButtons[1].isSelected()) {
			return new ReportletHyperlink(reportletTextField.getText().trim());
		} else if (typeRadioButtons[2].isSelected()) {
			return new WebHyperlink(urlTextField.getText().trim());
		} else if (typeRadioButtons[3].isSelected()) {
			return new EmailHyperlink(emailTextField.getText().trim());
		}
		return null;
	}
}

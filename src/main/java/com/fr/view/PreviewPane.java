package com.fr.view;

import com.fr.base.Inter;
import com.fr.dialog.core.ParameterInputDialog;
import com.fr.report.GroupReport;
import com.fr.report.Report;
import com.fr.report.ReportPage;
import com.fr.report.parameter.Parameter;
import com.fr.view.core.InnerPreviewPane;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

/**
 * Shows the pages of a report: it runs a copy of the report and pages the result.
 */
public class PreviewPane extends JPanel {
	private static final String[] ZOOMS = {"50%", "75%", "100%", "150%", "200%"};
	private double zoom = 1;
	private int pageIndex = 0;
	private JLabel pageLabel = new JLabel();
	private JScrollPane scrollPane;
	private InnerPreviewPane innerPreviewPane = new InnerPreviewPane() {
		public void paintComponent(Graphics g) {
			// keeps the pages centred: the inner pane centres them on its width before scaling
			((Graphics2D) g).translate(getWidth() * (1 - zoom) / 2, 0);
			((Graphics2D) g).scale(zoom, zoom);
			super.paintComponent(g);
		}

		public Dimension getPreferredSize() {
			Dimension size = super.getPreferredSize();
			return new Dimension((int) (size.width * zoom), (int) (size.height * zoom));
		}
	};

	public PreviewPane() {
		setLayout(new BorderLayout());
		scrollPane = new JScrollPane(innerPreviewPane);
		scrollPane.getVerticalScrollBar().setUnitIncrement(16);
		add(scrollPane, BorderLayout.CENTER);

		JPanel toolBar = new JPanel(new FlowLayout(FlowLayout.LEFT));
		add(toolBar, BorderLayout.NORTH);
		JButton previousButton = new JButton(Inter.getLocText("Previous"));
		toolBar.add(previousButton);
		previousButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				showPage(pageIndex - 1);
			}
		});
		JButton nextButton = new JButton(Inter.getLocText("Next"));
		toolBar.add(nextButton);
		nextButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				showPage(pageIndex + 1);
			}
		});
		toolBar.add(pageLabel);
		final JComboBox zoomComboBox = new JComboBox(ZOOMS);
		zoomComboBox.setSelectedItem("100%");
		toolBar.add(zoomComboBox);
		zoomComboBox.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent evt) {
				String text = (String) zoomComboBox.getSelectedItem();
				setZoom(Integer.parseInt(text.substring(0, text.length() - 1)) / 100.0);
			}
		});
	}

	/**
	 * Runs a copy of the report, so the designed one stays as it is, and shows its pages.
	 */
	public void print(Report report) throws Exception {
		innerPreviewPane.print(executeReport(this, report));
		pageIndex = 0;
		showPage(0);
		revalidate();
		repaint();
	}

	/**
	 * Runs a copy of the report, first asking for the values of its parameters (used as $name);
	 * the pages of the result.
	 */
	public static ReportPage[] executeReport(Component parent, Report report) throws Exception {
		Report copy = (Report) report.clone();
		Parameter[] parameters = copy.getParameters();
		if (parameters != null && parameters.length > 0) {
			ParameterInputDialog dialog = ParameterInputDialog.showWindow(SwingUtilities.getWindowAncestor(parent), parameters);
			if (dialog.getReturnValue() == 0) {
				dialog.update();
			}
		}
		List pageList = new ArrayList();
		// 分组报表按页眉页脚分页(GroupIterator), 不先执行成一张表
		for (Iterator it = (copy instanceof GroupReport ? copy : copy.execute()).generateReportPageIterator(); it.hasNext();) {
			pageList.add(it.next());
		}
		return (ReportPage[]) pageList.toArray(new ReportPage[pageList.size()]);
	}

	public int getPageIndex() {
		return pageIndex;
	}

	/**
	 * Scrolls to the page (kept within the pages) and shows its number.
	 */
	public void showPage(int index) {
		ReportPage[] pages = innerPreviewPane.getReportPages();
		int count = pages == null ? 0 : pages.length;
		pageIndex = Math.max(0, Math.min(index, count - 1));
		pageLabel.setText((count == 0 ? 0 : pageIndex + 1) + " / " + count);
		if (count > 0) {
			// the inner pane places page i at 8 + i * (height of the first page + 8)
			int y = (int) ((8 + pageIndex * (pages[0].getHeight() + 8)) * zoom) - 8;
			Rectangle view = scrollPane.getViewport().getViewRect();
			innerPreviewPane.scrollRectToVisible(new Rectangle(view.x, Math.max(0, y), 1, view.height));
		}
	}

	public double getZoom() {
		return zoom;
	}

	public void setZoom(double zoom) {
		this.zoom = zoom;
		innerPreviewPane.revalidate();
		scrollPane.validate();
		showPage(pageIndex);
		repaint();
	}
}

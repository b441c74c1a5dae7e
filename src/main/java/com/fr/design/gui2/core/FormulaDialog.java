/*
 * Runs a modal dialog for editing a report cell formula. A text area holds the formula without its
 * leading "=", and a lower pane offers function categories, a variables tree, cell-reference
 * pickers and operator buttons; each of these inserts text at the caret through applyText. Callers
 * create the dialog with showWindow, fill it with populate and read the result with update, which
 * restores the "=" and the export flag. populate also loads the pane's Calculator with placeholder
 * column values, global and report parameters and a cloned report, so the check button can
 * evaluate the typed text against them.
 */
package com.fr.design.gui2.core;

import com.fr.base.BaseUtils;
import com.fr.base.FRContext;
import com.fr.base.GUIUtils;
import com.fr.base.Inter;
import com.fr.base.core.BaseCoreUtils;
import com.fr.base.core.FRCoreContext;
import com.fr.base.core.GraphHelper;
import com.fr.cell.core.LayoutFactory;
import com.fr.design.core.config.DesignerConfigManager;
import com.fr.design.gui.AlignmentPane;
import com.fr.dialog.BaseDialog;
import com.fr.dialog.core.BasePane;
import com.fr.report.Report;
import com.fr.report.ReportParameterAttr;
import com.fr.report.cellElement.Formula;
import com.fr.report.core.ColumnNameClass;
import com.fr.report.parameter.Parameter;
import com.fr.report.script.Calculator;
import com.fr.report.script.FunctionDef;
import com.fr.report.script.FunctionManager;
import com.fr.web.config.ServerConfigManager;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.GridLayout;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.DefaultComboBoxModel;
import javax.swing.DefaultListModel;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

public class FormulaDialog extends BaseDialog {
	/**
	 * Holds the reserve-execute flag: populate sets it from the given formula, and update copies
	 * it into the Formula it builds.
	 */
	private JCheckBox reserveCheckBox;
	private FormulaDefinePane2 formulaDefinePane2;
	/**
	 * Holds the formula body without its leading "="; populate strips the "=" and update adds it
	 * back.
	 */
	private JTextArea formulaTextArea;
	/**
	 * 最近使用的部分函数数组
	 */
	public static String[] CommonFunctionArray = new String[] {"SUM", "COUNT", "AVERAGE", "CHAR", "MAX", "MIN", "DATE", "TIME"};
	
	/**
	 * These static name lists back the fixed categories of the function list. getAllFunctionArray
	 * merges every list except the common one into the "All" category, so a name added here shows
	 * up in both places.
	 */
	public static String[] MathFunctionArray = new String[] {"ABS", "ACOS", "ACOSH", "ASIN", "ASINH", "ATAN", "ATAN2", "CEILING", 
    																		   "COMBIN", "COS", "COSH", "COUNT", "DEGREES", "EXP", "EVEN", "FACT", "FLOOR",
    																		   "LESS", "LOG", "LN", "LOG10", "INT", "MOD", "MORE", "ODD",
    																		   "PI", "POWER", "PRODUCT", "RADIANS", "RAND", "RANK", "ROUND", "ROUNDDOWN",
    																		   "ROUNDUP", "SIGN", "SIN", "SINH", "SQRT", "SUM", "SUMSQ", "TAN",
    																	       "TANH", "TRUNC"};
	
	public static String[] TextFunctionArray = new String[] {"CHAR", "CODE", "CONCATENATE", "EXACT", "FIND", "LEFT",
    																			 "LEN", "LOWER", "MID", "PROPER", "REPLACE", "REPT", "RIGHT", "SUBSTITUTE",
    																			 "TRIM", "UPPER", "TODOUBLE", "TOINTEGER"};
	
	public static String[] DateTimeFunctionArray= new String[] {"DATE", "DATEDIF", "DAY", "DAYS360", "DATEVALUE", "HOUR", 
    																				"MINUTE", "MONTH", "NOW", "SECOND", "TIME", "TODAY", "WEEKDAY",
    																				"WEEKNUM", "YEAR"};
	
	public static String[] logicalFunctionArray = new String[] {"AND", "IF"};
	public static String[] ReportFunctionArray = new String[] {"MAP", "FORMAT", "CNMONEY"};
	
	/**
	 * Pairs a category label with its function names. toString returns the label, so the category
	 * JList shows it without a custom renderer. It is an inner class, so instances are created
	 * through formulaDialog.new.
	 */
	class FunctionNameArrayType {
	    private String name;
	    private String[] functionNameArray;
	    
	    public FunctionNameArrayType(String name, String[] functionNameArray) {
	        setName(name);
	        setFunctionNameArray(functionNameArray);
	    }
	    
	    public String getName() {
	        return name;
	    }
	    
	    public void setName(String name) {
	        this.name = name;
	    }
	    
	    public String[] getFunctionNameArray() {
	        return functionNameArray;
	    }
	    
	    public void setFunctionNameArray(String[] functionNameArray) {
	        this.functionNameArray = functionNameArray;
	    }
	    
	    public String toString() {
	        return name;
	    }
	}
	
	/**
	 * User object for a folder node in the variables tree. The renderer shows its text and icon,
	 * and a double click on it inserts nothing.
	 */
	class TextFolderUserObject {
		private String text;
		private Icon icon;
		
		public TextFolderUserObject(String text, Icon icon) {
			this.text = text;
			this.icon = icon;
		}
		
		public String getText() {
			return text;
		}
		
		public Icon getIcon() {
			return icon;
		}
	}
	
	/**
	 * User object for an insertable leaf: text is what a double click inserts, and displayText is
	 * what the renderer shows. The one-argument constructor uses the same string for both.
	 */
	class TextUserObject {
		private String text;
		private String displayText;
		
		public TextUserObject(String text) {
			this(text, text);
		}
		
		public TextUserObject(String text, String displayText) {
			this.text = text;
			this.displayText = displayText;
		}
		
		public String getText() {
			return text;
		}
		
		public String getDisplayText() {
			return displayText;
		}
	}
	
	/**
	 * Chooses the constructor by owner type; any Window that is not a Frame is cast to Dialog, so
	 * the owner must be one of those two. The returned dialog is built but not yet populated or
	 * shown.
	 */
	public static FormulaDialog showWindow(Window window) {
		if(window instanceof Frame){
			return new FormulaDialog((Frame)window);
		}else{
			return new FormulaDialog((Dialog)window);
		}
	}
	
	/**
	 * 构造函数
	 * @param parent
	 */
	protected FormulaDialog(Frame parent) {
		super(parent);
		initComponents();
	}
	
	/**
	 * 构造函数
	 * @param parent
	 */
	protected FormulaDialog(Dialog parent) {
		super(parent);
		initComponents();
	}
	
	/**
	 * Lays out the text pane (prompt, "=" sign, scrolling text area, check button and export
	 * checkbox) above a FormulaDefinePane2, with the base dialog's control buttons at the bottom.
	 * super.initComponents runs first because the content pane it prepares is filled here.
	 */
	protected void initComponents() {
		super.initComponents();
		
		JPanel defaultPane = (JPanel)getContentPane();
		JPanel centerPane = new JPanel();
		defaultPane.add(centerPane, BorderLayout.CENTER);
		centerPane.setLayout(new BorderLayout(0, 2));
		
		JPanel textPane = new JPanel();
		centerPane.add(textPane, BorderLayout.CENTER);
		textPane.setLayout(new BorderLayout(0, 0));
		textPane.setBorder(BorderFactory.createEtchedBorder());
		
		JLabel formulaLabel = new JLabel(new StringBuffer().append(Inter.getLocText("FormulaD-Input_formula_in_the_text_area_below")).append(":").toString());
		textPane.add(formulaLabel, BorderLayout.NORTH);		
		formulaLabel.setBorder(BorderFactory.createEmptyBorder(2, 2, 2, 0));
		
		textPane.add(Box.createVerticalStrut(2), BorderLayout.SOUTH);
		
		JPanel leftTextPane = new JPanel();
		textPane.add(leftTextPane, BorderLayout.WEST);
		leftTextPane.setLayout(LayoutFactory.createBorderLayout());
		// This fixed label stands in for the leading "=" that the text area leaves out.
		JLabel label = new JLabel(" = ");
		label.setFont(new Font("Dialog", Font.BOLD, 12));
		leftTextPane.add(label, BorderLayout.NORTH);
		
		formulaTextArea = new JTextArea();
		textPane.add(new JScrollPane(formulaTextArea), BorderLayout.CENTER);
		
		JButton checkValidButton = new JButton(Inter.getLocText("FormulaD-Check_Valid"));
		checkValidButton.addActionListener(checkValidActionListener);
		reserveCheckBox = new JCheckBox(Inter.getLocText("FormulaD-Reserve_when_export_to_excel"));
		reserveCheckBox.setSelected(false);
		JPanel southPane = new JPanel();
		southPane.setLayout(new FlowLayout(FlowLayout.LEFT, 4, 3));
		southPane.add(new JLabel(" "));
		southPane.add(checkValidButton);
		southPane.add(reserveCheckBox);
		textPane.add(southPane, BorderLayout.SOUTH);
		
		// The pane receives this dialog so that its buttons, lists and tree can all call
		// applyText.
		formulaDefinePane2 = new FormulaDefinePane2(this);
		centerPane.add(formulaDefinePane2, BorderLayout.SOUTH);
		
		defaultPane.add(createControlButtonPane(), BorderLayout.SOUTH);
		
		setTitle(Inter.getLocText("FormulaD-Formula_Definition"));	
		
		setSize(660, 500);
		// Because the dialog is modal, showing it blocks the caller until it closes, so update can
		// be read right afterwards.
		setModal(true);
		GUIUtils.centerWindow(this);
	}
	
	/**
	 * Inserts text at the caret and returns focus to the text area; null or empty text does
	 * nothing. When the text contains "()", the caret, which has moved past the inserted text,
	 * steps back one place so it lands inside the parentheses. For example, inserting "SUM()" at
	 * position 0 leaves the caret at 4, between "(" and ")".
	 */
	public void applyText(String text) {
		if (text == null || text.length() <= 0) {
			return;
		}	
		
		formulaTextArea.insert(text, formulaTextArea.getCaretPosition());
		if (text.indexOf("()") != -1) {
			formulaTextArea.setCaretPosition(formulaTextArea.getCaretPosition() - 1);
		}
		formulaTextArea.requestFocus();
	}
	
	/**
	 * Shorthand with no data columns and no bind-cell entry.
	 */
	public void populate(Report report, Formula formula) {
		populate(report, null, formula);
	}
	
	public void populate(Report report, List columnNameClassList, Formula formula) {
		populate(report, columnNameClassList, formula, false);
	}
	
	/**
	 * A null formula clears the reserve checkbox but leaves the text area as it was. The leading
	 * "=" is dropped only after trimming, so " =SUM(A1) " becomes "SUM(A1)", while content without
	 * an "=" is kept untrimmed.
	 */
	public void populate(Report report, List columnNameClassList, Formula formula, boolean isBindCell) {
		reserveCheckBox.setSelected(formula != null && formula.isReserveExecute());
		
		formulaDefinePane2.populate(report, columnNameClassList, isBindCell);
				
		if (formula != null) {
			String content = formula.getContent();
			if (content.trim().startsWith("=")) {
				formulaTextArea.setText(content.trim().substring(1));
			} else {
				formulaTextArea.setText(content);
			}
		}
	}

	/**
	 * Builds a new Formula on each call. Text whose trimmed form starts with "=" is used as is, so
	 * "  =A1" keeps its spaces; otherwise "=" is prepended, so "SUM(A1)" becomes "=SUM(A1)" and
	 * empty text becomes "=".
	 */
	public Formula update() {
		String content = formulaTextArea.getText();		
		Formula formula;
		if (content.trim().startsWith("=")) {
			formula = new Formula(content);
		} else {
			formula = new Formula(new StringBuffer().append("=").append(content).toString());
		}				
		formula.setReserveExecute(reserveCheckBox.isSelected());
		
		return formula;
	}
	
	/**
	 * Evaluates the trimmed text with the pane's Calculator, so the outcome depends on the names
	 * the last populate call loaded. Empty text shows no message.
	 */
	ActionListener checkValidActionListener = new ActionListener() {
		public void actionPerformed(ActionEvent evt) {
			String formulaText = formulaTextArea.getText().trim();
			if (formulaText == null || formulaText.length() <= 0) {
				return;
			}
			
			try {
				// A null result is turned into an exception so that it reaches the same
				// invalid-formula message as any thrown error.
				if (formulaDefinePane2.getCalculator().eval(formulaText) == null) {
					throw new Exception(formulaText);
				}
				
				DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
				JOptionPane.showMessageDialog(FormulaDialog.this,
											  new StringBuffer().append(Inter.getLocText("FormulaD-Valid_Formula")).append(".").toString(),
											  designerConfigManager.getProductName(),
											  JOptionPane.INFORMATION_MESSAGE);
			} catch(Throwable e) {			
				DesignerConfigManager designerConfigManager = DesignerConfigManager.getDesignerConfigManager();
				JOptionPane.showMessageDialog(FormulaDialog.this,
											  new StringBuffer().append(Inter.getLocText("FormulaD-Invalid_Formula")).append(".").toString(),
											  designerConfigManager.getProductName(),
											  JOptionPane.INFORMATION_MESSAGE);
			
				// Any failure shows the invalid message first and is then logged, including a null
				// result.
				FRCoreContext.log(e);					
			}
		}
	};
	
	/**
	 * Lower half of the dialog, which owns the Calculator used for checks. It is static and keeps
	 * its dialog in a field, so every insertion goes through formulaDialog.applyText.
	 */
	static class FormulaDefinePane2 extends BasePane {
		final FormulaDialog formulaDialog;
		JList functionNameList;
		private JTree variablesTree;	
		JTextArea descriptionTextArea;
		JComboBox columnComboBox;
		JComboBox rowComboBox;
		/**
		 * Labels for the operator buttons, laid out six to a row.
		 */
		String[] operateTextArray;
		
		private Calculator calculator;
		private MouseListener applyTextMouseListener;
		private DefaultTreeCellRenderer applyTreeCellRenderer;
		
		public FormulaDefinePane2(FormulaDialog formulaDialog) {
			this.formulaDialog = formulaDialog;
			
			operateTextArray = new String[] {
				"7", "8", "9", "+", "&&", "<", "4", "5", "6", "-", "||", "<=", 
	            "1", "2", "3", "*", "==", ">", "0", ".", ",", "/", "!=", ">=", 
	            "%", "!", "^", "&", "*", "<>", "(", ")", "[", "]", "'", "\"", "{", "}", "?", ":"
			};
			
			// Created once per pane and never replaced, so names set by one populate call stay
			// bound for the next unless they are set again.
			calculator = new Calculator(null);
			
			// double click on a variable inserts its text into the formula
			applyTextMouseListener = new MouseAdapter() {
				// Only double clicks count, and a click beside every row yields a null path. Only
				// TextUserObject nodes insert text, so double-clicking a folder just expands or
				// collapses it as usual.
				public void mouseClicked(MouseEvent evt) {
					if (evt.getClickCount() != 2) {
						return;
					}
					
					TreePath path = variablesTree.getPathForLocation(evt.getX(), evt.getY());
					if (path == null) {
						return;
					}
					
					Object userObject = ((DefaultMutableTreeNode)path.getLastPathComponent()).getUserObject();
					if (userObject instanceof FormulaDialog.TextUserObject) {
						FormulaDefinePane2.this.formulaDialog.applyText(((FormulaDialog.TextUserObject)userObject).getText());
					}
				}
			};
			
			// Calls super first so that selection colours and default icons are applied, then
			// replaces the text, and also the icon for folders. Other user objects keep the
			// default rendering.
			applyTreeCellRenderer = new DefaultTreeCellRenderer() {
				public Component getTreeCellRendererComponent(JTree tree, Object value, boolean selected, boolean expanded,
						boolean leaf, int row, boolean hasFocus) {
					super.getTreeCellRendererComponent(tree, value, selected, expanded, leaf, row, hasFocus);
					
					if (value instanceof DefaultMutableTreeNode) {
						Object userObject = ((DefaultMutableTreeNode)value).getUserObject();
						if (userObject instanceof FormulaDialog.TextFolderUserObject) {
							FormulaDialog.TextFolderUserObject folderUserObject = (FormulaDialog.TextFolderUserObject)userObject;
							setText(folderUserObject.getText());
							setIcon(folderUserObject.getIcon());
						} else if (userObject instanceof FormulaDialog.TextUserObject) {
							setText(((FormulaDialog.TextUserObject)userObject).getDisplayText());
						}
					}
					
					return this;
				}
			};
			
			initComponents();
			
		}

		/**
		 * Builds the function category and name lists, the variables tree, the description area,
		 * the cell-reference pickers and the operator grid. The final category selection fills the
		 * name list.
		 */
		public void initComponents() {					
			setLayout(new BorderLayout(2, 1));
			JPanel centerPane = new JPanel();
			add(centerPane, BorderLayout.CENTER);
			centerPane.setLayout(new BorderLayout(0, 2));
			
			JPanel allControlPane = new JPanel();			
			centerPane.add(allControlPane, BorderLayout.CENTER);
			allControlPane.setLayout(new BorderLayout(2, 0));
			allControlPane.setPreferredSize(new Dimension(240, 200));
			
			JPanel functionPane = new JPanel();
			allControlPane.add(functionPane, BorderLayout.WEST);
			functionPane.setLayout(new BorderLayout(2, 0));
			
			DefaultListModel functionTypeListModel = new DefaultListModel();
			JList functionTypeList = new JList(functionTypeListModel);
			JScrollPane functionTypeScrollPane = new JScrollPane(functionTypeList);
			functionTypeScrollPane.setPreferredSize(new Dimension(120, 200));			
			functionPane.add(createNamePane(new StringBuffer().append(Inter.getLocText("FormulaD-Function_category")).append(":").toString(),
											functionTypeScrollPane), 
							 BorderLayout.WEST);
			
			// Category order: the common list first, then custom functions only when the manager
			// has at least one, then report, math, text, date-time and logical functions, and last
			// the sorted "All" list.
			functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(Inter.getLocText("FormulaD-Most_Recently_Used"), CommonFunctionArray));
			FunctionManager funtionManager = FRContext.getFRContext().getFunctionManager();			
			if (funtionManager != null) {
			    int functionDefCount = funtionManager.getFunctionDefCount();
				String[] userFunctionNameArray = new String[functionDefCount];
				for (int i=0; i<functionDefCount; i++) {
				    FunctionDef functionDef = funtionManager.getFunctionDef(i);
				    userFunctionNameArray[i] = functionDef.getName();
				}			
				
				if (userFunctionNameArray.length > 0) {
					functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(Inter.getLocText("FormulaD-Custom_Function"), userFunctionNameArray));
				}
			}
			
			functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(Inter.getLocText("FormulaD-Report"), ReportFunctionArray));
			functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(Inter.getLocText("FormulaD-Math_&_Trig"), MathFunctionArray));
			functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(Inter.getLocText("FormulaD-Text"), TextFunctionArray));
			functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(Inter.getLocText("FormulaD-Date_&_Time"), DateTimeFunctionArray));
			functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(Inter.getLocText("FormulaD-Logical"), logicalFunctionArray));
			
			functionTypeListModel.addElement(formulaDialog.new FunctionNameArrayType(Inter.getLocText("FormulaD-All"), FormulaDialog.getAllFunctionArray()));
			
			// Selecting a category replaces the contents of the name list, and a null selection
			// just empties it. The listener reads functionNameList only when it fires, so the
			// field must be assigned before the first selection at the end of this method.
			functionTypeList.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent evt) {
					FormulaDialog.FunctionNameArrayType type = (FormulaDialog.FunctionNameArrayType)functionTypeList.getSelectedValue();
					DefaultListModel functionNameListModel = (DefaultListModel)functionNameList.getModel();
					
					functionNameListModel.clear();
					if (type != null) {
						String[] array = type.getFunctionNameArray();
						for (int i=0; i<array.length; i++) {
							functionNameListModel.addElement(array[i]);
						}
					}
				}			 	
			});
			
			functionNameList = new JList(new DefaultListModel());
			JScrollPane functionNameScrollPane = new JScrollPane(functionNameList);
			functionNameScrollPane.setPreferredSize(new Dimension(140, 200));
			functionPane.add(createNamePane(new StringBuffer().append(Inter.getLocText("FormulaD-Function_name")).append(":").toString(),
											functionNameScrollPane), 
							 BorderLayout.CENTER);		
			
			functionNameList.addListSelectionListener(new ListSelectionListener() {
				public void valueChanged(ListSelectionEvent evt) {
					// The description is refreshed only once the selection has settled.
					// Events that arrive with adjusting set to true return here.
					if (functionNameList.getValueIsAdjusting()) {
						return;
					}
					
					String functionName = (String)functionNameList.getSelectedValue();
					
					if (functionName == null) {
						return;
					}
					
					// Upper-cased before lookup, so a listed name "sum" would be looked up as
					// "SUM".
					functionName = functionName.toUpperCase();
					
					String model = null;
					String description = null;
					
					/********************
					 * 自定义函数
					 *******************/
					FunctionManager functionManager = FRContext.getFRContext().getFunctionManager();	
					// Only the FunctionManager is consulted here. With no manager or no definition
					// for the name, both fallback strings are shown.
					if (functionManager != null) {
						FunctionDef functionDef = functionManager.getDefinedFunction(functionName);
						if (functionDef != null) {
							model = functionDef.getModel();
							description = functionDef.getDescription();
						}
					}
					
					if (model == null || model.length() <= 0) {
						model = "Unknown model.";
					}
					if (description == null || description.length() <= 0) {
						description = "Unkown definition.";
					}
					
					// The model and the description are separated by a blank line.
					descriptionTextArea.setText(new StringBuffer().append(model).append("\n\n").append(description).toString());
				}
			});
			
			functionNameList.addMouseListener(new MouseAdapter() {
				public void mouseClicked(MouseEvent evt) {
					if (evt.getClickCount() != 2) {
						return;
					}
					
					String name = (String)functionNameList.getSelectedValue();
					
					if (name == null) {
						return;
					}

					// Appending "()" lets applyText place the caret inside the parentheses: "MAX"
					// is inserted as "MAX()" with the caret before ")".
					formulaDialog.applyText(new StringBuffer().append(name).append("()").toString());
				}
			} );
			
			variablesTree = new JTree();
			allControlPane.add(createNamePane(new StringBuffer().append(Inter.getLocText("Variables")).append(":").toString(),
											  new JScrollPane(variablesTree)), 
			                   BorderLayout.CENTER);	
			// With the root hidden and handles shown, the folders added by populate appear as
			// top-level rows.
			variablesTree.setRootVisible(false);
			variablesTree.setShowsRootHandles(true);
			variablesTree.addMouseListener(applyTextMouseListener);	
			variablesTree.setCellRenderer(applyTreeCellRenderer);
			
			descriptionTextArea = new JTextArea(4, 20);
			centerPane.add(new JScrollPane(descriptionTextArea), BorderLayout.SOUTH);
			descriptionTextArea.setBackground(new Color(255, 255, 225));
			descriptionTextArea.setLineWrap(true);
			descriptionTextArea.setWrapStyleWord(true);
			descriptionTextArea.setEditable(false);
			
			JPanel rightPane = new JPanel();
			rightPane.setLayout(LayoutFactory.createBorderLayout());
			add(createNamePane(new StringBuffer().append(Inter.getLocText("Cells")).append(":").toString(), rightPane), BorderLayout.EAST);
			
			JPanel rightCellPane = new JPanel();
			rightPane.add(rightCellPane, BorderLayout.NORTH);
			rightCellPane.setLayout(new BorderLayout(1, 0));
			
			JPanel rightColumnRowCellPane = new JPanel();
			rightCellPane.add(rightColumnRowCellPane, BorderLayout.CENTER);
			rightColumnRowCellPane.setLayout(new GridLayout(1, 2));
			rightColumnRowCellPane.setBorder(BorderFactory.createEtchedBorder());		
			
			DefaultComboBoxModel columnComboBoxModel = new DefaultComboBoxModel();
			DefaultComboBoxModel rowComboBoxModel = new DefaultComboBoxModel();
			// Both combos get 99 entries, for i from 1 to 99: columns come from
			// BaseCoreUtils.convertIntToABC(i), and rows are the decimal strings "1" through "99".
			for (int i=1; i<100; i++) {
				columnComboBoxModel.addElement(BaseCoreUtils.convertIntToABC(i));
				rowComboBoxModel.addElement(new StringBuffer().append("").append(i).toString());
			}
			
			JPanel rightColumnCellPane = new JPanel();
			rightColumnRowCellPane.add(rightColumnCellPane);
			rightColumnCellPane.setLayout(new FlowLayout(FlowLayout.CENTER, 1, 2));
			rightColumnCellPane.add(new JLabel(new StringBuffer().append(Inter.getLocText("Column")).append(":").toString()));
			columnComboBox = new JComboBox(columnComboBoxModel);
			rightColumnCellPane.add(columnComboBox);
			
			JPanel rightRowCellPane = new JPanel();
			rightColumnRowCellPane.add(rightRowCellPane);
			rightRowCellPane.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
			rightRowCellPane.add(new JLabel(new StringBuffer().append(Inter.getLocText("Row")).append(":").toString()));
			rowComboBox = new JComboBox(rowComboBoxModel);
			rightRowCellPane.add(rowComboBox);
			
			Dimension updownDimension = new Dimension(25, 25);
			JButton upButton = new JButton(BaseUtils.readIcon("/com/fr/design/images/control/up.png"));
			upButton.setPreferredSize(updownDimension);
			upButton.setMaximumSize(updownDimension);
			
			// Inserts the column text directly followed by the row text, with no separator;
			// nothing happens if either combo has no selection.
			upButton.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent evt) {
					String columnText = (String)columnComboBox.getSelectedItem();
					String rowText = (String)rowComboBox.getSelectedItem();
					
					if (columnText == null || rowText == null) {
						return;
					}
					
					formulaDialog.applyText(new StringBuffer().append(columnText).append(rowText).toString());
				}
			});
			
			JPanel rightUpCellPane = new JPanel();
			rightUpCellPane.setLayout(new FlowLayout(FlowLayout.CENTER, 2, 2));
			rightCellPane.add(rightUpCellPane, BorderLayout.EAST);
			rightUpCellPane.setBorder(BorderFactory.createEtchedBorder());
			rightUpCellPane.add(upButton);
			
			JPanel rightOPPane = new JPanel();
			rightPane.add(rightOPPane, BorderLayout.CENTER);			
			rightOPPane.setLayout(new BorderLayout(0, 2));
			rightOPPane.add(new AlignmentPane(new StringBuffer().append(Inter.getLocText("FormulaD-Operations")).append(":").toString()), BorderLayout.NORTH);			
						
			JPanel rightOPCenterPane = new JPanel();
			rightOPPane.add(rightOPCenterPane, BorderLayout.CENTER);
			rightOPCenterPane.setLayout(new BorderLayout(0, 2));
			rightOPCenterPane.setBorder(BorderFactory.createEtchedBorder());			
			
			JPanel operationsPane = new JPanel();
			rightOPCenterPane.add(operationsPane, BorderLayout.NORTH);
			// Rows = length / 6 + 1. The 40 labels give 40 / 6 + 1 = 7 rows of 6 cells, filled by
			// six full rows plus four buttons.
			operationsPane.setLayout(new GridLayout(operateTextArray.length / 6 + 1, 6, 4, 4));
			operationsPane.setBorder(BorderFactory.createEmptyBorder(3, 4, 0, 4));
			for (int i=0; i<operateTextArray.length; i++) {
				operationsPane.add(new OperateButton(formulaDialog, operateTextArray[i]));
			}			
			
			// Selecting the first category fires the listener above, so the name list starts out
			// with the common functions.
			functionTypeList.setSelectedIndex(0);			
		}
		
		/**
		 * Puts the label above the component; used for each titled section of this pane.
		 */
		private JPanel createNamePane(String name, JComponent comp) {
			JPanel namePane = new JPanel();
			namePane.setLayout(new BorderLayout(0, 2));
			namePane.add(new JLabel(name), BorderLayout.NORTH);
			namePane.add(comp, BorderLayout.CENTER);
			
			return namePane;
		}
		
		public Calculator getCalculator() {
			return calculator;
		}

		public void populate(Report report, List columnNameClassList) {
			populate(report, columnNameClassList, false);
		}
		
		/**
		 * Rebuilds the tree's children on every call and binds matching names in the calculator.
		 * Top-level order: a "$$$" leaf when isBindCell is set, a data-field folder when columns
		 * are given, the fixed variables folder, global parameters when there are any, and report
		 * parameters when there are any.
		 */
		public void populate(Report report, List columnNameClassList, boolean isBindCell) {
			DefaultTreeModel variableModel = (DefaultTreeModel)variablesTree.getModel();
			DefaultMutableTreeNode rootNode = (DefaultMutableTreeNode)variableModel.getRoot();			
			rootNode.removeAllChildren();	
			
			if (isBindCell) {
				DefaultMutableTreeNode bindCellNode = new DefaultMutableTreeNode(formulaDialog.new TextUserObject("$$$"));
				rootNode.add(bindCellNode);
			}
			
			// Each column becomes a leaf and a calculator entry named after the column, holding a
			// value of the column's class so that a check can evaluate expressions over it.
			if (columnNameClassList != null && columnNameClassList.size() > 0) {
				DefaultMutableTreeNode tableTreeNode = new DefaultMutableTreeNode(formulaDialog.new TextFolderUserObject(Inter.getLocText("FormulaD-Data_Fields"),
																				BaseUtils.readIcon("/com/fr/design/images/dialog/table.png")));
				
				rootNode.add(tableTreeNode);
				for(int i = 0; i < columnNameClassList.size(); i++) {
					ColumnNameClass columnNameClass = (ColumnNameClass)columnNameClassList.get(i);
					tableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(columnNameClass.getColumnName())));
					
					try {
						// Numeric wrapper classes and BigDecimal get zero of the matching type,
						// and BigInteger gets 100.
						if (columnNameClass.getColumnClass().equals(Byte.class)) {
							calculator.set(columnNameClass.getColumnName(), new Byte((byte)0));
						} else if (columnNameClass.getColumnClass().equals(Double.class)) {
							calculator.set(columnNameClass.getColumnName(), new Double(0));
						} else if (columnNameClass.getColumnClass().equals(Float.class)) {
							calculator.set(columnNameClass.getColumnName(), new Float(0));
						} else if (columnNameClass.getColumnClass().equals(Integer.class)) {
							calculator.set(columnNameClass.getColumnName(), new Integer(0));
						} else if (columnNameClass.getColumnClass().equals(Long.class)) {
							calculator.set(columnNameClass.getColumnName(), new Long(0));
						} else if (columnNameClass.getColumnClass().equals(Short.class)) {
							calculator.set(columnNameClass.getColumnName(), new Short((short)0));
						} else if (columnNameClass.getColumnClass().equals(BigDecimal.class)) {
						    calculator.set(columnNameClass.getColumnName(), new BigDecimal(0.0));
						} else if (columnNameClass.getColumnClass().equals(BigInteger.class)) {
						    calculator.set(columnNameClass.getColumnName(), new BigInteger("100"));
						}else{
							// Any other column class needs an accessible no-argument constructor.
							// Otherwise (e.g. Timestamp) the column is bound to null.
							calculator.set(columnNameClass.getColumnName(), columnNameClass.getColumnClass().newInstance());
						}	
						
					} catch (Exception exp) {
						// Any failure in the chain binds null, so the column name is still defined
						// for evaluation.
						calculator.set(columnNameClass.getColumnName(), null);
					}				
				}
			}
		
			DefaultMutableTreeNode variableTreeNode = new DefaultMutableTreeNode(formulaDialog.new TextFolderUserObject(Inter.getLocText("Variables"),
																			  BaseUtils.readIcon("/com/fr/design/images/dialog/variable.png")));
			rootNode.add(variableTreeNode);
			variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject("curReport")));
			variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject("$$page_number")));
			variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject("$$totalPage_number")));
			variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject("$$detail_number")));
			variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject("$$pageDetail_number")));
			variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject("$$groupDetail_number")));
			variableTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject("$$isLastPage")));
						
			FRContext frContext = FRContext.getFRContext();
			ServerConfigManager reportServerManager = frContext.getServerConfigManager();
			List globalParameterList = reportServerManager.getGlobeParameters();
			if (globalParameterList != null && globalParameterList.size() > 0) {
				DefaultMutableTreeNode globalParameterTreeNode = new DefaultMutableTreeNode(formulaDialog.new TextFolderUserObject(Inter.getLocText("Utils-Global_Parameters"),
																								BaseUtils.readIcon("/com/fr/design/images/dialog/parameter.gif")));
				
				rootNode.add(globalParameterTreeNode);
				for (int i=0; i<globalParameterList.size(); i++) {
					// The tag is "$" plus the parameter name, so a parameter "region" becomes
					// "$region"; the inserted text and the calculator name are the same string.
					String paramTag = new StringBuffer().append("$").append(((Parameter)globalParameterList.get(i)).getName()).toString();
					globalParameterTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(paramTag)));
					
					try {
						calculator.set(paramTag, ((Parameter)globalParameterList.get(i)).getValue());
					} catch (Exception exp) {
						// A failure to set a global parameter is rethrown as a RuntimeException
						// and stops populate, while report parameters further down are only
						// logged.
						throw new RuntimeException(exp.getMessage(), exp);
					}
				}
			}
			
			try {
				// The calculator receives a clone, so evaluation does not touch the caller's
				// report. If cloning fails, the error is logged and the calculator keeps any
				// report set by an earlier call.
				Report clonedReport = (Report)report.clone();
				calculator.setCurrentReport(clonedReport);
			} catch (Exception exp) {
				FRCoreContext.log(exp);
			}
			
			
			// report is dereferenced here without a null check, so callers must pass a non-null
			// report.
			ReportParameterAttr reportParameter = report.getReportParameterAttr();
			if (reportParameter != null && reportParameter.getParameterCount() > 0) {
				DefaultMutableTreeNode formulaParameteTreeNode = new DefaultMutableTreeNode(formulaDialog.new TextFolderUserObject(Inter.getLocText("ParameterD-Report_Parameter"),
																					BaseUtils.readIcon("/com/fr/design/images/dialog/parameter.gif")));
				
				rootNode.add(formulaParameteTreeNode);
				for (int i=0; i<reportParameter.getParameterCount(); i++) {
					Parameter tempParameter = reportParameter.getParameter(i);
					String paramTag = new StringBuffer().append("$").append(tempParameter.getName()).toString();
					formulaParameteTreeNode.add(new DefaultMutableTreeNode(formulaDialog.new TextUserObject(paramTag)));
					
					try {
						calculator.set(paramTag, tempParameter.getValue());
					} catch (Exception exp) {
						FRCoreContext.log(exp);
					}
				}
			}
			
			
			// reload makes the JTree pick up the rebuilt children. expandRow(0) expands the first
			// visible row, which, with the root hidden, is the first top-level node.
			variableModel.reload();
			variablesTree.expandRow(0);
		}		
	}
	
	/**
	 * Operator button that paints its label itself, centred, and inserts that label into the
	 * formula when clicked.
	 */
	static class OperateButton extends JButton implements ActionListener {
		private String text;
		private final FormulaDialog formulaDialog;
		
		public OperateButton(FormulaDialog formulaDialog, String text) {
			this.formulaDialog = formulaDialog;
			
			this.text = "";
			this.text = text;
			
			addActionListener(this);
		}
		
		/**
		 * Fixed preferred size of 25 by 25; inside the operator GridLayout, actual cell size is
		 * set by the grid.
		 */
		public Dimension getPreferredSize() {
			return new Dimension(25, 25);
		}
		
		/**
		 * The button itself has no text, so the label is drawn here. x = (width − text width) / 2,
		 * and baseline = (height − font height) / 2 + ascent; for example, a 25-wide button with
		 * text 7 wide gives x = 9.
		 */
		public void paintComponent(Graphics g) {
			super.paintComponent(g);
			
			Dimension size = getSize();
			FontMetrics fm = GraphHelper.getFontMetrics(g.getFont());
			GraphHelper.drawString(g, text, (size.getWidth() - fm.stringWidth(text))/2, (size.height- fm.getHeight())/2 + fm.getAscent());
			
		}

		public void actionPerformed(ActionEvent evt) {
			formulaDialog.applyText(text);
		}
		
	}
	
	/**
	 * Merges the report, math, text, date-time and logical lists with any custom function names,
	 * then sorts them in String natural order, which is case-sensitive. A name present in more
	 * than one source appears more than once, and the array is rebuilt on each call.
	 */
	public static String[] getAllFunctionArray() {
		List list = new ArrayList();
		addArrayToList(list, ReportFunctionArray);
		addArrayToList(list, MathFunctionArray);
		addArrayToList(list, TextFunctionArray);
		addArrayToList(list, DateTimeFunctionArray);
		addArrayToList(list, logicalFunctionArray);
		
		FunctionManager functionManager = FRContext.getFRContext().getFunctionManager();		
		if (functionManager != null) {
			int functionDefCount = functionManager.getFunctionDefCount();
			for (int i=0; i<functionDefCount; i++) {
				FunctionDef functionDef = functionManager.getFunctionDef(i);
				list.add(functionDef.getName());
			}
		}		
		
		String[] allFunctionArray = new String[list.size()];
		list.toArray(allFunctionArray);
		Arrays.sort(allFunctionArray);
		
		return allFunctionArray;		
	}
	
	/**
	 * A null array adds nothing; otherwise its names are appended in order.
	 */
	private static void addArrayToList(List list, String[] stringArray) {
		if (stringArray == null) {
			return;
		}
		
		for (int i=0; i<stringArray.length; i++) {
			list.add(stringArray[i]);
		}
		
	}
}

/*
 * Edits the left and up parent-cell settings of a CellExpandAttr through two matching Swing
 * groups. In each group, a check box switches a CardLayout between a plain note card and a card
 * holding a Default/Custom radio pair. The Custom option comes with a ColumnRowPane for picking a
 * cell. populate copies the attribute into the controls, and update writes the controls back into
 * the given attribute. checkEnabled runs after construction, after populate and on each radio
 * click, and keeps each ColumnRowPane editable only while its box is checked and Custom is
 * selected.
 */
package com.fr.design.core;

import com.fr.base.BaseUtils;
import com.fr.base.ColumnRow;
import com.fr.base.Inter;
import com.fr.base.core.GUICoreUtils;
import com.fr.report.cellElement.CellExpandAttr;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class ConditionParentPane extends JPanel {
	// 左父格
	private JRadioButton defaultLeftParentRadioButton;
	/**
	 * Only populate sets this label's text, and only when the attribute is in default mode and
	 * supplies a cell; otherwise it keeps whatever text it already had.
	 */
	private JLabel defaultLeftParentLabel;
	private JCheckBox hasLeftParentCheckBox;
	private JRadioButton customLeftParentRadioButton;
	/**
	 * update reads this pane only when the left box is checked and Default is not selected;
	 * checkEnabled keeps it disabled in every other state.
	 */
	private ColumnRowPane customLeftParentColumnRowPane;
	// 上父格
	private JRadioButton defaultUpParentRadioButton;
	private JLabel defaultUpParentLabel;
	private JCheckBox hasUpParentCheckBox;
	private JRadioButton customUpParentRadioButton;
	private ColumnRowPane customUpParentColumnRowPane;

    /**
     * Four spaces put in a JLabel ahead of each check box and card pane, so those controls sit
     * indented inside their titled border.
     */
    private String inset = "    ";

    /**
     *  构造函数
     */
    public ConditionParentPane() {
    	// The two radio ActionListener fields are instance initializers, so they are already
    	// assigned when initComponents attaches them here.
    	this.initComponents();
    }

    public void initComponents() {
    	this.setLayout(new BorderLayout(4, 4));
        
        // Stacks the left-parent group above the up-parent group using a vertical BoxLayout.
        JPanel CenterPane = new JPanel();
        add(CenterPane, BorderLayout.CENTER);
        CenterPane.setLayout(new BoxLayout(CenterPane, BoxLayout.Y_AXIS));
        
      
        JPanel leftParentDefinePane = new JPanel();
        CenterPane.add(leftParentDefinePane);
        leftParentDefinePane.setLayout(new BorderLayout(0, 0));
        leftParentDefinePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ExpandD-Left_Father_Cell")));

        JPanel leftParentDetailDefinePane = new JPanel();
        leftParentDefinePane.add(leftParentDetailDefinePane,BorderLayout.CENTER);
        leftParentDetailDefinePane.setLayout(new BorderLayout(1, 2));
        
        hasLeftParentCheckBox = new JCheckBox(Inter.getLocText("BindColumn-Have_Left_Parent_Cell"));
        leftParentDetailDefinePane.add(GUICoreUtils.createFlowPane(new JComponent[]{
                new JLabel(inset), hasLeftParentCheckBox}, FlowLayout.CENTER),BorderLayout.WEST);
        final JPanel cardPane = new JPanel();
        leftParentDetailDefinePane.add(GUICoreUtils.createFlowPane(new JComponent[]{
                new JLabel(inset), cardPane}, FlowLayout.LEFT),BorderLayout.CENTER);
        // Shows the card that matches the box on every toggle. When the box is checked, Default is
        // picked if Custom is not already selected, so a checked box does not show a radio pair
        // with neither option on.
        hasLeftParentCheckBox.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e) {
               boolean selected = hasLeftParentCheckBox.isSelected();
               CardLayout c1 = (CardLayout) (cardPane.getLayout());
               if(!selected){
                   c1.show(cardPane, "None");
               } else if(selected){
                   c1.show(cardPane,"Have");
                   if(!customLeftParentRadioButton.isSelected()){
                        defaultLeftParentRadioButton.setSelected(true);
                    }
               }      
            }
        });
        // The "None" card is added first, so CardLayout shows it until the box is checked for the
        // first time.
        cardPane.setLayout(new CardLayout());
        cardPane.add(GUICoreUtils.createFlowPane(new JLabel(Inter.getLocText("ExpandD-Child_Cell_Follows_Father_Cell_to_Expand")),FlowLayout.LEFT),"None");
        JPanel leftParent = new JPanel();
        cardPane.add(leftParent,"Have");
        leftParent.setLayout(new BorderLayout(2, 2));

        JPanel defaultLeftParentPane = new JPanel(new FlowLayout(FlowLayout.LEFT, 1, 0));
        leftParent.add(defaultLeftParentPane,BorderLayout.WEST);

        defaultLeftParentRadioButton = new JRadioButton(Inter.getLocText("Default"));
        defaultLeftParentRadioButton.addActionListener(leftParentRadionAction);
        defaultLeftParentPane.add(defaultLeftParentRadioButton);

        defaultLeftParentLabel = new JLabel();
        defaultLeftParentPane.add(defaultLeftParentLabel);

        JPanel customLeftParentPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 0));
        leftParent.add(customLeftParentPane,BorderLayout.CENTER);

        customLeftParentRadioButton = new JRadioButton(Inter.getLocText("Custom"));
        customLeftParentRadioButton.addActionListener(leftParentRadionAction);
        customLeftParentPane.add(customLeftParentRadioButton);

        customLeftParentColumnRowPane = new ColumnRowPane(false);
        customLeftParentPane.add(customLeftParentColumnRowPane);
        
        // Makes Default and Custom mutually exclusive; the group does not force either one to be
        // selected.
        ButtonGroup leftbg = new ButtonGroup();
        leftbg.add(customLeftParentRadioButton);
        leftbg.add(defaultLeftParentRadioButton);

    
        JPanel upParentDefinePane = new JPanel();
        CenterPane.add(upParentDefinePane);
        upParentDefinePane.setLayout(new BorderLayout(0, 0));
        upParentDefinePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("ExpandD-Up_Father_Cell")));

        JPanel upParentDetailDefinePane = new JPanel();
        upParentDefinePane.add(upParentDetailDefinePane,BorderLayout.CENTER);
        upParentDetailDefinePane.setLayout(new BorderLayout(1, 2));
        
        hasUpParentCheckBox = new JCheckBox(Inter.getLocText("BindColumn-Have_Up_Parent_Cell"));
        upParentDetailDefinePane.add(GUICoreUtils.createFlowPane(new JComponent[]{
                new JLabel(inset), hasUpParentCheckBox}, FlowLayout.CENTER),BorderLayout.WEST);
        final JPanel upCardPane = new JPanel();
        upParentDetailDefinePane.add(GUICoreUtils.createFlowPane(new JComponent[]{
                new JLabel(inset), upCardPane}, FlowLayout.LEFT),BorderLayout.CENTER);
        // Same card switching and Default fallback as the left group, applied to the up-parent
        // controls.
        hasUpParentCheckBox.addItemListener(new ItemListener(){
            public void itemStateChanged(ItemEvent e) {
               boolean select = hasUpParentCheckBox.isSelected();
               CardLayout c1 = (CardLayout) (upCardPane.getLayout());
               if(!select){
                   c1.show(upCardPane, "None");
               } else if(select){
                   c1.show(upCardPane,"Have");
                   if(!customUpParentRadioButton.isSelected()){
                        defaultUpParentRadioButton.setSelected(true);
                   }
               }      
            }
        });
        // As on the left, the "None" card is added first, so it is the one visible at the start.
        upCardPane.setLayout(new CardLayout());
        upCardPane.add(GUICoreUtils.createFlowPane(new JLabel(Inter.getLocText("ExpandD-Child_Cell_Follows_Father_Cell_to_Expand")),FlowLayout.LEFT),"None");
        JPanel upParent = new JPanel();
        upCardPane.add(upParent,"Have");
        upParent.setLayout(new BorderLayout(2, 2));

        JPanel defaultUpParentPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 0));
        upParent.add(defaultUpParentPane,BorderLayout.WEST);

        defaultUpParentRadioButton = new JRadioButton(Inter.getLocText("Default"));
        defaultUpParentRadioButton.addActionListener(upParentRadionAction);
        defaultUpParentPane.add(defaultUpParentRadioButton);

        defaultUpParentLabel = new JLabel();
        defaultUpParentPane.add(defaultUpParentLabel);

        JPanel customUpParentPane = new JPanel(new FlowLayout(FlowLayout.CENTER, 1, 0));
        upParent.add(customUpParentPane,BorderLayout.CENTER);

        customUpParentRadioButton = new JRadioButton(Inter.getLocText("Custom"));
        customUpParentRadioButton.addActionListener(upParentRadionAction);
        customUpParentPane.add(customUpParentRadioButton);

        customUpParentColumnRowPane = new ColumnRowPane(false);
        customUpParentPane.add(customUpParentColumnRowPane);
        
        // Exclusive Default/Custom choice for the up parent, in the same way as leftbg.
        ButtonGroup upbg = new ButtonGroup();
        upbg.add(customUpParentRadioButton);
        upbg.add(defaultUpParentRadioButton);

        
        
        // No box is checked yet at this point, so this first pass leaves both custom panes
        // disabled.
        checkEnabled();
    }
    
    /**
     * Both listeners only re-run checkEnabled, so clicking either radio button immediately updates
     * whether the custom cell pane can be edited.
     */
    ActionListener leftParentRadionAction = new ActionListener(){
        public void actionPerformed(ActionEvent e) {
            ConditionParentPane.this.checkEnabled();
        }
    };
    ActionListener upParentRadionAction = new ActionListener(){
        public void actionPerformed(ActionEvent e) {
            ConditionParentPane.this.checkEnabled();
        }
    };

    /**
     * Disables both panes first, then re-enables each one only when its own box is checked and
     * Custom is selected. Example: left checked with Custom, up checked with Default, leaves only
     * the left pane enabled.
     */
    private void checkEnabled() {
        GUICoreUtils.setEnabled(this.customLeftParentColumnRowPane, false);
        GUICoreUtils.setEnabled(this.customUpParentColumnRowPane, false);
        if (this.hasLeftParentCheckBox.isSelected() && this.customLeftParentRadioButton.isSelected()) {
            GUICoreUtils.setEnabled(this.customLeftParentColumnRowPane, true);
        }
        if (this.hasUpParentCheckBox.isSelected() && this.customUpParentRadioButton.isSelected()) {
            GUICoreUtils.setEnabled(this.customUpParentColumnRowPane, true);
        }
    }

    /**
     * A null argument is replaced by a new CellExpandAttr, so the controls show that fresh
     * object's default values.
     */
    public void populate(CellExpandAttr cellExpandAttr) {
        if (cellExpandAttr == null) {
            cellExpandAttr = new CellExpandAttr();
        }
         // 左父格
        ColumnRow leftColumnRow = cellExpandAttr.getLeftParentColumnRow();
        // The default flag wins even if a cell is stored; failing that, a stored cell means
        // Custom; otherwise the box is unchecked. The box is checked before a radio button is set:
        // its listener may select Default first, and the following Custom setSelected then
        // overrides that.
        if (cellExpandAttr.isLeftParentDefault()) {
            this.hasLeftParentCheckBox.setSelected(true);
            this.defaultLeftParentRadioButton.setSelected(true);
            if (leftColumnRow != null) {
                this.defaultLeftParentLabel.setText(BaseUtils.convertColumnRowToCellString(leftColumnRow));
            }
        } else if (leftColumnRow != null) {
            this.hasLeftParentCheckBox.setSelected(true);
            this.customLeftParentRadioButton.setSelected(true);
            this.customLeftParentColumnRowPane.populate(leftColumnRow);
        } else {
            // In this branch the radio buttons and the custom pane keep their earlier state; only
            // the card shown changes, through the item listener.
            this.hasLeftParentCheckBox.setSelected(false);
        }

        // 上父格
        ColumnRow upColumnRow = cellExpandAttr.getUpParentColumnRow();
        // Same three-way choice as the left parent: default flag, then stored cell, then
        // unchecked.
        if (cellExpandAttr.isUpParentDefault()) {
            this.hasUpParentCheckBox.setSelected(true);
            this.defaultUpParentRadioButton.setSelected(true);
            if (upColumnRow != null) {
                this.defaultUpParentLabel.setText(BaseUtils.convertColumnRowToCellString(upColumnRow));
            }
        } else if (upColumnRow != null) {
            this.hasUpParentCheckBox.setSelected(true);
            this.customUpParentRadioButton.setSelected(true);
            this.customUpParentColumnRowPane.populate(upColumnRow);
        } else {
            this.hasUpParentCheckBox.setSelected(false);
        }

        // Needed here because programmatic setSelected calls do not fire the radio
        // ActionListeners, so enablement would otherwise not be recalculated.
        this.checkEnabled();
    }

    /**
     * Writes into the attribute passed in, mirroring the three cases that populate reads.
     */
    public void update(CellExpandAttr cellExpandAttr) {
        if (cellExpandAttr == null) {
            cellExpandAttr = new CellExpandAttr();
        }

      
        // 左父格
        if (!this.hasLeftParentCheckBox.isSelected()) {
            // An unchecked box clears both the default flag and any stored cell.
            cellExpandAttr.setLeftParentDefault(false);
            cellExpandAttr.setLeftParentColumnRow(null);
        } else if (defaultLeftParentRadioButton.isSelected()) {
            // Default keeps only the flag and drops any cell stored earlier.
            cellExpandAttr.setLeftParentDefault(true);
            cellExpandAttr.setLeftParentColumnRow(null);
        } else {
            // Also reached when the box is checked but neither radio is selected; the cell comes
            // from whatever the column-row pane returns.
            cellExpandAttr.setLeftParentDefault(false);
            cellExpandAttr.setLeftParentColumnRow(customLeftParentColumnRowPane.update());
        }

        // 上父格
        if (!this.hasUpParentCheckBox.isSelected()) {
            // Up parent follows the same three cases as the left parent: unchecked, Default, or
            // Custom/none.
            cellExpandAttr.setUpParentDefault(false);
            cellExpandAttr.setUpParentColumnRow(null);
        } else if (defaultUpParentRadioButton.isSelected()) {
            cellExpandAttr.setUpParentDefault(true);
            cellExpandAttr.setUpParentColumnRow(null);
        } else {
        	cellExpandAttr.setUpParentDefault(false);
            cellExpandAttr.setUpParentColumnRow(customUpParentColumnRowPane.update());
        }
    }

}

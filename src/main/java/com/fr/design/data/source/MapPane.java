/*
 * Lets the user edit one of three kinds of map: DBMap, CustomMap or TableDataMap. Three grouped
 * radio buttons choose which editor pane of a CardLayout is visible, and showCard switches the
 * card on each click. populate selects the button and card that match the map's runtime class and
 * fills that pane. update returns the map built by the pane whose button is selected, so the radio
 * selection and the visible card must stay in step.
 */
package com.fr.design.data.source;

import com.fr.base.Inter;
import com.fr.cell.core.LayoutFactory;
import com.fr.data.impl.CustomMap;
import com.fr.data.impl.DBMap;
import com.fr.data.impl.TableDataMap;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

public class MapPane extends JPanel {
    private JPanel cards;
    private DBMapPane dbMapPane;
    private CustomMapPane customMapPane;
    private TableDataMapPane tableDataMapPane;

    /**
     * Card names; each must equal the name used in cards.add, or showCard and populate cannot
     * reach the card.
     */
    static final String DATABASEDIC = "Database";
    static final String TABLEDATADIC = "TableData";
    static final String CUSTOMDIC = "UserDefined";
    private JRadioButton databaseButton;
    private JRadioButton customButton;
    private JRadioButton tableDataButton;

    public MapPane() {
        dbMapPane = new DBMapPane();
        customMapPane = new CustomMapPane();
        tableDataMapPane = new TableDataMapPane();
        this.setLayout(LayoutFactory.createBorderLayout());

        JPanel dicSourcePane = new JPanel();
        this.add(dicSourcePane, BorderLayout.NORTH);
        dicSourcePane.setLayout(new GridLayout(1, 3));
        databaseButton = new JRadioButton(Inter.getLocText("Datasource-From_Database"));
        databaseButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showCard(evt);
            }
        });
        dicSourcePane.add(createCenterPane(databaseButton));

        customButton = new JRadioButton(Inter.getLocText("Datasource-User_Defined"));
        customButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showCard(evt);
            }
        });
        dicSourcePane.add(createCenterPane(customButton));

        tableDataButton = new JRadioButton(Inter.getLocText("Dic-Data_Query"));
        tableDataButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                showCard(evt);
            }
        });
        dicSourcePane.add(createCenterPane(tableDataButton));

        ButtonGroup BG = new ButtonGroup();
        BG.add(databaseButton);
        BG.add(customButton);
        BG.add(tableDataButton);

        // Database is the default, which agrees with the card shown first, since dbMapPane is the
        // first card added.
        databaseButton.setSelected(true);
        dicSourcePane.setBorder(BorderFactory.createTitledBorder(Inter.getLocText("Datasource-Data_Dictionary_Source") + ":"));

        cards = new JPanel(new CardLayout());
        this.add(cards, BorderLayout.CENTER);
        cards.add(dbMapPane, DATABASEDIC);
        cards.add(customMapPane, CUSTOMDIC);
        cards.add(tableDataMapPane, TABLEDATADIC);
    }

    /**
     * Shows the card explicitly because setSelected does not fire the buttons' action listeners. A
     * null map or any other Map type leaves the selection and card unchanged.
     */
    public void populate(Map map) {
        CardLayout cl = (CardLayout) (cards.getLayout());
        if (map instanceof DBMap) {
            databaseButton.setSelected(true);
            cl.show(cards, DATABASEDIC);
            dbMapPane.populate((DBMap) map);
        } else if (map instanceof CustomMap) {
            customButton.setSelected(true);
            cl.show(cards, CUSTOMDIC);
            customMapPane.populate((CustomMap) map);
        } else if (map instanceof TableDataMap) {
            tableDataButton.setSelected(true);
            cl.show(cards, TABLEDATADIC);
            tableDataMapPane.populate((TableDataMap) map);
        }
    }

    /**
     * The database pane answers whenever neither of the other two buttons is selected.
     */
    public Map update() {
        if (customButton.isSelected()) {
            return customMapPane.update();
        } else if (tableDataButton.isSelected()) {
            return tableDataMapPane.update();
        } else {
            return dbMapPane.update();
        }
    }

    /**
     * Shared by all three buttons; the event source chooses the card, and any other source is
     * ignored.
     */
    public void showCard(ActionEvent evt) {
        CardLayout cl = (CardLayout) (cards.getLayout());
        if (evt.getSource().equals(databaseButton))
            cl.show(cards, DATABASEDIC);
        else if (evt.getSource().equals(customButton))
            cl.show(cards, CUSTOMDIC);
        else if (evt.getSource().equals(tableDataButton))
            cl.show(cards, TABLEDATADIC);
    }

    /**
     * Centres the component within its grid cell, with no horizontal gap and 2 pixels of vertical
     * gap.
     */
    private JPanel createCenterPane(JComponent comp) {
        JPanel centerPane;
        centerPane = new JPanel();
        centerPane.setLayout(new FlowLayout(FlowLayout.CENTER, 0, 2));
        centerPane.add(comp);
        return centerPane;
    }

    /**
     * Clears only the user-defined pane; the other panes and the selected button are untouched.
     */
    public void clearCustomMapCard() {
        customMapPane.clearData();
    }
}

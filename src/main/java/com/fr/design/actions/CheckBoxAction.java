package com.fr.design.actions;

import javax.swing.Icon;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;

/**
 * UpdateAction that is shown as a
 * <code>JCheckBoxMenuItem</code>.
 */
public abstract class CheckBoxAction extends UpdateAction {

    public CheckBoxAction() {
        super();
    }


    /**
     * Returns a <code>JCheckBoxMenuItem</code> representing this
     * <code>Action</code>. The menu item is cached, and its selection
     * state is updated from {@link #isSelected()} on every call.
     */
    public JMenuItem getMenuItem() {
        // Cached under the key "javax.swing.JCheckBoxMenuItem" in the action's value map, so
        // setEnabled reaches it like any other stored component.
        Object mi = this.getValue(JCheckBoxMenuItem.class.getName());
        if (mi == null) {
            // Built from the name string rather than from the action. Mnemonic, icon, tooltip and
            // accelerator are copied once, so later changes to those values do not reach the
            // cached item.
            mi = new JCheckBoxMenuItem(getName());
            java.lang.Integer mnemonicValue = (Integer)getValue("MnemonicKey");
            if (mnemonicValue != null)
                ((JCheckBoxMenuItem)mi).setMnemonic
                                 ((char)mnemonicValue.intValue());
            ((JCheckBoxMenuItem)mi).setIcon((Icon) getValue("SmallIcon"));
            ((JCheckBoxMenuItem)mi).addActionListener(this);
            ((JCheckBoxMenuItem)mi).setToolTipText((String) getValue("LongDescription"));
            ((JCheckBoxMenuItem)mi).setAccelerator((KeyStroke)getValue("AcceleratorKey"));
            putValue(JCheckBoxMenuItem.class.getName(), mi);
        }
        ((JCheckBoxMenuItem)mi).setSelected(isSelected());
        return (JCheckBoxMenuItem)mi;
    }


    /**
     * Returns true if the action is selected.
     * Subclasses should implement.
     */
    public abstract boolean isSelected();

    /**
     * Returns true if the action should be rendered as a radio button.
     */
    public boolean isRadioSelect() {
        return false;
    }
}

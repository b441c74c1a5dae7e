package com.fr.design.actions;

import com.fr.cell.core.GUIConstants;
import com.fr.design.actions.core.ActionUtils;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenuItem;
import javax.swing.JToggleButton;
import javax.swing.KeyStroke;

/**
 * An Action whose values, cached menu item and cached toolbar button all live in one map, so
 * enabling or disabling reaches every stored component.
 */
public abstract class UpdateAction implements Action, Cloneable, Serializable {

    private boolean enabled = true;
    private boolean isToggleButton = false;
    private transient Map componentMap;

    private PropertyChangeSupport changeSupport;

    public UpdateAction() {
        // This first putValue also creates componentMap, even when the icon is null, so setEnabled
        // can iterate the map without a null check.
        putValue(SMALL_ICON, GUIConstants.getBlankIcon());
    }


    /**
     * Returns true if the action is enabled.
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Enables or disables the Action.
     * <p/>
     * If the value has changed, the enabled state of all attached
     * components is updated.
     */
    public void setEnabled(boolean newValue) {
        boolean oldValue = this.enabled;
        if (oldValue != newValue) {
            this.enabled = newValue;
            // Only JComponent values are touched; names, icons and keystrokes in the same map are
            // skipped.
            for (Iterator keySetIterator = componentMap.keySet().iterator(); keySetIterator.hasNext();) {
                Object keyObject = keySetIterator.next();
                Object valueObject = componentMap.get(keyObject);
                if (valueObject instanceof JComponent) {
                    ((JComponent) valueObject).setEnabled(this.enabled);
                }
            }
        }
    }

    /**
     * Checks if is is created as a JToggleButton.
     */
    public boolean isToggleButton() {
        return isToggleButton;
    }


    /**
     * Sets whether it is created as a JToggleButton.
     */
    public void setToggleButton(boolean toggleButton) {
        isToggleButton = toggleButton;
    }

    /**
     * Returns the name of the Action. This is used for <code>JButton</code>s
     * and <code>JMenuItems</code>.
     */
    public String getName() {
        return (String) getValue(NAME);
    }

    /**
     * Sets the name of the action for display in components such as
     * <code>JButton</code>s and <code>JMenuItem</code>s.
     */
    public void setName(String name) {
        putValue(NAME, name);
    }

    /**
     * Returns the small icon to display in the menus and tool bars.
     */
    public Icon getSmallIcon() {
        return (Icon) getValue(SMALL_ICON);
    }

    /**
     * Sets the small icon to display in the menus or toolbars.
     */
    public void setSmallIcon(Icon smallIcon) {
        putValue(SMALL_ICON, smallIcon);
    }

    /**
     * Returns a mnemonic that is the key for this Action or 0 if it
     * should not be used.
     */
    public char getMnemonic() {
        Integer n = (Integer) getValue(MNEMONIC_KEY);
        // An absent MNEMONIC_KEY maps to char 0.
        return (n == null) ? 0 : (char) n.intValue();
    }

    /**
     * Set a needed mnemonic value.
     * No validation is performed on the value.
     */
    public void setMnemonic(char mnemonic) {
        putValue(MNEMONIC_KEY, new Integer(mnemonic));
    }

    /**
     * Returns the AcceleratorKey for this Action.
     */
    public KeyStroke getAccelerator() {
        return (KeyStroke) getValue(ACCELERATOR_KEY);
    }

    /**
     * Set the key accelerator.
     * This is used for menu items and is used to
     * denote the keyboard accelerator for the menu action.
     * <p/>
     * Example:
     * <pre>
     *      public class MyAction extends UpdateAction {
     * 	        public MyAction()
     *          {
     *              this.setAccelerator(KeyStroke.getKeyStroke("F12"));
     *          }
     * 	        // .....
     *      }
     * </pre>
     */
    public void setAccelerator(KeyStroke accelerator) {
        putValue(ACCELERATOR_KEY, accelerator);
    }

    /**
     * Update the visual state of the Action.
     * <p/>
     * Subclasses should override to update the
     * visual state of the Action.
     */
    public void update() {
        // In this class this does nothing, since the value equals the field. A subclass that
        // overrides isEnabled gets its computed state pushed to its components.
        setEnabled(isEnabled());
    }

    /**
     * Gets the Value associated with the key.
     */
    public Object getValue(String key) {
        // Returns null until the first putValue has created the map.
        if (componentMap == null) {
            return null;
        } else {
            return componentMap.get(key);
        }
    }

    /**
     * Sets the Value associated with the key.
     */
    public void putValue(String key, Object newValue) {
        // oldValue stays null for a new key, so adding a key is never suppressed as an unchanged
        // value.
        Object oldValue = null;
        if (componentMap == null) {
            componentMap = new HashMap();
        } else if (componentMap.containsKey(key)) {
            oldValue = componentMap.get(key);
        }
        // Remove the entry for key if newValue is null
        // else put in the newValue for key.
        if (newValue == null) {
            componentMap.remove(key);
        } else {
            componentMap.put(key, newValue);
        }
        firePropertyChange(key, oldValue, newValue);
    }

    /**
     * Reports a bound property change.
     *
     * @param propertyName the programmatic name of the property
     *                     that was changed
     * @param oldValue     the old value of the property
     * @param newValue     the new value of the property
     * @see java.beans.PropertyChangeSupport
     */
    protected void firePropertyChange(String propertyName,
                                      Object oldValue,
                                      Object newValue) {
        // No event when no listener has been registered yet, or when both values are non-null and
        // equal.
        if (changeSupport == null ||
                (oldValue != null &&
                        newValue != null &&
                        oldValue.equals(newValue))) {
            return;
        }
        changeSupport.firePropertyChange(propertyName, oldValue, newValue);
    }

    /**
     * Adds a PropertyChangeListener to the listener list.  The listener is
     * registered for all properties.
     * <p/>
     * A PropertyChangeEvent will get fired when a property is changed.
     *
     * @param listener The PropertyChangeListener to be added
     */
    public synchronized void addPropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    /**
     * Removes a PropertyChangeListener from the listener list.
     * This removes a PropertyChangeListener that was registered
     * for all properties.
     *
     * @param listener The PropertyChangeListener to be removed
     */
    public synchronized void removePropertyChangeListener(PropertyChangeListener listener) {
        if (changeSupport == null) {
            return;
        }
        changeSupport.removePropertyChangeListener(listener);
    }

    /**
     * Returns an array of all the PropertyChangeListeners added
     * to this UpdateAction with addPropertyChangeListener().
     *
     * @return all of the PropertyChangeListeners added or an empty
     *         array if no listeners have been added
     */
    public synchronized PropertyChangeListener[] getPropertyChangeListeners() {
        if (changeSupport == null) {
            return new PropertyChangeListener[0];
        }
        return changeSupport.getPropertyChangeListeners();
    }

    /**
     * Returns a <code>JMenuItem</code> representing this <code>Action</code>.
     * <p/>
     * The returned <code>JMenuItem</code> is cached, so subsequent calls to
     * this method for the given <code>Action</code> will return the same
     * <code>JMenuItem</code>.
     */
    public JMenuItem getMenuItem() {
        // The class name "javax.swing.JMenuItem" is the map key.
        Object mi = this.getValue(JMenuItem.class.getName());
        if (mi == null) {
            // Constructed from this action, so Swing configures the item from the action's values
            // and listens for their changes.
            mi = new JMenuItem(this);
            putValue(JMenuItem.class.getName(), mi);
        }

        return (JMenuItem) mi;
    }

    /**
     * Returns a component that represents this <code>Action</code> for
     * a toolbar: a <code>JToggleButton</code> or a <code>JButton</code>,
     * without text.
     * <p/>
     * The returned component is cached, so subsequent calls to
     * this method for the given <code>Action</code> will return the same
     * component.
     */
    public JComponent getToolBarComponent() {
        // Stored under the JButton class name even when a JToggleButton is built. isToggleButton
        // is read only on first creation, so later setToggleButton calls do not change the cached
        // component.
        Object btn = this.getValue(JButton.class.getName());
        if (btn == null) {
            AbstractButton newBtn = null;
            if (isToggleButton()) {
                newBtn = new JToggleButton();
            } else {
                newBtn = new JButton();
            }
            java.lang.Integer mnemValueInt = (Integer) getValue("MnemonicKey");
            if (mnemValueInt != null) {
                newBtn.setMnemonic((char) mnemValueInt.intValue());
            }
            newBtn.setIcon((Icon) getValue("SmallIcon"));

            // Unlike the menu item, the button is not constructed from the action, so only this
            // listener links them.
            newBtn.addActionListener(this);

            putValue(JButton.class.getName(), newBtn);
            // Toolbar buttons show the icon only; the tooltip is built once here and not
            // refreshed.
            newBtn.setText("");
            newBtn.setToolTipText(ActionUtils.createButtonToolTipText(this));
            btn = newBtn;
        }
        return (JComponent) btn;
    }

}

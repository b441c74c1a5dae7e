package com.fr.design.core.config;

/**
 * Definition of a popup menu.
 */
public class PopupMenuDef extends MenuDef {
}

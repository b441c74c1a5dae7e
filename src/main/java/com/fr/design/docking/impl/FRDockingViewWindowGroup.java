package com.fr.design.docking.impl;

/**
 * A group of tool windows, as named by the docking events.
 */
public class FRDockingViewWindowGroup {
}

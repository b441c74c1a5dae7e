package com.fr.data.filter;

import java.io.Serializable;

/**
 * The filter a chart uses when none is chosen: every row is kept.
 */
public class DefaultTableDataFilter implements Cloneable, Serializable {
}

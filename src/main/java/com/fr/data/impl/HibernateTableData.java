package com.fr.data.impl;

import com.fr.data.AbstractTableData;

/**
 * The kind of the table data read through Hibernate; no Hibernate source is supported here.
 */
public abstract class HibernateTableData extends AbstractTableData {
}

/*
 * Draws each cell of the embedded-table list with the same table icon and, for NameObject values,
 * the object's name as text.
 */
package com.fr.design.data.source;

import com.fr.base.core.NameObject;

import java.awt.Component;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;

/*
 * 显示数据表名字和图标的列表单元渲染器, 列表的每一个cell都是 NameObject
 */

class NamedDatasourceCellRenderer extends DefaultListCellRenderer {
	
     NamedDatasourceCellRenderer(EmbbedTableDataPane embbedTableDataPane){
          this.embbedTableDataPane = embbedTableDataPane;
     }

     public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
          // The super call applies selection colours, font and border before the icon and text are
          // replaced.
          super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
          setIcon(com.fr.base.BaseUtils.readIcon("/com/fr/design/images/data/dataTable.png"));
          
          // Values that are not a NameObject keep the text the default renderer set.
          if (value instanceof NameObject) {
        	  setText(((NameObject)value).getName());
          }
          return this;
     }

     private final EmbbedTableDataPane embbedTableDataPane;
}

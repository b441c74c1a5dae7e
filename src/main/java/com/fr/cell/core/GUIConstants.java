package com.fr.cell.core;

import com.fr.base.BaseUtils;
import com.fr.data.util.function.AverageFunction;
import com.fr.data.util.function.CountFunction;
import com.fr.data.util.function.DataFunction;
import com.fr.data.util.function.MaxFunction;
import com.fr.data.util.function.MinFunction;
import com.fr.data.util.function.SumFunction;

import javax.swing.Icon;

/**
 * Shared look values of the designer's grid and panes.
 */
public class GUIConstants {
	private static Icon blankIcon;

	private GUIConstants() {
	}

	/**
	 * The blank icon that keeps menu items without an icon aligned.
	 */
	public static Icon getBlankIcon() {
		if (blankIcon == null) {
			blankIcon = BaseUtils.readIcon("/com/fr/cell/images/blank.gif");
		}
		return blankIcon;
	}

	/**
	 * The summary functions offered for a data column.
	 */
	public static DataFunction[] getFunctionArray() {
		return new DataFunction[]{
				new SumFunction(), new AverageFunction(), new MaxFunction(), new MinFunction(), new CountFunction()
		};
	}
}

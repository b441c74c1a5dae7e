package com.fr.report.script;

import java.util.ArrayList;
import java.util.List;

/**
 * The user-defined formula functions; a formula calls the last one defined under a name.
 */
public class FunctionManager {
	private List functionDefList = new ArrayList();

	public int getFunctionDefCount() {
		return functionDefList.size();
	}

	public FunctionDef getFunctionDef(int index) {
		return (FunctionDef) functionDefList.get(index);
	}

	public void addFunctionDef(FunctionDef functionDef) {
		functionDefList.add(functionDef);
	}

	/**
	 * The last definition whose name equals (ignoring case) the given one, or null.
	 */
	public FunctionDef getDefinedFunction(String name) {
		for (int i = functionDefList.size() - 1; i >= 0; i--) {
			if (getFunctionDef(i).getName().equalsIgnoreCase(name)) {
				return getFunctionDef(i);
			}
		}
		return null;
	}
}

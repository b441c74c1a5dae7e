package com.fr.report.script;

/**
 * A user-defined formula function: its name in formulas, the Function class that runs it, and the
 * usage model and description shown in the formula dialog.
 */
public class FunctionDef {
	private String name;
	private String className;
	private String model;
	private String description;

	public FunctionDef(String name, String className, String model, String description) {
		this.name = name;
		this.className = className;
		this.model = model;
		this.description = description;
	}

	public String getName() {
		return name;
	}

	public String getClassName() {
		return className;
	}

	public String getModel() {
		return model;
	}

	public String getDescription() {
		return description;
	}
}

package com.lenovo.feedback.model;

/**
 * One cell of the module chooser: the name shown and the type sent as "bugModuleType".
 */
public class FeedbackModule {
	public String name;
	/**
	 * Null for the "choose app" cell that ModuleTypeActivity adds last.
	 */
	public String moduleType;

	public FeedbackModule(String name, String moduleType) {
		this.name = name;
		this.moduleType = moduleType;
	}
}

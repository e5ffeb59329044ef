package org.fenraro.libgdx.cocostudio.ui.model;

/** One widget of a CocoStudio UI export: its class, its options and the widgets inside it. */
public class CCWidget {
	private String classname;
	private CCOption options;
	/**
	 * Empty by default, so a widget without children in the export still loops safely.
	 */
	private CCWidget[] children = {};

	public String getClassname() {
		return classname;
	}

	public CCOption getOptions() {
		return options;
	}

	public CCWidget[] getChildren() {
		return children;
	}
}

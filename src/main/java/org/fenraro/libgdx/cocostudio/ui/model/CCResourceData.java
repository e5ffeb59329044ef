package org.fenraro.libgdx.cocostudio.ui.model;

/** An image a widget names, by its path relative to the layout file. */
public class CCResourceData {
	/**
	 * Read as a region name when an atlas is given, else as a file.
	 */
	private String path;

	public String getPath() {
		return path;
	}
}

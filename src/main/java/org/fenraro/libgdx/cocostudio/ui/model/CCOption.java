/*
 * Plain data that libGDX Json fills from a widget's options object, read only through getters.
 * Position, size, anchor and scale feed commonParse and parseWidget, and the resource fields carry
 * the image paths each parser asks for.
 */
package org.fenraro.libgdx.cocostudio.ui.model;

/**
 * The options of a widget. A field the export leaves out keeps CocoStudio's default: scale 1,
 * anchor 0.5, visible.
 */
public class CCOption {
	private String name;
	/**
	 * x and y place the anchor point in parent coordinates. width and height are unscaled. Numbers
	 * the export leaves out stay 0.
	 */
	private float x, y, width, height, percent;
	private float anchorPointX = 0.5f, anchorPointY = 0.5f, scaleX = 1, scaleY = 1;
	private boolean visible = true;
	/**
	 * Each of these is null when the export names no such image. CCPanel treats a null background
	 * as no background.
	 */
	private CCResourceData fileNameData, normalData, pressedData, backGroundImageData,
			barFileNameData, ballNormalData;

	public String getName() {
		return name;
	}

	public float getX() {
		return x;
	}

	public float getY() {
		return y;
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	public float getPercent() {
		return percent;
	}

	public float getAnchorPointX() {
		return anchorPointX;
	}

	public float getAnchorPointY() {
		return anchorPointY;
	}

	public float getScaleX() {
		return scaleX;
	}

	public float getScaleY() {
		return scaleY;
	}

	public boolean isVisible() {
		return visible;
	}

	public CCResourceData getFileNameData() {
		return fileNameData;
	}

	public CCResourceData getNormalData() {
		return normalData;
	}

	public CCResourceData getPressedData() {
		return pressedData;
	}

	public CCResourceData getBackGroundImageData() {
		return backGroundImageData;
	}

	public CCResourceData getBarFileNameData() {
		return barFileNameData;
	}

	public CCResourceData getBallNormalData() {
		return ballNormalData;
	}
}

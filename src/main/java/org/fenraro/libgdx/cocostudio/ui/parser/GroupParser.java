package org.fenraro.libgdx.cocostudio.ui.parser;

import com.badlogic.gdx.scenes.scene2d.Actor;

import org.fenraro.libgdx.cocostudio.ui.CocoStudioUIEditor;
import org.fenraro.libgdx.cocostudio.ui.model.CCOption;
import org.fenraro.libgdx.cocostudio.ui.model.CCWidget;

/** Turns the widgets of one CocoStudio class into an actor. */
public abstract class GroupParser {
	/** The CocoStudio classname this parser reads. */
	public abstract String getClassName();

	/**
	 * The editor adds the widget's children to the returned actor afterwards, so it must be a
	 * Group when the widget has any.
	 */
	public abstract Actor parse(CocoStudioUIEditor editor, CCWidget widget, CCOption c);

	/** Gives the actor the widget's size, its anchor as origin, and its scale. */
	protected Actor commonParse(CCOption c, Actor actor) {
		actor.setSize(c.getWidth(), c.getHeight());
		// Example: width 256 with anchor 0.5 puts the origin at x 128.
		actor.setOrigin(c.getWidth() * c.getAnchorPointX(), c.getHeight() * c.getAnchorPointY());
		actor.setScale(c.getScaleX(), c.getScaleY());
		return actor;
	}
}

/*
 * Turns "Button" widgets into a scene2d Button, using the widget's normal and pressed images as
 * its up and down drawables. commonParse then applies size, anchor and scale.
 */
package org.fenraro.libgdx.cocostudio.ui.parser.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import org.fenraro.libgdx.cocostudio.ui.CocoStudioUIEditor;
import org.fenraro.libgdx.cocostudio.ui.model.CCOption;
import org.fenraro.libgdx.cocostudio.ui.model.CCWidget;
import org.fenraro.libgdx.cocostudio.ui.parser.GroupParser;

public class CCButton extends GroupParser {
	@Override
	public String getClassName() {
		return "Button";
	}

	@Override
	public Actor parse(CocoStudioUIEditor editor, CCWidget widget, CCOption c) {
		// Button is a Table, and so a Group, which is why parseWidget can add the widget's
		// children to it.
		return commonParse(c, new Button(editor.findDrawable(c, c.getNormalData().getPath()),
				editor.findDrawable(c, c.getPressedData().getPath())));
	}
}

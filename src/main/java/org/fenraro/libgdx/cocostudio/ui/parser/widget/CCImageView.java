/*
 * Turns "ImageView" widgets into a scene2d Image of the widget's file image, sized, anchored and
 * scaled by commonParse.
 */
package org.fenraro.libgdx.cocostudio.ui.parser.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.fenraro.libgdx.cocostudio.ui.CocoStudioUIEditor;
import org.fenraro.libgdx.cocostudio.ui.model.CCOption;
import org.fenraro.libgdx.cocostudio.ui.model.CCWidget;
import org.fenraro.libgdx.cocostudio.ui.parser.GroupParser;

public class CCImageView extends GroupParser {
	@Override
	public String getClassName() {
		return "ImageView";
	}

	@Override
	public Actor parse(CocoStudioUIEditor editor, CCWidget widget, CCOption c) {
		// Image stretches its drawable by default, so the picture fills the widget's size, not its
		// texture size.
		return commonParse(c, new Image(editor.findDrawable(c, c.getFileNameData().getPath())));
	}
}

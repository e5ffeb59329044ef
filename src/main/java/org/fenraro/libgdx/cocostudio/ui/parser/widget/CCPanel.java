/*
 * Turns "Panel" widgets into a plain Group that may have a background Image as its first child.
 * The widget's own children are added after it by parseWidget.
 */
package org.fenraro.libgdx.cocostudio.ui.parser.widget;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import org.fenraro.libgdx.cocostudio.ui.CocoStudioUIEditor;
import org.fenraro.libgdx.cocostudio.ui.model.CCOption;
import org.fenraro.libgdx.cocostudio.ui.model.CCWidget;
import org.fenraro.libgdx.cocostudio.ui.parser.GroupParser;

public class CCPanel extends GroupParser {
	@Override
	public String getClassName() {
		return "Panel";
	}

	@Override
	public Actor parse(CocoStudioUIEditor editor, CCWidget widget, CCOption c) {
		// A plain Group, not a layout widget, so children keep the positions parseWidget gives
		// them.
		Group group = new Group();
		// The background image fills the panel, under the children added later.
		if (c.getBackGroundImageData() != null) {
			Image background = new Image(editor.findDrawable(c, c.getBackGroundImageData().getPath()));
			// The background sits at 0,0 with the unscaled panel size. The group's scale from
			// commonParse scales it along with the children.
			background.setSize(c.getWidth(), c.getHeight());
			group.addActor(background);
		}
		return commonParse(c, group);
	}
}

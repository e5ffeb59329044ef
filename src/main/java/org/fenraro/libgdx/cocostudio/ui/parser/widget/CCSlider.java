/*
 * Builds a libGDX Slider from a CocoStudio slider option. The bar and knob drawables are looked up
 * through the editor, the stored percent becomes the slider value, and the scaled width and height
 * become the slider's size.
 */
package org.fenraro.libgdx.cocostudio.ui.parser.widget;

import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;

import org.fenraro.libgdx.cocostudio.ui.CocoStudioUIEditor;
import org.fenraro.libgdx.cocostudio.ui.model.CCOption;
import org.fenraro.libgdx.cocostudio.ui.model.CCWidget;
import org.fenraro.libgdx.cocostudio.ui.parser.GroupParser;

public class CCSlider extends GroupParser {
	@Override
	public String getClassName() {
		return "Slider";
	}

	@Override
	public Actor parse(CocoStudioUIEditor editor, CCWidget widget, CCOption c) {
		Slider.SliderStyle style = new Slider.SliderStyle(editor.findDrawable(c, c.getBarFileNameData().getPath()), editor.findDrawable(c,
				c.getBallNormalData().getPath()));
		float percent = c.getPercent();
		// Values of zero or below are raised to 0.1, the slider's minimum, so a stored 0 puts the
		// knob at the left end.
		if (percent <= 0) {
			percent = 0.1f;
		}
		// Horizontal range 0.1 to 100 in steps of 0.1, so a percent maps directly onto the value.
		Slider result = new Slider(0.1f, 100f, 0.1f, false, style) {
			@Override
			public void draw(SpriteBatch batch, float parentAlpha) {
				super.draw(batch, parentAlpha);
			}
		};
		result.setValue(percent);
		// The scale is folded into the size, so the origin is the anchor point of the scaled size.
		result.setOrigin(c.getWidth() * c.getScaleX() * c.getAnchorPointX(), c.getHeight() * c.getScaleY() * c.getAnchorPointY());
		result.setSize(c.getWidth() * c.getScaleX(), c.getHeight() * c.getScaleY());
		return result;
	}
}

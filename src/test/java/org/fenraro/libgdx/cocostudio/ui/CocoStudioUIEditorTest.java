/*
 * Builds groups from layouts the game ships, with no atlas, so images load from files beside the
 * JSON. loaded() comes first and the building runs on the render thread, since textures need the
 * GL context.
 */
package org.fenraro.libgdx.cocostudio.ui;

import static com.EllaLix.SparkMemory.GameRunner.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.utils.Array;

public class CocoStudioUIEditorTest {
	@Test
	public void aSliderWidgetBecomesASliderAtTheLayoutsPercent() {
		loaded();
		Slider slider = run(() -> {
			Group group = new CocoStudioUIEditor(Gdx.files.internal("welcome/slider.json"), null).createGroup();
			return (Slider) group.findActor("volume");
		});
		// The value comes from the layout's percent, a float, hence the small tolerance.
		assertEquals(40, slider.getValue(), 0.001);
		// The scale is folded into the size once; the anchor point stands at x, y.
		assertEquals(256, slider.getWidth(), 0);
		assertEquals(1, slider.getScaleX(), 0);
		// The anchor's x of 200 minus half the 256 width.
		assertEquals(200 - 128, slider.getX(), 0);
		// The anchor's y of 100 minus an origin of 8.
		assertEquals(100 - 8, slider.getY(), 0);
	}

	@Test
	public void actorsAreFoundByTheirNameOrAPartOfIt() {
		loaded();
		Object[] found = run(() -> {
			CocoStudioUIEditor editor = new CocoStudioUIEditor(Gdx.files.internal("select/Selectlevel_1.json"), null);
			Group group = editor.createGroup();
			// All four lookups share one render-thread call, so they see the same editor.
			return new Object[] { group, editor.findActor("B_2"), editor.findActorsContain("Button"), editor.findActor("B") };
		});
		Actor world2 = (Actor) found[1];
		assertSame(((Group) found[0]).findActor("B_2"), world2);
		assertTrue(world2 instanceof Button);
		// The anchor's x of 120 minus an origin of 32.
		assertEquals(120 - 32, world2.getX(), 0);
		@SuppressWarnings("unchecked")
		Array<Actor> levels = (Array<Actor>) found[2];
		// Only the nine Button_ names contain "Button". The B_ world buttons do not.
		assertEquals(9, levels.size);
		for (Actor level : levels)
			assertTrue(level.getName().startsWith("Button_"));
		// findActor needs an exact name, so "B" matches nothing.
		assertNull(found[3]);
	}
}

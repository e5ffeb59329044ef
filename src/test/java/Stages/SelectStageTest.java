/*
 * Drives the select stage. Picking a world flies the level buttons over and marks that world's
 * passed levels, and a level button opens that world's stage with ads hidden. The back key returns
 * to the welcome menu and writes the pass flags to Preferences.
 */
package Stages;

import static com.EllaLix.SparkMemory.GameRunner.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import welnoRa.GameData;
import welnoRa.GameLogic;

public class SelectStageTest {
	@Test
	public void worldAndLevelButtonsStartThatLevelWithAdsHidden() {
		toSelect();
		// Another world than the one checked now.
		int world = run(() -> GameLogic.BigLevel) % 3 + 1;
		run(() -> {
			GameData.level = new boolean[27];
			// Sets level 5 of that world, for example index 13 for world 2. Only Button_5 should
			// be marked.
			return GameData.level[(world - 1) * 9 + 4] = true;
		});
		Actor level5 = actor("Button_5");
		float x = run(level5::getX);
		touch(actor("B_" + world));
		// The level buttons fly over the world buttons, then back.
		await("flight", () -> level5.getX() != x);
		await("landing", () -> GameLogic.drawParticle && level5.getX() == x);
		assertEquals(world, (int) run(() -> GameLogic.BigLevel));
		assertTrue(run(((Button) actor("B_" + world))::isChecked));
		// The passed levels of the world shown are marked.
		await("marks", () -> ((Button) level5).isChecked());
		assertFalse(run(((Button) actor("Button_4"))::isChecked));

		touch(actor("Button_3"));
		// Index world-1 picks the stage class expected for that world.
		awaitStage(new Class[] { FlagStage.class, DiamondStage.class, HoneycombStage.class }[world - 1]);
		assertEquals(3, (int) run(() -> GameLogic.SmallLevel));
		assertFalse(ads.get(ads.size() - 1));
	}

	@Test
	public void backKeyReturnsToTheWelcomeMenuAndSaves() {
		toSelect();
		run(() -> GameData.level[7] = true);
		key(Input.Keys.BACK);
		awaitStage(WelcomeStage.class);
		// Preferences stores the flag for key "7" as the text "true".
		assertEquals("true", stored("7"));
	}
}

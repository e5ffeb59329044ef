/*
 * Checks the welcome menu. Its music loops, the start button and credits move, config and about
 * switch between the volume panel and the credits, and the sliders set GameData volumes that
 * pressing start saves to Preferences.
 */
package Stages;

import static com.EllaLix.SparkMemory.GameRunner.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;

import gameResource.GameResource;
import welnoRa.GameData;

public class WelcomeStageTest {
	@Test
	public void menuLoopsItsMusicMovesItsPartsAndSwitchesPanels() {
		WelcomeStage welcome = toWelcome();
		await("music", () -> GameResource.M_welcomeBackground.isPlaying());
		assertTrue(GameResource.M_welcomeBackground.isLooping());
		Actor start = actor("start"), crited = actor("crited");
		float startX = run(start::getX), critedY = run(crited::getY);
		await("drift and scroll", () -> start.getX() != startX && crited.getY() != critedY);

		touch(actor("config"));
		assertTrue(run(welcome.volgroup::isVisible));
		touch(actor("about"));
		assertFalse(run(welcome.volgroup::isVisible));
		// After about, the credits fade in to full opacity.
		await("credits", () -> crited.getColor().a == 1);
	}

	@Test
	public void slidersSetTheVolumesAndStartSavesThem() {
		WelcomeStage welcome = toWelcome();
		touch(actor("config"));
		// Children 2 and 3 of the volume panel are taken as the sound and music sliders, which
		// ties the test to the panel's child order.
		Slider sound = (Slider) run(() -> welcome.volgroup.getChildren().get(2));
		Slider music = (Slider) run(() -> welcome.volgroup.getChildren().get(3));
		// Music is touched at a quarter of its width and sound at three quarters. A lower music
		// value shows each slider sets its own volume.
		touch(music, 0.25f);
		touch(sound, 0.75f);
		float musicVol = run(music::getValue), soundVol = run(sound::getValue);
		assertTrue(musicVol < soundVol);
		assertEquals(musicVol, run(() -> GameData.MusicVol), 0);
		assertEquals(soundVol, run(() -> GameData.SoundVol), 0);

		touch(actor("start"));
		awaitStage(SelectStage.class);
		// The saved text is parsed back and must equal the live value exactly.
		assertEquals(musicVol, Float.parseFloat(stored("MusicVol")), 0);
		assertEquals(soundVol, Float.parseFloat(stored("SoundVol")), 0);
	}
}

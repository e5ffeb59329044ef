/*
 * Tests the game as a whole. It checks the splash and then the main screen with ads hidden, the
 * loading bar, that resume reapplies the music volume, that hide and exit save, and that a new
 * start reads the saved data back.
 */
package com.EllaLix.SparkMemory;

import static com.EllaLix.SparkMemory.GameRunner.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.scenes.scene2d.Actor;

import gameResource.GameResource;
import welnoRa.GameData;

public class SparkMemoryTest {
	@Test
	public void startShowsTheSplashThenTheGameWithAdsHidden() {
		loaded();
		EllaLixScreen splash = (EllaLixScreen) firstScreen;
		// The logo faded in, then dropped off the top.
		assertEquals(1, splash.i_N.getColor().a, 0);
		assertTrue(splash.i_N.getY() >= 480);
		assertTrue(run(() -> SparkMemoryGame.mygame.getScreen()) instanceof SparkMemory);
		// The first showAds call of this run must hide ads.
		assertFalse(ads.get(0));
	}

	@Test
	public void loadingStageGrowsItsBarUntilTheWelcomeMenuAppears() {
		toWelcome();
		SparkMemory game = (SparkMemory) run(() -> SparkMemoryGame.mygame.getScreen());
		// The loading stage's first actor is its bar. A positive width means act ran with some
		// load progress.
		assertTrue(run(() -> game.loading_stage.getActors().get(0).getWidth()) > 0);
		assertTrue(GameResource.isLoaded);
	}

	@Test
	public void resumeReappliesTheMusicVolumeAndHidingSaves() {
		toSelect();
		assertEquals(0.3f, run(() -> {
			GameData.MusicVol = 0.3f;
			// The volume is set to 1 first, so a reading of 0.3 can only come from resume.
			GameResource.M_selectBackground.setVolume(1);
			SparkMemoryGame.mygame.resume();
			return GameResource.M_selectBackground.getVolume();
		}), 0);
		run(() -> {
			GameData.level[26] = true;
			// Hiding the screen must write the new flag to Preferences.
			SparkMemoryGame.mygame.getScreen().hide();
			return null;
		});
		assertEquals("true", stored("26"));
	}

	@Test
	public void exitSavesAndTheNextStartReadsItBack() throws InterruptedException {
		toWelcome();
		touch(actor("config"));
		// At stage point 170,116 the config panel shows the music slider. It is touched at 80% of
		// its width.
		Actor music = run(() -> stage().hit(170, 116, true));
		touch(music, 0.8f);
		float volume = run(() -> GameData.MusicVol);
		run(() -> GameData.level[3] = true);
		Actor exit = actor("exit");
		// Only the press is sent at first, and the store is read before the release, so saving
		// must happen on touch down.
		press(exit, 0.5f);
		// Saved before the game closes.
		assertEquals("true", stored("3"));
		assertEquals(volume, Float.parseFloat(stored("MusicVol")), 0);
		release(exit, 0.5f);
		awaitExit();
		// What a new process starts with.
		GameData.level = new boolean[27];
		GameData.MusicVol = 0;

		// The old render thread has ended, so start opens a new application.
		toWelcome();
		assertTrue(run(() -> GameData.level[3]));
		assertEquals(volume, run(() -> GameData.MusicVol), 0);
	}
}

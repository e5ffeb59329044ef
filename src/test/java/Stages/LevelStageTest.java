/*
 * End-to-end tests of the three level stages, driven through GameRunner as a player would. Each
 * test starts from the select stage, plays a round, then checks the result dialog, the last
 * showAds call, the saved pass flags, and where the dialog's buttons lead. GameData.level holds 27
 * flags, nine per world: world w, level n sits at index (w-1)*9 + n-1. So level 1-9 is index 8,
 * 2-1 is index 9 and 3-1 is index 18. Game state is read on the render thread through run.
 */
package Stages;

import static com.EllaLix.SparkMemory.GameRunner.*;
import static org.junit.Assert.*;

import org.junit.Before;
import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Button;

import Talvelio.Player;
import Talvelio.Spark;
import gameResource.GameResource;
import welnoRa.GameData;
import welnoRa.GameLogic;

public class LevelStageTest {
	@Before
	public void noLevelPassed() {
		loaded();
		// A fresh array clears any marks other tests left. It is set on the render thread, where
		// the game reads it.
		run(() -> GameData.level = new boolean[27]);
	}

	/**
	 * The dialog counts as shown once it is attached to a stage. By then the latest showAds call
	 * must have shown ads.
	 */
	private static void awaitResult(Group dialog) {
		await("result dialog", () -> dialog.getStage() != null);
		assertTrue(ads.get(ads.size() - 1));
	}

	private static boolean[] passed() {
		// Takes a copy on the render thread, so the assertions see one consistent moment.
		return run(() -> GameData.level.clone());
	}

	@Test
	public void flagLevelIsWonByTakingEverySparkAndBackwardMarksIt() {
		FlagStage flag = startLevel(1, 1, FlagStage.class);
		pressStart();
		takeEverySpark();
		awaitResult(flag.dialog);
		assertTrue(run(flag.dialog.findActor("Forward")::isVisible));
		assertFalse(run(flag.dialog.findActor("Refresh")::isVisible));
		assertTrue(passed()[0]);

		dialog("Backward");
		awaitStage(SelectStage.class);
		// The select stage marks passed levels by checking their buttons. Only 1-1 was cleared
		// here.
		Button level1 = (Button) actor("Button_1"), level2 = (Button) actor("Button_2");
		await("mark", level1::isChecked);
		assertFalse(run(level2::isChecked));
	}

	@Test
	public void touchingAnUnseenObstacleEndsTheRoundAndRefreshRebuildsIt() {
		FlagStage flag = startLevel(1, 2, FlagStage.class);
		Player first = flag.player;
		pressStart();
		hitObstacle();
		awaitResult(flag.dialog);
		assertTrue(GameLogic.GameOver);
		assertFalse(run(flag.dialog.findActor("Forward")::isVisible));
		assertFalse(passed()[1]);

		dialog("Refresh");
		// Refresh keeps the same stage but builds a new player and clears GameOver, so waiting on
		// both shows the round was rebuilt.
		await("rebuilt round", () -> flag.player != first && !GameLogic.GameOver);
		assertSame(flag, run(() -> stage()));
		assertEquals(400, run(flag.player::getY), 0);
		for (Spark spark : flag.S_spark)
			assertTrue(spark.getAlive());
	}

	@Test
	public void forwardWrapsNineToOneAndOnlyTheClearedLevelIsMarked() {
		FlagStage ninth = startLevel(1, 9, FlagStage.class);
		pressStart();
		takeEverySpark();
		awaitResult(ninth.dialog);
		// A second tap during the fade-out moves on no further.
		dialogTwice("Forward");
		await("next level", () -> stage() instanceof FlagStage && stage() != ninth);
		assertEquals(1, (int) run(() -> GameLogic.SmallLevel));
		assertEquals(1, ((FlagStage) run(() -> stage())).level);
		boolean[] passed = passed();
		// Only index 8, level 1-9, is set. 1-1 stays false because @Before cleared it and it was
		// never played here.
		for (int i = 0; i < 27; i++)
			assertEquals("level " + i, i == 8, passed[i]);
	}

	@Test
	public void diamondLevelIsWonOnItsOwnLayout() {
		DiamondStage diamond = startLevel(2, 1, DiamondStage.class);
		pressStart();
		takeEverySpark();
		awaitResult(diamond.dialog);
		assertTrue(run(diamond.dialog.findActor("Forward")::isVisible));
		assertTrue(passed()[9]);

		dialogTwice("Forward");
		await("next level", () -> stage() instanceof DiamondStage && stage() != diamond);
		assertEquals(2, (int) run(() -> GameLogic.SmallLevel));
	}

	@Test
	public void honeycombLevelIsWonOnItsOwnLayout() {
		HoneycombStage honeycomb = startLevel(3, 1, HoneycombStage.class);
		pressStart();
		takeEverySpark();
		awaitResult(honeycomb.dialog);
		assertTrue(run(honeycomb.dialog.findActor("Forward")::isVisible));
		assertTrue(passed()[18]);

		dialogTwice("Forward");
		await("next level", () -> stage() instanceof HoneycombStage && stage() != honeycomb);
		// Forward from 3-1 leads to 3-2 within the same world.
		assertEquals(2, (int) run(() -> GameLogic.SmallLevel));
	}

	/** Each of the 27 layouts, played along the player's row and down its column. */
	@Test
	public void everyLevelCanBeWonAndLost() {
		// Entered first so the input can be handed back to this select stage at the end.
		Stage select = toSelect();
		for (int world = 1; world <= 3; world++)
			for (int level = 1; level <= 9; level++) {
				// A win is 32 steps of 20 to the right, the 640 units takeEverySpark drags. A loss
				// is 15 steps of 20 down, the 300 units hitObstacle drags.
				assertTrue("win " + world + "-" + level, play(world, level, 20, 0, 32));
				assertTrue("lose " + world + "-" + level, play(world, level, 0, -20, 15));
			}
		// The stages in play are built directly, so afterwards this stops the level music, gives
		// input back to the select stage and clears the pass flags.
		run(() -> {
			GameResource.M_playBackground.stop();
			Gdx.input.setInputProcessor(select);
			return GameData.level = new boolean[27];
		});
	}

	/** Moves the player step by step, a frame of play each; true when the round is won or lost as the move meant. */
	private static boolean play(int world, int level, float dx, float dy, int steps) {
		return run(() -> {
			Stage stage;
			Player player;
			Spark[] sparks;
			if (world == 1) {
				FlagStage flag = new FlagStage(800, 480, false, level);
				stage = flag; player = flag.player; sparks = flag.S_spark;
			} else if (world == 2) {
				DiamondStage diamond = new DiamondStage(800, 480, false, level);
				stage = diamond; player = diamond.player; sparks = diamond.S_spark;
			} else {
				HoneycombStage honeycomb = new HoneycombStage(800, 480, false, level);
				stage = honeycomb; player = honeycomb.player; sparks = honeycomb.S_spark;
			}
			float x = player.getX(), y = player.getY();
			// Each new position gets a frame of zero delta, so the stage's act sees it without
			// time passing. The loop stops at the first step that sets GameOver.
			for (int i = 1; i <= steps && !GameLogic.GameOver; i++) {
				player.setPosition(x + dx * i, y + dy * i);
				stage.act(0);
			}
			boolean taken = true;
			for (Spark spark : sparks)
				taken &= !spark.getAlive();
			// Frees each stage before the next of the 54 rounds.
			stage.dispose();
			// A downward move succeeds only if it ends the game. Any other move needs every spark
			// taken and no GameOver. For example, dx 20, dy 0 returns taken && !GameOver.
			return dy < 0 ? GameLogic.GameOver : taken && !GameLogic.GameOver;
		});
	}
}

package com.EllaLix.SparkMemory;

import static org.junit.Assert.fail;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import Stages.SelectStage;
import Stages.WelcomeStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.backends.lwjgl.LwjglApplication;
import com.badlogic.gdx.backends.lwjgl.LwjglApplicationConfiguration;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Stage;

import EllaLix.unit.IAdHandler;
import gameResource.GameResource;
import welnoRa.GameLogic;

/**
 * Runs the game in a real 800x480 LwjglApplication, one for the whole test run (LWJGL opens one
 * display a process), and drives it as a player does: touches and keys go to whatever input
 * processor the game has set, and the tests wait for states, not for fixed times.
 */
public class GameRunner {
	/** Every showAds call of the game, in order. */
	public static final List<Boolean> ads = new CopyOnWriteArrayList<Boolean>();
	/** The screen the game showed first. */
	public static Screen firstScreen;
	/** The game's main loop, the render thread. */
	private static volatile Thread loop;
	/**
	 * Three minutes; every wait fails after this instead of hanging the run.
	 */
	private static final long WAIT_MS = 180000;

	/** Starts the game, unless it is running; after Exit this is the next start. */
	public static synchronized void start() {
		// A later call in the same run keeps using the running game.
		if (loop != null && loop.isAlive())
			return;
		LwjglApplicationConfiguration config = new LwjglApplicationConfiguration();
		config.width = 800;
		config.height = 480;
		// Exit ends the game, not the test run.
		config.forceExit = false;
		// A new process starts with nothing loaded.
		GameResource.isLoaded = false;
		// Cleared so that run below does not take the old, finished loop for a stopped game.
		loop = null;
		new LwjglApplication(new SparkMemoryGame(new IAdHandler() {
			@Override
			public void showAds(boolean show) {
				ads.add(show);
			}
		}), config);
		// The first posted task runs on the render thread, which marks that thread as the loop and
		// reads the first screen.
		firstScreen = run(() -> {
			loop = Thread.currentThread();
			return SparkMemoryGame.mygame.getScreen();
		});
	}

	/** Waits until the game has closed. */
	public static void awaitExit() throws InterruptedException {
		// Only valid after start has set the loop.
		loop.join(WAIT_MS);
		if (loop.isAlive())
			fail("timed out waiting for the game to close");
	}

	/** Runs the task on the render thread, between two frames. */
	public static <T> T run(Callable<T> task) {
		FutureTask<T> future = new FutureTask<T>(task);
		// Game and scene state is read and changed only on the render thread; this thread waits
		// for the result.
		Gdx.app.postRunnable(future);
		long end = System.currentTimeMillis() + WAIT_MS;
		while (true) {
			try {
				// Polls in 100 ms slices so a dead game fails at once instead of after the full
				// wait.
				return future.get(100, TimeUnit.MILLISECONDS);
			} catch (ExecutionException e) {
				// The task's own exception, unwrapped, fails the test.
				throw new RuntimeException(e.getCause());
			} catch (TimeoutException e) {
				if (loop != null && !loop.isAlive())
					fail("the game stopped");
				if (System.currentTimeMillis() > end)
					fail("timed out waiting for the render thread");
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Checks the state on the render thread every 50 ms until it holds, failing after WAIT_MS.
	 */
	public static void await(String what, Callable<Boolean> state) {
		long end = System.currentTimeMillis() + WAIT_MS;
		while (!run(state)) {
			if (System.currentTimeMillis() > end)
				fail("timed out waiting for " + what);
			sleep(50);
		}
	}

	/** The stage that takes the input now. */
	public static Stage stage() {
		// The cast fails when the input processor is not a Stage.
		return (Stage) Gdx.input.getInputProcessor();
	}

	public static <T extends Stage> T awaitStage(Class<T> type) {
		await(type.getSimpleName(), () -> type.isInstance(stage()));
		// Read again on the render thread after the wait.
		return type.cast(run(() -> stage()));
	}

	public static Actor actor(String name) {
		return run(() -> stage().getRoot().findActor(name));
	}

	/** Touches the middle of the actor: down in one frame, up in the next. */
	public static void touch(Actor actor) {
		touch(actor, 0.5f);
	}

	/** Touches the actor at the share of its width given, half way up. */
	public static void touch(Actor actor, float share) {
		press(actor, share);
		release(actor, share);
	}

	public static void press(Actor actor, float share) {
		Vector2 p = screen(actor, share);
		// Screen coordinates, y down, with pointer 0 and button 0.
		run(() -> input().touchDown((int) p.x, (int) p.y, 0, 0));
	}

	public static void release(Actor actor, float share) {
		Vector2 p = screen(actor, share);
		run(() -> input().touchUp((int) p.x, (int) p.y, 0, 0));
	}

	private static Vector2 screen(Actor actor, float share) {
		// Local point to stage, then stage to screen, so parent positions and the viewport are
		// taken into account.
		return run(() -> stage().stageToScreenCoordinates(actor.localToStageCoordinates(
				new Vector2(actor.getWidth() * share, actor.getHeight() / 2))));
	}

	/** Drags a finger by (dx, dy) stage units, in steps of at most 20, one frame each. */
	public static void drag(float dx, float dy) {
		// Starts at the window's middle, (400, 240); e.g. dx 640 gives 32 steps of 20.
		int x = 400, y = 240, steps = (int) Math.ceil(Math.max(Math.abs(dx), Math.abs(dy)) / 20);
		run(() -> input().touchDown(x, y, 0, 0));
		for (int i = 1; i <= steps; i++) {
			// Screen y grows downward, so dy is subtracted: a positive dy moves up.
			int sx = x + (int) (dx * i / steps), sy = y - (int) (dy * i / steps);
			run(() -> input().touchDragged(sx, sy, 0));
		}
		run(() -> input().touchUp(x + (int) dx, y - (int) dy, 0, 0));
	}

	public static void key(int keycode) {
		run(() -> input().keyDown(keycode));
		run(() -> input().keyUp(keycode));
	}

	private static InputProcessor input() {
		return Gdx.input.getInputProcessor();
	}

	/** Starts the game if need be and waits until loading is over. */
	public static void loaded() {
		start();
		// Loading is over only once the assets are loaded and a stage other than the loading stage
		// takes the input.
		await("loading", () -> GameResource.isLoaded && !(stage() instanceof Stages.LoadingStage)
				&& stage() != null);
	}

	public static WelcomeStage toWelcome() {
		loaded();
		if (!run(() -> stage() instanceof WelcomeStage)) {
			toSelect();
			// 4 is the BACK key code; from the select stage it leads to the welcome menu.
			key(4);
		}
		return awaitStage(WelcomeStage.class);
	}

	public static SelectStage toSelect() {
		loaded();
		if (run(() -> stage() instanceof WelcomeStage))
			touch(actor("start"));
		else if (!run(() -> stage() instanceof SelectStage))
			// What a result dialog's Backward sets.
			run(() -> GameLogic.flagSelect = true);
		return awaitStage(SelectStage.class);
	}

	/** Opens a level from the select stage, as a player picks its world and its button. */
	public static <T extends Stage> T startLevel(int big, int small, Class<T> type) {
		toSelect();
		if (run(() -> GameLogic.BigLevel) != big) {
			touch(actor("B_" + big));
			// The level buttons fly over to the new world first.
			await("level buttons", () -> GameLogic.drawParticle);
		}
		touch(actor("Button_" + small));
		// Waits for the level number too, since the stage before may be of the same type.
		await("level " + big + "-" + small, () -> type.isInstance(stage()) && GameLogic.SmallLevel == small);
		return awaitStage(type);
	}

	/** Waits for the start button to rise, then presses it. */
	public static void pressStart() {
		await("start button", () -> {
			// (80, 70) is where the start button ends up; it is ready once it has a listener.
			Actor hit = stage().hit(80, 70, true);
			return hit != null && hit.getListeners().size > 0;
		});
		touch(run(() -> stage().hit(80, 70, true)));
	}

	/** Drags the player along its row, over every spark. */
	public static void takeEverySpark() {
		// 640 units to the right, in 32 steps of 20.
		drag(640, 0);
	}

	/** Drags the player down into the obstacle below it. */
	public static void hitObstacle() {
		// 300 units down, in 15 steps of 20.
		drag(0, -300);
	}

	/** Waits for a button of the result dialog to show, then touches it. */
	public static void dialog(String button) {
		touch(shown(button));
	}

	/** Touches a shown button of the result dialog twice in one frame: the second tap lands as the first one's fade-out starts. */
	public static void dialogTwice(String button) {
		// The position is read once, so both taps land on the same point.
		Vector2 p = screen(shown(button), 0.5f);
		run(() -> {
			for (int i = 0; i < 2; i++) {
				input().touchDown((int) p.x, (int) p.y, 0, 0);
				input().touchUp((int) p.x, (int) p.y, 0, 0);
			}
			return null;
		});
	}

	private static Actor shown(String button) {
		await(button, () -> {
			Actor actor = stage().getRoot().findActor(button);
			// On a stage and fully faded in, so a touch reaches it.
			return actor != null && actor.getStage() != null && actor.getColor().a == 1;
		});
		return actor(button);
	}

	/** What the game's Preferences file holds for the key, as the next start reads it. */
	public static String stored(String key) {
		Properties stored = new Properties();
		// The desktop backend keeps Preferences as an XML properties file under .prefs in the
		// user's home, named as the game names its store.
		try (InputStream in = new FileInputStream(new File(System.getProperty("user.home"), ".prefs/EllaLix.SpaerMemory"))) {
			stored.loadFromXML(in);
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
		// null when the key was never stored.
		return stored.getProperty(key);
	}

	public static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			throw new RuntimeException(e);
		}
	}
}

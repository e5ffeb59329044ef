/*
 * Runs one diamond level. It loads the layout from a JSON scene and turns its markers into a
 * draggable player, hidden collision obstacles, collectible sparks and drifting rays, then shows a
 * result dialog. Obstacle images fade in and the start button slides in; pressing it fades the
 * obstacles out and sets GameLogic.GameStart so drags move the player. act advances the scene only
 * while a spark remains and GameLogic.GameOver is false; after that only the dialog acts. The
 * dialog's buttons either set GameLogic flags read elsewhere or rebuild the level in place through
 * clear and init.
 */
package Stages;

import Talvelio.Obstacle;
import Talvelio.Player;
import Talvelio.Spark;

import com.EllaLix.SparkMemory.SparkMemoryGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.umeng.analytics.game.UMGameAgent;

import gameResource.GameResource;

import welnoRa.GameData;
import welnoRa.GameLogic;

import org.fenraro.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class DiamondStage extends Stage {

	private Image B_start;
	Image[] I_obstacle;
	Image[] I_ray;
	Image I_word;
	Spark[] S_spark;
	Group dialog;
	/**
	 * Per-ray horizontal direction, +1 moving right and -1 moving left; ray_k holds the matching
	 * slope.
	 */
	float[] ink;
	Array<Actor> ob;
	Obstacle[] obstacle;
	Array<Actor> particle;
	Player player;
	Image player_image;
	/**
	 * Last touch point seen by the stage drag listener; each drag moves the player by the change
	 * since this point.
	 */
	private float preX;
	private float preY;
	Array<Actor> ray;
	float[] ray_k;
	/**
	 * Scale from the 800x480 design size to the requested stage size, used here to size the
	 * dialog; 1600x960 gives 2.0 for both.
	 */
	float BLC_H;
	float BLC_W;
	int level;

	public DiamondStage() {

	}

	public DiamondStage(float width, float height, boolean 
			keepAspectRatio,int level) {
		super(width, height, keepAspectRatio);
		BLC_H = height / 480f;
		BLC_W = width / 800f;
		this.level = level;
		// init runs before the viewport is reset to 800x480, so the dialog is sized against the
		// width and height passed in.
		init();
		// The stage itself takes input, so its drag listener, the dialog buttons and the start
		// button all receive touches.
		Gdx.input.setInputProcessor(this);
		this.setViewport(800, 480, false);

	}

	/**
	 * Also run again by Refresh after clear(), so it resets the GameLogic flags that end or leave
	 * a round; GameStart is cleared later, when each obstacle image's fade-in begins.
	 */
	public void init() {
		initPlay(level);
		initDialog();
		GameLogic.updateLevel = false;
		GameLogic.flagSelect = false;
		GameLogic.GameOver = false;
		setPlayerContralLisenter();
	}

	private void initDialog() {
		// The dialog is built on every init but added to the stage only when the round ends; the
		// actions queued below start counting then, since they run only while the dialog acts.
		final CocoStudioUIEditor dialogEditor = new CocoStudioUIEditor(
				Gdx.files.internal("level/dialog/success_2.json"), null);
		dialog = dialogEditor.createGroup();
		dialog.setSize(dialog.getWidth() * BLC_W, dialog.getHeight() * BLC_H);
		dialog.setOrigin(dialog.getWidth() / 2, dialog.getHeight() / 2);
		// Timeline once shown: Trans fades in during the first second, Background bounces from
		// scale 0 to 1 in the second, and the three buttons fade in from 3 to 4 seconds.
		dialog.findActor("Trans").setColor(1, 1, 1, 0);
		dialog.findActor("Backward").setColor(1, 1, 1, 0);
		dialog.findActor("Forward").setColor(1, 1, 1, 0);
		dialog.findActor("Refresh").setColor(1, 1, 1, 0);
		dialog.findActor("Background").setScale(0);
		dialog.findActor("Trans").addAction(
				Actions.sequence(Actions.fadeIn(1)));
		dialog.findActor("Background").addAction(
				Actions.sequence(
						Actions.delay(1),
						Actions.scaleTo(1, 1, 1, Interpolation.bounceIn)));
		dialog.findActor("Forward").addAction(
				Actions.sequence(Actions.delay(3), Actions.fadeIn(1)));
		dialog.findActor("Backward").addAction(
				Actions.sequence(Actions.delay(3), Actions.fadeIn(1)));
		dialog.findActor("Refresh").addAction(
				Actions.sequence(Actions.delay(3), Actions.fadeIn(1)));

		// Each button's touchDown returns true so scene2d routes the matching touchUp to the same
		// listener; without it the press would do nothing.
		dialog.findActor("Backward").addListener(new InputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Backward fades the dialog out and then sets GameLogic.flagSelect, leaving the
				// screen change to the code that polls that flag.
				dialog.addAction(Actions.sequence(Actions.fadeOut(1),
						Actions.run(new Runnable() {

							@Override
							public void run() {
								GameLogic.flagSelect = true;
							}
						})));
				// Every button stops the loop music; initPlay starts it again if it is not
				// playing.
				if (GameResource.M_playBackground.isPlaying()) {
					GameResource.M_playBackground.stop();
				}
				super.touchUp(event, x, y, pointer, button);
				GameResource.S_button.play(GameData.SoundVol);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}
		});
		dialog.findActor("Forward").addListener(new InputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Pending dialog actions are dropped first, so only this fade-out and the level
				// change run on the dialog itself.
				dialog.clearActions();
				dialog.addAction(Actions.sequence(Actions.fadeOut(1),
						Actions.run(new Runnable() {

							@Override
							public void run() {
								// The small level wraps from 9 back to 1, matching nine levels per big
								// level. It changes once, when the fade-out ends, however often Forward
								// is pressed during it.
								if (9 == GameLogic.SmallLevel) {
									GameLogic.SmallLevel = 1;
								} else {
									GameLogic.SmallLevel++;
								}
								GameLogic.updateLevel = true;

							}
						})));

				if (GameResource.M_playBackground.isPlaying()) {
					GameResource.M_playBackground.stop();
				}
				super.touchUp(event, x, y, pointer, button);
				GameResource.S_button.play(GameData.SoundVol);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}
		});
		dialog.findActor("Refresh").addListener(new InputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				dialog.addAction(Actions.sequence(Actions.fadeOut(1),
						Actions.run(new Runnable() {

							@Override
							public void run() {
								// clear removes every actor, including the dialog, before init
								// builds the level and dialog again; the old sparks' effects are
								// released first, as init replaces them.
								for (int i = 0; i < S_spark.length; i++) {
									S_spark[i].dispose();
								}
								clear();
								init();

							}
						})));
				if (GameResource.M_playBackground.isPlaying()) {
					GameResource.M_playBackground.stop();
				}
				super.touchUp(event, x, y, pointer, button);
				GameResource.S_button.play(GameData.SoundVol);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				return true;
			}
		});
	}

	
	//初始化游戏场景
	//以及游戏循环音乐
	//以及游戏开始动画
	private void initPlay(int level) {
		// The layout file is picked by level number, so level 3 loads
		// level/diamond/diamond_3.json.
		CocoStudioUIEditor CUIEditor = new CocoStudioUIEditor(
				Gdx.files.internal("level/diamond/diamond_"+level+".json"), null);
		Group mainGroup = CUIEditor.createGroup();
		// The whole layout starts transparent and fades in over three seconds with an exponential
		// ease.
		mainGroup.setColor(1, 1, 1, 0);
		mainGroup.addAction(Actions.fadeIn(3, Interpolation.exp5In));
		addActor(mainGroup);
		// The Player marker only supplies a start position: it is hidden, a 50x50 Player actor
		// takes its place, and act keeps the marker on the player.
		player_image = (Image) CUIEditor.findActor("Player");
		player_image.setSize(player_image.getWidth(), player_image.getHeight());
		player = new Player();
		player.setPosition(player_image.getX(), player_image.getY());
		player.setSize(50f, 50f);
		addActor(player);
		player_image.setVisible(false);
		CUIEditor.findActor("Background").setColor(1, 1, 1, 0);
		CUIEditor.findActor("Background").addAction(Actions.fadeIn(5));

		// Actors are grouped by name substring, so each name containing Obstacle, ray or Particle
		// becomes one obstacle, ray or spark.
		ob = CUIEditor.findActorsContain("Obstacle");
		ray = CUIEditor.findActorsContain("ray");
		particle = CUIEditor.findActorsContain("Particle");
		S_spark = new Spark[particle.size];
		I_obstacle = new Image[ob.size];
		obstacle = new Obstacle[ob.size];

		I_ray = new Image[ray.size];

		for (int i = 0; i < ob.size; i++) {
			I_obstacle[i] = (Image) ob.get(i);
			// Each obstacle gets a visible image that later fades away and a hidden Obstacle actor
			// that tests collisions; hiding it only stops drawing, so it still acts and checks for
			// hits.
			obstacle[i] = new Obstacle(player, new Texture(
					"boundary/diamond.png"), "boundary/diamond", new Vector2(
					I_obstacle[i].getX(), I_obstacle[i].getY()));
			I_obstacle[i].setColor(1, 1, 1, 0);
			// Each image blocks dragging by clearing GameStart, fades in over three seconds, then
			// adds the start button. With several obstacles the button is added again each time,
			// which in scene2d moves it to the top instead of duplicating it. With no obstacles it
			// is never added. B_start is assigned by initButtonStart below, before this runnable
			// can fire.
			I_obstacle[i].addAction(Actions.sequence(Actions.run(new Runnable() {

				@Override
				public void run() {
					GameLogic.GameStart = false;

				}
			}), Actions.fadeIn(3, Interpolation.bounceIn), Actions
					.run(new Runnable() {

						@Override
						public void run() {
							addActor(B_start);

						}
					})));
			addActor(I_obstacle[i]);
			addActor(obstacle[i]);
			obstacle[i].setVisible(false);
		}
		ray_k = new float[3];
		ink = new float[3];
		for (int i = 0; i < ray.size; i++) {
			I_ray[i] = (Image) ray.get(i);
			// MathUtils.random with int bounds returns -1, 0 or 1, so each ray moves flat or at 45
			// degrees; every ray starts moving right.
			ray_k[i] = MathUtils.random(-1, 1);
			ink[i] = 1;
			addActor(I_ray[i]);
			// Z index 0 puts each ray behind every other actor on the stage, the layout group
			// included.
			I_ray[i].setZIndex(0);
		}
		for (int i = 0; i < particle.size; i++) {
			particle.get(i).setPosition(particle.get(i).getX(),
					particle.get(i).getY());
			// Each spark sits at its particle marker and watches the shared player for contact.
			S_spark[i] = new Spark(player, particle.get(i));
			S_spark[i].setPosition(S_spark[i].getX(), S_spark[i].getY());
			addActor(S_spark[i]);
		}
		// The start button must exist before the first obstacle fade-in finishes and adds it.
		initButtonStart();
		if (!GameResource.M_playBackground.isPlaying()) {
			GameResource.M_playBackground.setVolume(GameData.MusicVol);
			GameResource.M_playBackground.play();
		}
	}

	@Override
	public void draw() {
		super.draw();
	}

	@Override
	public void act(float delta) {
		// The hidden marker follows the player each frame, and rays keep drifting even after the
		// round ends, because rayMove runs outside the checks below.
		player_image.setPosition(player.getX(), player.getY());
		rayMove(delta);
		// checkPass is true while any spark is uncollected, so the whole stage acts only while
		// sparks remain and no obstacle has been hit; otherwise everything but the dialog freezes.
		if (checkPass() && !GameLogic.GameOver) {
			super.act(delta);
		} else {
			// Once the dialog is on the stage only it acts, running its timeline and button fades.
			if (dialog.getStage() != null) {
				dialog.act(delta);
			} else {
				// No spark left means success, even if GameOver is also set. The level is then
				// marked done at index (BigLevel-1)*9+SmallLevel-1, so big level 2, small level 3
				// sets entry 11. A hit with sparks left shows the retry dialog instead.
				if (!checkPass()) {
					setRefreshVisuable(2);
					GameData.level[(GameLogic.BigLevel - 1) * 9 + GameLogic.SmallLevel - 1] = true;

				} else {
					setRefreshVisuable(1);
				}
				// Shows the collision actors, which draw the obstacles, so the final screen
				// reveals where they were.
				setObstacleVisulable();
				// Added only once: from the next frame dialog.getStage() is set and the branch
				// above runs instead.
				addActor(dialog);
				SparkMemoryGame.Iad.showAds(true);
			}
		}

	}

	@Override
	public void dispose() {
		super.dispose();
		// Spark effects are released here and on Refresh; the actor arrays are only emptied.
		for (int i = 0; i < S_spark.length; i++) {
			S_spark[i].dispose();
		}
		ob.clear();
		particle.clear();
		ray.clear();
	}

	/**
	 * Returns true if at least one spark is still alive, because pass never goes back to false
	 * once set. With no particles it returns false, which act treats as a finished level.
	 */
	private boolean checkPass() {
		boolean pass = false;
		for (int i = 0; i < particle.size; i++) {
			if (S_spark[i].getAlive() || pass)
				pass = true;
			else
				pass = false;
		}
		return pass;
	}

	/**
	 * 1 selects the retry dialog; any other value selects the success dialog.
	 */
	private void setRefreshVisuable(int i) {
		switch (i) {
		case 1:
			dialog.findActor("Refresh").setVisible(true);
			dialog.findActor("Forward").setVisible(false);
			I_word = new Image(GameResource.TA_Word.findRegion("try_d"));
			// The level reported is (BigLevel-1)*9+SmallLevel as a string, so big level 1, small
			// level 9 gives 9.
			UMGameAgent.failLevel(""+((GameLogic.BigLevel-1)*9+GameLogic.SmallLevel));
			break;
		default:
			dialog.findActor("Refresh").setVisible(false);
			dialog.findActor("Forward").setVisible(true);
			// The last small level of a big level gets word frame 0; the others get a random frame
			// from 1 to 7.
			if (9 == GameLogic.SmallLevel) {
				I_word = new Image(GameResource.TA_Word.findRegion("d", 0));
			} else {
				I_word = new Image(GameResource.TA_Word.findRegion("d", MathUtils.random(1,
						7)));
			}
			UMGameAgent.finishLevel(""+((GameLogic.BigLevel-1)*9+GameLogic.SmallLevel));
			break;
		}
		// The word fades in along with the buttons, three seconds after the dialog appears,
		// centred horizontally on the 800-wide view.
		I_word.setColor(1, 1, 1, 0);
		I_word.addAction(Actions.sequence(Actions.delay(3), Actions
				.fadeIn(1)));
		I_word.setPosition(400 - I_word.getWidth() / 2, dialog.getY() + 240
				- I_word.getHeight() / 3);
		dialog.addActor(I_word);
	}

	
	//ray是动画中的放射线
	public void rayMove(float delta) {
		// Each ray moves 100 units per second horizontally in its ink direction, and ray_k times
		// that vertically. With delta 0.016, ink -1 and ray_k 1, it moves 1.6 left and 1.6 down.
		for (int i = 0; i < ray.size; i++) {
			// Touching any edge rerolls the slope, but only the left and right edges set the
			// direction, so a ray at the top or bottom keeps its horizontal heading.
			if (I_ray[i].getX() <= 0
					|| I_ray[i].getX() >= this.getWidth()
							- I_ray[i].getWidth() || I_ray[i].getY() < 0
					|| I_ray[i].getY() > this.getHeight()
							- I_ray[i].getHeight()) {
				ray_k[i] = MathUtils.random(-1, 1);
				if (I_ray[i].getX() < 0) {
					ink[i] = 1;
				} else if (I_ray[i].getX() >= this.getWidth()
						- I_ray[i].getWidth()) {
					ink[i] = -1;
				}
			}
			I_ray[i].setPosition(I_ray[i].getX() + ink[i] * delta * 100f,
					I_ray[i].getY() + ink[i] * delta * 100f * ray_k[i]);
		}
	}

	private void setPlayerContralLisenter() {
		this.addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Touch-down records the point even before the round starts; drags move the player
				// only once GameStart is set, by the distance from the previous point.
				preX = x;
				preY = y;
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				if (GameLogic.GameStart) {
					player.setPosition(player.getX() + x - preX, player.getY()
							+ y - preY);
					preX = x;
					preY = y;
				}
				super.touchDragged(event, x, y, pointer);
			}
		});

	}
	private void initButtonStart() {
		// The button starts below the screen at y -100, slides to (30, 20) in 0.4 s, then pulses
		// between scale 0.8 and 1 on a 1.2 s cycle until touched.
		B_start = new Image(new Texture("level/start.png"));
		B_start.setSize(100, 100);
		B_start.setOrigin(64f, 40f);
		B_start.setPosition(30 , -100);
		B_start.setBounds(B_start.getX(), B_start.getY(), 100, 100);
		B_start.addAction(Actions.sequence(Actions.moveTo(30, 20, 0.4f),
				Actions.forever(Actions.sequence(Actions.scaleTo(0.8f, 0.8f,
						0.6f), Actions.scaleTo(1f, 1f, 0.6f)))));
		B_start.addListener(new InputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Release slides the button off the right edge, fades the obstacle images out over
				// three seconds and enables dragging.
				B_start.addAction(Actions
						.moveTo(DiamondStage.this.getWidth(), 20, 0.6f));
				obstacleFadeOut();
				GameLogic.GameStart = true;
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// Touching stops the pulse and slide so the release animation can take over.
				B_start.clearActions();
				System.out.println("YYY");
				return true;

			}
		});
	}


	/**
	 * Reveals the collision actors at the end of a round; they draw the obstacle shapes with their
	 * own batches.
	 */
	private void setObstacleVisulable() {
		for (int i = 0; i < ob.size; i++) {
			obstacle[i].setVisible(true);
		}
	}

	//障碍物淡出动画
	private void obstacleFadeOut() {
		for (int i = 0; i < ob.size; i++) {
			I_obstacle[i].addAction(Actions
					.fadeOut(3, Interpolation.bounceIn));
		}
	}
	

}

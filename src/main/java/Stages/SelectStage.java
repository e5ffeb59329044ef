/*
 * Builds the level-select screen from a CocoStudio layout: three big buttons pick a world and nine
 * small buttons pick a level inside it. Selections are written into the shared GameLogic fields
 * (BigLevel, SmallLevel, updateLevel, the screen flags), which outside code reads to switch
 * screens. Each frame, act advances GameLogic.timer and bobs the checked big button. draw then
 * adds particle effects and, while GameLogic.drawParticle is true, marks on passed levels. Picking
 * a world sends the level buttons through a move animation that turns those marks off until it
 * ends.
 */
package Stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.ButtonGroup;
import com.badlogic.gdx.utils.Array;

import gameResource.GameResource;

import welnoRa.GameData;
import welnoRa.GameLogic;

import java.util.Comparator;

import org.fenraro.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class SelectStage extends Stage {
	private Array<Actor> AR_level;
	private Button[] BT_level;
	/**
	 * Maps button slot i to level number i + 1.
	 */
	private final int[] level = { 1, 2, 3, 4, 5, 6, 7, 8, 9 };
	private ButtonGroup BTG_big;
	private Button[] BT_big;
	/**
	 * Index of the big button the level buttons were last sent to; the next animation starts from
	 * it.
	 */
	private int originBig;
	/**
	 * Layout position of each level button, which each animation returns to and the pass marks are
	 * drawn at.
	 */
	private Vector2[] originPosition;
	/**
	 * Per-big-button phase, started at a random angle so the buttons do not move in step.
	 */
	private float[] move;
	ParticleEffect[] PE_select;
	Group mainGroup;
	float Stage_W, Stage_H;

	public SelectStage() {

	}

	public SelectStage(float width, float height, boolean keepAspectRatio) {
		Stage_H = height;
		Stage_W = width;
		// init must come before initButtonEffect, which looks up the big buttons in mainGroup.
		init();
		initParticle();
		initButtonEffect();

		Gdx.input.setInputProcessor(this);
		// Fixes the virtual size at 800x480; the hard-coded particle positions use these
		// coordinates.
		setViewport(800, 480, false);
	}

	public void act() {
		// Fixed step per frame, not per second; it is the key time for the pass-mark and choose
		// animations.
		GameLogic.timer += 0.1f;
		movePosition();
		super.act();

		if (!GameResource.M_selectBackground.isPlaying())
			GameResource.M_selectBackground.play();
	}

	public void draw() {
		super.draw();
		getSpriteBatch().begin();
		for (ParticleEffect pe : PE_select)
			pe.draw(getSpriteBatch(), Gdx.graphics.getDeltaTime());
		if (GameLogic.drawParticle) {
			drawPassParticle();
		}
		getSpriteBatch().end();

	}

	public void dispose() {
		super.dispose();
		AR_level.clear();
		mainGroup.clear();
		// dispose particle
		for (int i = 0; i < 4; i++)
			PE_select[i].dispose();
	}

	/** init ui */
	private void init() {
		CocoStudioUIEditor selectUIEditor = new CocoStudioUIEditor(
				Gdx.files.internal("select/Selectlevel_1.json"), null);
		mainGroup = selectUIEditor.createGroup();
		addActor(mainGroup);
		BT_level = new Button[9];
		AR_level = selectUIEditor.findActorsContain("Button");
		// Orders the matched buttons by name, so the slot a button takes (and thus its level)
		// follows its name's string order.
		AR_level.sort(new Comparator<Actor>() {

			@Override
			public int compare(Actor o1, Actor o2) {
				return o1.getName().compareTo(o2.getName()) > 0 ? 1 : o1
						.getName().compareTo(o2.getName()) < 0 ? -1 : 0;
			}
		});
		originBig = 0;
		originPosition = new Vector2[9];
		// Assumes the layout has at most nine actors whose names contain "Button", the size of
		// BT_level, level and originPosition.
		for (int i = 0; i < AR_level.size; i++) {
			BT_level[i] = (Button) AR_level.get(i);
			setLevelButtonLisenter(level[i]);
			originPosition[i] = new Vector2(BT_level[i].getX(),
					BT_level[i].getY());
		}
	}

	/** init particles */
	private void initParticle() {
		PE_select = new ParticleEffect[4];
		for (int i = 0; i < 3; i++) {
			PE_select[i] = new ParticleEffect();
			PE_select[i].load(Gdx.files.internal("select/p_" + i + ".p"),
					Gdx.files.internal("select/"));
		}
		PE_select[3] = new ParticleEffect();
		PE_select[3].load(Gdx.files.internal("select/s.p"),
				Gdx.files.internal("select/"));
		PE_select[0].setPosition(0, 160);
		PE_select[1].setPosition(800, 160);
		PE_select[2].setPosition(200, 480);
		PE_select[3].setPosition(300, 40);
	}

	/** lisenter the smalllevel buttons to choose which level to start */
	private void setLevelButtonLisenter(final int index) {
		BT_level[index - 1].addListener(new InputListener() {
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				GameLogic.SmallLevel = index;
				return true;
			}

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				GameLogic.updateLevel = true;
				GameResource.S_button.play(GameData.SoundVol);
				if (GameResource.M_selectBackground.isPlaying())
					GameResource.M_selectBackground.stop();
				System.out.println("S:::::" + GameLogic.SmallLevel + "====B::::"
						+ GameLogic.BigLevel);
				super.touchUp(event, x, y, pointer, button);
			}
		});
	}

	/** draw marks on passed levels and on the checked big level */
	private void drawPassParticle() {
		for (int i = 0; i < 9; i++) {
			BT_level[i].setChecked(false);
			// Passed flags are stored flat, nine per world: world 2, slot 3 reads GameData.level[9
			// + 3] = level[12].
			if (GameData.level[(GameLogic.BigLevel - 1) * 9 + i]) {
				// The frame is 90x90 with its origin at the centre, scaled by 0.8 and rotated 90
				// degrees, and offset 14 units left of and below the button.
				getSpriteBatch().draw(
						GameResource.AM_BS_Select.getKeyFrame(GameLogic.timer,
								true), originPosition[i].x - 14,
						originPosition[i].y - 14, 45, 45, 90, 90, 0.8f, 0.8f,
						90);
				BT_level[i].setChecked(true);
			}
		}
		getSpriteBatch().draw(
				GameResource.AM_Choose.getKeyFrame(GameLogic.timer, true),
				BTG_big.getChecked().getX(), BTG_big.getChecked().getY(), 80,
				80);
	}

	/** init buttongroup,behaviour */
	private void initButtonEffect() {
		BTG_big = new ButtonGroup();
		move = new float[3];
		for (int i = 0; i < 3; i++)
			move[i] = MathUtils.random(0f, 6.28f);
		// init bigbuttons
		BT_big = new Button[3];
		for (int i = 0; i < 3; i++) {
			BT_big[i] = (Button) mainGroup.findActor("B_" + (i + 1));
			BTG_big.add(BT_big[i]);
		}
		BTG_big.setMaxCheckCount(1);
		BTG_big.setMinCheckCount(1);
		// Assumes GameLogic.BigLevel is 1 to 3; min and max check count of 1 keep exactly one big
		// button checked.
		BT_big[GameLogic.BigLevel - 1].setChecked(true);
		for (int i = 0; i < 3; i++)
			initBiglevelLisenter(i);
	}

	private void movePosition() {
		for (int i = 0; i < 3; i++)
			if (BT_big[i].isChecked())
				BT_big[i].setPosition(BT_big[i].getX(),
						BT_big[i].getY() + MathUtils.cos(move[i]) / 12);
		for (int i = 0; i < 3; i++)
			move[i] += 0.02;
	}

	/** lisenter over bigbuttons,change level */
	private void initBiglevelLisenter(final int index) {
		BT_big[index].addListener(new InputListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				GameLogic.BigLevel = index + 1;
				System.out.println(GameLogic.BigLevel);
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				GameLogic.drawParticle = false;
				for (int i = 0; i < 9; i++) {

					// Each button flies to the previous world's button over 1 s, jumps to the new
					// one, returns to its layout spot in 0.5 s, then turns pass marks back on.
					// Target positions are read now, when the sequence is built.
					BT_level[i].addAction(Actions.sequence(Actions.moveTo(
							BT_big[originBig].getX() + 10,
							BT_big[originBig].getY(), 1f),
							Actions.moveTo(BT_big[index].getX() + 10,
									BT_big[index].getY()), Actions.moveTo(
									originPosition[i].x, originPosition[i].y,
									0.5f), Actions.run(new Runnable() {

								@Override
								public void run() {
									GameLogic.drawParticle = true;
								}
							})));

				}
				// Updated only after the sequences are built, so they start from the old world.
				originBig = index;
				GameResource.S_bigLevelbutton.play(GameData.SoundVol);

				return true;
			}
		});
	}

	/** back to welcome stage,when press back in select stage */
	@Override
	public boolean keyUp(int keyCode) {
		if (keyCode == Keys.BACK) {
			GameLogic.flagSelect = false;
			GameLogic.flagWelcome = true;
			GameData.saveGameData();
			if (GameResource.M_selectBackground.isPlaying())
				GameResource.M_selectBackground.stop();
		}
		return super.keyUp(keyCode);
	}

}

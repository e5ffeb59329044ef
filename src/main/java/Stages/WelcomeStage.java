/*
 * Runs the main menu: a CocoStudio layout with Start, Config, About and Exit buttons that drift in
 * small loops, a credits image that scrolls upward, and two particle effects that follow the About
 * and Config buttons. About and Config switch between the credits and a volume panel whose two
 * sliders write into GameData every frame. Start and Exit save GameData. Start then flips the
 * GameLogic screen flags to the select screen, and Exit quits the application.
 */
package Stages;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Button;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Slider;
import com.badlogic.gdx.scenes.scene2d.utils.TextureRegionDrawable;

import gameResource.GameResource;

import welnoRa.GameData;
import welnoRa.GameLogic;

import org.fenraro.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class WelcomeStage extends Stage {

	private Button B_Start, B_Exit, B_About, B_Config;
	private Image I_sound, I_music, I_crited;

	private Slider SL_sound, SL_music;

	private ParticleEffect PE_about, PE_config;
	private SpriteBatch SB_particle;
	/**
	 * Choose which of the two particle effects draw shows; About is shown at start.
	 */
	private Boolean flag_c, flag_a;
	/* Several group */
	Group menuGroup, volgroup;
	public WelcomeStage() {
		super();
	}

	public WelcomeStage(float width, float height) {
		super(width, height);
	}

	public WelcomeStage(float width, float height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
		SB_particle = new SpriteBatch();
		flag_a = true;
		flag_c = false;
		// move must be filled before the first act, since moveposition reads it each frame.
		move = new float[4];
		for (int i = 0; i < 4; i++)
			move[i] = MathUtils.random(0f, 6.28f);
		// menuGroup
		CocoStudioUIEditor welcomeUIEditor = new CocoStudioUIEditor(
				Gdx.files.internal("welcome/menu.json"), null);
		menuGroup = welcomeUIEditor.createGroup();
		addActor(menuGroup);
		I_crited = (Image) menuGroup.findActor("crited");
		B_About = (Button) menuGroup.findActor("about");
		B_Exit = (Button) menuGroup.findActor("exit");
		B_Config = (Button) menuGroup.findActor("config");
		B_Start = (Button) menuGroup.findActor("start");

		initparticle();
		setButtonLisenter();
		// Reads the saved data before initSlider so the sliders start at the stored volumes.
		GameData.readGameData();
		initSlider();
		setViewport(800, 480, false);

	}

	@Override
	public void act(float delta) {
		super.act(delta);

		moveposition();
		critedRoll();
		checkVol();

		// Applies the slider value that checkVol copied in on this frame.
		GameResource.M_welcomeBackground.setVolume(GameData.MusicVol);
		if (!GameResource.M_welcomeBackground.isPlaying())
			GameResource.M_welcomeBackground.play();

	}

	@Override
	public void draw() {
		super.draw();
		// The effects use their own batch in screen pixels, not the stage camera, which is why
		// their positions are scaled from 800x480.
		SB_particle.begin();
		// Scaling the frame delta by 2/3 runs the effects at two-thirds speed.
		if (flag_a)
			PE_about.draw(SB_particle, Gdx.graphics.getDeltaTime() / 3 * 2);

		if (flag_c)
			PE_config.draw(SB_particle, Gdx.graphics.getDeltaTime() / 3 * 2);
		SB_particle.end();
	}

	public void dispose() {
		super.dispose();
		SB_particle.dispose();
		PE_about.dispose();
		PE_config.dispose();
	}

	private void setButtonLisenter() {
		B_About.addListener(new InputListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				flag_a = true;
				flag_c = false;
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				changeAction(2);
				GameResource.S_bigLevelbutton.play(GameData.SoundVol);
				return true;
			}

		});
		B_Config.addListener(new InputListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				flag_c = true;
				flag_a = false;
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				changeAction(1);
				GameResource.S_bigLevelbutton.play(GameData.SoundVol);

				return true;
			}

		});
		B_Exit.addListener(new InputListener() {

			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				// Save and sound run on touch down; the app exits on release.
				Gdx.app.exit();
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				GameResource.S_bigLevelbutton.play(GameData.SoundVol);
				GameData.saveGameData();
				return true;
			}

		});
		B_Start.addListener(new InputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// On touch down the music stops, the screen flags switch, and the data is saved.
				if (GameResource.M_welcomeBackground.isPlaying())
					GameResource.M_welcomeBackground.stop();

				GameLogic.flagSelect = true;
				GameLogic.flagWelcome = false;
				GameData.saveGameData();
				GameResource.S_bigLevelbutton.play(GameData.SoundVol);
				return true;
			}

		});
	}

	private void initparticle() {
		PE_about = new ParticleEffect();
		PE_config = new ParticleEffect();
		PE_about.load(Gdx.files.internal("welcome/about.p"),
				Gdx.files.internal("welcome/"));
		PE_config.load(Gdx.files.internal("welcome/menu.p"),
				Gdx.files.internal("welcome/"));
		// Starting spots in screen pixels, scaled from the 800x480 layout; moveposition moves them
		// every frame.
		PE_about.setPosition(Gdx.graphics.getWidth() * 580 / 800,
				Gdx.graphics.getHeight() * 130 / 480);
		PE_config.setPosition(Gdx.graphics.getWidth() * 700 / 800,
				Gdx.graphics.getHeight() * 200 / 480);
	}

	private void critedRoll() {
		// Moving 0.4 per frame from -480 until Y passes 240 gives a scroll loop of 720 units,
		// about 1800 frames.
		if (I_crited.getY() > 240)
			I_crited.setY(-480);
		I_crited.setY(I_crited.getY() + 0.4f);
	}

	private void initSlider() {
		volgroup = new Group();
		I_music = new Image(new Texture("welcome/music.png"));
		I_sound = new Image(new Texture("welcome/sound.png"));
		// The minimum of 0.01 keeps either volume from reaching zero.
		SL_sound = new Slider(0.01f, 1, 0.01f, false,
				new Slider.SliderStyle(
						new TextureRegionDrawable(new TextureRegion(
								new Texture("welcome/slider_bar.png"))),
						new TextureRegionDrawable(new TextureRegion(
								new Texture("welcome/pad_p.png")))));
		SL_sound.setPosition(100, 160);
		SL_music = new Slider(0.01f, 1, 0.01f, false,
				new Slider.SliderStyle(
						new TextureRegionDrawable(new TextureRegion(
								new Texture("welcome/slider_bar.png"))),
						new TextureRegionDrawable(new TextureRegion(
								new Texture("welcome/pad_n.png")))));
		SL_music.setPosition(100, 100);
		SL_music.setValue(GameData.MusicVol);
		SL_sound.setValue(GameData.SoundVol);
		I_music.setPosition(100, SL_music.getY() + 20);
		I_sound.setPosition(100, SL_sound.getY() + 20);

		volgroup.addActor(I_music);
		volgroup.addActor(I_sound);
		volgroup.addActor(SL_sound);
		volgroup.addActor(SL_music);
		volgroup.setVisible(false);
		addActor(volgroup);
	}

	private void checkVol() {

		// Copied every frame, so GameData always holds the current slider values for saving and
		// playback.
		GameData.MusicVol = SL_music.getValue();
		GameData.SoundVol = SL_sound.getValue();
	}

	/**
	 * Case 1 (Config) fades the credits out and fades the volume panel in from alpha 0. Case 2
	 * (About) hides the panel at once and fades the credits back in. Any other value does nothing.
	 */
	private void changeAction(int i) {
		switch (i) {
		case 1:
			I_crited.addAction(Actions.fadeOut(1));
			// Alpha must be zero before the panel is made visible, or it would flash fully opaque
			// before the fade-in.
			volgroup.setColor(1, 1, 1, 0);
			volgroup.setVisible(true);
			volgroup.addAction(Actions.fadeIn(2f));
			break;
		case 2:
			volgroup.addAction(Actions.fadeOut(1));
			volgroup.setVisible(false);
			I_crited.addAction(Actions.fadeIn(2f));
			break;
		default:
			break;
		}
	}

	// move the button
	private float[] move;

	private void moveposition() {

		// Adding sin/12 and cos/12 per step sums to a circle of radius about (1/12)/0.01 ≈ 8.3
		// units. About uses cos on both axes, so it moves back and forth along a diagonal instead.
		B_Start.setPosition(B_Start.getX() + MathUtils.sin(move[0]) / 12, B_Start
				.getY() + MathUtils.cos(move[0]) / 12);
		B_Config.setPosition(B_Config.getX() + MathUtils.sin(move[1]) / 12,
				B_Config.getY() - MathUtils.cos(move[1]) / 12);
		B_About.setPosition(B_About.getX() + MathUtils.cos(move[2]) / 12, B_About
				.getY() + MathUtils.cos(move[2]) / 12);
		B_Exit.setPosition(B_Exit.getX() + MathUtils.sin(move[3]) / 12,
				B_Exit.getY() - MathUtils.cos(move[3]) / 12);

		// Centres the About effect on the button and scales to screen pixels: on a 1600x960
		// screen, a centre of (300, 200) becomes (600, 400).
		PE_about.setPosition((B_About.getX() + B_About.getWidth() / 2)
				* Gdx.graphics.getWidth() / 800, (B_About.getY() + B_About
				.getHeight() / 2)
				* Gdx.graphics.getHeight() / 480);
		PE_config.setPosition((B_Config.getX() + B_Config.getWidth() / 2)
				* Gdx.graphics.getWidth() / 800, (B_Config.getY() + B_Config
				.getHeight() / 2)
				* Gdx.graphics.getHeight() / 480);
		for (int i = 0; i < 4; i++)
			move[i] += 0.01;
	}

}

package Stages;

import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import gameResource.GameResource;

/**
 * Stage units are fixed at 800x480, so a bar width of 800 spans the whole screen and the bar is
 * full at progress 1.
 */
public class LoadingStage extends Stage {
	private Image I_bar;

	public LoadingStage(float width, float height, boolean keepAspectRatio) {
		super(width, height, keepAspectRatio);
		// Loaded directly: the asset manager's assets are not ready while this stage shows.
		I_bar = new Image(new Texture("loading/bar.png"));
		I_bar.setPosition(0, 220);
		addActor(I_bar);
		setViewport(800, 480, false);
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		// The bar grows with the share of assets loaded.
		I_bar.setWidth(800 * GameResource.assetManager.getProgress());
	}
}

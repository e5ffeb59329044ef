/*
 * Draws the player as a looping animation with a particle trail and owns the polygon used for
 * obstacle collisions. act advances the shared GameLogic.timer at twice real time, and draw picks
 * the animation frame from it after centring the trail effect on the actor. P_player is public
 * because obstacles read this same Polygon and reposition it each frame. Its vertices come from
 * the boundary/player file, loaded against boundary/piece_.png.
 */
package Talvelio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonRegionLoader;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

import gameResource.GameResource;

import welnoRa.GameLogic;

public class Player extends Image {
	public Polygon P_player;
	PolygonRegion Pr_player;
	private float preX;
	private float preY;
	/**
	 * Screen size, read once when the player is built; setContralListenr clamps against it.
	 */
	private float WIDTH = Gdx.graphics.getWidth();
	private float HEIGHT = Gdx.graphics.getHeight();
	PolygonSpriteBatch Ps_player = new PolygonSpriteBatch();

	public Player() {
		setPolygon();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		GameResource.PE_player.setPosition(getX() + getWidth() / 2, getY() + getHeight() / 2);
		GameResource.PE_player.draw(batch, Gdx.graphics.getDeltaTime());
		batch.draw(GameResource.AM_Player.getKeyFrame(GameLogic.timer, true), this.getX(), this.getY());
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		GameLogic.timer += delta * 2;
	}

	public void setContralListenr() {
		addListener(new InputListener() {
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				super.touchUp(event, x, y, pointer, button);
			}

			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				preX = x;
				preY = y;
				return true;
			}

			@Override
			public void touchDragged(InputEvent event, float x, float y,
					int pointer) {
				// The actor moves by the touch's change in local coordinates and is then clamped:
				// x stays in [-width/2, WIDTH-width/2] and y in [0, HEIGHT-height]. With width 50
				// on an 800-wide screen, x lies in [-25, 775].
				setX(getX() + x - preX);
				setY(getY() + y - preY);
				if (Player.this.getX() < -Player.this.getWidth() / 2)
					Player.this.setX(-Player.this.getWidth() / 2);
				if (getX() > WIDTH - getWidth() / 2)
					setX(WIDTH - getWidth() / 2);
				if (getY() < 0)
					setY(0);
				if (getY() > HEIGHT - getHeight())
					setY(HEIGHT - getHeight());
			}
		});
	}

	private void setPolygon() {
		Pr_player = new PolygonRegionLoader().load(
				new TextureRegion(new Texture("boundary/piece_.png")),
				Gdx.files.internal("boundary/player"));
		P_player = new Polygon(Pr_player.getVertices());
	}

	public void drawPolygon(SpriteBatch batch) {
		// The stage batch is ended around the polygon batch because only one batch can be drawing
		// at a time.
		batch.end();
		Ps_player.begin();
		Ps_player.draw(Pr_player, getX(), getY());
		Ps_player.end();
		batch.begin();
	}
}

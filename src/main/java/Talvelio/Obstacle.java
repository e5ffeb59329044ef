/*
 * Turns one obstacle marker into a collision shape: a polygon region is loaded from a boundary
 * file against the given texture, and its vertices become polygon p1 at the actor's position. Each
 * act moves the player's polygon to the player and runs a convex-polygon overlap test; a hit sets
 * GameLogic.GameOver, plays the fail sound, stops the loop music and shows ads. Drawing ends the
 * stage batch, draws the region with its own PolygonSpriteBatch, then restarts the stage batch.
 * p_player is the same Polygon object the Player owns, so every obstacle moves it.
 */
package Talvelio;

import com.EllaLix.SparkMemory.SparkMemoryGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.PolygonRegion;
import com.badlogic.gdx.graphics.g2d.PolygonRegionLoader;
import com.badlogic.gdx.graphics.g2d.PolygonSpriteBatch;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Intersector;
import com.badlogic.gdx.math.Polygon;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;

import gameResource.GameResource;

import welnoRa.GameData;
import welnoRa.GameLogic;

public class Obstacle extends Actor {
	PolygonRegion Pr_player;
	Polygon p1;
	Polygon p_player;
	Player player;
	float BLC_H;
	float BLC_W;
	Texture t_res;
	PolygonSpriteBatch p_batch;
	PolygonRegion Pr_temp;

	public Obstacle() {

	}

	public Obstacle(Player player, Texture texture, String boundaryFile,
			Vector2 pos) {
		this.player = player;
		// Ratio of screen size to the 800x480 design; a 1600x960 screen gives 2.0, doubling the
		// drawn position and size.
		BLC_H = Gdx.graphics.getHeight() / 480f;
		BLC_W = Gdx.graphics.getWidth() / 800f;
		t_res = texture;
		p_batch = new PolygonSpriteBatch();
		Pr_temp = new PolygonRegionLoader().load(new TextureRegion(t_res), Gdx.files
						.internal(boundaryFile));
		this.setPosition(pos.x, pos.y);
		setPolygon();
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		super.draw(batch, parentAlpha);
		p1.setPosition(this.getX(), this.getY());
		p1.setRotation(this.getRotation());

		batch.end();
		p_batch.begin();
		p_batch.draw(Pr_temp,this.getX()*BLC_W,this.getY()*BLC_H,Pr_temp.getRegion().getRegionWidth()*BLC_W,Pr_temp.getRegion().getRegionHeight()*BLC_H);
		p_batch.end();
		batch.begin();
	}

	@Override
	public void act(float delta) {
		super.act(delta);
		p_player.setPosition(player.getX(), player.getY());
		// The hit repeats every frame the obstacle acts while the shapes overlap; DiamondStage
		// stops acting the stage once GameOver is set.
		if (Intersector.overlapConvexPolygons(p1, p_player)) {
			System.out.println("collsion!");
			GameLogic.GameOver = true;
			GameResource.S_fail.play(GameData.SoundVol);
			if (GameResource.M_playBackground.isPlaying()) {
				GameResource.M_playBackground.stop();
			}
			SparkMemoryGame.Iad.showAds(true);
		}
	}

	private void setPolygon() {
		p1 = new Polygon(Pr_temp.getVertices());
		p1.setOrigin(this.getWidth() / 2, this.getHeight() / 2);
		p1.setPosition(this.getX(), this.getY());
		p1.setRotation(this.getRotation());
		p_player = player.P_player;
	}
}

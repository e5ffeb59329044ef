/*
 * A collectible that shows a particle effect until the player's box touches it. act checks for
 * overlap each frame; on first contact it clears alive and plays the pickup sound once, and draw
 * then stops drawing the effect. The effect is loaded from level/p_2.p, and the owner must release
 * it with dispose.
 */
package Talvelio;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Actor;

import gameResource.GameResource;

import welnoRa.GameData;

public class Spark extends Actor {
	boolean alive;
	Player player;
	ParticleEffect pe_spark;

	public Spark() {

	}

	public Spark(Player player, Actor particle) {
		alive = true;
		this.player = player;
		this.setSize(30f, 30f);
		this.setPosition(particle.getX(), particle.getY());
		pe_spark = new ParticleEffect();
		pe_spark.load(Gdx.files.internal("level/p_2.p"),
				Gdx.files.internal("level/"));
		pe_spark.setPosition(this.getX() + particle.getOriginX(), this.getY()
				+ particle.getOriginY());
	}

	@Override
	public void act(float delta) {
		if (checkCollsion() && alive) {
			alive = false;
			GameResource.S_getEnergy.play(GameData.SoundVol);
		}
		super.act(delta);
	}

	@Override
	public void draw(SpriteBatch batch, float parentAlpha) {
		if (alive)
			pe_spark.draw(batch, Gdx.graphics.getDeltaTime());
		super.draw(batch, parentAlpha);
	}

	public boolean checkCollsion() {
		// Box test between the 30x30 spark and the player's size. With the spark at x 100 and a
		// player 50 wide, the x ranges overlap for player x from 50 to 130.
		if (player.getX() < this.getX() - player.getWidth()) {
			return false;
		}
		if (player.getX() > this.getX() + this.getWidth()) {
			return false;
		}
		if (player.getY() > this.getY() + this.getHeight()) {
			return false;
		}
		if (player.getY() < this.getY() - player.getHeight()) {
			return false;
		}
		return true;
	}

	public void dispose() {
		pe_spark.dispose();
	}

	public boolean getAlive() {
		return alive;
	}
}

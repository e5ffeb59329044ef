/*
 * Shows a splash image that fades in over two seconds, then slides up off the top of the screen
 * with a bounce over three seconds, and then switches the game to the main SparkMemory screen.
 * show builds the stage and image, render drives the actions each frame, and dispose releases the
 * stage.
 */
package com.EllaLix.SparkMemory;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.run;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.sequence;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;

public class EllaLixScreen implements Screen{
	Image 			i_N;
	Stage			stage;
	public EllaLixScreen() {
		// Keeps ads hidden while the splash is up.
		SparkMemoryGame.Iad.showAds(false);
	}
	
	@Override
	public void render(float delta) {
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		stage.act();
		stage.draw();
		 
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		stage	= new Stage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), true);
		
		i_N	= new Image(new Texture("ellaLixScreen/ellaLix.png"));
		
		// Scales the image's pixel size from a 1280x720 design to the real screen, so a
		// 640-pixel-wide image on an 800-pixel-wide screen becomes 640/1280*800 = 400.
		i_N.setSize(i_N.getWidth()/1280 * Gdx.graphics.getWidth(), i_N.getHeight()/720 * Gdx.graphics.getHeight());
		i_N.setPosition(Gdx.graphics.getWidth()/2 - i_N.getWidth()/2, Gdx.graphics.getHeight()/2-i_N.getHeight()/2);
		// Alpha starts at 0 so the fade-in begins from invisible.
		i_N.setColor(1, 1, 1, 0);
		
		// Moving the bottom edge to the screen height pushes the image fully out of view before
		// the screen is switched.
		i_N.addAction(sequence(
				fadeIn(2, Interpolation.fade),
				moveTo(Gdx.graphics.getWidth()/2 - i_N.getWidth()/2, Gdx.graphics.getHeight(), 3, Interpolation.bounceIn),
				run(new Runnable() {
					
					@Override
					public void run() {
						SparkMemoryGame.mygame.setScreen(new SparkMemory());
						
					}
				})
		));		
		
		stage.addActor(i_N);
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		stage.dispose();
	}

}

/*
 * Stores the ad handler and itself in static fields so screens can reach them, then opens the
 * splash screen.
 */
package com.EllaLix.SparkMemory;

import EllaLix.unit.IAdHandler;

import com.badlogic.gdx.Game;

public class SparkMemoryGame extends Game {
	
	public  static  IAdHandler Iad;
	public  static  Game mygame;
	
	public SparkMemoryGame(IAdHandler Iad){
		SparkMemoryGame.Iad = Iad;
	}
	
	public SparkMemoryGame() {}
	
	@Override
	public void create() {
		mygame = this;
		setScreen(new EllaLixScreen());
	}
	
}

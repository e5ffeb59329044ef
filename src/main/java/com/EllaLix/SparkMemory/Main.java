package com.EllaLix.SparkMemory;

import EllaLix.unit.AdHandler;

import com.badlogic.gdx.backends.lwjgl.LwjglApplication;

/** The desktop start: an 800x480 window, the size the game lays out for. */
public class Main {
	public static void main(String[] args) {
		// Opens the window at the same 800x480 size that the stages use as their units.
		new LwjglApplication(new SparkMemoryGame(new AdHandler()), "Spark Memory", 800, 480, false);
	}
}

// Stand-in for the analytics SDK (an Android SDK reporting to its server): it only prints the events.
package com.umeng.analytics.game;

public class UMGameAgent {
	public static void startLevel(String level) {
		System.out.println("analytics: startLevel " + level);
	}

	public static void failLevel(String level) {
		System.out.println("analytics: failLevel " + level);
	}

	public static void finishLevel(String level) {
		System.out.println("analytics: finishLevel " + level);
	}
}

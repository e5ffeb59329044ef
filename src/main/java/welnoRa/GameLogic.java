/*
 * Holds the shared game-state flags, the timer and the level counters as static fields. initLevel
 * resets them to the start state: level 1-1, timer zero and the welcome flag set.
 */
package welnoRa;

public class GameLogic {

	/**
	 * @unit 游戏逻辑信息
	 */

	static public float timer;
	static public int BigLevel;
	static public int SmallLevel;
	static public boolean updateLevel;
	static public boolean flagSelect;
	static public boolean flagWelcome;
	static public boolean GameOver;
	static public boolean drawParticle;
	static public boolean GameStart;
	
	public static void initLevel() {
								timer = 0;
								BigLevel = 1;SmallLevel = 1;
								updateLevel = false;
								flagSelect = false;
								flagWelcome = true;
								GameOver = false;
								drawParticle = true;	
								GameStart = false;
	}
	
}

/*
 * Writes values straight into the game's Preferences store, runs GameData's read or init, then
 * checks both the static fields and the saved file. The store is touched only on the render
 * thread.
 */
package welnoRa;

import static com.EllaLix.SparkMemory.GameRunner.*;
import static org.junit.Assert.*;

import org.junit.Test;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class GameDataTest {
	private static Preferences store() {
		return Gdx.app.getPreferences("EllaLix.SpaerMemory");
	}

	@Test
	public void anUnreadableStoreIsResetInTheFieldsAndTheStore() {
		loaded();
		float[] read = run(() -> {
			Preferences store = store();
			store.putBoolean("4", true);
			store.putFloat("SoundVol", 0.2f);
			// Text where a float is expected makes the read fail. Both volumes are then reset to 1
			// and every level flag to false, in the fields and in the store.
			store.putString("MusicVol", "loud");
			store.flush();
			GameData.readGameData();
			return new float[] { GameData.SoundVol, GameData.MusicVol, GameData.level[4] ? 1 : 0 };
		});
		// level[4] is encoded as 1 or 0 to fit the float array.
		assertArrayEquals(new float[] { 1, 1, 0 }, read, 0);
		assertEquals("1.0", stored("MusicVol"));
		assertEquals("1.0", stored("SoundVol"));
		assertEquals("false", stored("4"));
	}

	@Test
	public void aZeroVolumeReadsBothVolumesAsHalf() {
		loaded();
		float[] read = run(() -> {
			Preferences store = store();
			store.putFloat("SoundVol", 0);
			// Even with music at 0.9, a zero sound volume gives 0.5 for both.
			store.putFloat("MusicVol", 0.9f);
			store.flush();
			GameData.readGameData();
			return new float[] { GameData.SoundVol, GameData.MusicVol };
		});
		assertArrayEquals(new float[] { 0.5f, 0.5f }, read, 0);
	}

	@Test
	public void initGameDataClearsEveryLevel() {
		loaded();
		boolean[] level = run(() -> {
			// Setting one flag makes the clearing visible. All 27 keys must read "false"
			// afterwards.
			store().putBoolean("26", true);
			store().flush();
			GameData.initGameData();
			return GameData.level;
		});
		assertArrayEquals(new boolean[27], level);
		for (int i = 0; i < 27; i++)
			assertEquals("false", stored(i + ""));
	}
}

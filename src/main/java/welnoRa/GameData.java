/*
 * Keeps 27 level-cleared flags and the music and sound volumes in static fields, mirrored in a
 * libGDX Preferences store under the keys "0" to "26", "SoundVol" and "MusicVol". initGameData or
 * readGameData must run first, because both set the preference handle and the level array that
 * saveGameData writes from.
 */
package welnoRa;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

/*
 * 
 *  * @unit 查询或者保存每一关以及声音大小的数据
 */

public class GameData {
	static Preferences preference;

		public static float MusicVol;
		public static float SoundVol;
		public static boolean level[];
		/**
		 * Stores false for every level, but does not write the volume keys or set the volume
		 * fields.
		 */
		public static void initGameData() {
					level = new boolean[27];
					preference = Gdx.app.getPreferences("EllaLix.SpaerMemory");
					
					//做开始，全部不通过
					for(int i=0;i<27;++i) {preference.putBoolean(i + "", false);}
					preference.flush();
					
					for(int i=0;i<27;++i) {System.out.println(i + ":" + level[i] + " ");}
				}
	public static void readGameData() {
						
					preference = Gdx.app.getPreferences("EllaLix.SpaerMemory");
					level = new boolean[27];	
					boolean wrong = false;
					try{
						for(int i=0;i<27;++i) {
							level[i] = preference.getBoolean(i+"");
							}	//读数据；		
						
						SoundVol = preference.getFloat("SoundVol");					
						MusicVol = preference.getFloat("MusicVol");					
								// getFloat yields 0 for a missing key, so a first run, or any
								// stored zero volume, sets both volumes to 0.5.
								if((0 == SoundVol)||(0 == MusicVol)) {SoundVol=0.5f;MusicVol=0.5f;}
					}
				 	catch(Exception e) { wrong = true;}	
						
					// After a failed read, the first pass stores and applies defaults before
					// printing, and the loop repeats only if printing throws.
					do{
									// 读取失败时重置所有数据
									if(wrong){
										// The fields take the values that are stored: levels
										// false, both volumes 1.
										for(int i=0;i<27;++i) {preference.putBoolean(i+"", false);level[i] = false;}
										preference.putFloat("SoundVol", 1f);SoundVol = 1f;
										preference.putFloat("MusicVol", 1f);MusicVol = 1f;
										preference.flush();
										wrong = false;
									}
									
							try { 
									for(int i=0;i<27;++i) {System.out.println(i + ":" + level[i] + " ");}
									wrong = false;
								} 
							catch(Exception ep) {
								wrong = true;
							}
				} while(wrong);
	}
		
	/**
	 * Any exception while writing is caught and only printed, so the store may be left partly
	 * updated.
	 */
	public static void saveGameData() {
						try	{
								for(int i=0;i<27;++i) {preference.putBoolean(i+"", level[i]);}	//写数据；
								preference.putFloat("SoundVol", SoundVol);									//声音数据
								preference.putFloat("MusicVol", MusicVol);									//背景音乐数据
								preference.flush();																		//发送；
							}	
						 catch(Exception e) {System.out.println("Error!");}	
				 	
				 for(int i=0;i<27;++i) {System.out.println(i + ":" + level[i] + " ");}

				 System.out.println(SoundVol + "  "+ MusicVol);
	}
}

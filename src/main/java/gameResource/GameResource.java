/*
 * Holds every game asset in static fields. init creates the AssetManager, load queues atlases, a
 * particle effect, sounds and music, and update is polled each frame to advance loading. When the
 * manager reports the queue done, update copies each asset into its field, builds animations from
 * atlas regions, sets the music to loop and raises isLoaded. The calls must run in the order init,
 * load, then update repeatedly; the fields stay null until isLoaded is true.
 */
package gameResource;

import com.badlogic.gdx.assets.AssetManager;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.g2d.Animation;
import com.badlogic.gdx.graphics.g2d.ParticleEffect;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;

public class GameResource {
	//进度条载入相关
	public static AssetManager assetManager;
	/**
	 * Set to true by update and never reset in this class.
	 */
	public static boolean isLoaded;
	
	//动画群
	public static TextureAtlas		TA_BS,
									TA_Player,
									TA_choose,
									TA_Word,
									TA_Flag,
									TA_Diamond,
									TA_HoneyComb;
	public  static Animation		AM_BS_Select,
									AM_Player,
									AM_Choose;
	public  static ParticleEffect	PE_player;
	
/***************************************************************/
	
	//音效
	public static	Sound	S_button,				//普通
							S_bigLevelbutton,		//用于选关大按钮
							S_fail,
							S_getEnergy,
							S_success;
	//背景音乐
	public static	Music	M_welcomeBackground,	//欢迎界面背景音乐
							M_selectBackground,		//选关界面背景音乐
							M_playBackground;		//游戏界面背景音乐
	
	//初始化加载工具
	public static void init(){
		// Must run before load, which queues onto this manager.
		assetManager = new AssetManager();
	}
	
	//加载所有资源
	public static void load(){
		// Only queues the file; the actual loading happens during later update calls.
		assetManager.load("select/BS.pack", TextureAtlas.class);
		assetManager.load("level/Player.pack", TextureAtlas.class);
		assetManager.load("select/Choose.pack", TextureAtlas.class);
		assetManager.load("word/word.pack", TextureAtlas.class);
		
		assetManager.load("level/player.p", ParticleEffect.class);
		
		//音效
		assetManager.load("sound/Button.wav", Sound.class);
		assetManager.load("sound/bigLevelButton.wav", Sound.class);
		assetManager.load("sound/fail.wav", Sound.class);
		assetManager.load("sound/getEnergy.ogg", Sound.class);
		assetManager.load("sound/success.ogg", Sound.class);
		
		assetManager.load("sound/welcomeBackground.mp3", Music.class);
		assetManager.load("sound/playBackground.ogg", Music.class);
		assetManager.load("sound/selectBackground.mp3", Music.class);	
	}
	
	//刷新，加载完成后取出资源
	public static void update(){
		// Once everything is loaded, assetManager.update keeps returning true, so this block runs
		// on each later call, re-fetching the same loaded assets and building new Animation
		// objects.
		if(assetManager.update())
		{					
			TA_BS			= assetManager.get("select/BS.pack", TextureAtlas.class);
			TA_Player		= assetManager.get("level/Player.pack", TextureAtlas.class);
			TA_choose		= assetManager.get("select/Choose.pack", TextureAtlas.class);
			TA_Word			= assetManager.get("word/word.pack", TextureAtlas.class);
			
			
			// Each animation uses every atlas region with the given name as frames, so ten "BS"
			// regions at 0.08 s each make a 0.8 s cycle.
			AM_BS_Select	= new Animation(0.08f, TA_BS.findRegions("BS"));
			AM_Player		= new Animation(0.06f, TA_Player.findRegions("Player"));
			AM_Choose		= new Animation(0.14f, TA_choose.findRegions("choose"));
			
			PE_player		= assetManager.get("level/player.p", ParticleEffect.class);
			
			S_button				= assetManager.get("sound/Button.wav", Sound.class);
			S_bigLevelbutton		= assetManager.get("sound/bigLevelButton.wav", Sound.class);
			S_fail					= assetManager.get("sound/fail.wav", Sound.class);
			S_getEnergy				= assetManager.get("sound/getEnergy.ogg", Sound.class);
			S_success				= assetManager.get("sound/success.ogg", Sound.class);
			
			M_welcomeBackground	= assetManager.get("sound/welcomeBackground.mp3", Music.class);
			M_playBackground		= assetManager.get("sound/playBackground.ogg", Music.class);
			M_selectBackground	= assetManager.get("sound/selectBackground.mp3", Music.class);
			
			// Looping is set here so any later play call repeats the track.
			M_playBackground		.setLooping(true);
			M_selectBackground	.setLooping(true);
			M_welcomeBackground	.setLooping(true);			
			
			// Set last so SparkMemory.init only sees true after every field above is assigned.
			isLoaded			= true;
		}
	}
}

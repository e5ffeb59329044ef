/*
 * Runs the game's scene flow after the splash. show queues asynchronous asset loading, and each
 * render advances the loader and swaps stages in response to flags in GameLogic. The loading stage
 * is drawn until the first swap. Level changes pick a stage by GameLogic.BigLevel, and the select
 * and welcome stages appear only after resources are loaded and their flag is raised. setStage
 * disposes the stage being replaced, makes the new one the input processor and gives it an entry
 * animation. Game data is read on show and saved on hide.
 */
package com.EllaLix.SparkMemory;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.fadeIn;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.moveTo;

import Stages.DiamondStage;
import Stages.FlagStage;
import Stages.HoneycombStage;
import Stages.LoadingStage;
import Stages.SelectStage;
import Stages.WelcomeStage;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.GL10;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.umeng.analytics.game.UMGameAgent;

import gameResource.GameResource;

import welnoRa.GameData;
import welnoRa.GameLogic;

public class SparkMemory implements Screen{
	//逻辑相关
	final float 	WIDTH	= 800,HEIGHT	= 480;
	Stage			stage,mainStage;
	LoadingStage 	loading_stage;
	SelectStage		select_stage;
	FlagStage       flag_stage;   
	/**
	 * Becomes true once assets are loaded and select_stage is built, and gates the select and
	 * welcome swaps in render.
	 */
	private boolean init_over;
	InputMultiplexer multiplexer;
	public SparkMemory() {
		loading_stage	= new LoadingStage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
		mainStage		= new Stage();
		// render draws the loading stage until setStage installs another.
		stage = loading_stage;
		GameLogic.initLevel();								//把游戏关卡信息传递给逻辑
		// Catches the back key instead of letting the system handle it.
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void render(float delta) {
		Gdx.gl.glClearColor(0f, 0f, 0f, 1);
		Gdx.gl.glClear(GL10.GL_COLOR_BUFFER_BIT);
		
		// Runs before init so isLoaded can become true and be acted on in the same frame.
		GameResource.update();
		init();//初始化全部资源
		
		//检测关卡是否需要更新
		if(GameLogic.updateLevel)										//看游戏关卡是否需要更新
		{
			// BigLevel 1 gives FlagStage sliding in from the right, 2 gives DiamondStage from the
			// left, and any other value gives HoneycombStage from the top.
			switch(GameLogic.BigLevel)									//选择游戏场景
			{
			case 1:	stage			= new FlagStage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false, GameLogic.SmallLevel);
					setStage(stage,1);	break;
			case 2:	stage			= new DiamondStage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false, GameLogic.SmallLevel);
					setStage(stage,2);	break;
			default:stage			= new HoneycombStage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false, GameLogic.SmallLevel);
					setStage(stage,3);	break;
			}
			
			// Flattens the level into one analytics id, (BigLevel-1)*9+SmallLevel, so BigLevel 2,
			// SmallLevel 4 reports "13".
			UMGameAgent.startLevel((((GameLogic.BigLevel-1)*9)+GameLogic.SmallLevel)+"");
			SparkMemoryGame.Iad.showAds(false);
		}
		else{															//如果关卡不需要更新
			//若需要回到选关场景//更新完游戏关卡后，回到选择场景
			if(init_over && GameLogic.flagSelect)
			{				
				stage			= new SelectStage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
				setStage(stage,5);
				GameLogic.flagSelect = false;							//重置选择场景回退标记
				setMusicVol();											//更新声音的音量
				SparkMemoryGame.Iad.showAds(false);
			}
			// Both checks run in the same frame, so if both flags are set the welcome stage
			// replaces the select stage and is the one drawn.
			if(init_over && GameLogic.flagWelcome)
			{	
				stage			= new WelcomeStage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
				setStage(stage,5);
				GameLogic.flagWelcome = false;							//重置欢迎场景标记
				SparkMemoryGame.Iad.showAds(false);
			}
		}
		
		
		//绘制逻辑
		stage.act();
		stage.draw();
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		// Resetting makes init build select_stage again once this load finishes.
		init_over	= false;
		
		GameResource.init();//需要在调用资源管理器之前这初始化文件加载器。
		GameResource.load();
		GameData.readGameData();		
	}

	@Override
	public void hide() {
		//保存游戏数据
		GameData.saveGameData();
		
	}

	@Override
	public void pause() {}

	@Override
	public void resume() {//当程序被转为后台后，返回程序时，根据设置界面所设置的情况重置音量。
		setMusicVol();
	}

	@Override
	public void dispose() {
		// select_stage stays null if loading never finished.
		if(select_stage != null)	select_stage.dispose();
		loading_stage.dispose();
		disposAll();
	}
	
	public void init(){
		// Runs its body once per show, on the first frame after loading completes.
		if(!init_over && GameResource.isLoaded)	
		{
			// This instance is only kept so dispose can release it; render builds its own
			// SelectStage when flagSelect is raised.
			select_stage	= new SelectStage(Gdx.graphics.getWidth(), Gdx.graphics.getHeight(), false);
			init_over	= true;
		}
	}
	
	//切换场景并设置进入动作
	public void setStage(Stage newstage, int type){
		// The stage being left is not shown again, so it is released here.
		mainStage		.dispose();
		// The constructor seeds mainStage with an empty Stage, so the first swap disposes that
		// placeholder and not the loading stage.
		mainStage		= newstage;
        Gdx.input.setInputProcessor(mainStage);
        switch(type) {
			// Offsets use the fixed 800x480 design size, not the screen size: type 1 starts the
			// root 800 to the right and slides to 0 in 0.4 s, 2 comes from the left, 3 from above,
			// 4 from below, 5 fades in over 1 s from transparent black, and any other type gets no
			// animation.
			case 1: mainStage.getRoot().setPosition(WIDTH, 0); mainStage.getRoot().addAction(moveTo(0, 0, 0.4f)); break;
			case 2: mainStage.getRoot().setPosition(-WIDTH, 0); mainStage.getRoot().addAction(moveTo(0, 0, 0.4f)); break;
			case 3: mainStage.getRoot().setPosition(0, HEIGHT); mainStage.getRoot().addAction(moveTo(0, 0, 0.4f)); break;
			case 4: mainStage.getRoot().setPosition(0, -HEIGHT); mainStage.getRoot().addAction(moveTo(0, 0, 0.4f)); break;
			case 5: mainStage.getRoot().setColor(0, 0, 0, 0);	 mainStage.getRoot().addAction(fadeIn(1)); break;
		}
	}
	
	
	/**
	 * Applies the saved volume to all three tracks; the music fields are null until
	 * GameResource.update has finished loading.
	 */
	private void setMusicVol() {
		GameResource.M_playBackground.setVolume(GameData.MusicVol);
		GameResource.M_selectBackground.setVolume(GameData.MusicVol);
		GameResource.M_welcomeBackground.setVolume(GameData.MusicVol);
	}
	  
	//卸载资源
	private void disposAll(){
		// Releases each asset fetched from the manager, then clears and disposes the manager
		// itself.
		GameResource.TA_BS			.dispose();
		GameResource.TA_choose		.dispose();
		GameResource.TA_Diamond		.dispose();
		GameResource.TA_Flag		.dispose();
		GameResource.TA_HoneyComb	.dispose();
		GameResource.TA_Player		.dispose();
		GameResource.TA_Word		.dispose();
		GameResource.PE_player		.dispose();
		
		GameResource.M_playBackground		.dispose();
		GameResource.M_selectBackground		.dispose();
		GameResource.M_welcomeBackground	.dispose();
		
		GameResource.S_bigLevelbutton		.dispose();
		GameResource.S_button				.dispose();
		GameResource.S_fail					.dispose();
		GameResource.S_getEnergy			.dispose();
		GameResource.S_success				.dispose();
		
		GameResource.assetManager.clear();
		GameResource.assetManager.dispose();
	}
}

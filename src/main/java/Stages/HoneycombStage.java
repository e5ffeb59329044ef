/*
 * Builds one honeycomb level from its layout file, runs it until the sparks are gone or the game
 * ends, and then shows a result dialog. The constructor calls init, which builds the play field
 * (player, obstacles, moving rays, sparks, start button) before the dialog, then resets the shared
 * GameLogic flags and attaches the drag listener. The start button sets GameLogic.GameStart, which
 * lets drags move the player. Each frame, act checks the sparks and, once none is alive or
 * GameOver is set, freezes the field and adds the dialog. The dialog's buttons pass the choice
 * back through GameLogic flags or rebuild the level in place.
 */
package Stages;

import Talvelio.Obstacle;
import Talvelio.Player;
import Talvelio.Spark;

import com.EllaLix.SparkMemory.SparkMemoryGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.InputListener;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Array;
import com.umeng.analytics.game.UMGameAgent;

import static com.badlogic.gdx.math.Interpolation.*;
import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import gameResource.GameResource;

import welnoRa.GameData;
import welnoRa.GameLogic;

import org.fenraro.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class HoneycombStage extends Stage{
	int level;
	/**
	 * Scale factors from the 800x480 design size to the actual stage size; the dialog's size is
	 * multiplied by them.
	 */
	float BLC_W,BLC_H;
	Image player_image;
	Player player;
	Group dialog;
	Image I_word;
	Array<Actor> ob, particle,ray;
	Image[] I_obstacle;
	Obstacle[] obstacle;
	Spark[] S_spark;
	Image[] I_ray;
	float[] ray_k;
	float[] ink;
	private Image B_start;
	/**
	 * Builds nothing; init is never called, so the level fields stay null.
	 */
	public HoneycombStage(){
		super();
	}
	public HoneycombStage(float width,float height,boolean keepAspectRatio,int level) {
		super(width,height,keepAspectRatio);
		BLC_H=height/480f;
		BLC_W=width/800f;
		this.level=level;
		// init runs before this stage becomes the input processor, so the listeners it adds are in
		// place when touches arrive.
		init();
		Gdx.input.setInputProcessor(this);
		this.setViewport(800, 480,false);
				
	}
	public void init(){
		initPlay(level);
		initDialog();
		GameLogic.updateLevel=false;
		GameLogic.flagSelect=false;
		GameLogic.GameOver=false;
		setPlayerContralLisenter();
	
	}
	/**
	 * The dialog is built hidden and animated: the shade fades in over 1s, the panel bounces to
	 * full scale after 1s, and the three buttons fade in at 3s. It is only added to the stage by
	 * act.
	 */
	private void initDialog() {
		CocoStudioUIEditor dialogEditor = new CocoStudioUIEditor(Gdx.files.internal("level/dialog/success_3.json"),null);
		dialog = dialogEditor.createGroup();
		dialog.setSize(dialog.getWidth()*BLC_W, dialog.getHeight()*BLC_H);
		dialog.setOrigin(dialog.getWidth()/2f,dialog.getHeight()/2f);
		dialog.findActor("Trans").setColor(1,1,1,0);
		dialog.findActor("Backward").setColor(1,1,1,0);
		dialog.findActor("Forward").setColor(1,1,1,0);
		dialog.findActor("Refresh").setColor(1,1,1,0);
		dialog.findActor("Background").setScale(0);
		dialog.findActor("Trans").addAction(sequence(fadeIn(1)));
		dialog.findActor("Background").addAction(sequence(delay(1),scaleTo(1, 1, 1,bounceIn)));
		dialog.findActor("Forward").addAction(sequence(delay(3),fadeIn(1)));
		dialog.findActor("Backward").addAction(sequence(delay(3),fadeIn(1)));
		dialog.findActor("Refresh").addAction(sequence(delay(3),fadeIn(1)));
		// Each button's touchDown returns true, so scene2d also delivers its touchUp; touchDown
		// plays the click sound and touchUp starts the fade and stops the background music.
		dialog.findActor("Backward").addListener(new InputListener(){
			@Override
			public void touchUp(InputEvent event, float x, float y,
					int pointer, int button) {
				dialog.addAction(sequence(fadeOut(1),run(new Runnable(){
					@Override
					public void run() {
						// The flag is raised only after the dialog's 1s fade-out, not at the
						// moment of release.
						GameLogic.flagSelect=true;						
					}})));
				//music
				if(GameResource.M_playBackground.isPlaying()){
					GameResource.M_playBackground.stop();
				}
				super.touchUp(event, x, y, pointer, button);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y,
					int pointer, int button) {
				// music
				GameResource.S_button.play(GameData.SoundVol);
				return true;
			}
		});
		dialog.findActor("Forward").addListener(new InputListener(){
			@Override
			public void touchUp(InputEvent event, float x, float y,	int pointer, int button) {
				// Drops the dialog's pending actions so the fade-out below is the only one
				// running.
				dialog.clearActions();
				dialog.addAction(sequence(fadeOut(1),run(new Runnable(){
					@Override
					public void run() {	
						// The level number advances once, as the fade-out ends and sets updateLevel,
						// and wraps from 9 back to 1 so it stays within nine levels per big level.
						if(9==GameLogic.SmallLevel){
							GameLogic.SmallLevel=1;
						}else{
							GameLogic.SmallLevel++;
						}
						GameLogic.updateLevel=true;						
					}})));
				//music
				if(GameResource.M_playBackground.isPlaying()){
					GameResource.M_playBackground.stop();
				}
				super.touchUp(event, x, y, pointer, button);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y,	int pointer, int button) {
				// music
				GameResource.S_button.play(GameData.SoundVol);
				return true;
			}
		});
		dialog.findActor("Refresh").addListener(new InputListener(){
			@Override
			public void touchUp(InputEvent event, float x, float y, int pointer, int button) {
				dialog.addAction(sequence(fadeOut(1),run(new Runnable(){
					@Override
					public void run() {
						// Removes every actor, including the dialog, and then rebuilds the same
						// level; init also resets the logic flags and re-adds the drag listener.
						// The old sparks' effects are released first, as init replaces them.
						for (int i=0;i<S_spark.length;i++){
							S_spark[i].dispose();
						}
						clear();
						init();						
					}})));
				//music
				if(GameResource.M_playBackground.isPlaying()){
					GameResource.M_playBackground.stop();
				}
				super.touchUp(event, x, y, pointer, button);
			}
			@Override
			public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
				// music
				GameResource.S_button.play(GameData.SoundVol);
				return true;
			}
		});
	}
	/**
	 * The layout file is chosen by level number, e.g. level 4 loads honeycomb_4.json. The actors
	 * are found by name fragments "Obstacle", "ray" and "Particle", and each gets a game object
	 * that works with it.
	 */
	private void initPlay(int level) {
		CocoStudioUIEditor playEditor = new CocoStudioUIEditor(Gdx.files.internal("level/honeycomb/honeycomb_"+level+".json"),null);
		Group	mainGroup = playEditor.createGroup();
		mainGroup.setColor(1,1,1,0);
		mainGroup.addAction(fadeIn(3,exp5In));
		addActor(mainGroup);
		player_image=(Image)playEditor.findActor("Player");
		player_image.setSize(player_image.getWidth(), player_image.getHeight());
		player=new Player();
		// The player is offset by half the marker image's size from the image's position; act
		// later copies the player's position back onto the image every frame.
		player.setPosition(player_image.getX()-player_image.getWidth()/2f, player_image.getY()-player_image.getHeight()/2f);
		player.setSize(50, 50);
	
		addActor(player);
		playEditor.findActor("Background").setColor(1,1,1,0);
		playEditor.findActor("Background").addAction(fadeIn(5));
		ob=playEditor.findActorsContain("Obstacle");
		ray=playEditor.findActorsContain("ray");
		particle=playEditor.findActorsContain("Particle");
		S_spark=new Spark[particle.size];
		I_obstacle=new Image[ob.size];
		obstacle=new Obstacle[ob.size];
		I_ray=new Image[ray.size];
		int i;
		for( i=0;i<ob.size;i++){
			I_obstacle[i]=(Image) ob.get(i);
			// Each obstacle object gets the player and its image's position; it is hidden until
			// the level ends.
			obstacle[i]=new Obstacle(player,new Texture("boundary/piece_.png"),"boundary/test",new Vector2(I_obstacle[i].getX(),I_obstacle[i].getY()));
			I_obstacle[i].setColor(1,1,1,0);
			// While the obstacle images fade in over 3s, GameStart is held false so dragging does
			// nothing; when they finish, the start button is added.
			I_obstacle[i].addAction(sequence(run(new Runnable(){
				public void run(){
					GameLogic.GameStart=false;
				}}),fadeIn(3, bounceIn),run(new Runnable(){
					public void run(){
						addActor(B_start);
					}})));
			
			addActor(I_obstacle[i]);
			addActor(obstacle[i]);
			obstacle[i].setVisible(false);
		}	
	    ray_k=new float[3];
	    ink=new float[3];
	    for(i=0;i<ray.size;i++){
	    	I_ray[i]=(Image)ray.get(i);
	    	 // With int bounds MathUtils.random includes both ends, so each ray's slope is -1, 0
	    	 // or 1, and it starts moving right.
	    	 ray_k[i]=MathUtils.random(-1,1);
	    	 ink[i]=1;
			addActor(I_ray[i]);
			// Z index 0 keeps the rays behind the other actors.
			I_ray[i].setZIndex(0);
			
		}
	    for(i=0;i<particle.size;i++){
	    	particle.get(i).setPosition(particle.get(i).getX(),particle.get(i).getY());
	    	S_spark[i]=new Spark(player,particle.get(i));
	    	S_spark[i].setPosition(S_spark[i].getX(), S_spark[i].getY());
	    	addActor(S_spark[i]);	  
	    }
	    initButtonStart();
	    if(!GameResource.M_playBackground.isPlaying()){
			GameResource.M_playBackground.setVolume(GameData.MusicVol);
			GameResource.M_playBackground.play();
		}
			
		}
	@Override
	public void draw() {
		super.draw();
	}
	
	@Override
	public void act(float delta) {
		 player_image.setPosition(player.getX(),player.getY());
		 rayMove(delta);
		 // checkPass is true while any spark is alive, so the whole stage acts only during play.
		 // Once the dialog is on the stage only the dialog acts, which freezes the field.
		 if(checkPass()&&!GameLogic.GameOver){super.act(delta);}
		 else if(dialog.getStage()!=null){dialog.act(delta);}
		 	else{
		 		// No spark alive means success: the level is marked done at index
		 		// (BigLevel-1)*9+SmallLevel-1, e.g. BigLevel 2 and SmallLevel 3 give 11. Otherwise
		 		// GameOver was set while sparks remain, and the retry variant is shown.
		 		if(!checkPass()){setRefreshVisuable(2);GameData.level[(GameLogic.BigLevel-1)*9+GameLogic.SmallLevel-1]=true;}
		 		else{setRefreshVisuable(1);}
		 		setObstacleVisualable();
				addActor(dialog);
				// The dialog goes onto the stage here, so from the next frame act takes the dialog
				// branch and this block runs once per result.
				SparkMemoryGame.Iad.showAds(true);					
		 	}			
		
	}
	@Override
	public void dispose() {
		super.dispose();
		for (int i=0;i<S_spark.length;i++){
				S_spark[i].dispose();
		}
		ob.clear();
		particle.clear();
		ray.clear();
	}
	//----------Check whether completed-------------------
	private boolean checkPass(){
		boolean pass=false;
		for(int i=0;i<particle.size;i++){
			if(!S_spark[i].getAlive()&&!pass){
				pass=false;
			}else{
				pass=true;
			}			
		}
		return pass;
	}
	/**
	 * Case 1 is the failure layout, with only Refresh and the "try_h" word. Any other value is
	 * success: Forward is shown, and the word is frame 0 of "h" on small level 9, or a random
	 * frame 1 to 7. Analytics get the one-based level number, e.g. "12" for BigLevel 2, SmallLevel
	 * 3.
	 */
	private void setRefreshVisuable(int i) {
		switch(i){
		case 1:
			dialog.findActor("Refresh").setVisible(true);
			dialog.findActor("Forward").setVisible(false);
			 I_word=new Image(GameResource.TA_Word.findRegion("try_h"));		    
			UMGameAgent.failLevel(((GameLogic.BigLevel-1)*9+GameLogic.SmallLevel)+"");
			break;
		default:
			dialog.findActor("Refresh").setVisible(false);
			dialog.findActor("Forward").setVisible(true);
			if(9==GameLogic.SmallLevel){
				I_word=new Image(GameResource.TA_Word.findRegion("h",0));
			}else{
				I_word=new Image(GameResource.TA_Word.findRegion("h",MathUtils.random(1,7)));
			}
			UMGameAgent.finishLevel(((GameLogic.BigLevel-1)*9+GameLogic.SmallLevel)+"");
			break;
		}		
		I_word.setColor(1,1,1,0);
		I_word.addAction(sequence(delay(3),fadeIn(1)));
		// Centres the word horizontally at x=400 in the 800-wide design and places it relative to
		// the dialog's y position; it fades in after 3s, in step with the dialog buttons.
		I_word.setPosition(400-I_word.getWidth()/2, dialog.getY()+240-I_word.getHeight()/3);
		dialog.addActor(I_word);
	}
	//------------move the ray-----------------------
	public void rayMove(float delta){
		for(int i=0;i<ray.size;i++){
			// On touching any stage edge a new slope is drawn. The x direction flips to the right
			// only past the left edge and to the left at the right edge; top and bottom hits
			// change only the slope.
			if(I_ray[i].getX()<=0||I_ray[i].getX()>=this.getWidth()-I_ray[i].getWidth()||I_ray[i].getY()<0||I_ray[i].getY()>this.getHeight()-I_ray[i].getHeight()){
				ray_k[i]=MathUtils.random(-1,1);
				if(I_ray[i].getX()<0){
					ink[i]=1;
				}else if(I_ray[i].getX()>=this.getWidth()-I_ray[i].getWidth()){
					ink[i]=-1;
				}
			}
			I_ray[i].setPosition(I_ray[i].getX()+ink[i]*delta*100,I_ray[i].getY()+ink[i]*delta*100*ray_k[i]);			
		}
	}
	//--------------Drag to move the player--------------------------------------
	private float preX,preY;
   private void setPlayerContralLisenter(){
   
    	this.addListener(new InputListener(){
    		public boolean touchDown(InputEvent event, float x, float y,int pointer, int button) {
    			preX=x;
    			preY=y;
    			return true;
    		}
    		
    		public void touchDragged(InputEvent event, float x, float y,int pointer){
    			// preX/preY are updated only while the game runs, but touchDown resets them, so
    			// the first move after a new touch has no jump.
    			if(GameLogic.GameStart){
    				player.setPosition(player.getX()+x-preX, player.getY()+y-preY);
    				preX=x;
    				preY=y;
    			}
    			super.touchDragged(event, x, y, pointer);
    		}
    	});
    }
   private void initButtonStart(){
   	B_start = new Image(new Texture("level/start.png"));
   	B_start.setSize(100, 100);
   	// The button first slides up from below the screen to y=20 in 0.4s and then pulses between 0.8
   	// and full scale forever.
   	B_start.setOrigin(64, 40);
   	B_start.setPosition(30, -100);
   	B_start.setBounds(B_start.getX(), B_start.getY(), 100, 100);
   	B_start.addAction(sequence(moveTo(30, 20, 0.4f),forever(sequence(scaleTo(0.8f,0.8f,0.6f),scaleTo(1,1,0.6f)))));
   	B_start.addListener(new InputListener(){
				@Override
				public void touchUp(InputEvent event, float x, float y,
						int pointer, int button) {
					B_start.addAction(moveTo(HoneycombStage.this.getWidth(), 20, 0.6f));
					obstacleFadeOut();
					// Only after this flag is set does dragging move the player; the obstacle
					// images fade out at the same time.
					GameLogic.GameStart=true;
					super.touchUp(event, x, y, pointer, button);
				}


				@Override
				public boolean touchDown(InputEvent event, float x, float y,
						int pointer, int button) {
					// Stops the pulse as soon as the button is pressed; touchUp then slides it off
					// the right edge.
					B_start.clearActions();
					System.out.println("YYY");
					return true;
				}
   		
   	});
    }
   /**
    * Shows the obstacle objects, which stay hidden during play, when the result dialog appears.
    */
   private void setObstacleVisualable(){
	   for(int i=0;i<ob.size;i++){			
			obstacle[i].setVisible(true);
		}
   }
   private void obstacleFadeOut(){
		for(int i=0;i<ob.size;i++){			
			I_obstacle[i].addAction(fadeOut(3, bounceIn));
		}
	}
   
}

/*
 * A scene2d stage that runs one flag level. It builds the player, obstacles, moving rays and
 * sparks from a CocoStudio level file, waits for the start button, then lets the player be
 * dragged, and ends the round with a result dialog. Each frame, act() syncs the player image and
 * moves the rays. While any spark is alive and GameOver is unset, it acts the whole stage;
 * otherwise it freezes the scene, picks the success or retry variant of the dialog and acts only
 * that. The dialog's buttons report back through static GameLogic flags, or rebuild the stage
 * through clear() and init().
 */
package Stages;

import static com.badlogic.gdx.scenes.scene2d.actions.Actions.*;

import Talvelio.Obstacle;
import Talvelio.Player;
import Talvelio.Spark;

import com.EllaLix.SparkMemory.SparkMemoryGame;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.math.Interpolation;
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

import gameResource.GameResource;

import welnoRa.GameData;
import welnoRa.GameLogic;

import org.fenraro.libgdx.cocostudio.ui.CocoStudioUIEditor;

public class FlagStage extends Stage 
{
	Player player;
	Image I_word;
	/**
	 * One per "Particle" actor, at the same index as in particle; the level counts as cleared once
	 * none of them is alive.
	 */
	Spark[] S_spark;
	Array<Actor> particle,ray,ob_b,ob_r;
	Image player_image, I_ray[], I_obstacle_b[], I_obstacle_r[];
	private Image B_start;
	Obstacle[] obstacle_b,obstacle_r;
	/**
	 * Per-ray slope (-1, 0 or 1) and horizontal direction (1 or -1); both are allocated with
	 * length 3, so a level may hold at most three rays.
	 */
	float[] ray_k , ink;
	Group dialog;
	
	int level;
	/**
	 * Scale from the 800x480 design size to the size given to the constructor; 1600x960, for
	 * example, gives 2 and 2. Only the dialog's size uses them.
	 */
	float BLC_W,BLC_H;
	/**
	 * Last touch point, so that a drag moves the player by the change since the previous event.
	 */
	private float preX , preY;

	public FlagStage() 
	{
	}

	public FlagStage(float width, float height, boolean keepAspectRatio, int level) 
	{
		super(width, height, keepAspectRatio);
		this.level = level;
		
		BLC_H = height/480;
		BLC_W = width/800;
		
		init();
		// Seeded only after init() has created the player.
		preX = player.getX();
		preY = player.getY();
		
	    Gdx.input.setInputProcessor(this);
	    // After this, stage coordinates span 800x480, which the word placement in
	    // setRefreshVisuable and the ray bounds work in.
	    setViewport(800, 480, false);
	}


	public void init() 
	{
		initPlay(level);
		initDialog();		
		GameLogic.updateLevel = false;
		GameLogic.flagSelect = false;
		GameLogic.GameOver = false;  /* 初始化游戏结束判断 */
		setPlayerContralLisenter();  /* 添加触屏侦听器  */
	}
	
	/**
	 * Actions queued here do not advance until act() adds the dialog and starts acting it, so the
	 * timeline counts from the end of the round. The backdrop fades in over 1 s, the panel bounces
	 * to full scale between 1 s and 2 s, and the three buttons fade in between 3 s and 4 s.
	 */
	private void initDialog()
	{
		CocoStudioUIEditor dialogEditor = new CocoStudioUIEditor(
				Gdx.files.internal("level/dialog/success_1.json"), null);
		dialog = dialogEditor.createGroup();
		dialog.setSize(dialog.getWidth()*BLC_W,dialog.getHeight()*BLC_H); //缩放尺寸
		dialog.setOrigin(dialog.getWidth()/2,dialog.getHeight()/2);
		dialog.findActor("Trans").setColor(1, 1, 1, 0);
		dialog.findActor("Backward").setColor(1, 1, 1, 0);
		dialog.findActor("Forward").setColor(1, 1, 1, 0);
		dialog.findActor("Refresh").setColor(1, 1, 1, 0);
		dialog.findActor("Background").setScale(0);
		
		dialog.findActor("Trans").addAction(
						sequence(
                        fadeIn(1)
				 )
		);	
		
		dialog.findActor("Background").addAction(
						sequence(
                        delay(1),
				        scaleTo(1, 1, 1, Interpolation.bounceIn)
				 )
		);
		
		
		dialog.findActor("Forward").addAction(
						sequence(
                        delay(3),
                        fadeIn(1)
				 )
		);
		dialog.findActor("Backward").addAction(
				sequence(
                delay(3),
                fadeIn(1)
				)
		);
		dialog.findActor("Refresh").addAction(
				sequence(
                delay(3),
                fadeIn(1)
				)
		);
		
		
		
		dialog.findActor("Backward").addListener(new InputListener()
		{
			
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{			
				dialog.addAction(
						sequence(
		                fadeOut(1),
		                run(new Runnable()
						{
							@Override
							public void run() 
							{
								// The flag is raised only once the dialog has finished fading out.
								GameLogic.flagSelect = true;
							}
						})
						)
				 );	
				if(GameResource.M_playBackground.isPlaying())
					GameResource.M_playBackground.stop();
				super.touchUp(event, x, y, pointer, button);
			}
			// Returning true claims the touch, which is needed for touchUp to be delivered; this
			// side only plays the click.
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				
				GameResource.S_button.play(GameData.SoundVol);
				return true;
			}
		});
		
		dialog.findActor("Forward").addListener(new InputListener()
		{
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{			
				// Drops the dialog group's own pending actions so the fade-out starts at once; the
				// actions on its children are left running.
				dialog.clearActions();
				dialog.addAction(
						sequence(
		                fadeOut(1),
		                run(new Runnable() {
							
							@Override
							public void run() {
								// SmallLevel moves on once, as the fade-out ends, wrapping 9 to 1;
								// act() has already recorded the cleared level.
								if(9 == GameLogic.SmallLevel)
									GameLogic.SmallLevel = 1;
								else
									GameLogic.SmallLevel++;
								GameLogic.updateLevel = true;
							}
						})
						)
				 );	
				if(GameResource.M_playBackground.isPlaying())
					GameResource.M_playBackground.stop();
				super.touchUp(event, x, y, pointer, button);
			}
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
				
				GameResource.S_button.play(GameData.SoundVol);
				return true;
			}
		});
		
		dialog.findActor("Refresh").addListener(new InputListener()
		{
			public void touchUp(InputEvent event, float x, float y, int pointer, int button)
			{			
				dialog.addAction(
						sequence(
		                fadeOut(1),
		                run(new Runnable() {
							
							@Override
							public void run() {
								// This rebuilds every actor and listener from the level file, and
								// init() resets updateLevel, flagSelect and GameOver. The old sparks'
								// effects are released first, as init() replaces them.
								for(int i=0; i<S_spark.length;i++)
									S_spark[i].dispose();
								clear();
								init();
							}
						})
						)
				 );	
				if(GameResource.M_playBackground.isPlaying())
					GameResource.M_playBackground.stop();
				super.touchUp(event, x, y, pointer, button);
			}
			public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) 
			{				
				GameResource.S_button.play(GameData.SoundVol);
				return true;
			}
		});
	}
		
	private void initPlay(final int level) 
	{
		 CocoStudioUIEditor CUIEditor = new CocoStudioUIEditor(
					Gdx.files.internal("level/flag/flag_"+level+".json"), null);
		 Group mainGroup = CUIEditor.createGroup();
		 mainGroup.setColor(1, 1, 1, 0);
		 // The whole level group fades in over 3 s.
		 mainGroup.addAction(fadeIn(3,Interpolation.exp5In));
		 addActor(mainGroup);
		 
		 /*  获取主角  */
		 player_image = (Image)CUIEditor.findActor("Player"); //从编辑器中获取主控对象
		 player = new Player();
		 // The Player actor takes the editor image's position, and act() then copies the actor's
		 // position back onto the image every frame.
		 player.setPosition(player_image.getX(), player_image.getY());  
		 player.setSize(50,50);  
		 addActor(player);
		 
		 CUIEditor.findActor("Background").setColor(1,1,1,0);
		 CUIEditor.findActor("Background").addAction(fadeIn(5));
		
		 // Actors are grouped by name substring, and the index in each Array matches the parallel
		 // arrays built below.
		 ob_r   = CUIEditor.findActorsContain("Obstacle_r");
		 ob_b   = CUIEditor.findActorsContain("Obstacle_b");
		 ray    = CUIEditor.findActorsContain("ray");		 
         particle      = CUIEditor.findActorsContain("Particle");  //获取到所有相同关键字的实例
         
         
         /* 创建粒子实例数组 */
         S_spark = new Spark[particle.size];
         
         I_obstacle_r = new Image[ob_r.size];
		 I_obstacle_b = new Image[ob_b.size];
		 
		 obstacle_r = new Obstacle[ob_r.size];
		 obstacle_b = new Obstacle[ob_b.size];
		 
		 I_ray   = new Image[ray.size];
		 
		 int i;
        
         for ( i = 0; i < ob_r.size; i++) 
         {
        	 I_obstacle_r[i] = (Image)ob_r.get(i);
        	 // Each obstacle image gets a hidden Obstacle twin at the same position;
        	 // setObstacleVisualable() shows the twins only in the end-of-round view.
        	 obstacle_r[i] = new Obstacle(player,new Texture("boundary/flag_r.png"),"boundary/flag_r",
                     new Vector2(I_obstacle_r[i].getX(),I_obstacle_r[i].getY()));  
				
        	 I_obstacle_r[i].setColor(1, 1, 1, 0);
        	 // Dragging is turned off before the obstacles fade in, and it stays off until the
        	 // start button is released.
        	 I_obstacle_r[i].addAction(sequence(run(new Runnable() {
						
						@Override
						public void run() {
							GameLogic.GameStart = false;
						}
					}),
        			fadeIn(3,Interpolation.bounceIn)));
        	 
        	 addActor(I_obstacle_r[i]);
 			 addActor(obstacle_r[i]);
 			 obstacle_r[i].setVisible(false);
         }
         
         for ( i = 0; i < ob_b.size; i++) 
         {
        	 I_obstacle_b[i] = (Image)ob_b.get(i);
        	 obstacle_b[i] = new Obstacle(player,new Texture("boundary/flag_b.png"),"boundary/flag_b",
                     new Vector2(I_obstacle_b[i].getX(),I_obstacle_b[i].getY()));  
				
        	 I_obstacle_b[i].setColor(1, 1, 1, 0);
        	 I_obstacle_b[i].addAction(sequence(run(new Runnable() {
						
						@Override
						public void run() {
							GameLogic.GameStart = false;
						}
					}),
        			fadeIn(3,Interpolation.bounceIn),
        			run(new Runnable() {
						
						@Override
						public void run() {
							// The start button appears only once a blue obstacle's fade-in ends,
							// about 3 s after load; each further blue obstacle adds the same
							// button again, which puts it back on top.
							addActor(B_start);
						}
					})));
        	 
        	 addActor(I_obstacle_b[i]);
 			 addActor(obstacle_b[i]); 
 			 obstacle_b[i].setVisible(false);
         }
         
         ray_k = new float[3];
    	 ink   = new float[3];
         
         for (i = 0; i < ray.size; i++) 
         {
        	 I_ray[i] = (Image)ray.get(i);
        	 // The int overload of MathUtils.random returns -1, 0 or 1, so a ray moves flat or at
        	 // 45 degrees.
        	 ray_k[i] = MathUtils.random(-1,1);
        	 ink[i] = 1.0f;
        	 addActor(I_ray[i]);
        	 // Z-index 0 draws the rays behind everything else on the stage.
        	 I_ray[i].setZIndex(0);
         }
		 
         for ( i = 0; i < particle.size; i++) 
         {
        	 particle.get(i).setPosition(particle.get(i).getX(),particle.get(i).getY());
        	 S_spark[i] = new Spark(player,particle.get(i)); //传入粒子对象的参数
        	 S_spark[i].setPosition(S_spark[i].getX(),S_spark[i].getY()); //设置粒子对象的位置
        	 
        	 addActor(S_spark[i]);
         }
         
         initButtonStart();
         // The music is started only when it is not already playing.
         if(!GameResource.M_playBackground.isPlaying())
         {
          	 GameResource.M_playBackground.setVolume(GameData.MusicVol);
           	 GameResource.M_playBackground.play();
        }        
	} 
	
	public void draw() 
	{
		super.draw();
	}

	/**
	 * On the first frame that fails the check, the dialog is set up and added. Every later frame
	 * acts only the dialog, so the level actors stay frozen.
	 */
	public void act(float delta) 
	{
		player_image.setPosition(player.getX(), player.getY());//根据主角位置更新主控对象
		rayMove(delta);
		if(checkPass() && !GameLogic.GameOver)  //检查是否获得粒子对应对象
			super.act(delta);
		else
		{
			if(dialog.getStage() != null)		
				dialog.act(delta);
			else
			{
				// No spark alive means the level is cleared. The record index is
				// (BigLevel-1)*9+SmallLevel-1, so big 2 and small 3 give 11. Otherwise GameOver
				// ended the round with sparks left, and the retry variant is shown.
				if(!checkPass())
				{
					setRefreshVisuable(2);
					GameData.level[(GameLogic.BigLevel-1)*9+GameLogic.SmallLevel-1] = true;
				}
				else
					setRefreshVisuable(1);
				
				setObstacleVisualable();
				addActor(dialog);
				SparkMemoryGame.Iad.showAds(true);
			}			
		}
			
	}
	
	@Override
	public void dispose() 
	{
		super.dispose();
		for(int i=0; i<S_spark.length;i++)
			S_spark[i].dispose();
		ob_b.clear();
		ob_r.clear();
		particle.clear();
		ray.clear();
	}
	
	/**
	 * Returns true once any spark is alive, and it then stays true; pass stays false only while
	 * every spark seen so far is dead. With no particles it returns false, so such a level counts
	 * as cleared at once.
	 */
	private boolean checkPass()
	{
		boolean pass = false;
		
		for (int i = 0; i < particle.size; i++) 
		{
			if(!S_spark[i].getAlive() && !pass)
				pass = false;
			else
				pass = true;
		}
		
		return pass;
	}
	
	/**
	 * A value of 1 builds the retry variant (Refresh shown, Forward hidden); any other value
	 * builds the success variant. The analytics id is the 1-based level number: the ints are added
	 * before the string concatenation, so big 2 and small 3 give "12".
	 */
	private void setRefreshVisuable(int i)
	{
		switch (i)
		{
		case 1:
			dialog.findActor("Refresh").setVisible(true);
			dialog.findActor("Forward").setVisible(false);
			I_word = new Image(GameResource.TA_Word.findRegion("try_f"));
			
			UMGameAgent.failLevel((GameLogic.BigLevel-1)*9+GameLogic.SmallLevel+"");
			break;
		
		default:
			dialog.findActor("Refresh").setVisible(false);
			dialog.findActor("Forward").setVisible(true);
			
			// The ninth small level uses word frame 0; every other level picks a random frame from
			// 1 to 7.
			if(9 == GameLogic.SmallLevel)
				I_word = new Image(GameResource.TA_Word.findRegion("f",0));
			else
				I_word = new Image(GameResource.TA_Word.findRegion("f",MathUtils.random(1,7)));
			UMGameAgent.finishLevel((GameLogic.BigLevel-1)*9+GameLogic.SmallLevel+"");
			break;
		}
		I_word.setColor(1, 1, 1, 0);
		I_word.addAction(sequence(delay(3),
				fadeIn(1)));
		
		// 400 is half of the 800-wide viewport, so the word is centred horizontally, about 240
		// above the dialog's bottom edge.
		I_word.setPosition(400-I_word.getWidth()/2, dialog.getY()+240-I_word.getHeight()/3);
		dialog.addActor(I_word);
	}
	
	/**
	 * Touching or crossing any edge re-rolls the slope. Only a ray past the left edge (x < 0,
	 * direction 1) or at the right edge (direction -1) changes direction, so leaving through the
	 * top or bottom keeps it. Horizontal speed is 100 units/s: with delta 0.016, ink -1 and k 1, a
	 * ray moves by (-1.6, -1.6).
	 */
	public void rayMove(float delta)
	{
		for (int i = 0; i < ray.size; i++) 
		{
			if(I_ray[i].getX()<=0 || I_ray[i].getX()>=getWidth()-I_ray[i].getWidth()
					|| I_ray[i].getY()<0 || I_ray[i].getY()>getHeight()-I_ray[i].getHeight())
			{
				ray_k[i] = MathUtils.random(-1,1);
				
				if(I_ray[i].getX() < 0)
				{
					ink[i] = 1;
				}
				else if(I_ray[i].getX() >= getWidth()-I_ray[i].getWidth())
				{	
					ink[i] = -1;
				}				
			}
			I_ray[i].setPosition(I_ray[i].getX()+ink[i]*delta*100, I_ray[i].getY()+ink[i]*delta*100*ray_k[i]);
		}
	}
	
	/**
	 * The listener sits on the stage root, so x and y are stage coordinates. The reference point
	 * advances only while GameStart is set.
	 */
	private void setPlayerContralLisenter()
	{
		addListener(new InputListener() 
        {
        	@Override
        	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
        	preX = x;
        	preY = y;
        	// Claims the touch so that touchDragged events follow.
        	return true;
        	}

        @Override
        	public void touchDragged (InputEvent event, float x, float y, int pointer) {
        	if(GameLogic.GameStart)
        	{
        		player.setPosition(player.getX() + x - preX , player.getY() + y - preY);
        	
        		preX = x;
        		preY = y;
        	}
        	
        	super.touchDragged(event, x, y, pointer);
        	}

        });
	}
	
	/**
	 * The button rises from below the screen to y 20 in 0.4 s, then pulses between scale 0.8 and
	 * 1.0 forever.
	 */
	private void initButtonStart()
    {
         B_start = new Image(new Texture("level/start.png"));
         B_start.setSize(100,100);
         B_start.setOrigin(64,40);
         B_start.setPosition(30, -100);
         B_start.setBounds(B_start.getX(), B_start.getY(), 100, 100);
         B_start.addAction(
        		 sequence(
        				 moveTo(30, 20, 0.4f),
        				 forever(
        						 sequence(
        								 scaleTo(0.8f, 0.8f, 0.6f),
        								 scaleTo(1.0f, 1.0f, 0.6f)
        								 )
        								 )
        								 )
        								 
        		 );
         
         B_start.addListener(new InputListener()
         {
         	public void touchUp(InputEvent event, float x, float y, int pointer, int button)
         	{         		
         		// Slides the button to x equal to the stage width, off the right side of the
         		// screen.
         		B_start.addAction(moveTo(getWidth(), 20, 0.6f));
         		
         		obstacleFadeOut();
         		
         		GameLogic.GameStart = true;  /* 游戏开始 */  
         		super.touchUp(event, x, y, pointer, button);
         	}
         	
         	public boolean touchDown (InputEvent event, float x, float y, int pointer, int button) {
         		
         		// Stops the pulse so that the exit slide in touchUp runs alone.
         		B_start.clearActions();
         		System.out.println("YYY");
         		return true;
         	}
         });
    }
	/**
	 * Reveals the hidden Obstacle twins for the result view.
	 */
	private void setObstacleVisualable()
    {
    	for (int i = 0; i < ob_r.size; i++) 
		{
			obstacle_r[i].setVisible(true);
		}
 	
 	   for (int i = 0; i < ob_b.size; i++) 
		    {
			obstacle_b[i].setVisible(true);
		    }
    }
	
	/**
	 * Only the images fade; the Obstacle actors stay hidden until the round ends.
	 */
	private void obstacleFadeOut()
	{
		for (int i = 0; i < ob_r.size; i++) 
		{
			I_obstacle_r[i].addAction(fadeOut(3,Interpolation.bounceIn));
		}
 	
 	   for (int i = 0; i < ob_b.size; i++) 
		    {
			I_obstacle_b[i].addAction(fadeOut(3,Interpolation.bounceIn));
		    }
	}
}

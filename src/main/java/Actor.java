/*
 * Drives the player character as a tick-driven state machine: showActor runs once per frame, first
 * lets GameContrl turn key bits from Game.s_iKeyUsed into a new PlayerState, then draws that
 * state's sprites and shakes Game.Camera_X and Camera_Y. Timing comes from SleepTime and
 * nextFrame, which share the static timeCount and FrameCount that ChangeState resets, so every
 * state change restarts its animation at frame 0. Jumps can chain into spiral attacks through the
 * Bestfire flag. The super kill state scrolls the Num digits, counts keypad hits into
 * Game.SuperKill and spends them as random attacks once the player stands again, while HurtBlood
 * is the static entry for taking damage.
 */
import javax.microedition.lcdui.Graphics;

import com.nokia.mid.ui.DeviceControl;

//类名: 英雄
public class Actor {
	//英雄动作
	final static int ACTION_STAND = 0;
	final static int ACTION_LEFT = 1;
	final static int ACTION_RIGHT = 2;
	final static int ACTION_SUPERKILL = 14;
	
	//英雄发射方式
	final static int FIRE_NORMAL = 1;
	final static int FIRE_SHORT_LEFTRIGHT = 2;
	final static int FIRE_SHORT_UP = 11;
	final static int FIRE_LONG_UP = 12;
	final static int FIRE_SUN = 13;
	
	public static int PlayerState = 0;//状态索引
	static int FrameCount=0;//帧数
	/**
	 * Set by the fire key during a jump (states 4 to 6); when the jump ends with the enemy in
	 * state 0 it starts a spiral attack, and it is cleared at every jump end, spiral end and hit.
	 */
	static boolean Bestfire = false;
	int[] checkbian = { 36, 138, 52, 154 };
	//共有5种攻击方式
	int[] attackType = { FIRE_NORMAL, FIRE_SHORT_LEFTRIGHT, FIRE_SHORT_UP, FIRE_LONG_UP, FIRE_SUN };
	public void showActor(int x)
	{
		// In GameState 12 no input is read and the current animation only plays on.
		if(Game.GameState!=12)//用于指示游戏状态
		{
			GameContrl();
		}
		
		switch(PlayerState)
		{
			case 0://站立
				
				//显示双腿
				Game.showPic(Game.PIC_player,0+FrameCount,false);
				Game.showPic(Game.PIC_player,4+FrameCount,true);	
				
				
				if(!Game.s_bMoive)
				{
					// Idle bob: FrameCount cycles 0..3, one step every 2 ticks, giving Camera_Y
					// -2, 0, 2, 0; skipped during a movie.
					if(FrameCount==0)
					{
						Game.Camera_Y=-2;
					}
					else if(FrameCount==1)
					{
						Game.Camera_Y=0;
					}
					else if(FrameCount==2)
					{
						Game.Camera_Y=2;
					}
					else if(FrameCount==3)
					{
						Game.Camera_Y=0;
					}
				}
				
				if(SleepTime(2))
				{
					// The wrap result is ignored, so standing loops until GameContrl picks another
					// state.
					nextFrame(4);
				}
				break;
			case 1://向左转
				Game.showPic(Game.PIC_player,4,true);
				Game.showPic(Game.PIC_player,8+FrameCount,false);
				
				if(SleepTime(1))
				{
					// Five frames of one tick each, then back to standing.
					if(nextFrame(5))
					{
						ChangeState(0);
					}
				}
				break;
			case 2://向右转
				
				Game.showPic(Game.PIC_player,0,false);
				Game.showPic(Game.PIC_player,13+FrameCount,true);
				if(SleepTime(1))
				{	
					if(nextFrame(5))
					{
						ChangeState(0);
					}	
				}
				break;
			case 3://移动
				Game.showPic(Game.PIC_player,0,false);
				Game.showPic(Game.PIC_player,4,true);
				// Holds the standing pose for 3 ticks, then stands again.
				if(SleepTime(3))
				{
					ChangeState(0);
				}
				break;
			case 4://跳左
				Game.showPic(Game.PIC_player,285+FrameCount,false);
				Game.showPic(Game.PIC_player,290+FrameCount,true);
				
			
				// The PIC_number layer alternates between images 357 and 358 on even and odd
				// frames.
				Game.showPic(Game.PIC_number,357+FrameCount%2,false,false);

			
				// Sideways lunge: over 5 frames of 2 ticks Camera_X goes -6, -12, -16, -12, -6,
				// and it is set back to 0 when the jump ends, because ChangeState resets only
				// Camera_Y.
				if(FrameCount==0)
				{
					Game.Camera_X=-6;
				}
				else if(FrameCount==1)
				{
					Game.Camera_X=-12;
				}
				else if(FrameCount==2)
				{
					Game.Camera_X=-16;
				}
				else if(FrameCount==3)
				{
					Game.Camera_X=-12;
				}
				else if(FrameCount==4)
				{
					Game.Camera_X=-6;
				}
				
				
				if(SleepTime(2))
				{
					if(nextFrame(5))
					{
						// A fire press during the left jump leads to state 12; during the right
						// jump it leads to state 11.
						if(Bestfire&&Game.enemy.Enemy_state==0)
							ChangeState(12);
						else
							ChangeState(0);
						// The queued fire is spent whether or not the spiral starts.
						Bestfire = false;
						Game.Camera_X=0;
					}
				}
				break;
			case 5://跳右
				Game.showPic(Game.PIC_player,295+FrameCount,false);
				Game.showPic(Game.PIC_player,300+FrameCount,true);
				
		
				Game.showPic(Game.PIC_number,357+FrameCount%2,false,false);
				
				// Same lunge mirrored: +6, +12, +16, +12, +6.
				if(FrameCount==0)
				{
					Game.Camera_X=6;
				}
				else if(FrameCount==1)
				{
					Game.Camera_X=12;
				}
				else if(FrameCount==2)
				{
					Game.Camera_X=16;
				}
				else if(FrameCount==3)
				{
					Game.Camera_X=12;
				}
				else if(FrameCount==4)
				{
					Game.Camera_X=6;
				}
				
				if(SleepTime(2))
				{
					if(nextFrame(5))
					{			
						if(Bestfire&&Game.enemy.Enemy_state==0)
							ChangeState(11);
						else
							ChangeState(0);
						Bestfire = false;
						Game.Camera_X=0;						
					}
				}
				break;
			case 6://跳上
				Game.showPic(Game.PIC_player,305+FrameCount,false);
				Game.showPic(Game.PIC_player,308+FrameCount,true);
				
				
				Game.showPic(Game.PIC_number,357+FrameCount%2,false,false);
				


				// Camera_Y goes 5, 10, 5 over 3 frames of 3 ticks; ChangeState then zeros it.
				if(FrameCount==0)
				{
					Game.Camera_Y=5;
				}
				else if(FrameCount==1)
				{
					Game.Camera_Y=10;
				}
				else if(FrameCount==2)
				{
					Game.Camera_Y=5;
				}
				
				if(SleepTime(3))
				{
					if(nextFrame(3))
					{
						if(Bestfire&&Game.enemy.Enemy_state==0)
							ChangeState(13);
						else
							ChangeState(0);
						Bestfire = false;
						Game.Camera_X=0;
					}
				}
				break;
			case 7://远程攻击左
				Game.showPic(Game.PIC_player,311,false);
				Game.showPic(Game.PIC_player,312,true);
				// Ranged poses 7 to 10 are each held for 8 ticks before standing again.
				if(SleepTime(8))
				{
					ChangeState(0);
				}
				break;
			case 8://远程攻击右
				Game.showPic(Game.PIC_player,313,false);
				Game.showPic(Game.PIC_player,314,true);
				if(SleepTime(8))
				{
					ChangeState(0);
				}
				break;
			case 9://远程攻击上下
				Game.showPic(Game.PIC_player,315,false);
				Game.showPic(Game.PIC_player,316,true);
				if(SleepTime(8))
				{
					ChangeState(0);
				}
				break;
			case 10://太阳
				Game.showPic(Game.PIC_player,317,false);
				Game.showPic(Game.PIC_player,318,true);
				if(SleepTime(8))
				{
					ChangeState(0);
				}
				break;
			case 11://螺旋攻击左
								
				// Each spiral frame draws only the layers it lists; FrameCount 0..3 advances one
				// frame per tick.
				if(FrameCount==0)
				{
					Game.showPic(Game.PIC_player,325,false);
					Game.showPic(Game.PIC_player,326,true);
				}
				else if(FrameCount==1)
				{
					Game.showPic(Game.PIC_player,327,true);
				}
				else if(FrameCount==2)
				{	
					Game.showPic(Game.PIC_player,328,true);
					Game.showPic(Game.PIC_player,329,false);					
				}
				else if(FrameCount==3)
				{
					Game.showPic(Game.PIC_player,330,false);
					Game.showPic(Game.PIC_player,331,false);					
				}
							
			
				if(SleepTime(1))
				{
					if(nextFrame(4))
					{
						ChangeState(0);
						Bestfire = false;
						
					}
				}
				break;
				
			case 12://螺旋攻击右
			
				if(FrameCount==0)
				{
					Game.showPic(Game.PIC_player,332,false);
					Game.showPic(Game.PIC_player,333,true);
				}
				else if(FrameCount==1)
				{
					Game.showPic(Game.PIC_player,334,false);
				}
				else if(FrameCount==2)
				{
					Game.showPic(Game.PIC_player,335,false);
					Game.showPic(Game.PIC_player,336,true);
				}
				else if(FrameCount==3)
				{
					Game.showPic(Game.PIC_player,337,true);
					Game.showPic(Game.PIC_player,338,true);
				}
				
			
				if(SleepTime(1))
				{
					if(nextFrame(4))
					{
						ChangeState(0);
						Bestfire = false;
					}
				}
				break;
			case 13://螺旋攻击上下
				
				if(FrameCount==0)
				{
					Game.showPic(Game.PIC_player,319,false);
					Game.showPic(Game.PIC_player,320,true);
				}
				else if(FrameCount==1)
				{
					Game.showPic(Game.PIC_player,321,true);
				}
				else if(FrameCount==2)
				{
					Game.showPic(Game.PIC_player,322,false);
				}
				else if(FrameCount==3)
				{
					Game.showPic(Game.PIC_player,323,false);
				}
				else if(FrameCount==4)
				{
					Game.showPic(Game.PIC_player,324,false);
				}

				if(SleepTime(1))
				{
					if(nextFrame(5))
					{
						ChangeState(0);
						Bestfire = false;
					}
				}
				break;
			// The player stands while SuperKill draws the digit band; images 339/340 and 341/342
			// alternate every tick.
			case ACTION_SUPERKILL://大数字翻捡
				Game.showPic(Game.PIC_player,0,false);
				Game.showPic(Game.PIC_player,4,true);
				SuperKill(); 
				Game.showPic(Game.PIC_point,339+FrameCount,false);
				Game.showPic(Game.PIC_point,341+FrameCount,false);
				if(SleepTime(1))
				{
					nextFrame(2);
				}
				break;
		}
	}
	//随机数统计
	public void setNum() {
		// Each of the 20 entries gets a digit 0 to 8 (abs of nextInt()%9) and a start x past the
		// right edge, 30 px apart: with ScreenWidth 240, entry 0 starts at 240 and entry 19 at
		// 810.
		for (int i = 0; i < 20; i++) {
			Num[i][0] = Math.abs(Game.random.nextInt() % 9);
			Num[i][1] = Game.ScreenWidth + 30 * i;
			Num[i][2] = 0;
		}
	}
	/**
	 * Per entry: [0] digit 0..8, [1] x position, [2] 0 until hit, then 1.
	 */
	int[][] Num = new int[20][3];//20组数字统计

	public void SuperKill() {
		// Paints a black band over y 49..120 with white lines at y 71 and 99, then draws each
		// digit whose x lies in -20..ScreenWidth.
		Game.g2.setClip(0, 49, Game.ScreenWidth, 72);
		Game.g2.setColor(0x000000);
		Game.g2.fillRect(0, 49, Game.ScreenWidth, 72);
		Game.g2.setColor(16777215);
		Game.g2.drawLine(0, 71, Game.ScreenWidth, 71);
		Game.g2.drawLine(0, 99, Game.ScreenWidth, 99);
		
		for (int i = 0; i < 20; i++) {
			if ((Num[i][1] >= -20) && (Num[i][1] <= Game.ScreenWidth)) {
				Game.g2.setClip(Num[i][1], 75, 20, 20);
				// The number strip is shifted left by digit*20 so the 20x20 clip shows one cell.
				// For example, digit 3 at x=100 draws the strip from x=40. Row Num[i][2] picks the
				// hit version.
				Game.g2.drawImage(Game.PIC_number, Num[i][1] - Num[i][0] * 20,75 - Num[i][2] * 20, Graphics.TOP | Graphics.LEFT);
			}
		}
	}
	
	//控制
	public void GameContrl()
	{
		// Input is ignored while the screen is paused, outside GameState 6 and 13, and during a
		// movie.
		if(Game.PauseScreen>0)
			return;
		
		if(Game.GameState!=6&&Game.GameState!=13)
			return;
		
		if(Game.s_bMoive)
			return;
		
		switch(PlayerState)
		{
			case ACTION_STAND://站立
				// Banked hits fire one random attack per tick while the enemy state is 0, and
				// break skips key input. In attackType, 1 and 2 are the turn states and 11..13 are
				// the spiral attacks.
				if(Game.SuperKill>0)
				{
					if(Game.enemy.Enemy_state==0)
					{
						int r = Math.abs(Game.random.nextInt() % 5);
						ChangeState(attackType[r]);
						Game.SuperKill--;
					}
					break;
				}
					
				// Turning needs the enemy in state 0, but jumping does not; each later matching
				// key calls ChangeState again, so with several keys held key 7 overrides key 9,
				// which overrides the jumps.
				if(Game.enemy.Enemy_state==0)
				{
					if(isKey3())
					{
						ChangeState(ACTION_LEFT);
					}
					else if(isKey1())
					{
						ChangeState(ACTION_RIGHT);
					}
				}
				
				if(isKeyLeft())
				{
					ChangeState(4);
				}
				if(isKeyRight())
				{
					ChangeState(5);
				}
				if(isKeyDown())
				{
					ChangeState(6);
				}
				//超级必杀
				
				if(isKey9())
				{
					if(Game.MP>0&&Game.enemy.Enemy_state==0)
					{
						ChangeState(14);
						// Clears the enemy's state, fire count and frame before laying out fresh
						// digits.
						Game.enemy.Enemy_state=0;
						Game.enemy.FireCount=0;				
						Game.enemy.Frame=0;
						setNum();
					} 
				}
				
				if(isKey7())
				{
					switch(Game.enemy.NowFireType)
					{
						// NowFireType 1 or 2 gives state 7, 11 gives 8, 12 gives 9, 13 gives 10;
						// any other value leaves the player standing.
						case FIRE_NORMAL:
						case FIRE_SHORT_LEFTRIGHT:
							ChangeState(7);
							break;
						case FIRE_SHORT_UP:
							ChangeState(8);
							break;
						case FIRE_LONG_UP:
							ChangeState(9);
							break;
						case FIRE_SUN:
							ChangeState(10);
							break;
					}
				}
				
				break;
			case 4:
				// During a jump only the fire key is read, to queue a spiral attack for when the
				// jump ends.
				if(isKeyFire())
				{
					Bestfire = true;
				}	
				break;
			case 5:
				if(isKeyFire())
				{
					Bestfire = true;
				}
				
				break;
			case 6:
				if(isKeyFire())
				{
					Bestfire = true;
				}
				break;
			case ACTION_SUPERKILL:
				// MP drains by one per tick only once a digit has entered the hit window and set
				// SubMP; when MP runs out the super kill ends.
				if(Game.SubMP) {
					Game.MP--;
				}
				if(Game.MP<=0)	{
					Game.MP=0;
					ChangeState(ACTION_STAND);
					Game.FullMP=false;
					Game.SubMP=false;
					// Digits left in the window must not set SubMP again for the next super kill.
					break;
				}
				
				for(int j=0;j<20;j++)
				{
					
					// Digits move 6 px left per tick until they pass x -20. The hit window is x
					// 62..94 (x<=94 and x+20>=82); for example a digit at 100 can be hit for six
					// ticks: 94, 88, 82, 76, 70, 64.
					if(Num[j][1]>=-20)
					{
						Num[j][1]-=6;
						if(Num[j][1]<=94&&(Num[j][1]+20>=82))
						{
							if(!Game.SubMP)	Game.SubMP = true;
							// Digit d needs keypad bit d+1: keys 1, 2, 3, 5, 7 and 9 by their own
							// bits, and 4, 6 and 8 through KEY_LEFT, KEY_RIGHT and KEY_DOWN, which
							// include bits 4, 6 and 8. The [2]==0 test counts each digit at most
							// once even while the key is held.
							switch(Num[j][0])
							{
								case 0:if(isKey1() && Num[j][2]==0){
									Num[j][2] = 1;
									Game.SuperKill++;
								}break;
								case 1:if(isKey2() && Num[j][2]==0){
									Num[j][2] = 1;
									Game.SuperKill++;
								}break;
								case 2:if(isKey3() && Num[j][2]==0){
									Num[j][2] = 1;
									Game.SuperKill++;
								}break;
								case 3:if(isKeyLeft() && Num[j][2]==0){
									Num[j][2] = 1;
									Game.SuperKill++;
								}break;
								case 4:if(isKey5() && Num[j][2]==0){
									Num[j][2] = 1;
									Game.SuperKill++;
								}break;
								case 5:if(isKeyRight() && Num[j][2]==0){
									Num[j][2] = 1;
									Game.SuperKill++;
								}break;
								case 6:if(isKey7() && Num[j][2]==0){
									Num[j][2] = 1;
									Game.SuperKill++;
								}break;
								case 7:if(isKeyDown() && Num[j][2]==0){
									Num[j][2] = 1;
									Game.SuperKill++;
								}break;
								case 8:if(isKey9() && Num[j][2]==0){
									Num[j][2] = 1;
									Game.SuperKill++;
								}break;
							}
						}
					}
				}
				break;
		}
	}
	
	public static void HurtBlood(int HP)
	{
		// Damage is zeroed outside GameState 6 or while behitTime is still running, yet every hit
		// effect below still runs and behitTime restarts at 3.
		if(Game.GameState !=6 || Game.behitTime>0)
			HP = 0;
		
		Game.behitTime = 3;
		Game.playSound(0);
		// MP grows by four per damage point, capped at 74: a 5-point hit adds 20.
		Game.MP+= HP*4;
		if(Game.MP>74)
			Game.MP=74;
		
		// A hit that takes the last Blood ends the game; if Blood is already 0, even a zero-damage
		// hit does.
		if(Game.Blood>HP&&Game.Blood>0)
			Game.Blood-=HP;
		else
		{
			Game.Blood=0;
			Game.GameOver = 1;
			Game.stopPlaying();
			Game.playSound(3);
		}
		
		Bestfire = false;
		Game.Behit = true;
		Game.PauseScreen=3;/** Pause Map*/
		Game.BehitWaitTime = 6;
		
		Game.setActionScreen(0);
		
		try
		{		
			// Vibration runs only with sound on; any exception from the device call is swallowed.
			if(Game.s_bIsSound)
				DeviceControl.startVibra(90,300);
		}
		catch (Exception e) {}
	}
	
	/**
	 * Resets the shared frame and tick counters and Camera_Y, but not Camera_X, which the jump
	 * states reset themselves.
	 */
	public static void ChangeState(int i)
	{
		PlayerState = i;
		FrameCount=0;
		timeCount=0;
		Game.Camera_Y=0;
	}
	
	static int timeCount = 0;
	/**
	 * Returns true on every time-th counted call and restarts; calls while paused, in a movie or
	 * in GameState 7 are not counted. timeCount is static and shared with ChangeState, so each
	 * state uses it for one delay only.
	 */
	public boolean SleepTime(int time)
	{
		if(Game.PauseScreen>0)
			return false;
		if(Game.s_bMoive)
			return false;
		
		if(Game.GameState == 7)
			return false;

		timeCount++;
		if(timeCount>=time)
		{
			timeCount=0;
			return true;
		}
		else
			return false;
	}
	
	/**
	 * Advances FrameCount and wraps it to 0 once it reaches frame, returning true on the wrap; it
	 * freezes under the same conditions as SleepTime. For example, nextFrame(4) at FrameCount 3
	 * sets 0 and returns true.
	 */
	public boolean nextFrame(int frame)
	{
		if(Game.PauseScreen>0)
			return false;
		if(Game.s_bMoive)
			return false;
		
		if(Game.GameState == 7)
			return false;
		
		FrameCount++;
		if(FrameCount>=frame)
		{
			FrameCount=0;
			return true;
		}
		else
			return false;
	}
	
	


	/**
	 * Each key test reads bits of Game.s_iKeyUsed; the bare masks 0x4, 0x20, 0x80 and 0x200 are
	 * bits 2, 5, 7 and 9.
	 */
	private boolean isKey1() {
		return (Game.s_iKeyUsed&GameConst.KEY_1)!=0;
	}
	private boolean isKey2() {
		return (Game.s_iKeyUsed&0x4)!=0;
	}
	private boolean isKey3() {
		return (Game.s_iKeyUsed&GameConst.KEY_3)!=0;
	}	
	private boolean isKeyLeft() {
		return(Game.s_iKeyUsed & GameConst.KEY_LEFT) != 0;
	}
	private boolean isKey5() {
		return(Game.s_iKeyUsed & 0x20) != 0;
	}
	private boolean isKeyRight() {
		return(Game.s_iKeyUsed & GameConst.KEY_RIGHT) != 0;
	}
	private boolean isKeyDown() {
		return(Game.s_iKeyUsed & GameConst.KEY_DOWN) != 0;
	}
	private boolean isKey7() {
		return(Game.s_iKeyUsed & 0x80) != 0;
	}
	private boolean isKeyFire() {
		return(Game.s_iKeyUsed & GameConst.KEY_FIRE) != 0;
	}
	private boolean isKey9() {
		return(Game.s_iKeyUsed & 0x200) != 0;
	}	
}

import com.hellomoto.fullscreen.FullCn;

import javax.microedition.lcdui.Graphics;

public class GameCanvas extends FullCn {

	//the key tables in the order of SpinFun.keyPressed
	public static final int [][] keys = {SpinFun.leftKeys, SpinFun.rightKeys, SpinFun.upKeys,
			SpinFun.downKeys, SpinFun.fireKeys, SpinFun.softKeyLeft, SpinFun.softKeyRight};
	/**
	 * Indexes into keys and SpinFun.keyPressed, so these must follow the table order above.
	 */
	public static final int FIRE = 4;
	public static final int SOFT_RIGHT = 6;

	public static int idleTicks; //ticks since the spin last turned a frame

	public Worker worker;
	public Sprite [] sprites = new Sprite [0];
	public boolean running;

	public void init(){
		worker = new Worker();
	}

	//builds the game screen: the spinning sprites side by side, standing
	public class Worker implements Runnable {

		public volatile boolean done;

		//now: build before returning, else on a thread of its own (done tells when built)
		public void start(boolean now){
			done = false;
			if (now){
				run();
			} else {
				new Thread(this).start();
			}
		}

		public void run(){
			Sprite [] built = SpinFun.loader.spinners;
			for (int i = 0; i < built.length; i++){
				// Centres sprite i in column i of n equal columns: with a width of 320 and 3
				// sprites the centres fall at 53, 160 and 266.
				built [i].x = SpinFun.screenWidth * (2 * i + 1) / (2 * built.length) - built [i].centerX;
				built [i].y = SpinFun.screenHeight / 2 - built [i].centerY;
				built [i].frame = 0;
				built [i].visible = true;
			}
			// sprites is swapped in only once every sprite is placed, and done is set after that.
			sprites = built;
			done = true;
		}
	}

	public void KEYPRESSED(int keyCode){
		for (int i = 0; i < keys.length; i++){
			if (SpinFun.containsKey(keyCode, keys [i])){
				// A flag stays set until gameLoop takes it; a code found in several tables sets
				// each of their flags.
				SpinFun.keyPressed [i] = true;
			}
		}
	}

	public void gameLoop(){
		running = true;
		while (running){
			SpinFun.lastTime = System.currentTimeMillis();
			if (SpinFun.keyPressed [SOFT_RIGHT]){
				SpinFun.keyPressed [SOFT_RIGHT] = false;
				running = false;
			}
			if (SpinFun.keyPressed [FIRE]){
				SpinFun.keyPressed [FIRE] = false;
				startSpin();
			}
			turn(sprites);
			repaint();
			serviceRepaints();
			try {
				// Keeps a 40 ms tick, about 25 a second; a tick that overran still sleeps 1 ms.
				Thread.sleep(Math.max(1, 40 - (System.currentTimeMillis() - SpinFun.lastTime)));
			} catch (InterruptedException e){
			}
		}
	}

	//fire: a new spin unless one is turning or all spins are made
	public static void startSpin(){
		if (SpinFun.spinStep == 0 && SpinFun.spinCount < SpinFun.maxSpins){
			SpinFun.spinCount++;
			// Two to three full turns of frames: with 16 segments, 32 to 47.
			SpinFun.spinTotal = SpinFun.segmentCount * 2 + SpinFun.random.nextInt(SpinFun.segmentCount);
			SpinFun.spinStep = 1;
			idleTicks = 0;
		}
	}

	//one tick: spinStep ticks pass between frames, more as the frames left (spinTotal) run out
	public static void turn(Sprite [] turning){
		if (SpinFun.spinStep == 0 || ++idleTicks < SpinFun.spinStep){
			return;
		}
		idleTicks = 0;
		for (int i = 0; i < turning.length; i++){
			turning [i].frame = (turning [i].frame + 1) % SpinFun.segmentCount;
		}
		SpinFun.spinTotal--;
		if (SpinFun.spinTotal <= 0){
			SpinFun.spinStep = 0;
		} else {
			// Fewer frames left means more ticks per frame: with a limit of 6, spinTotal 12 or
			// more gives 1, 4 gives 4, 1 gives 6.
			SpinFun.spinStep = Math.max(1, SpinFun.spinLimit - SpinFun.spinTotal / 2);
		}
	}

	public void paint(Graphics g){
		g.setColor(245, 245, 234);
		g.fillRect(0, 0, MathUtil.width, MathUtil.height);
		for (int i = 0; i < sprites.length; i++){
			sprites [i].drawFrame(g);
		}
		g.setColor(0, 0, 0);
		g.setFont(SpinFun.smallFont());
		g.drawString("Spins " + SpinFun.spinCount + '/' + SpinFun.maxSpins, 4, 4, Graphics.TOP | Graphics.LEFT);
	}

}

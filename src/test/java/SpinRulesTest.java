/*
 * Checks the spin rules against shared static state: the integer square root, a quarter turn of
 * sprite image data, a full spin that steps one frame at a time with ever longer gaps until it
 * stops, and the cap of maxSpins spins. Startup.init runs once before any test.
 */
import static org.junit.Assert.assertEquals;

import org.junit.BeforeClass;
import org.junit.Test;

public class SpinRulesTest {

	@BeforeClass
	public static void tables(){
		Startup.init();
	}

	@Test
	public void sqrtRoundsDown(){
		assertEquals(0, MathUtil.sqrt(0));
		assertEquals(6, MathUtil.sqrt(48));
		assertEquals(7, MathUtil.sqrt(49));
		// 3037000499 squared is 9223372030926249001, just under Long.MAX_VALUE, while 3037000500
		// squared is above it.
		assertEquals(3037000499L, MathUtil.sqrt(Long.MAX_VALUE));
	}

	@Test
	public void rotateImageDataTurnsAQuarterCounterClockwise(){
		byte [] source = new byte [5 * 5];
		// Every pixel is non-zero, so 25 non-zero cells in the 7-wide result show that each source
		// pixel landed on a cell of its own.
		java.util.Arrays.fill(source, (byte) 3);
		source [2 * 5 + 2] = 2; //centre
		source [2 * 5 + 4] = 1; //right edge
		byte [] turned = new SpinSprites().rotateImageData(1, 4, 5, 5, 7, source);
		assertEquals(2, turned [3 * 7 + 3]);
		assertEquals(1, turned [1 * 7 + 3]); //now at the top
		int covered = 0;
		for (int i = 0; i < turned.length; i++){
			covered += turned [i] != 0 ? 1 : 0;
		}
		assertEquals(25, covered);
	}

	@Test
	public void aSpinTurnsFrameByFrameAndSlowsToAStop(){
		Sprite [] sprites = {new SpinSprites()};
		MathUtil.setup(0);
		GameCanvas.startSpin();
		int total = SpinFun.spinTotal;
		int turned = 0;
		int gap = 0;
		int lastGap = 1;
		// The 1000-tick cap makes a spin that never stops fail instead of hanging.
		for (int tick = 0; SpinFun.spinStep != 0 && tick < 1000; tick++){
			int frame = sprites [0].frame;
			GameCanvas.turn(sprites);
			gap++;
			if (sprites [0].frame != frame){
				assertEquals((frame + 1) % SpinFun.segmentCount, sprites [0].frame);
				assertEquals(true, gap >= lastGap);
				lastGap = gap;
				gap = 0;
				turned++;
			}
		}
		assertEquals(0, SpinFun.spinStep);
		assertEquals(total, turned);
		assertEquals(SpinFun.spinLimit, lastGap);
	}

	@Test
	public void noSpinAfterMaxSpins(){
		MathUtil.setup(SpinFun.maxSpins - 1);
		GameCanvas.startSpin();
		assertEquals(SpinFun.maxSpins, SpinFun.spinCount);
		SpinFun.spinStep = 0; //that last spin has stopped
		GameCanvas.startSpin();
		assertEquals(0, SpinFun.spinStep);
		assertEquals(SpinFun.maxSpins, SpinFun.spinCount);
	}

}

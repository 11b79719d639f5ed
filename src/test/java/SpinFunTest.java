/*
 * Drives one emulated run of SpinFun, with methods sorted by name so job1, job2 and job3 run in
 * turn and the stored-preferences check comes last. Each job relies on what the earlier ones
 * leave: the first run's stored defaults, the built sprites and the running game loop. Waits poll
 * shared static fields under time limits.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.microedition.lcdui.Image;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;
import org.microemu.MIDletBridge;

import unnamed.Phone;

/** SpinFun's jobs, one run of the MIDlet in the emulator, in the order a player meets them. */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class SpinFunTest {

	@BeforeClass
	public static void startSpinFun(){
		Phone.start("SpinFun");
	}

	static void key(int keyCode){
		// Delivers the key code as a key press on the emulator's current display.
		MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(keyCode);
	}

	@Test
	public void job1FirstRunStoresTheDefaults(){
		assertTrue(SpinFun.soundOn [0]);
		assertTrue(Preferences.load());
		assertEquals(0, Preferences.get("sound"));
		assertEquals(0, Preferences.get("vibra"));
		for (int i = 0; i < 15; i++){
			// A first run stores obstacles 3, 4, 5, 10, 11, 13 and 14 as on and the rest off; a
			// stored sound of 0 goes with soundOn [0] being true.
			boolean on = i == 3 || i == 4 || i == 5 || i == 10 || i == 11 || i == 13 || i == 14;
			assertEquals("obstacle" + i, on ? 1 : 0, Preferences.get("obstacle" + i));
		}
	}

	@Test
	public void job2SplashesFadeThenTheBarFillsAsTheFramesAreBuilt() throws Exception {
		Phone.waitFor("the splash screen", () -> SpinFun.splashScreen != null);
		SplashScreen splash = SpinFun.splashScreen;
		Image [] order = {splash.splash1, splash.splash2, splash.splash3};
		List<Image> shown = new ArrayList<>();
		Set<Integer> fadeSteps = new HashSet<>();
		long end = System.currentTimeMillis() + 20000;
		while (splash.phase != 2 && System.currentTimeMillis() < end){
			Image now = splash.currentSplash;
			// A splash is recorded only when it differs from the last one recorded, so a run of
			// polls on the same image counts once.
			if (splash.showingSplash && now != null && (shown.isEmpty() || shown.get(shown.size() - 1) != now)){
				shown.add(now);
			}
			fadeSteps.add(splash.fadeStep);
			Thread.sleep(5);
		}
		assertEquals(2, splash.phase);
		assertEquals(java.util.Arrays.asList(order), shown);
		assertTrue("the fade went step by step: " + fadeSteps, fadeSteps.size() > 7);
		assertEquals(splash.totalPower, splash.power); //the bar is full
		for (int i = 0; i < 3; i++){
			SpinSprites spinner = SpinFun.loader.spinners [i];
			assertEquals(4, spinner.frames.length); //a quarter: DirectGraphics turns the rest
			assertEquals(90, spinner.frames [3].getWidth());
		}
	}

	@Test
	public void job3FireSpinsTheSpritesAndTheRightSoftKeyLeaves() throws Exception {
		Phone.waitFor("the game loop", () -> SpinFun.gameCanvas != null && SpinFun.gameCanvas.running);
		GameCanvas canvas = SpinFun.gameCanvas;
		Sprite sprite = canvas.sprites [0];
		assertEquals(3, canvas.sprites.length);
		assertTrue(sprite.visible);
		assertTrue(MIDletBridge.getMIDletContext(MathUtil.midlet) != null);
		key(-5);
		Phone.waitFor("the spin", () -> SpinFun.spinStep > 0);
		Set<Integer> frames = new HashSet<>();
		long end = System.currentTimeMillis() + 10000;
		// Polls every 5 ms for up to 10 seconds, collecting the distinct frames the first sprite
		// shows until the spin stops.
		while (SpinFun.spinStep > 0 && System.currentTimeMillis() < end){
			frames.add(sprite.frame);
			Thread.sleep(5);
		}
		assertEquals(0, SpinFun.spinStep);
		assertEquals(1, SpinFun.spinCount);
		assertTrue("turned through the frames: " + frames, frames.size() > 8);
		key(-7);
		// The game has ended once the loop stops and the emulator holds no context for the MIDlet
		// any more.
		Phone.waitFor("the MIDlet to end", () -> !canvas.running && MIDletBridge.getMIDletContext(MathUtil.midlet) == null);
	}

	@Test
	public void laterRunLoadsTheStoredSoundFlag(){
		Preferences.set("sound", 1);
		Preferences.save();
		// A fresh SpinFun is expected to pick up the saved store, so a stored sound of 1 turns
		// soundOn [0] off while the stored obstacle flags are kept.
		new SpinFun();
		assertFalse(SpinFun.soundOn [0]);
		assertEquals(1, Preferences.get("obstacle3"));
	}

}

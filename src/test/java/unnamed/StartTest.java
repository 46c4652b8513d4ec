/*
 * Starts the game fresh and checks that the intro reaches the main menu, screen 1, with sound on,
 * sound option 6 and no Elementary puzzle marked solved.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

	@Test
	public void introLeadsToTheMainMenuWithSoundOn() throws Exception {
		GameDriver.start();
		assertTrue("the shipped JAD carries no licence", PuzzleCanvas.invalidLicense);
		GameDriver.toMainMenu();
		assertTrue(PuzzleCanvas.soundEnabled);
		assertEquals(6, GameState.soundOption);
		assertEquals(1, PuzzleCanvas.instance.screenManager.getCurrentScreen());
		assertFalse(PuzzleCanvas.instance.isFound(0, "Elementary"));
	}
}

/*
 * Checks that each menu button plays the menu's sound and starts the matching screen, and that the
 * first launch leaves the FileRW save file in place.
 */
package com.priratia.chemformulaandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.media.MediaPlayer;

import org.junit.Test;

import java.util.function.Supplier;

public class MenuTest extends AppTestBase {

    /**
     * For each button in order, a click must start screens[c]. getNextStartedActivity takes that
     * click's intent off the queue, so each check sees only its own. The supplier reads the sound
     * player after the click.
     */
    static void assertOpens(Activity menu, Supplier<MediaPlayer> sound, int[] buttons, Class<?>... screens) {
        for (int c = 0; c < buttons.length; c++) {
            menu.findViewById(buttons[c]).performClick();
            assertTrue(sound.get().isPlaying());
            assertEquals(screens[c].getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void mainMenuSavesTheDefaultsOnFirstStartAndOpensEachScreenWithAClick() throws Exception {
        // With no buttons, only the launcher screen starts.
        MainActivity main = open();
        assertTrue(main.getFileStreamPath(FileRW.FILE_NAME).exists());
        assertOpens(main, () -> main.mp, new int[]{R.id.onePlayerButton, R.id.twoPlayerButton, R.id.settingsButton},
                OnePlayer.class, TwoPlayer.class, Settings.class);
    }

    @Test
    public void onePlayerMenuOpensEachGame() throws Exception {
        OnePlayer menu = open(R.id.onePlayerButton);
        assertOpens(menu, () -> menu.mp, new int[]{R.id.noMistakesButton, R.id.timedPracticeButton, R.id.freePlayButton},
                NoMistakes.class, TimedPractice.class, Freeplay.class);
    }
}

/*
 * Tests the timed game. The clock starts at the set number of seconds and ticks down once a
 * second, and each wrong or extra press costs a second. Reaching zero ends the game, and the high
 * score is formulas per second, saved only when higher. A confirmed Back stops the clock.
 */
package com.priratia.chemformulaandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class TimedPracticeTest extends AppTestBase {

    static void solve(TimedPractice game) {
        press(game.optionButtons[0][game.cationIndex], game.cationNumber);
        press(game.optionButtons[1][game.anionIndex], game.anionNumber);
    }

    /**
     * Presses the anion button after the right one, wrapping at 4, so every press is wrong.
     */
    static void pressWrong(TimedPractice game, int times) {
        press(game.optionButtons[1][(game.anionIndex + 1) % 4], times);
    }

    @Test
    public void theClockStartsAtTheSetTimeLosesASecondASecondAndStopsOnBack() throws Exception {
        SavingInfo.timerTimedPrac = 3;
        TimedPractice game = open(R.id.onePlayerButton, R.id.timedPracticeButton);
        assertEquals("00:03", game.timeTV.getText().toString());
        solve(game);
        assertEquals("1", game.scoreTV.getText().toString());
        assertEquals(1, SavingInfo.qnCompleted);
        // 1300 ms covers one tick of the one-second clock with some margin.
        after(1300);
        assertEquals("00:02", game.timeTV.getText().toString());

        game.backB.performClick();
        confirm();
        assertTrue(game.isFinishing());
        // No tick comes after Back is confirmed, so the clock has stopped.
        after(1300);
        assertEquals("00:02", game.timeTV.getText().toString());
    }

    @Test
    public void penaltiesThatUseUpTheTimeEndTheGameAtZeroAndSaveOnlyAHigherRate() throws Exception {
        SavingInfo.timerTimedPrac = 4;
        TimedPractice game = open(R.id.onePlayerButton, R.id.timedPracticeButton);
        solve(game);
        // The game starts at 4 s. This wrong press takes it to 3, the extra right press to 2, and
        // the five wrong presses below leave it showing 00:00, though two would be enough.
        pressWrong(game, 1);
        assertEquals(3, game.time);
        // An extra press of the right ion costs a second too, and is not counted.
        press(game.optionButtons[0][game.cationIndex], game.cationNumber + 1);
        assertEquals(2, game.time);
        assertEquals(game.cationNumber, game.cationButtonPressed);
        pressWrong(game, 5);
        assertEquals("00:00", game.timeTV.getText().toString());
        assertEquals("Time's Up!", game.chemicalNameTV.getText().toString());
        assertFalse(game.playing);
        // One formula in the 4 s set gives 1/4 = 0.25.
        assertEquals(0.25, SavingInfo.highScoreTimed, 1e-9);
        assertEquals("Highscore: 0.250/s", game.highscoreTV.getText().toString());

        game.newB.performClick();
        confirm();
        assertEquals("00:04", game.timeTV.getText().toString());
        assertEquals("0", game.scoreTV.getText().toString());
        // No formula in this game means a rate of 0, so 0.25 stays.
        pressWrong(game, 4);
        assertEquals("Time's Up!", game.chemicalNameTV.getText().toString());
        assertEquals(0.25, SavingInfo.highScoreTimed, 1e-9);
    }
}

/*
 * Tests the Settings screen. It shows the saved scores, and its toggle hides ion charges on the
 * game buttons. Its plus and minus buttons move the timer and question count down to a floor of 1.
 * Its difficulty buttons mark the choice and narrow or widen the ions a game draws from. Because
 * settings live in static SavingInfo, a change made on an open Settings screen reaches games
 * opened before or after it.
 */
package com.priratia.chemformulaandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Typeface;
import android.widget.Button;

import org.junit.Test;

public class SettingsTest extends AppTestBase {

    @Test
    public void showsTheScoresAndChangesTheIonChargesTimerAndQuestions() throws Exception {
        SavingInfo.highScoreNoMistakes = 7;
        SavingInfo.highScoreTimed = 0.5;
        SavingInfo.qnCompleted = 12;
        Settings settings = open(R.id.settingsButton);
        assertEquals("7", settings.highscoreNoMistakesTV.getText().toString());
        // The timed rate is shown to three decimals with a "/s" unit.
        assertEquals("0.500/s", settings.highscoreTimedTV.getText().toString());
        assertEquals("12", settings.totalFormulasFormedTV.getText().toString());

        assertTrue(settings.ionChargeTB.isChecked());
        settings.ionChargeTB.performClick();
        assertEquals(0, SavingInfo.showIonCharge);
        NoMistakes game = open(R.id.onePlayerButton, R.id.noMistakesButton);
        // With charges off, each button's text is the bare symbol.
        for (int c = 0; c < 4; c++) {
            assertEquals(game.cationSymbolOptions[c], game.optionButtons[0][c].getText().toString());
            assertEquals(game.anionSymbolOptions[c], game.optionButtons[1][c].getText().toString());
        }

        // 30 + 5 + 1 − 1 = 35.
        settings.timedPracTimerP5B.performClick();
        settings.timedPracTimerP1B.performClick();
        settings.timedPracTimerM1B.performClick();
        assertEquals("35", settings.timedPracTimerTV.getText().toString());
        // 5 + 5 + 1 − 5 = 6.
        settings.twoPlayerQnNoP5B.performClick();
        settings.twoPlayerQnNoP1B.performClick();
        settings.twoPlayerQnNoM5B.performClick();
        assertEquals("6", settings.twoPlayerQnNoTV.getText().toString());
        // From 35, six presses reach 5, and the seventh stops at 1 rather than 0.
        press(settings.timedPracTimerM5B, 7);
        assertEquals(1, SavingInfo.timerTimedPrac);
        // At the floor, further minus presses leave the timer at 1; the question count goes 6 − 5
        // = 1 and then stays there.
        settings.timedPracTimerM1B.performClick();
        settings.twoPlayerQnNoM5B.performClick();
        settings.twoPlayerQnNoM1B.performClick();
        assertEquals("1", settings.timedPracTimerTV.getText().toString());
        assertEquals("1", settings.twoPlayerQnNoTV.getText().toString());
    }

    /**
     * A null typeface counts as not bold.
     */
    static boolean bold(Button button) {
        return button.getTypeface() != null && button.getTypeface().getStyle() == Typeface.BOLD;
    }

    /**
     * The chosen difficulty button has text size 22 and is bold; the others have size 16 and are
     * not bold.
     */
    static void assertChosen(Button chosen, Button... others) {
        assertEquals(22, chosen.getTextSize(), 0.01);
        assertTrue(bold(chosen));
        for (Button other : others) {
            assertEquals(16, other.getTextSize(), 0.01);
            assertFalse(bold(other));
        }
    }

    @Test
    public void difficultyMarksTheChoiceAndSetsTheIonsTheGamesDrawFrom() throws Exception {
        Settings settings = open(R.id.settingsButton);
        assertChosen(settings.normalIonsB, settings.easyIonsB, settings.hardIonsB);
        settings.easyIonsB.performClick();
        assertChosen(settings.easyIonsB, settings.normalIonsB, settings.hardIonsB);
        Freeplay game = open(R.id.onePlayerButton, R.id.freePlayButton);
        // On easy, across 50 questions every option comes from cation indices below 13 and anion
        // indices below 17.
        for (int q = 0; q < 50; q++) {
            game.createQuestion();
            for (int c = 0; c < 4; c++) {
                assertTrue(game.cationSeq[c] < 13 && game.anionSeq[c] < 17);
            }
        }
        // Hard is pressed after the game opened, yet it still applies to the game's next
        // createQuestion, which then draws from sequences of 45 cations and 47 anions.
        settings.hardIonsB.performClick();
        assertChosen(settings.hardIonsB, settings.easyIonsB, settings.normalIonsB);
        game.createQuestion();
        assertEquals(45, game.cationSeq.length);
        assertEquals(47, game.anionSeq.length);
    }
}

/*
 * Changes every saved value through the screens, then resets SavingInfo to its defaults and
 * launches again. Each assertion therefore holds only if that launch read the value back from the
 * save file.
 */
package com.priratia.chemformulaandroid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SavingTest extends AppTestBase {

    @Test
    public void everySavedValueIsBackWhenTheAppStartsAnew() throws Exception {
        Settings settings = open(R.id.settingsButton);
        settings.ionChargeTB.performClick();
        settings.timedPracTimerM5B.performClick();
        settings.twoPlayerQnNoP1B.performClick();
        settings.hardIonsB.performClick();
        NoMistakes noMistakes = open(R.id.onePlayerButton, R.id.noMistakesButton);
        NoMistakesTest.solve(noMistakes);
        after(400);
        noMistakes.optionButtons[0][(noMistakes.cationIndex + 1) % 4].performClick();
        // The timer is now 30 − 5 = 25 s. One formula, then 25 wrong presses that each cost a
        // second, ends the game at 1/25 = 0.04.
        TimedPractice timed = open(R.id.onePlayerButton, R.id.timedPracticeButton);
        TimedPracticeTest.solve(timed);
        TimedPracticeTest.pressWrong(timed, 25);

        freshProcess();
        open();
        assertEquals(1, SavingInfo.highScoreNoMistakes);
        assertEquals(0.04, SavingInfo.highScoreTimed, 1e-9);
        // One formula in each game makes 2, 5 + 1 questions makes 6, and the hard button makes
        // difficulty 2.
        assertEquals(2, SavingInfo.qnCompleted);
        assertEquals(25, SavingInfo.timerTimedPrac);
        assertEquals(6, SavingInfo.qnNo2Play);
        assertEquals(0, SavingInfo.showIonCharge);
        assertEquals(2, SavingInfo.difficulty);
    }
}

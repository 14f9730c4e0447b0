/*
 * Plays one free-play question through the real screen: a wrong cation press, one press past the
 * right cation count, then the right anion count. It checks the formula line, score and total,
 * that play carries on, that a confirmed New zeroes the score but keeps the saved total, and that
 * a confirmed Back closes the screen.
 */
package com.priratia.chemformulaandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class FreeplayTest extends AppTestBase {

    @Test
    public void wrongPressesAreIgnoredExtraPressesUncountedAndRightFormulasScore() throws Exception {
        Freeplay game = open(R.id.onePlayerButton, R.id.freePlayButton);
        // Adding 1 mod 4 picks a neighbouring cation button, wrapping from 3 to 0; here the game
        // keeps running.
        game.optionButtons[0][(game.cationIndex + 1) % 4].performClick();
        assertTrue(game.playing);
        assertEquals("", game.chemicalFormulaTV.getText().toString());
        // This is one press too many, and the assertion expects the count to stay at cationNumber.
        press(game.optionButtons[0][game.cationIndex], game.cationNumber + 1);
        assertEquals(game.cationNumber, game.cationButtonPressed);
        press(game.optionButtons[1][game.anionIndex], game.anionNumber);
        assertEquals(part(game.cationSymbolOptions[game.cationIndex], game.cationNumber)
                + part(game.anionSymbolOptions[game.anionIndex], game.anionNumber), game.chemicalFormulaTV.getText().toString());
        assertEquals("1", game.scoreTV.getText().toString());
        assertEquals("Total formulas: 1", game.totalFormulaTV.getText().toString());
        after(400);
        assertTrue(game.playing);

        game.newB.performClick();
        confirm();
        assertEquals("0", game.scoreTV.getText().toString());
        // The one formula made before New stays counted.
        assertEquals(1, SavingInfo.qnCompleted);
        game.backB.performClick();
        confirm();
        assertTrue(game.isFinishing());
    }
}

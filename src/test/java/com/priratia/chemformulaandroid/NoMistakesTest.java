/*
 * Tests the No Mistakes screen. Right presses build the formula and score, and after a 400 ms
 * pause the next question is shown. Any wrong or extra press ends the game, reveals the answer and
 * saves the high score only when it is beaten. The tests also pin the bracketing of multi-element
 * ions and check, over many generated questions, that the counts balance the charges in lowest
 * terms.
 */
package com.priratia.chemformulaandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;

import org.junit.Test;

import java.math.BigInteger;

public class NoMistakesTest extends AppTestBase {

    /**
     * Builds the expected formula line for the current question with AppTestBase.part; a count of
     * 1 gives the bare symbol.
     */
    static String answer(NoMistakes game) {
        return part(game.cationSymbolOptions[game.cationIndex], game.cationNumber)
                + part(game.anionSymbolOptions[game.anionIndex], game.anionNumber);
    }

    /**
     * Presses the right cation button cationNumber times, then the right anion button anionNumber
     * times.
     */
    static void solve(NoMistakes game) {
        press(game.optionButtons[0][game.cationIndex], game.cationNumber);
        press(game.optionButtons[1][game.anionIndex], game.anionNumber);
    }

    @Test
    public void rightPressesBuildTheFormulaScoreAndBringTheNextQuestion() throws Exception {
        NoMistakes game = open(R.id.onePlayerButton, R.id.noMistakesButton);
        // This is read before the presses, so it matches the question being answered.
        String formula = answer(game);
        solve(game);
        assertEquals(formula, game.chemicalFormulaTV.getText().toString());
        assertEquals("1", game.scoreTV.getText().toString());
        assertEquals("Total formulas: 1", game.totalFormulaTV.getText().toString());
        // Play pauses between the last right press and the delayed next question; after(400) lets
        // that question be posted and run.
        assertFalse(game.playing);
        after(400);
        assertTrue(game.playing);
        assertEquals("", game.chemicalFormulaTV.getText().toString());
        assertEquals(game.cationName + " " + game.anionName, game.chemicalNameTV.getText().toString());
    }

    @Test
    public void aWrongPressEndsTheGameShowsTheAnswerAndSavesOnlyABeatenHighScore() throws Exception {
        NoMistakes game = open(R.id.onePlayerButton, R.id.noMistakesButton);
        solve(game);
        after(400);
        // The score is 1 at this point, so this wrong press records a high score of 1.
        game.optionButtons[0][(game.cationIndex + 1) % 4].performClick();
        assertFalse(game.playing);
        assertEquals(answer(game), game.chemicalFormulaTV.getText().toString());
        // Both right buttons turn the reveal colour.
        assertEquals(Color.rgb(230, 205, 205), colour(game.optionButtons[0][game.cationIndex]));
        assertEquals(Color.rgb(230, 205, 205), colour(game.optionButtons[1][game.anionIndex]));
        assertEquals(1, SavingInfo.highScoreNoMistakes);
        assertEquals("Highscore: 1", game.highscoreTV.getText().toString());

        game.newB.performClick();
        confirm();
        assertTrue(game.playing);
        assertEquals("0", game.scoreTV.getText().toString());
        // New restores the default button colour.
        assertEquals(Color.rgb(255, 230, 205), colour(game.optionButtons[0][game.cationIndex]));
        // A wrong press with a score of 0 ends this game, and since 0 does not beat 1 the saved
        // high score stays.
        game.optionButtons[1][(game.anionIndex + 1) % 4].performClick();
        assertEquals(1, SavingInfo.highScoreNoMistakes);

        game.backB.performClick();
        confirm();
        assertTrue(game.isFinishing());
    }

    @Test
    public void anExtraPressOfTheRightIonEndsTheGame() throws Exception {
        NoMistakes game = open(R.id.onePlayerButton, R.id.noMistakesButton);
        // One press past the right count ends the game with no score.
        press(game.optionButtons[0][game.cationIndex], game.cationNumber + 1);
        assertFalse(game.playing);
        assertEquals("0", game.scoreTV.getText().toString());
    }

    @Test
    public void multiElementIonsAreBracketedBeforeTheirSubscript() throws Exception {
        NoMistakes game = open(R.id.onePlayerButton, R.id.noMistakesButton);
        // ammonium sulfate, then calcium hydroxide
        int[][] questions = {{16, 9, 2, 1}, {8, 5, 1, 2}};
        // Each row is {cation table index, anion table index, cation count, anion count}. Writing
        // the seq and symbol option at the right indices makes solve press those buttons. NH₄ has
        // two capitals, so a count of 2 gives "(NH₄)2", while SO₄ at a count of 1 stays bare; OH
        // likewise becomes "(OH)2".
        String[] formulas = {"(NH\u2084)2SO\u2084", "Ca(OH)2"};
        for (int q = 0; q < 2; q++) {
            game.cationSeq[game.cationIndex] = questions[q][0];
            game.cationSymbolOptions[game.cationIndex] = game.ionsObj.getCationSymbol(questions[q][0]);
            game.anionSeq[game.anionIndex] = questions[q][1];
            game.anionSymbolOptions[game.anionIndex] = game.ionsObj.getAnionSymbol(questions[q][1]);
            game.cationNumber = questions[q][2];
            game.anionNumber = questions[q][3];
            solve(game);
            assertEquals(formulas[q], game.chemicalFormulaTV.getText().toString());
            // This brings in the next question before the next row overwrites it.
            after(400);
        }
    }

    @Test
    public void questionsAskForTheLowestRatioThatBalancesTheCharges() throws Exception {
        NoMistakes game = open(R.id.onePlayerButton, R.id.noMistakesButton);
        IonTools tools = new IonTools();
        // Charge is group + 1. Balance means cationCharge × cationNumber equals anionCharge ×
        // anionNumber, and gcd 1 means lowest terms: charges 3 and 2 give counts 2 and 3 (3×2 =
        // 2×3, gcd 1), not 4 and 6.
        for (int q = 0; q < 300; q++) {
            game.createQuestion();
            int cation = game.cationSeq[game.cationIndex], anion = game.anionSeq[game.anionIndex];
            int cationCharge = game.ionsObj.getCationGroup(cation) + 1, anionCharge = game.ionsObj.getAnionGroup(anion) + 1;
            assertEquals(cationCharge * game.cationNumber, anionCharge * game.anionNumber);
            assertEquals(BigInteger.ONE, BigInteger.valueOf(game.cationNumber).gcd(BigInteger.valueOf(game.anionNumber)));
            assertEquals(game.ionsObj.getCationName(cation), game.cationName);
            // No pair that getException flags is asked, and the four cation options hold no
            // repeated symbol.
            assertFalse(tools.getException(game.cationSymbolOptions[game.cationIndex], game.anionSymbolOptions[game.anionIndex]));
            assertFalse(tools.duplicates(game.cationSymbolOptions));
        }
    }
}

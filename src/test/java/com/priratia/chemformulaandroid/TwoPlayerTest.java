/*
 * Tests the two-player race. Both sides get the same questions, each keeps its own place in them,
 * and each side shows its own score and the other's. Finishing every question wins, while any
 * wrong or extra press loses at once and hands the win to the other side. It also checks, over
 * many generated sets, that the counts balance the charges in lowest terms.
 */
package com.priratia.chemformulaandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.math.BigInteger;

public class TwoPlayerTest extends AppTestBase {

    /**
     * questions[player] is the question that player is on. The cation and anion arrays are indexed
     * by question and shared by both players, while optionBs is indexed by player, then 0 for
     * cations or 1 for anions, then button.
     */
    static void solve(TwoPlayer game, int player) {
        int q = game.questions[player];
        press(game.optionBs[player][0][game.cationIndices[q]], game.cationNumbers[q]);
        press(game.optionBs[player][1][game.anionIndices[q]], game.anionNumbers[q]);
    }

    static String text(android.widget.TextView view) {
        return view.getText().toString();
    }

    @Test
    public void theFirstToFinishAllQuestionsWinsAndScoresShowOnBothSides() throws Exception {
        SavingInfo.qnNo2Play = 2;
        TwoPlayer game = open(R.id.twoPlayerButton);
        // Both sides start on question 0, so both show the same name.
        assertEquals(text(game.nameTVs[0]), text(game.nameTVs[1]));
        // Player 1's point shows as "Me" on side 1 and "Them" on side 0.
        solve(game, 1);
        assertEquals("Me: 1", text(game.meScoreTVs[1]));
        assertEquals("Them: 1", text(game.themScoreTVs[0]));
        // With two questions, player 0 finishing both wins even though player 1 scored first.
        solve(game, 0);
        solve(game, 0);
        assertEquals("Me: 2", text(game.meScoreTVs[0]));
        assertEquals("Them: 2", text(game.themScoreTVs[1]));
        assertEquals("You win", text(game.nameTVs[0]));
        assertEquals("You lose", text(game.nameTVs[1]));
        assertFalse(game.playing);

        game.newB.performClick();
        confirm();
        assertTrue(game.playing);
        assertEquals("Me: 0", text(game.meScoreTVs[0]));
        assertEquals("Them: 0", text(game.themScoreTVs[1]));
        // New puts player 0 back at question 0.
        assertEquals(0, game.questions[0]);
        game.backB.performClick();
        confirm();
        assertTrue(game.isFinishing());
    }

    @Test
    public void aWrongOrExtraPressLosesAtOnce() throws Exception {
        TwoPlayer game = open(R.id.twoPlayerButton);
        // Adding 1 mod 3 picks a different anion button for player 1, so player 1 loses.
        game.optionBs[1][1][(game.anionIndices[0] + 1) % 3].performClick();
        assertEquals("You lose", text(game.nameTVs[1]));
        assertEquals("You win", text(game.nameTVs[0]));
        assertFalse(game.playing);

        game.newB.performClick();
        confirm();
        // One press past the count loses as well.
        press(game.optionBs[0][0][game.cationIndices[0]], game.cationNumbers[0] + 1);
        assertEquals("You lose", text(game.nameTVs[0]));
        assertEquals("You win", text(game.nameTVs[1]));
    }

    @Test
    public void questionsAskForTheLowestRatioThatBalancesTheCharges() throws Exception {
        TwoPlayer game = open(R.id.twoPlayerButton);
        IonTools tools = new IonTools();
        for (int round = 0; round < 60; round++) {
            // Each call draws a fresh set of qnNo2Play questions, 5 by the AppTestBase default.
            // The checks match NoMistakesTest: balanced charges, gcd 1, anion names from the
            // table, distinct cation options and no flagged pair.
            game.generateQuestions();
            for (int q = 0; q < SavingInfo.qnNo2Play; q++) {
                int cation = game.cationSeqs[q][game.cationIndices[q]], anion = game.anionSeqs[q][game.anionIndices[q]];
                assertEquals((game.ionsObj.getCationGroup(cation) + 1) * game.cationNumbers[q],
                        (game.ionsObj.getAnionGroup(anion) + 1) * game.anionNumbers[q]);
                assertEquals(BigInteger.ONE, BigInteger.valueOf(game.cationNumbers[q]).gcd(BigInteger.valueOf(game.anionNumbers[q])));
                assertEquals(game.ionsObj.getAnionName(anion), game.anionNames[q]);
                assertFalse(tools.duplicates(game.cationOptions[q]));
                assertFalse(tools.getException(game.cationOptions[q][game.cationIndices[q]], game.anionOptions[q][game.anionIndices[q]]));
            }
        }
    }
}

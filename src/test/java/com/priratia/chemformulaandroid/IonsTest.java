/*
 * Checks the ion tables and IonTools helpers directly, as plain JUnit with no activity. Each
 * table's group must match the charge digit string entry by entry, and the group is 0 just outside
 * the table.
 */
package com.priratia.chemformulaandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.function.IntFunction;
import java.util.function.IntUnaryOperator;

public class IonsTest {
    // Charge - 1 of each ion, by index.
    static final String CATION_GROUPS = "000011111112200000011111111222222222233344556";
    static final String ANION_GROUPS = "00000011112200000111112220000000000000011111222";

    /**
     * Walks c from −1 to groups.length(), so one index below the table and one past its end; those
     * two must give group 0. Each listed index must give its digit (a '2' gives 2) and a non-null
     * name and symbol.
     */
    static void assertGroups(String groups, IntUnaryOperator group, IntFunction<String> name, IntFunction<String> symbol) {
        for (int c = -1; c <= groups.length(); c++) {
            boolean listed = c >= 0 && c < groups.length();
            assertEquals("index " + c, listed ? groups.charAt(c) - '0' : 0, group.applyAsInt(c));
            if (listed) {
                assertNotNull(name.apply(c));
                assertNotNull(symbol.apply(c));
            }
        }
    }

    @Test
    public void everyIonHasANameASymbolAndTheGroupOfItsCharge() {
        Ions ions = new Ions();
        ions.createCation();
        ions.createAnion();
        assertGroups(CATION_GROUPS, ions::getCationGroup, ions::getCationName, ions::getCationSymbol);
        assertGroups(ANION_GROUPS, ions::getAnionGroup, ions::getAnionName, ions::getAnionSymbol);
        // Spot checks of cation index 30 and anion index 24.
        assertEquals("iron(III)", ions.getCationName(30));
        assertEquals("Fe", ions.getCationSymbol(30));
        assertEquals("PO\u2084", ions.getAnionSymbol(24));
    }

    @Test
    public void ionToolsReduceRatiosAndSpotRepeatsContainedSymbolsAndCapitals() {
        IonTools tools = new IonTools();
        // Pins getHCF's results: the common factor when it is above 1, and 0 when the numbers
        // share only 1, as (2, 3) and (1, 1) show.
        assertEquals(2, tools.getHCF(2, 4));
        assertEquals(3, tools.getHCF(3, 6));
        assertEquals(0, tools.getHCF(2, 3));
        assertEquals(0, tools.getHCF(1, 1));
        // duplicates reports a symbol repeated anywhere in the array.
        assertTrue(tools.duplicates(new String[]{"V", "Cr", "V"}));
        assertFalse(tools.duplicates(new String[]{"V", "Cr", "Mn"}));
        assertTrue(tools.getException("H", "HCO\u2083"));
        assertFalse(tools.getException("Na", "Cl"));
        // Capitals are counted letter by letter: NH₄ has N and H, and CH₃COO has C, H, C, O, O.
        // AppTestBase.part brackets symbols with more than one.
        assertEquals(1, tools.getNoOfCapitalLetters("Cl"));
        assertEquals(2, tools.getNoOfCapitalLetters("NH\u2084"));
        assertEquals(5, tools.getNoOfCapitalLetters("CH\u2083COO"));
    }
}

/*
 * Checks the fixed 10 by 10 word search: the player's puzzle lists six words, all of them among
 * the full puzzle's words, and GetCells(7, 0, 2, 3) returns flat row and column pairs.
 */
package no.zalteto.android.mPuzzle.WordSearch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WordSearchTest {
	@Test
	public void fixedPuzzleMarksPlacedWordsAndCellsReachTheEdge() {
		WordSearchGame g = new WordSearchGame(10, 10);
		// The list holds the pairs (7,0), (8,0) and (9,0): three cells, the last on row 9, the
		// final row of 10.
		assertEquals(6, g.getUserPuzzle().GetWords().size());
		assertTrue(g.getPuzzle().GetWords().containsAll(g.getUserPuzzle().GetWords()));
		// down the first column, ending on the last row
		assertEquals(Arrays.asList(7, 0, 8, 0, 9, 0), g.getPuzzle().GetCells(7, 0, 2, 3));
	}
}

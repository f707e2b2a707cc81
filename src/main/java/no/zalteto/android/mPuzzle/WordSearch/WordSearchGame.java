/*
 * Builds one fixed 10x10 game. The puzzle grid is filled from a built-in letter string and cloned
 * as the user grid, and ten word positions are then registered on the puzzle. Six of those
 * positions are also set on the user grid, so they start out found. There are no solving methods
 * or hints: getSolvingMethods returns null and both hint methods return false.
 */
package no.zalteto.android.mPuzzle.WordSearch;

import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.HintListener;
import no.zalteto.android.mPuzzle.Common.SGrid;
import no.zalteto.android.mPuzzle.Common.SolvingMethods;
import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.puzzle.common.Cell;

public class WordSearchGame extends Game implements HintListener  {
	
	@Override
	public SolvingMethods getSolvingMethods() {
    	return null;
	}
	
    public WordSearchGame() {
	}
	
    public WordSearchGame(int r,int c) {
    	puzzle = new WordSearchGrid(r,c); 
    	// Letters are loaded before cloning so the user grid gets the same letters. The clone
    	// starts with an empty word table, and the word list below is added only to the puzzle.
    	getPuzzle().StringToGrid("RWWALZUTWWETAVKEDANIKMXFKOJCMTYRYKSCJXEELWCFZUÆÆVHESHFMFAPKVRJNRTFOBEEHHFJWEPWBJPFAJFJECUGLSHOPPETQR");
    	userpuzzle = (WordSearchGrid)puzzle.clone();
    	// Each entry is r1:c1:r2:c2, and the word is read from the letters lying on that line.
    	getPuzzle().StringToUsedWords("9:1:9:7;3:4:3:1;8:8:2:8;6:1:6:3;1:9:1:1;6:4:8:2;4:5:7:5;0:0:6:0;8:9:2:9;0:7:0:3");
    	
    	Init(r,c);
    	// Each pair matches one entry in the list above. Both grids hold the same letters, so
    	// GetWord produces the same keys and hasWord reports these six words as found.
    	getUserPuzzle().SetWord(Cell.get(1, 9), Cell.get(1, 1));
    	getUserPuzzle().SetWord(Cell.get(0, 0), Cell.get(6, 0));
    	getUserPuzzle().SetWord(Cell.get(6, 4), Cell.get(8, 2));
    	getUserPuzzle().SetWord(Cell.get(8, 9), Cell.get(2, 9));
    	getUserPuzzle().SetWord(Cell.get(9, 1), Cell.get(9, 7));
    	getUserPuzzle().SetWord(Cell.get(4, 5), Cell.get(7, 5));
    }

	public WordSearchGrid getPuzzle() {
		return (WordSearchGrid)puzzle;
	}

	public WordSearchGrid getUserPuzzle() {
		return (WordSearchGrid)userpuzzle;		
	}	
	
	public WordSearchGrid getSolution() {
		return (WordSearchGrid)solution;		
	}	

	public boolean calculateHint(mPuzzleActivity context) {
		return false;
	}

	public boolean finishedCalculateHint(mPuzzleActivity ma, SGrid sg) {
		return false;
	}
	
}

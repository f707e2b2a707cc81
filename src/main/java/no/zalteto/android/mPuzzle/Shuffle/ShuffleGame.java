/*
 * Holds a Shuffle game's puzzle, solution and user grids. populateFromCursor builds the puzzle
 * with its sums from a database row and clones it into the solution and user grids. It then fills
 * those two grids from their stored strings. isSolution compares the user grid with the solution
 * cell by cell. isIncorrectCell flags a number that occurs again elsewhere in the user grid.
 * createEmptyPuzzle does nothing here, and calculateHint returns false.
 */
package no.zalteto.android.mPuzzle.Shuffle;

import android.content.Context;
import android.database.Cursor;

import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.SolvingMethods;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.puzzle.common.Cell;
import no.zalteto.puzzle.common.Grid;
import no.zalteto.puzzle.common.PuzzleNotes;

public class ShuffleGame extends Game implements Cloneable {
	public ShuffleGame() {};
	public ShuffleGame(int r, int c) { Init(r, c); };
	@Override
	public void populateFromCursor(Cursor cursor) {
		int sizer = cursor.getInt(cursor.getColumnIndex("SIZER"));
		int sizec = cursor.getInt(cursor.getColumnIndex("SIZEC"));		
		
		// Sums are read before the clones, so the solution and user grids carry the same sums.
		ShuffleGrid puzzle = new ShuffleGrid(sizer, sizec);
		puzzle.SetType(mPuzzleDatabase.TYPE_SHUFFLE_NORMAL);
		puzzle.StringToSums(cursor.getString(cursor.getColumnIndex("SUMS")));
		populateFromCursorStandard(cursor, puzzle);
		ShuffleGrid solution = (ShuffleGrid)puzzle.clone();
		solution.StringToGrid(cursor.getString(cursor.getColumnIndex("SOLUTION")));
		
		ShuffleGrid userpuzzle = (ShuffleGrid)puzzle.clone();
		// A null or empty USERPUZZLE column leaves the user grid as a plain copy of the puzzle.
		if (!cursor.isNull(cursor.getColumnIndex("USERPUZZLE"))) {
			String userp = cursor.getString(cursor.getColumnIndex("USERPUZZLE"));
			if (userp.length() > 0)
				userpuzzle.StringToGrid(userp);
		}

		this.puzzle = puzzle;
		this.solution = solution;
		this.userpuzzle = userpuzzle;
	}
	@Override
	public ShuffleGrid getPuzzle() {
		return (ShuffleGrid) puzzle;
	}
	public void setPuzzle(ShuffleGrid grid) {
		this.puzzle = grid;
	}
	@Override
	public ShuffleGrid getSolution() {
		return (ShuffleGrid) solution;
	}
	@Override
	public ShuffleGrid getUserPuzzle() {
		return (ShuffleGrid) userpuzzle;
	}
	public void setUserPuzzle(ShuffleGrid grid) {
		this.userpuzzle = grid;
	}

	@Override
	public boolean isSolution() {
    	// The first mismatch returns false, and a grid where every cell matches returns true; the
    	// solution grid must be loaded.
    	int rsize = puzzle.GetRSize(), csize = puzzle.GetCSize();
		int[][] g = userpuzzle.grid;
		int[][] s = solution.grid;
		for (int r = 0; r < rsize; r++)
			for (int c = 0; c < csize; c++)
				if (g[r][c] != s[r][c])
					return false;
		return true;
	}
	@Override
	public boolean isIncorrectCell(Cell cell) {
		// An empty cell is never incorrect. Otherwise every other cell is scanned, so two cells
		// that both hold 5 are each reported, because each finds the other.
		boolean result = false;
		Grid user = getUserPuzzle();
		if (user.Get(cell) != 0) {
	    	int rsize = user.GetRSize(), csize = user.GetCSize();
	    	int sr = cell.r(), sc = cell.c();
			int num = user.Get(cell);
			for (int r = 0; r < rsize; r++)
				for (int c = 0; c < csize; c++)
					if ((sr != r || sc != c) && user.Get(r, c) == num)
						return true; 
		}
		return result;
	}
	@Override
	public Object clone() {
		try {
			// The shallow copy from super.clone is given its own clones of the three grids and the
			// notes.
			ShuffleGame yourCopy = (ShuffleGame)super.clone();
			yourCopy.puzzle = (ShuffleGrid)puzzle.clone();
			yourCopy.userpuzzle = (ShuffleGrid)userpuzzle.clone();
			yourCopy.solution = (ShuffleGrid)solution.clone();
			yourCopy.notes = (PuzzleNotes) notes.clone();
			return yourCopy;
		}
	    catch (Exception e)
	    {
	        throw new Error("This should never happen!");
	    }
	}
	@Override
	public void createEmptyPuzzle(Context context, int difficultyLevel, int trainingLevel, int sizer, int sizec, String pack){}

	@Override
	public boolean calculateHint(mPuzzleActivity context) {
		return false;
	}
	@Override
	public SolvingMethods getSolvingMethods() {
		return null;
	}
}

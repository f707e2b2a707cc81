/*
 * Holds the given puzzle, the user's working copy and an optional cell marked as the computer's
 * move for one Sudoku variant, and loads and stores puzzles in the database. Both grids start out
 * equal; the user copy is cloned from the given puzzle, so edits never touch the givens. Puzzles
 * come from database rows through populateFromCursor, or a new empty row is written by
 * createEmptyPuzzle. The board reads both grids and the computer move to draw the puzzle.
 */
package no.zalteto.android.mPuzzle.SudokuTo;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.SolvingMethods;
import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.mPuzzle.Sudoku.SudokuGrid;
import no.zalteto.puzzle.common.Cell;
import no.zalteto.puzzle.common.PuzzleNotes;

public class SudokuToGame extends Game implements Cloneable {
	
	protected Cell computerMove = null;
	
	public SudokuToGame() {
		
	}

    public SudokuToGame( int r, int c, int mtype, int difflvl) {
    	SudokuGrid puzzle = new SudokuGrid(r,c);
		puzzle.SetType(mtype);
		puzzle.setDifflvl(difflvl);
		this.puzzle = puzzle;
	
		// A separate clone keeps user entries apart from the givens, which the board uses to tell
		// the two apart when drawing.
		this.userpuzzle = (SudokuGrid)puzzle.clone();
    }

	@Override
	public void clearHints() {
	}

	@Override
	public boolean calculateHint(mPuzzleActivity context) {
		return false;
	}

	@Override
	public SolvingMethods getSolvingMethods() {
		return null;
	}

	@Override
	public boolean isSolution() {
		return false;
	}
	
	public void setComputerMove(Cell c) {
		this.computerMove = c;
	}
	
	public Cell getComputerMove() {
		return computerMove;
	}

	@Override
	public void populateFromCursor(Cursor c) {
		int sizer = c.getInt(c.getColumnIndex("SIZER"));
		int sizec = c.getInt(c.getColumnIndex("SIZEC"));
		SudokuGrid puzzle = new SudokuGrid(sizer,sizec);
		
		int idnr = c.getInt(c.getColumnIndex("IDNR"));
		puzzle.setIdnr(idnr);
		
		int pos = c.getInt(c.getColumnIndex("POS"));
		puzzle.setPos(pos);
				
		int difflvl = c.getInt(c.getColumnIndex("DIFFLVL"));
		puzzle.setDifflvl(difflvl);
		
		puzzle.StringToGrid(c.getString(c.getColumnIndex("PUZZLE")));
		
		int mtype = c.getInt(c.getColumnIndex("MTYPE"));
		puzzle.SetType(mtype);
		
		mtype = c.getInt(c.getColumnIndex("MTYPE"));
		puzzle.SetType(mtype);
		
		// The user grid defaults to the givens and is replaced only when a saved USERPUZZLE string
		// exists and is not empty.
		SudokuGrid userpuzzle = (SudokuGrid)puzzle.clone();

		if (!c.isNull(c.getColumnIndex("USERPUZZLE"))) {
			String userp = c.getString(c.getColumnIndex("USERPUZZLE"));
			if (userp.length() > 0) {
				userpuzzle.StringToGrid(userp);
			}
		}
		
		this.puzzle = puzzle;
		this.userpuzzle = userpuzzle;
		
	}
	
	@Override
	public SudokuGrid getPuzzle() {
		return (SudokuGrid)this.puzzle;
	}
	
	@Override
	public SudokuGrid getSolution() {
		return (SudokuGrid)this.solution;
	}
	
	@Override
	public SudokuGrid getUserPuzzle() {
		return (SudokuGrid)this.userpuzzle;
	}
	
	@Override
	public void clearPuzzle() {
		// Resetting the user grid to a fresh clone of the givens removes every entry, and the
		// notes are rebuilt empty at the puzzle's size and number count.
		this.userpuzzle = (SudokuGrid)this.getPuzzle().clone();
		this.computerMove = null;
		this.notes = new PuzzleNotes(this.puzzle.GetRSize(),
				this.puzzle.GetCSize(),this.getPuzzle().GetNumberCount());
	}
	
	@Override
	public Object clone() {

		try {
			// Does the cloning bit by bit for params in a base class and then
			// does the cloning for the ones itself
			SudokuToGame copy = (SudokuToGame) super.clone();
			copy.puzzle = (SudokuGrid)this.puzzle.clone();
			copy.userpuzzle = (SudokuGrid)this.userpuzzle.clone();
			return copy;
		} catch (Exception cnse) {
			throw new Error("This should never happen!");
		}

	}

	@Override
	public void createEmptyPuzzle(Context context, int mtype, int difflvl,
			int sizer, int sizec, String lang) {
		ContentValues val = new ContentValues();

		// A throwaway game is built only to serialize an empty grid of the requested size, type
		// and difficulty.
		SudokuToGame sgame = new SudokuToGame(sizer,sizec,mtype,difflvl);
		SudokuGrid grid = sgame.getPuzzle();

		mPuzzleDatabase mdb = new mPuzzleDatabase(context);

		// The new puzzle goes after the last one with the same type, size, difficulty and
		// language; a highest position of 7 gives 8.
		val.put("POS",mdb.getHighestPos(mtype,sizer,sizec,difflvl,lang)+1);
		val.put("PUZZLE",grid.GridToString());
		val.put("DIFFLVL",difflvl);
		val.put("SIZER",sizer);
		val.put("SIZEC",sizec);
		val.put("MTYPE",mtype);

		// Any exception ends the call without a row, and the finally block closes the database on
		// both paths.
		try {
			mdb.waitForLock();
			mdb.getDB().insert("SUDOKUTO", "MTYPE", val);
		} catch (Exception e) {
			return;
		} finally {
			mdb.closeDB();
		}
		
	}
}

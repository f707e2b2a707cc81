/*
 * Holds one Calcudoku round as three grids: puzzle with the givens and cage layout, userpuzzle
 * with the player's entries, and solution. populateFromCursor builds puzzle from a database row
 * and clones it, so the other two start with the same cage data but hold different numbers. Hints
 * come in two stages: calculateHint first flags entries that differ from the solution. Only if
 * there are none does it start a SolutionGrid in a background task, whose result arrives in
 * finishedCalculateHint.
 */
package no.zalteto.android.mPuzzle.Calcudoku;

import android.database.Cursor;

import java.util.List;

import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.HintListener;
import no.zalteto.android.mPuzzle.Common.SGrid;
import no.zalteto.android.mPuzzle.Common.SolutionGridAsyncTask;
import no.zalteto.android.mPuzzle.Common.SolvingMethods;
import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.puzzle.common.Cell;
import no.zalteto.puzzle.common.Cells;
import no.zalteto.puzzle.common.Grid;
import no.zalteto.puzzle.common.PuzzleNotes;

public class CalcudokuGame extends Game implements HintListener {

	public CalcudokuGame() {
		super();
	}
	public CalcudokuGame(int rsize, int csize) {
		super();
		this.puzzle = new CalcudokuGrid(rsize, csize);
		Init(rsize, csize);
	}
	
	public CalcudokuGrid getPuzzle() {
		return (CalcudokuGrid)puzzle;
	}
	
	public void setPuzzle(CalcudokuGrid puzzle) {
		this.puzzle = puzzle;
	}
	
	public CalcudokuGrid getUserPuzzle() {
		return (CalcudokuGrid)userpuzzle;
	}
	
	public void setUserPuzzle(CalcudokuGrid userpuzzle) {
		this.userpuzzle = userpuzzle;
	}
	
	public CalcudokuGrid getSolution() {
		return (CalcudokuGrid)solution;
	}
	
	public void setSolution(CalcudokuGrid solution) {
		this.solution = solution;
	}
	

	/**
	 * Cage layout, operations and sums are loaded before the clones so solution and userpuzzle
	 * carry them too; a null or empty column leaves its part at the grid's defaults, while
	 * SOLUTION is read without a null check.
	 */
	public void populateFromCursor(Cursor cursor) {
		
		int sizer = cursor.getInt(cursor.getColumnIndex("SIZER"));
		int sizec = cursor.getInt(cursor.getColumnIndex("SIZEC"));
		
		CalcudokuGrid puzzle = new CalcudokuGrid(sizer, sizec);

        if (!cursor.isNull(cursor.getColumnIndex("BOXES"))) {
	    	String boxes = cursor.getString(cursor.getColumnIndex("BOXES"));
	    	if (boxes.length() > 0)
	    		puzzle.StringToBoxes(boxes);
        }

        if (!cursor.isNull(cursor.getColumnIndex("MATH"))) {
	    	String math = cursor.getString(cursor.getColumnIndex("MATH"));
	    	if (math.length() > 0) 
	    		puzzle.StringToMath(math);
        }

        if (!cursor.isNull(cursor.getColumnIndex("SUMS"))) {
	    	String sums = cursor.getString(cursor.getColumnIndex("SUMS"));
	    	if (sums.length() > 0) 
	    		puzzle.StringToSum(sums);
        }
        
    	// Runs before cloning, so whatever it sets on puzzle is copied into both clones.
    	populateFromCursorStandard(cursor, puzzle);
        
        CalcudokuGrid solution = (CalcudokuGrid)puzzle.clone();
    	solution.StringToGrid(cursor.getString(cursor.getColumnIndex("SOLUTION")));

        CalcudokuGrid userpuzzle = (CalcudokuGrid) puzzle.clone();
        if (!cursor.isNull(cursor.getColumnIndex("USERPUZZLE"))) {
            String userp = cursor.getString(cursor.getColumnIndex("USERPUZZLE"));
            if (userp.length() > 0)
                userpuzzle.StringToGrid(userp);
        }
    	// The three fields are replaced together only after every part has been parsed.
    	this.puzzle = puzzle;
    	this.solution = solution;
    	this.userpuzzle = userpuzzle;
	}

    @Override
    public boolean calculateHint(mPuzzleActivity context) {
        // Wrong entries come first: they become the hints and no solver runs, signalled by false;
        // true means the search was started and its hints arrive later.
        if (checkWrongCells())
            return false;

        SolutionGrid sg = new SolutionGrid((CalcudokuGrid)userpuzzle, (CalcudokuGrid)solution, notes);
        SolutionGridAsyncTask athints = new SolutionGridAsyncTask(this,context);
        athints.execute(sg);
        return true;
    }

    @Override
    public boolean finishedCalculateHint(mPuzzleActivity context, SGrid sg) {
        // Called when the background task ends; hints, text and note numbers are stored before the
        // activity is told, so it reads the new values.
        hints = sg.getHints();
        hintText = sg.hintText;
        noteNumbersHint = sg.noteNumbers;
        context.finishedCalculatingHints();
        return true;
    }

    public boolean checkWrongCells() {
        boolean result = false;
        int rsize = puzzle.GetRSize();
        int csize = puzzle.GetCSize();
        // Old hints are cleared first, then each filled cell that disagrees with the solution adds
        // a kind-3 hint, e.g. a 4 where the solution has 2 at (1,3) adds {3,1,3,0}; empty cells
        // are never flagged.
        clearHints();
        for (int i = 0; i < rsize; i++) {
            for (int j = 0; j < csize; j++) {
                if (userpuzzle.grid[i][j] != 0 && userpuzzle.grid[i][j] != solution.grid[i][j]) {
                    hints.add(new int[]{3, i, j, 0});
                    result = true;
                }
            }
        }
        return result;
    }


    @Override
    public boolean isIncorrectCell(Cell cc) {
        // Checks only for the same value elsewhere in the row or column of the user grid, not
        // against the solution or cage targets; an empty cell is never incorrect.
        boolean r = false;

        Grid ug = getUserPuzzle();
        List<Cell> cl;
        if (ug.Get(cc) != 0) {
            cl = Cells.row(cc);

            for (Cell t : cl)
                if (t != cc && ug.Get(cc) == ug.Get(t)) {
                    r = true;
                    break;
                }
            cl = Cells.column(cc);

            for (Cell t : cl)
                if (t != cc && ug.Get(cc) == ug.Get(t))
                    return true;
        }
    return r;
    }

    @Override
    /**
     Make a clone of this.
     */
    public Object clone()
    {
        try
        {
            // The grids and notes are cloned after the base copy so the new game can change them
            // without affecting this one.
            CalcudokuGame clone = (CalcudokuGame)super.clone();
            clone.puzzle = (CalcudokuGrid)puzzle.clone();
            clone.userpuzzle = (CalcudokuGrid)userpuzzle.clone();
            clone.solution = (CalcudokuGrid)solution.clone();
            clone.notes = (PuzzleNotes)notes.clone();
            return clone;
        }
        catch (Exception ex) { throw new Error("This should never happen!"); }
    }

    @Override
    public SolvingMethods getSolvingMethods() {
        return new CalcudokuSolvingMethods();
    }

}

/*
 * Holds one Sudoku game as three SudokuGrid copies: the given puzzle, the player's grid and the
 * solution. It loads them from database cursor rows and answers hint and error checks.
 * calculateHint first compares the player's entries with the solution. Only if none are wrong does
 * it start an async task, which later calls finishedCalculateHint to store the hints and tell the
 * activity. isIncorrectCell instead looks for duplicate digits in the player's grid. clone copies
 * the grids and notes so the copy can change without touching the original.
 */
package no.zalteto.android.mPuzzle.Sudoku;

import android.database.Cursor;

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

public class SudokuGame extends Game implements HintListener {
	public SudokuGame() { }
	
	public SudokuGame(int sizer, int sizec) {
		// The grid is created before Init, which receives the same size.
		puzzle = new SudokuGrid(sizer, sizec);
		Init(sizer, sizec);
	}
	
	@Override
	public SudokuGrid getPuzzle() {
		return (SudokuGrid)puzzle;
	}
	
	public void setPuzzle(SudokuGrid grid) {
		puzzle = grid;
	}
	
	@Override
	public SudokuGrid getUserPuzzle() {
		return (SudokuGrid)userpuzzle;
	}
	
	public void setUserPuzzle(SudokuGrid grid) {
		userpuzzle = grid;
	}
	
	@Override
	public SudokuGrid getSolution() {
		return (SudokuGrid)solution;
	}
	
	@Override
	public void populateFromCursorList(Cursor c) {
		int sizer = c.getInt(c.getColumnIndex("SIZER"));
		int sizec = c.getInt(c.getColumnIndex("SIZEC"));
		SudokuGrid puzzle = new SudokuGrid(sizer, sizec);
		puzzle.SetType(c.getInt(c.getColumnIndex("MTYPE")));
		puzzle.setIdnr(c.getInt(c.getColumnIndex("IDNR")));
		this.puzzle = puzzle;
		super.populateFromCursorListStandard(c);
	}
	
	@Override
	public void populateFromCursor(Cursor c) {
		int sizer = c.getInt(c.getColumnIndex("SIZER"));
		int sizec = c.getInt(c.getColumnIndex("SIZEC"));
		// Variant data is loaded into this grid before it is cloned, so the solution and player
		// copies share boxes, groups, diagonals and odd/even data.
		SudokuGrid puzzle = new SudokuGrid(sizer, sizec);
		
		// Insert boxes data into puzzle
		if (!c.isNull(c.getColumnIndex("BOXES")) ) {
			String boxes = c.getString(c.getColumnIndex("BOXES"));
			if (boxes.length() > 0) {
				puzzle.StringToBoxes(boxes);
			}
		}
		
		// Insert disjoint groups data into puzzle
		if (!c.isNull(c.getColumnIndex("DISJOINTGROUPS")) ) {
			String dggroup = c.getString(c.getColumnIndex("DISJOINTGROUPS"));
			if (dggroup.length() > 0) {
				puzzle.StringToDisjoint(dggroup);
			}
		}
		
		// Insert diagonals data into puzzle
		if (!c.isNull(c.getColumnIndex("ISDIAGONAL")) ) {
			// Only nullness is checked, so any stored value turns the diagonal option on.
			puzzle.usediagonals = true;
		}
		if (!c.isNull(c.getColumnIndex("ISPANDIAGONAL")) ) {
			puzzle.usepandiagonals = true;
		}
		
		// Insert odd even data into puzzle
		if (!c.isNull(c.getColumnIndex("ODDEVEN")) ) {
			String oddeven = c.getString(c.getColumnIndex("ODDEVEN"));
			if (oddeven.length() > 0) {
				puzzle.StringToOddEven(oddeven);
			}
		}
		
		// Get type
		int mtype = c.getInt(c.getColumnIndex("MTYPE"));
		populateFromCursorStandard(c, puzzle);
		
		if (mtype == 6) // True Sudoku
		{
			// For True sudoku, we actually store the solution, not the puzzle. So we Set the solution into the puzzle, then create the puzzle for the puzzle
			puzzle.StringToGrid(c.getString(c.getColumnIndex("SOLUTION")));
			// InitGreaterThan runs while the grid still holds the full solution, before ClearData.
			puzzle.InitGreaterThan();
			puzzle.ClearData();
		}

		// Set the solution
		SudokuGrid solution = (SudokuGrid)puzzle.clone();
		solution.StringToGrid(c.getString(c.getColumnIndex("SOLUTION")));

		// Set so userpuzzle has been edited if necessary
		SudokuGrid userpuzzle = (SudokuGrid)puzzle.clone();
		if (!c.isNull(c.getColumnIndex("USERPUZZLE")) ) {
			String userp = c.getString(c.getColumnIndex("USERPUZZLE"));
			if (userp.length() > 0) {
				userpuzzle.StringToGrid(userp);
			}
		}

		this.puzzle = puzzle;
		this.solution = solution;
		this.userpuzzle = userpuzzle;
	}
	
	@Override
	public boolean calculateHint(mPuzzleActivity context) {
		// Check if there are incorrect cells
		boolean show = true;
		// When wrong cells exist, the hints list already holds their type-3 entries and no task
		// starts; true means the hints will arrive later through finishedCalculateHint.
		if (checkWrongCells()) {
			show = false;
		} else {
			SolutionGrid sg = new SolutionGrid((SudokuGrid)userpuzzle, getSolution(), notes);
		    // And start an asynctask to calculate the hints
		    SolutionGridAsyncTask hintTask = new SolutionGridAsyncTask(this, context);
		    hintTask.execute(sg);
		}
		return show;
	}
	
	@Override
	public boolean finishedCalculateHint(mPuzzleActivity context, SGrid sg) {
		// Callback from SolutionGridAsyncTask with the solved SGrid; it replaces the hint list,
		// text and note numbers before notifying the activity.
		hints = sg.getHints();
		hintText = sg.hintText;
		noteNumbersHint = sg.noteNumbers;
		context.finishedCalculatingHints();
		return true;
	}

	public boolean checkWrongCells() {
		boolean result = false;
		int rsize = puzzle.GetRSize(), csize = puzzle.GetCSize();
		// Old hints are cleared first, so the list ends up holding only mismatches, each as {3, r,
		// c, 0}; empty cells (0) are skipped.
		clearHints();
		
		// Check for all cells if they have a wrong value
		for (int r = 0; r < rsize; r++) { for (int c = 0; c < csize; c++) {
			if (((Grid)userpuzzle).grid[r][c] != 0) {
				if (((Grid)userpuzzle).grid[r][c] != ((Grid)solution).grid[r][c]) {
					hints.add(new int[]{ 3, r, c, 0 });
					result = true;
				}
			}
		} }
		return result;
	}
	
	@Override
	public boolean isIncorrectCell(Cell cell) {
		// Empty cells are never incorrect; a filled cell is incorrect as soon as any other cell in
		// its row, column or box holds the same digit.
		boolean result = false;
	    Grid user = getUserPuzzle();
	    if (user.Get(cell) != 0) {
	      for (Cell rowCell : Cells.row(cell))
	        if (rowCell != cell)
	          if (user.Get(cell) == user.Get(rowCell))
	            return true;

	      for (Cell columnCell : Cells.column(cell))
	        if (columnCell != cell)
	          if (user.Get(cell) == user.Get(columnCell))
	            return true;

	      for (Cell boxCell : Cells.box(cell))
	        if (boxCell != cell)
	          if (user.Get(cell) == user.Get(boxCell))
	            return true;
	    }
	    return result;
	}
	
	@Override
	public Object clone() {
		try {
			// super.clone copies fields shallowly, so the grids and notes are replaced with their
			// own clones; any exception becomes an Error.
			SudokuGame clone = (SudokuGame)super.clone();
			clone.puzzle = (SudokuGrid)this.puzzle.clone();
			clone.userpuzzle = (SudokuGrid)this.userpuzzle.clone();
			clone.solution = (SudokuGrid)this.solution.clone();
			clone.notes = (PuzzleNotes)notes.clone();
			return clone;
		} catch (Exception e) { throw new Error("This should never happen!"); }
	}
	
	@Override
	public SolvingMethods getSolvingMethods() {
		// A new SudokuSolvingMethods is created on every call.
		return new SudokuSolvingMethods();
	}
}

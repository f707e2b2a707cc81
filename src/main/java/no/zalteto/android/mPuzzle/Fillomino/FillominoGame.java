/*
 * Holds three Fillomino grids: the givens, the solution and the user's entries. They are loaded
 * from a database cursor row. A hint request first marks wrong user entries synchronously. Only
 * when there are none does it start a background solver. The solver's results arrive later through
 * finishedCalculateHint, which stores them and tells the activity. isSolution compares the user
 * grid with the solution cell by cell. clone replaces every grid and the notes with cloned copies.
 */
package no.zalteto.android.mPuzzle.Fillomino;

import android.content.Context;
import android.database.Cursor;

import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.HintListener;
import no.zalteto.android.mPuzzle.Common.SGrid;
import no.zalteto.android.mPuzzle.Common.SolutionGridAsyncTask;
import no.zalteto.android.mPuzzle.Common.SolvingMethods;
import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.puzzle.common.PuzzleNotes;

public class FillominoGame extends Game implements HintListener, Cloneable{

  public FillominoGame() {}
  
  public FillominoGame(int sizer, int sizec)
  {
    Init(sizer, sizec);
  }

  @Override
  public void populateFromCursor(Cursor c)
    {
    int sizer = c.getInt(c.getColumnIndex("SIZER"));
    int sizec = c.getInt(c.getColumnIndex("SIZEC"));
    FillominoGrid puzzle = new FillominoGrid(sizer, sizec);
    // The grid is sized from SIZER and SIZEC before the standard loader fills in the givens.
    populateFromCursorStandard(c, puzzle);
    // Solution and user grids start as clones of the givens, so they share its size, and are then
    // overwritten from their stored strings.
    FillominoGrid solution = (FillominoGrid)puzzle.clone();
    solution.StringToGrid(c.getString(c.getColumnIndex("SOLUTION")));
    FillominoGrid userpuzzle = (FillominoGrid)puzzle.clone();
    // A null or empty USERPUZZLE leaves the user grid equal to the givens, which is a fresh start.
    if (!c.isNull(c.getColumnIndex("USERPUZZLE"))) {
      String userp = c.getString(c.getColumnIndex("USERPUZZLE"));
      if (userp.length()>0)
        userpuzzle.StringToGrid(userp);
      }

    this.puzzle = puzzle;
    this.solution = solution;
    this.userpuzzle = userpuzzle;
    }

  
  @Override
  public FillominoGrid getPuzzle()
  {
    return (FillominoGrid) puzzle;
  }
  
  public void setPuzzle(FillominoGrid grid)
  {
    puzzle = grid;
  }

  @Override
  public FillominoGrid getSolution()
  {
    return (FillominoGrid) solution;
  }  

  @Override
  public FillominoGrid getUserPuzzle()
  {
    return (FillominoGrid) userpuzzle;
  }
  
  public void setUserPuzzle(FillominoGrid grid)
  {
    userpuzzle = grid;
  }
  
  @Override
  public boolean calculateHint(mPuzzleActivity context) {
    // Check for wrong cells
    boolean wrongcells = checkWrongCells();
    
    if (!wrongcells) {
        // The solver works from the user's current entries, the solution and the notes.
        SolutionGrid sg = new SolutionGrid((FillominoGrid) userpuzzle, (FillominoGrid) solution, notes);
        SolutionGridAsyncTask athints = new SolutionGridAsyncTask(this, context);
        athints.execute(sg);
        
        // Hints are delivered asynchronously
        return true;
    }
    // Returning false means the hints list now holds the wrong cells found above.
    return false;
  }

  @Override
  public boolean finishedCalculateHint(mPuzzleActivity ma, SGrid sg) {
    // The solver's hints replace the list wholesale.
    hints = sg.getHints();
    hintText = sg.hintText;
    noteNumbersHint = sg.noteNumbers;
    ma.finishedCalculatingHints();
    return true;
}

  
  // Update hintset with cells that has the wrong values
  public boolean checkWrongCells() {
    boolean result = false;
    int rsize = puzzle.GetRSize();
    int csize = puzzle.GetCSize();
    // Earlier hints are cleared so only this pass's wrong cells remain.
    clearHints();
    
    for (int r = 0; r<rsize; r++)
      for (int c = 0; c<csize; c++) {
        // Empty cells (0) are skipped. A user 4 where the solution has 3 at row 2, column 5 adds
        // {3, 2, 5, 0}.
        if (userpuzzle.grid[r][c] != 0 && 
            userpuzzle.grid[r][c] != solution.grid[r][c]) {
          hints.add(new int[] {3, r, c, 0});
          result = true;
          }        
        }

    return result;
  }

  @Override
  public boolean isSolution() {
    int rsize = puzzle.GetRSize();
    int csize = puzzle.GetCSize();
    int[][] g = userpuzzle.grid;
    int[][] s = solution.grid;
    
    for (int r = 0; r<rsize; r++)
      for (int c = 0; c<csize; c++) {
        // Every cell must match, including empty ones, so any cell still 0 where the solution is
        // nonzero fails.
        if (g[r][c] != s[r][c]) return false;
      }
    return true;
  }
  
  @Override
  public Object clone(){ 
    try {
      FillominoGame copy = (FillominoGame)super.clone();
      // super.clone shares field references, so each grid and the notes are replaced with their
      // own clone() results.
      copy.puzzle = (FillominoGrid) puzzle.clone();
      copy.userpuzzle = (FillominoGrid) userpuzzle.clone();
      copy.solution = (FillominoGrid) solution.clone();
      copy.notes = (PuzzleNotes) notes.clone();
      return copy;
      }
    catch (Exception e) {
      // Any failure while copying is rethrown as an unchecked Error.
      throw new Error("This should never happen!");
      }
    }

  @Override
  public void createEmptyPuzzle(Context context, int difficulty,
      int symmetry, int sizer, int sizec, String noExcludes) {
  }
  
	@Override
	public SolvingMethods getSolvingMethods() {
		// A new instance is returned on each call.
		return new FillominoSolvingMethods();
	}

  }

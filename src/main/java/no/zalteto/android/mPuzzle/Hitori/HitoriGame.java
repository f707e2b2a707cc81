/*
 * Holds a Hitori game as three grids, the puzzle, its solution and the player's working copy, and
 * compares the working copy with the solution. populateFromCursor builds all three from one
 * database row, cloning the puzzle before overlaying the solution and saved user strings. A hint
 * request first marks wrongly set cells; only when there are none does it run a SolutionGrid in a
 * SolutionGridAsyncTask, whose result arrives through finishedCalculateHint.
 */
package no.zalteto.android.mPuzzle.Hitori;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.preference.PreferenceManager;

import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.HintListener;
import no.zalteto.android.mPuzzle.Common.SGrid;
import no.zalteto.android.mPuzzle.Common.SolutionGridAsyncTask;
import no.zalteto.android.mPuzzle.Common.SolvingMethods;
import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.puzzle.common.Cell;

public class HitoriGame extends Game implements Cloneable, HintListener {
	
	public HitoriGame(){
	}
	
	public HitoriGame(int r, int c) {
		super();
		puzzle = new HitoriGrid(r, c);
		Init(r, c);
	}

	@Override
	public void populateFromCursor(Cursor c) {
		int sizer = c.getInt(c.getColumnIndex("SIZER"));
		int sizec = c.getInt(c.getColumnIndex("SIZEC"));
		HitoriGrid puzzle = new HitoriGrid(sizer, sizec);
		populateFromCursorStandard(c, puzzle);
		
		// Cloning first makes the solution string change a separate grid, leaving the puzzle
		// unmarked.
		HitoriGrid solution = (HitoriGrid) puzzle.clone();
		solution.SolutionStringToGrid(c.getString(c.getColumnIndex("SOLUTION")));
		
		HitoriGrid userpuzzle = (HitoriGrid) puzzle.clone();
		// A null or empty USERPUZZLE leaves the player grid as a plain copy of the puzzle.
		if(c.isNull(c.getColumnIndex("USERPUZZLE"))==false){
			String userp = c.getString(c.getColumnIndex("USERPUZZLE"));
			if (userp.length() > 0)
				userpuzzle.SolutionStringToGrid(userp);
		}

		this.puzzle = puzzle;
		this.solution = solution;
		this.userpuzzle = userpuzzle;
	}

	@Override
	public HitoriGrid getPuzzle() {
		return (HitoriGrid) puzzle;
	}

	public void setPuzzle(HitoriGrid grid) {
		this.puzzle = grid;
	}

	@Override
	public HitoriGrid getSolution() {
		return (HitoriGrid) solution;
	}

	@Override
	public HitoriGrid getUserPuzzle() {
		return (HitoriGrid) userpuzzle;
	}

	public void setUserPuzzle(HitoriGrid grid) {
		this.userpuzzle = grid;
	}

	@Override
	public boolean calculateHint(mPuzzleActivity context) {
		boolean started = false;
		
		// When cells are wrong their hints are already in place and no search starts, so false is
		// returned.
		if (checkWrongCells()) {
			started = false;
		} else {
			SolutionGrid sg = new SolutionGrid((HitoriGrid) userpuzzle);
			SolutionGridAsyncTask athints = new SolutionGridAsyncTask(this, context);
			athints.execute(sg);
			started = true;
		}
		return started;
	}

	@Override
	public boolean finishedCalculateHint(mPuzzleActivity ma, SGrid sg) {
		hints = sg.getHints();		
		ma.finishedCalculatingHints();
		// True only when the search produced at least one hint.
		return hints.size() > 0;
	}

	public boolean checkWrongCells() {
		boolean result = false;
		int rsize = puzzle.GetRSize();
		int csize = puzzle.GetCSize();
		clearHints();
		HitoriGrid g = this.getUserPuzzle();
		HitoriGrid s = this.getSolution();
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize; c++) {
				// Only cells the player has set are compared, so blank cells never count as wrong;
				// each mismatch adds {3, r, c, 0}, and kind 3 selects hintPaint[3] on the board.
				if (g.isSet(r, c)) {
					if (g.isCircled(r, c) != s.isCircled(r, c) || g.isPainted(r, c) != s.isPainted(r, c)) {
						hints.add(new int[] { 3, r, c, 0 });
						result = true;
					}
				}
			}
		}

		return result;
	}
	
	public boolean isSolution() {
		boolean result = false;

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(HitoriActivity.getContext());
		boolean whiteIsCircled = false;
		if(settings!=null){
			whiteIsCircled = settings.getBoolean("pref_hitori_white_is_circled", false);
		}
									
		int rsize = puzzle.GetRSize();
		int csize = puzzle.GetCSize();
		HitoriGrid g = this.getUserPuzzle();
		HitoriGrid s = this.getSolution();
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize; c++) {
				// With pref_hitori_white_is_circled on, circles are not compared, so a board whose
				// painted cells match the solution passes even with no circles; the first mismatch
				// returns false.
				if((whiteIsCircled == false && g.isCircled(r, c) != s.isCircled(r, c)) || g.isPainted(r, c) != s.isPainted(r, c)){
					return result;
				}
			}
		}
		return true;
	}

	public boolean isEditableCell(Cell cell) {
		return true;
	}

	public Object clone() {
		try {
			// The three grids are cloned one by one so the copy does not share them with this
			// game.
			HitoriGame copy = (HitoriGame) super.clone();
			copy.puzzle = (HitoriGrid) this.puzzle.clone();
			copy.userpuzzle = (HitoriGrid) this.userpuzzle.clone();
			copy.solution = (HitoriGrid) this.solution.clone();
			return copy;
		} catch (Exception e) {
			throw new Error("This should never happen!");
		}
	}

	@Override
	public void createEmptyPuzzle(Context context, int mtype, int difflvl, int sizer, int sizec, String lang) {
	}

	@Override
	public SolvingMethods getSolvingMethods() {
		return new HitoriSolvingMethods();
	}

}

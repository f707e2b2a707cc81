/*
 * Holds one Kakuro round as three KakuroGrid objects: the puzzle with its white cells emptied, the
 * full solution, and the user's entries. populateFromCursor builds all three from one database row
 * and then overlays any saved user progress. calculateHint first marks wrong entries through
 * checkWrongCells, and only when none are wrong does it hand a SolutionGrid to a
 * SolutionGridAsyncTask. The finishedCalculateHint callback receives the computed SGrid, stores
 * its hints and tells the activity. isSolution compares the user grid with the solution, while
 * isIncorrectCell looks only for repeated digits within the user's own runs.
 */
package no.zalteto.android.mPuzzle.Kakuro;

import android.content.Context;
import android.database.Cursor;

import java.util.List;

import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.HintListener;
import no.zalteto.android.mPuzzle.Common.SGrid;
import no.zalteto.android.mPuzzle.Common.SolutionGridAsyncTask;
import no.zalteto.android.mPuzzle.Common.SolvingMethods;
import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.puzzle.common.Cell;

public class KakuroGame extends Game implements Cloneable, HintListener {


    public KakuroGame() {
        super();
    }

    /**
     * The two-argument KakuroGrid constructor defaults the highest digit to 9, and the puzzle is
     * set before the base Init runs.
     */
    public KakuroGame(int r, int c) {
        // R, C as arguments, for width and height, number of cells
        this.puzzle = new KakuroGrid(r,c);
        super.Init(r,c);
    }

    @Override
    public void populateFromCursor(Cursor c) {

        // Size and highest digit come from the SIZER, SIZEC and MAXNUM columns of the current row,
        // so the cursor must already be positioned on a row.
        int sizer = c.getInt(c.getColumnIndex("SIZER"));
        int sizec = c.getInt(c.getColumnIndex("SIZEC"));
        int maxnum = c.getInt(c.getColumnIndex("MAXNUM"));
        KakuroGrid puzzle = new KakuroGrid(sizer,sizec, maxnum);

        // This must run before the clones below, so that the solution and the user grid both
        // receive whatever is loaded into puzzle.
        populateFromCursorStandard(c, puzzle);

        // The solution is cloned before RemoveGridCells, so only it keeps the white-cell digits.
        // The puzzle and the user copy keep the layout and sums but have every white cell set to
        // 0.
        KakuroGrid solution = (KakuroGrid) puzzle.clone();
        KakuroGrid userpuzzle = (KakuroGrid) puzzle.clone();
        userpuzzle.RemoveGridCells();
        puzzle.RemoveGridCells();

        // Saved progress is applied only when USERPUZZLE is non-null and non-empty; otherwise the
        // user grid stays a blank copy of the puzzle.
        if (!c.isNull(c.getColumnIndex("USERPUZZLE"))) {
            String userp = c.getString(c.getColumnIndex("USERPUZZLE"));
            if (userp.length() > 0) {
                userpuzzle.StringToGrid(userp);
            }
        }
        Functions.GenerateSolutionList(userpuzzle.highestnumber);
        // The fields are assigned only after all parsing, so all three change together.
        this.puzzle = puzzle;
        this.solution = solution;
        this.userpuzzle = userpuzzle;
    }
    @Override
    public SolvingMethods getSolvingMethods() {
        return new KakuroSolvingMethods();
    }

    @Override
    public KakuroGrid getPuzzle() {
        return (KakuroGrid) this.puzzle;
    }
    public void setPuzzle(KakuroGrid grid) {
        this.puzzle = grid;
    }
    @Override
    public KakuroGrid getSolution() {
        return (KakuroGrid) this.solution;
    }
    @Override
    public KakuroGrid getUserPuzzle() {
        return (KakuroGrid) this.userpuzzle;
    }
    public void setUserPuzzle(KakuroGrid grid) {
        this.userpuzzle = grid;
    }

    @Override
    public void createEmptyPuzzle(Context context, int mtype, int difflvl, int sizer, int sizec, String lang) {
    }

    @Override
    public void clearPuzzle() {
        ((KakuroGrid) userpuzzle).RemoveGridCells();
        super.clearPuzzle();
    }

    @Override
    public boolean calculateHint(mPuzzleActivity context) {
        // Returns false when wrong cells were found, with hints then holding those markings.
        // Returns true when background hint calculation has started, and its result arrives later
        // through finishedCalculateHint.
        boolean toreturn = true;
        if (checkWrongCells()) {
            toreturn = false;
        } else {
            SolutionGrid g = new SolutionGrid((KakuroGrid) userpuzzle, (KakuroGrid) solution, notes);
            SolutionGridAsyncTask athints = new SolutionGridAsyncTask(this, context);
            athints.execute(g);
        }
        return toreturn;
    }

    @Override
    public boolean finishedCalculateHint(mPuzzleActivity ma, SGrid sg) {
        // Copies the hints, hint text and note numbers out of the computed grid before notifying
        // the activity, so the dialog reads fresh values.
        hints = sg.getHints();
        hintText = sg.hintText;
        noteNumbersHint = sg.noteNumbers;
        ma.finishedCalculatingHints();
        return true;
    }

    // Specific method to Kakuro game:
    // Marks wrong cells before calculating the next hint
    public boolean checkWrongCells() {
        // Old hints are cleared first, so the list holds only this pass's markings. Empty cells
        // (0) are skipped, so missing entries never count as wrong. Each mismatch adds one array
        // whose element 4 is the hint type, here WRONGSOLUTION. For example, a user 3 where the
        // solution has 5 at (2,4) adds {3,2,4,0,WRONGSOLUTION}.
        boolean result = false;
        int rsize = puzzle.GetRSize();
        int csize = puzzle.GetCSize();
        clearHints();
        for (int r = 0; r < rsize; r++) {
            for (int c = 0; c < csize; c++) {
                if (userpuzzle.grid[r][c] != 0) {
                    if (userpuzzle.grid[r][c] != solution.grid[r][c]) {
                        hints.add(new int[]{3,r,c,0,SolutionGrid.WRONGSOLUTION});
                        result = true;
                    }
                }
            }
         }
        return result;
    }

    @Override
    public boolean isSolution() {
        // Checks every cell, so any white cell still 0 makes this false; black cells come from the
        // same cloned layout and normally match.
        int rsize = puzzle.GetRSize();
        int csize = puzzle.GetCSize();
        int[][] g = userpuzzle.grid;
        int[][] s = solution.grid;
        for (int r = 0; r < rsize; r++)
            for (int c = 0; c < csize; c++)
                if (g[r][c] != s[r][c])
                    return false;
        return true;
    }

    @Override
    public boolean isEditableCell(Cell cell) {
        // A cell is editable exactly when the puzzle marks it as white.
        return this.getPuzzle().cell[cell.getR()][cell.getC()];
    }

    @Override
    public boolean isIncorrectCell(Cell cell) {
        // Only repetition is checked, not the solution: a nonzero digit is flagged when the same
        // digit appears at another coordinate returned for its down or across block. For example,
        // a down block holding 3, 5, 3 flags both 3s. The cell's own coordinate is skipped so it
        // does not match itself.
        boolean toreturn = false;
        KakuroGrid user = this.getUserPuzzle();
        int num = user.Get(cell);
        if (num != 0) {
            int r = cell.r();
            int c = cell.c();
            List<int[]> down =  Functions.GetBlockCoordsDown(user, r, c, false);
            List<int[]> across =  Functions.GetBlockCoordsLeft(user, r, c, false);
            for (int[] cc : down) {
                if (cc[0] == r && cc[1] == c) {continue;}
                if (user.Get(cc) == num) {
                    return true;
                }
            }
            for (int[] cc : across) {
                if (cc[0] == r && cc[1] == c) {continue;}
                if (user.Get(cc) == num) {
                    return true;
                }
            }
        }
        return toreturn;
    }


    @Override
    public Object clone() {
        try {
            // We can safely call super.clone() as we implement Cloneable
            KakuroGame cloned = (KakuroGame) super.clone();
            // Puzzle and user grid are deep-copied so edits to the clone do not touch this game.
            // The solution is not re-cloned here and stays whatever super.clone left in place.
            cloned.puzzle = (KakuroGrid) this.puzzle.clone();
            cloned.userpuzzle = (KakuroGrid) this.userpuzzle.clone();
            return cloned;
        } catch (Exception e) {
            // convert the exception to an error
            throw new Error("This should never happen!");
         }
    }
}

/*
 * Narrows a table of possible values for each cell of a Sudoku-style grid, one logical step per
 * call. grid[r][c][v] stays true while value v+1 is still possible at (r,c). ReduceLogic pushes
 * every filled cell of the work grid g through ReduceCellTo and compares the table with the notes
 * in pn. Only if they agree does it run ReduceMethods, which stops at the first technique that
 * changes something. A step either places a value and clears it from the cell's peers, or clears
 * one candidate, and is handed to markGreen with a technique code; trial techniques run their
 * guesses in new SolutionGrid objects built from g.
 */
package no.zalteto.android.mPuzzle.Sudoku;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Common.SGrid;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.puzzle.common.PuzzleNotes;

/**
 * Holds mutable state shared by all techniques: the candidate table, the work grid g and the
 * cached sizes. Techniques read and write these directly, so a step found by one technique changes
 * what every later technique sees on the next call.
 */
public class SolutionGrid extends SGrid {

    /**
     * Technique codes passed to markGreen and markBlue to name the step that produced a change.
     * The public codes run from 0 to 21 without gaps, and SOLUTIONTYPESCOUNT is one past the
     * highest.
     */
    public static final int DISJOINTCHAIN = 9;
    public static final int DISJOINTSUBSETS = 8;
    public static final int FORCINGCHAIN2 = 16;
    public static final int FORCINGCHAIN3 = 17;
    public static final int FORCINGCHAIN4 = 18;
    public static final int FORCINGIMPOSSIBLE = 15;
    public static final int GREATERTHANSTARTBOTTOM = 4;
    public static final int GREATERTHANSTARTTOP = 3;
    public static final int INITIALCELL = 2;
    public static final int INITIALGRID = 0;
    public static final int JELLYFISH = 12;
    public static final int NISHIO = 14;
    /**
     * Cell states of the Nishio map. GetNishioCount adds these values over a unit, so a unit
     * holding a placed value sums to at least 2 and a sum of exactly 1 can only come from one lone
     * possible cell.
     */
    private static final int NISHIODEFINITE = 2;
    private static final int NISHIONULL = 0;
    private static final int NISHIOPOSSIBLE = 1;
    public static final int NOLOGICSOLUTION = 20;
    public static final int NOTELACKINGSOLUTION = 1;
    public static final int REVERSEDISJOINT = 19;
    public static final int SINGLEBOX = 7;
    public static final int SINGLECELL = 6;
    public static final int SINGLESOLUTION = 5;
    public static final int SOLUTIONTYPESCOUNT = 22;
    public static final int SQUIRMBAG = 13;
    public static final int SWORDFISH = 11;
    public static final int WRONGSOLUTION = 21;
    public static final int XWING = 10;

    /**
     * Candidate table indexed [row][column][value-1], sized once in the constructor from the grid
     * passed in; Init and SetGrid refill it but never resize it.
     */
    public boolean[][][] grid;
    public boolean usediagonals = false;
    public boolean usepandiagonals = false;
    public boolean usedisjointgroups = false;
    public boolean useboxes = true;
    public boolean usegreaterthan = false;
    SudokuGrid g; // Work copy grid, can be updated
    /**
     * Second clone of the grid given to the constructor, taken at the same moment as g.
     */
    SudokuGrid orgg;
    /**
     * Finished grid whose values CheckNotesForSolutionNumber checks against the notes; its grid
     * holds 1-based values.
     */
    SudokuGrid sol;
    /**
     * Notes source: CheckNotes narrows candidates to the noted values, and
     * CheckNotesForSolutionNumber checks that every noted cell includes its value from sol.
     */
    PuzzleNotes pn;
    /**
     * Cached dimensions filled by Init from the grid passed to it; several loops use these while
     * others ask g directly.
     */
    private int csize;
    private int rsize;
    private int numbercount;
    private int boxcount;

    /**
     * Allocates the table from the passed grid, keeps two clones of it as g and orgg, and then
     * calls Init with the passed grid (not the clone) to copy sizes and flags and mark every value
     * possible.
     */
    public SolutionGrid(SudokuGrid g, SudokuGrid sol, PuzzleNotes pn) {
        grid = new boolean[g.GetRSize()][g.GetCSize()][g.GetNumberCount()];
        this.g = (SudokuGrid) g.clone();
        this.orgg = (SudokuGrid) g.clone();
        this.sol = sol;
        this.pn = pn;
        Init(g);
    }

    /**
     * Resets the solver for a grid: copies sizes and the variant flags, allocates a fresh hintnums
     * array, and sets every candidate true. Filled cells are not applied here;
     * RemoveSolutionGridFound does that at the start of ReduceLogic.
     */
    public void Init(SudokuGrid g) {
        this.rsize = g.GetRSize();
        this.csize = g.GetCSize();
        hintnums = new int[this.rsize][this.csize];
        this.numbercount = g.GetNumberCount();
        this.boxcount = g.GetBoxCount();
        useboxes = g.useboxes;
        this.usediagonals = g.usediagonals;
        this.usegreaterthan = g.usegreaterthan;
        this.usepandiagonals = g.usepandiagonals;
        this.usedisjointgroups = g.usedisjointgroups;
        for (int c = 0; c < this.csize; c++) {
            for (int r = 0; r < this.rsize; r++) {
                for (int num = 0; num < this.numbercount; num++) {
                    grid[r][c][num] = true;
                }
            }
        }
    }

    /**
     * Copies only the candidate table from sg, not its work grid or flags. Both objects must have
     * the same dimensions, because the loops use this object's sizes to index sg.grid.
     */
    public void CopySolutionGrid(SolutionGrid sg) {
        for (int c = 0; c < this.csize; c++) {
            for (int r = 0; r < this.rsize; r++) {
                for (int num = 0; num < this.numbercount; num++) {
                    grid[r][c][num] = sg.grid[r][c][num];
                }
            }
        }
    }

    public SudokuGrid GetGrid() {
        return g;
    }

    /**
     * Makes the passed object itself the work grid, without cloning, so later placements write
     * into it; Init then resets all candidates to possible.
     */
    public void SetGrid(SudokuGrid grid) {
        this.g = grid;
        Init(g);
    }

    @Override
    public void ReduceLogic() {
        // Placed values are pushed into the table first, so the notes check and the techniques see
        // every cell peer already cleared.
        RemoveSolutionGridFound();
        // A note mismatch found here is reported as the step, and no technique runs on this call.
        if (!CheckAllNotes()) {
            if (g.useoddeven) {
                ReduceOddEven();
            }
            ReduceLogicMethods();
        }
    }

    /**
     * Returns false as soon as any cell has no candidate left, which means the table holds a
     * contradiction; a cell with one or more candidates passes.
     */
    public boolean CheckLegalSolutionGrid() {
        for (int r = 0; r < this.rsize; r++) {
            for (int c = 0; c < this.csize; c++) {
                int count = 0;
                for (int num = 0; num < this.numbercount; num++) {
                    if (grid[r][c][num]) {
                        count++;
                    }
                }
                if (count == 0) return false;
            }
        }
        return true;
    }

    /**
     * Delegates to ReduceMethods and passes its result on, true when one step was found.
     */
    public boolean ReduceLogicMethods() {

        return ReduceMethods();

    }

    /**
     * Tries checks and techniques from cheapest to costliest and returns true on the first that
     * reports a change. A missing solution value in the notes always wins, then greater-than
     * starts, then the else-if ladder below.
     */
    public boolean ReduceMethods() {
        boolean result = false;
        // Runs before any technique, so a note lacking its solution value is reported even when a
        // logical step also exists.
        if (CheckNotesForSolutionNumber()) return true;

        if (usegreaterthan) {
            if (ReduceGreaterThanStart()) return true;
            // Records no hint, like ReduceOddEven, so its removals only narrow the step below.
            ReduceGreaterThanLessThan();
        }

        // Only the first technique that changes something runs. Later ones are tried only when all
        // earlier ones found nothing, so one call yields one step.
        if (CheckNewSolutionInGrid())
            result = true;
        else if (ReduceMethodSingleCell())
            result = true;
        else if (ReduceMethodSingleBox())
            result = true;
        else if (ReduceMethodDisjointSubsets())
            result = true;
        else if (ReduceMethodDisjointChain())
            result = true;
        else if (ReduceMethodXWing())
            result = true;
        else if (ReduceMethodXWingGeneral())
            result = true;
        else if (ReduceMethodsNishio())
            result = true;
        else if (ReduceMethodsForcingImpossible(2))
            result = true;
        else {
            if (ReduceMethodsForcingChain(2)) result = true;
        }

        return result;
    }

    /**
     * Box-line interactions, all skipped when boxes are off. Rows are tried before columns and
     * before the box-to-line case; the diagonal forms run only when boxes and diagonals are both
     * enabled and nothing earlier changed.
     */
    public boolean ReduceMethodSingleBox() {
        boolean changed = false;
        if (useboxes) {
            if (ReduceMethodSingleBoxRow())
                changed = true;
            else if (ReduceMethodSingleBoxColumn())
                changed = true;
            else if (ReduceMethodSingleBoxBox())
                changed = true;
            else if (usediagonals) {
                if (ReduceMethodSingleBoxDiagonals())
                    changed = true;
                else if (ReduceMethodSingleBoxBoxDiagonals())
                    changed = true;
            }
        }
        return changed;
    }

    /**
     * Subsets of cells whose candidate strings are identical, tried per unit type in this order;
     * boxes and diagonals join only when their flags are on.
     */
    public boolean ReduceMethodDisjointSubsets() {
        if (ReduceMethodDisjointSubsetsRow())
            return true;
        else if (ReduceMethodDisjointSubsetsColumn())
            return true;
        else if (useboxes && ReduceMethodDisjointSubsetsBox())
            return true;
        else if (usediagonals && ReduceMethodDisjointSubsetsDiagonals())
            return true;
        return false;
    }

    /**
     * General subsets built from any combination of cells in a unit; same unit order and flags as
     * ReduceMethodDisjointSubsets, but far costlier since every combination is enumerated.
     */
    public boolean ReduceMethodDisjointChain() {
        if (ReduceMethodDisjointChainRow())
            return true;
        else if (ReduceMethodDisjointChainColumn())
            return true;
        else if (useboxes && ReduceMethodDisjointChainBox())
            return true;
        else if (usediagonals && ReduceMethodDisjointChainDiagonals())
            return true;
        return false;
    }

    /**
     * Basic two-line fish: rows first, then columns.
     */
    public boolean ReduceMethodXWing() {
        if (ReduceMethodXWingRow())
            return true;
        else if (ReduceMethodXWingColumn())
            return true;
        return false;
    }

    /**
     * Larger fish in increasing size: three lines in rows then columns, then four, then five.
     * Smaller patterns win because the search stops at the first change.
     */
    public boolean ReduceMethodXWingGeneral() {
        if (ReduceMethodsXWingGeneralRow(3))
            return true;
        else if (ReduceMethodsXWingGeneralColumn(3))
            return true;
        else if (ReduceMethodsXWingGeneralRow(4))
            return true;
        else if (ReduceMethodsXWingGeneralColumn(4))
            return true;
        else if (ReduceMethodsXWingGeneralRow(5))
            return true;
        else if (ReduceMethodsXWingGeneralColumn(5)) return true;
        return false;
    }

    /**
     * Applies each placed value of g to the table through ReduceCellTo; cells holding 0 are open
     * and left alone.
     */
    public void RemoveSolutionGridFound() {
        for (int r = 0; r < this.rsize; r++) {
            for (int c = 0; c < this.csize; c++) {
                int num = g.grid[r][c];
                if (num != 0) {
                    ReduceCellTo(r, c, num);
                }
            }
        }
    }

    /**
     * Stops at the first cell whose notes disagree with the table, returning true so ReduceLogic
     * skips the techniques. Cells visited before that one have already had their candidates
     * narrowed to their notes.
     */
    public boolean CheckAllNotes() {
        for (int r = 0; r < this.rsize; r++) {
            for (int c = 0; c < this.csize; c++) {
                if (CheckNotes(r, c)) return true;
            }
        }
        return false;
    }

    /**
     * For a cell with notes, returns true if a noted value is already excluded by the table,
     * marking that value with INITIALCELL and appending a formatted hint. Otherwise it returns
     * false after narrowing the cell to the noted values. Cells without notes are left unchanged.
     */
    public boolean CheckNotes(int r, int c) {
        boolean[] nums;
        boolean changed = true;
        if (pn.hasNotes(r, c)) {
            nums = pn.getNotesForCellBoolean(r, c);
            for (int i = 0; i < this.numbercount; i++) {
                if (nums[i]) {
                    if (grid[r][c][i] != nums[i]) {
                        markGreen(r, c, i + 1, INITIALCELL);
                        hintText += String.format(App.getStr(R.string.hint_text_check_notes), i + 1);
                        return (changed);
                    }
                }
            }
            // Reached only when every noted value is still a candidate; the cell's candidates
            // become exactly the noted set, so later techniques work from the notes.
            for (int i = 0; i < this.numbercount; i++) {
                if (!nums[i]) {
                    grid[r][c][i] = false;
                }
            }
        }
        return false;
    }

    /**
     * Returns true at the first noted cell whose notes lack the value sol holds there, marking it
     * with NOTELACKINGSOLUTION. Cells without notes are not checked.
     */
    public boolean CheckNotesForSolutionNumber() {
        boolean changed = true;
        // Local sizes read from g shadow the cached fields of the same names.
        int rsize = g.GetRSize();
        int csize = g.GetCSize();
        for (int r = 0; r < rsize; r++) {
            for (int c = 0; c < csize; c++) {
                if (pn.hasNotes(r, c)) {
                    if (!pn.isNoteSet(r, c, sol.grid[r][c])) {
                        markGreen(r, c, sol.grid[r][c], NOTELACKINGSOLUTION);
                        return (changed);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Naked single: the first open cell with exactly one candidate gets that value written into
     * g.grid, its peers cleared, and a SINGLESOLUTION mark. A cell with zero candidates is skipped
     * here rather than reported.
     */
    public boolean CheckNewSolutionInGrid() {
        boolean changed = true;
        for (int r = 0; r < this.rsize; r++) {
            for (int c = 0; c < this.csize; c++) {
                if (g.grid[r][c] == 0) {
                    int count = 0;
                    int num = 0;
                    for (int pos = 0; pos < this.numbercount; pos++) {
                        if (grid[r][c][pos]) {
                            count++;
                            num = pos;
                        }
                    }
                    if (count == 1) {
                        // g.grid is written before MarkSingleSolutionCells so its scans see the
                        // new value, although they skip the cell itself.
                        g.grid[r][c] = num + 1;
                        MarkSingleSolutionCells(r, c, num + 1);
                        ReduceCellTo(r, c, num + 1);
                        markGreen(r, c, num + 1, SINGLESOLUTION);
                        return (changed);
                    }
                }
            }
        }
        return false;
    }

    /**
     * Highlights why (r2,c2) has one candidate: the first cell holding each distinct value in its
     * column, row and box is marked blue, and every other visited cell is marked light blue with
     * value 0.
     */
    public void MarkSingleSolutionCells(int r2, int c2, int num2) {
        // Shared by all three scans, so a value already marked blue in the column is not marked
        // blue again in the row or box.
        boolean[] nums = Functions.GetBooleanList(this.numbercount, false);
        int r, c;
        for (r = 0; r < this.rsize; r++) {
            if (r != r2 && g.grid[r][c2] != 0) {
                int num = g.grid[r][c2] - 1;
                if (!nums[num]) {
                    nums[num] = true;
                    markBlue(r, c2, num + 1, SINGLESOLUTION);
                } else {
                    markLightBlue(r, c2, 0, SINGLESOLUTION);
                }
            } else {
                markLightBlue(r, c2, 0, SINGLESOLUTION);
            }
        }
        for (c = 0; c < this.csize; c++) {
            if (c != c2 && g.grid[r2][c] != 0) {
                int num = g.grid[r2][c] - 1;
                if (!nums[num]) {
                    nums[num] = true;
                    markBlue(r2, c, num + 1, SINGLESOLUTION);
                } else {
                    markLightBlue(r2, c, 0, SINGLESOLUTION);
                }
            } else {
                markLightBlue(r2, c, 0, SINGLESOLUTION);
            }
        }
        // Box cells come from Functions.GetBoxCoords, so the box shape follows g rather than a
        // fixed block size.
        List<int[]> boxcoords = Functions.GetBoxCoords(g, r2, c2, false);
        int bsize = boxcoords.size();
        for (int i = 0; i < bsize; i++) {
            int[] bc = boxcoords.get(i);
            r = bc[0];
            c = bc[1];
            if (g.grid[r][c] == 0) {
                markLightBlue(r, c, 0, SINGLESOLUTION);
            } else {
                int num = g.grid[r][c] - 1;
                if (!nums[num]) {
                    nums[num] = true;
                    markBlue(r, c, num + 1, SINGLESOLUTION);
                } else {
                    markLightBlue(r, c, 0, SINGLESOLUTION);
                }
            }
        }
    }

    /**
     * Hidden single in one unit: rows, then columns, then boxes, diagonals and disjoint groups
     * when their flags are on. Only the first unit that yields a placement runs.
     */
    public boolean ReduceMethodSingleCell() {
        boolean result = false;
        if (ReduceMethodSingleCellRow())
            result = true;
        else if (ReduceMethodSingleCellColumn())
            result = true;
        else if (useboxes && ReduceMethodSingleCellBox())
            result = true;
        else if (usediagonals && ReduceMethodSingleCellDiagonals())
            result = true;
        else if (usedisjointgroups && ReduceMethodSingleCellDisjointGroups())
            result = true;
        if (result) result = true;
        return result;
    }

    /**
     * Places num (1-based) at (r,c): writes g.grid, clears num from the cell's peers in every
     * enabled group, then clears all other values of the cell. It does not set num's own
     * candidate, so placing a value the table had already ruled out leaves the cell with no
     * candidates.
     */
    public void ReduceCellTo(int r, int c, int num) {
        g.grid[r][c] = num;
        RemoveFromRow(r, c, num);
        RemoveFromColumn(r, c, num);
        if (useboxes) {
            RemoveFromBox(r, c, num);
        }
        if (usediagonals) {
            RemoveFromDiagonals(r, c, num);
        }
        if (usedisjointgroups) {
            RemoveFromDisjointGroups(r, c, num);
        }
        // Converts to the 0-based index of the table's third dimension.
        int i = num - 1;
        for (int pos = 0; pos < g.GetNumberCount(); pos++) {
            if (pos != i) {
                grid[r][c][pos] = false;
            }
        }
    }

    /**
     * Clears num from column c in every row except r, that is, from the other cells of the same
     * column.
     */
    public void RemoveFromRow(int r, int c, int num) {
        int i = num - 1;
        for (int r1 = 0; r1 < g.GetRSize(); r1++) {
            if (r != r1) {
                grid[r1][c][i] = false;
            }
        }
    }

    /**
     * Clears num from row r in every column except c; together with RemoveFromRow this covers both
     * lines through the cell.
     */
    public void RemoveFromColumn(int r, int c, int num) {
        int i = num - 1;
        for (int c1 = 0; c1 < g.GetCSize(); c1++) {
            if (c != c1) {
                grid[r][c1][i] = false;
            }
        }
    }

    /**
     * Clears value n from the other cells of the cell's box, as given by Functions.GetBoxCoords.
     */
    public void RemoveFromBox(int r, int c, int n) {
        int i = n - 1;
        List<int[]> boxcoords = Functions.GetBoxCoords(g, r, c, false);
        for (int i1 = 0; i1 < boxcoords.size(); i1++) {
            int[] bc = boxcoords.get(i1);
            int r1 = bc[0];
            int c1 = bc[1];

            // Cells sharing the row or the column are skipped, the placed cell among them; the row
            // and column removals in ReduceCellTo already clear those.
            if ((c != c1) && (r != r1))
                grid[r1][c1][i] = false;
        }
    }

    /**
     * Clears num along each diagonal the cell lies on, using GetNumberCount() as the diagonal
     * length, so the grid is taken to be square with one row per value. For nine values, (4,4)
     * lies on both diagonals and (0,8) only on the anti-diagonal.
     */
    public void RemoveFromDiagonals(int r, int c, int num) {
        int i = num - 1;
        if (r == c) {
            for (int i1 = 0; i1 < g.GetNumberCount(); i1++) {
                if (i1 != r) {
                    grid[i1][i1][i] = false;
                }
            }
        }
        // Anti-diagonal test: with nine values, (2,6) qualifies because 9 - 1 - 6 = 2.
        if (r == (g.GetNumberCount() - 1 - c)) {
            for (int i1 = 0; i1 < g.GetNumberCount(); i1++) {
                if (i1 != r) {
                    grid[i1][g.GetNumberCount() - 1 - i1][i] = false;
                }
            }
        }
    }

    /**
     * Same removal as RemoveFromBox but over the disjoint group containing (r,c); cells in the
     * same row or column are skipped because ReduceCellTo clears them already.
     */
    public void RemoveFromDisjointGroups(int r, int c, int n) {
        int i = n - 1;
        List<int[]> dgcoords = Functions.GetDisjointGroupsCoords(g, r, c, false);
        for (int i1 = 0; i1 < dgcoords.size(); i1++) {
            int[] bc = dgcoords.get(i1);
            int r1 = bc[0];
            int c1 = bc[1];

            if ((c != c1) && (r != r1))
                grid[r1][c1][i] = false;
        }
    }

    /**
     * Restricts every cell by its odd/even flag: true clears indices 0, 2, 4… (values 1, 3, 5…),
     * leaving even values; false clears odd indices, leaving odd values. No hint is recorded.
     */
    public void ReduceOddEven() {

        for (int r = 0; r < g.GetRSize(); r++) {
            for (int c = 0; c < g.GetCSize(); c++) {
                if (g.oddeven[r][c]) {
                    for (int i = 0; i < g.GetNumberCount(); i += 2) {
                        grid[r][c][i] = false;
                    }
                } else {
                    for (int i = 1; i < g.GetNumberCount(); i += 2) {
                        grid[r][c][i] = false;
                    }
                }
            }
        }
    }


    /**
     * Hidden single by line: for row r and 0-based value num, counts open cells that still allow
     * it. When exactly one does, the value is placed there, explained with MarkSingleCell, and
     * marked SINGLECELL. Zero or several such cells give no step.
     */
    private boolean ReduceMethodSingleCellRow() {
        boolean changed = true;
        for (int r = 0; r < this.rsize; r++) {
            for (int num = 0; num < this.numbercount; num++) {
                int count = 0;
                int pos = 0;
                for (int c = 0; c < this.csize; c++) {
                    if ((g.grid[r][c] == 0)) {
                        if (grid[r][c][num]) {
                            count++;
                            pos = c;
                        }
                    }
                }
                // pos holds the last matching column, which is the only one when count is 1.
                if (count == 1) {
                    MarkSingleCell(r, pos, num + 1);
                    ReduceCellTo(r, pos, num + 1);
                    markGreen(r, pos, num + 1, SINGLECELL);

                    return (changed);
                }
            }
        }
        return false;
    }

    /**
     * Explains a hidden single for num: for each row, column and box already holding num, that
     * cell is marked blue and the rest of the line or box light blue, showing where num is
     * blocked.
     */
    private void MarkSingleCell(int r2, int c2, int num) {

        int r, c;
        for (r = 0; r < this.rsize; r++) {
            for (c = 0; c < this.csize; c++) {
                if (g.grid[r][c] == num) {
                    for (int c1 = 0; c1 < this.csize; c1++) {
                        if (c1 == c)
                            markBlue(r, c, num, SINGLECELL);
                        else
                            markLightBlue(r, c1, num, SINGLECELL);
                    }
                    // Leaves the column scan of this row after the first cell holding num; the
                    // outer loop moves on to the next row.
                    break;
                }
            }
        }
        for (c = 0; c < this.csize; c++) {
            for (r = 0; r < this.rsize; r++) {
                if (g.grid[r][c] == num) {
                    for (int r1 = 0; r1 < this.rsize; r1++) {
                        if (r1 == r)
                            markBlue(r, c, num, SINGLECELL);
                        else
                            markLightBlue(r1, c, num, SINGLECELL);
                    }
                    break;
                }
            }
        }
        for (int box = 0; box < boxcount; box++) {
            List<int[]> boxcoords = Functions.GetBoxCoords(g, box, false);
            int bsize = boxcoords.size();
            for (int i = 0; i < bsize; i++) {
                int[] bc = boxcoords.get(i);
                r = bc[0];
                c = bc[1];
                if (g.grid[r][c] == num) {
                    for (int i1 = 0; i1 < bsize; i1++) {
                        bc = boxcoords.get(i1);
                        int r1 = bc[0];
                        int c1 = bc[1];
                        if ((r1 == r) && (c1 == c))
                            markBlue(r, c, num, SINGLECELL);
                        else
                            markLightBlue(r1, c1, num, SINGLECELL);
                    }
                    break;
                }
            }
        }

    }

    /**
     * Column form of ReduceMethodSingleCellRow: for column c and value num, counts open cells
     * still allowing it and places the value when exactly one remains.
     */
    private boolean ReduceMethodSingleCellColumn() {
        boolean changed = true;
        for (int c = 0; c < g.GetCSize(); c++) {
            for (int num = 0; num < g.GetNumberCount(); num++) {
                int count = 0;
                int pos = 0;
                for (int r = 0; r < g.GetRSize(); r++) {
                    if ((g.grid[r][c] == 0)) {
                        if (grid[r][c][num]) {
                            count++;
                            pos = r;
                        }
                    }
                }
                if (count == 1) {
                    MarkSingleCell(pos, c, num + 1);
                    ReduceCellTo(pos, c, num + 1);
                    markGreen(pos, c, num + 1, SINGLECELL);
                    return (changed);
                }
            }
        }
        return false;
    }

    /**
     * Box form of the hidden single, scanning values in the outer loop and boxes in the inner one,
     * so a lower value in any box wins over a higher value found earlier in the box order.
     */
    private boolean ReduceMethodSingleCellBox() {
        for (int num = 0; num < g.GetNumberCount(); num++) {
            for (int box = 0; box < g.GetBoxCount(); box++) {
                List<int[]> boxcoords = Functions.GetBoxCoords(g, box, true);
                int count = 0;
                int posc = 0;
                int posr = 0;
                for (int i = 0; i < boxcoords.size(); i++) {
                    int[] bc = boxcoords.get(i);
                    int r = bc[0];
                    int c = bc[1];
                    if (grid[r][c][num]) {
                        count++;
                        posc = c;
                        posr = r;
                    }
                }
                if (count == 1) {
                    MarkSingleCell(posr, posc, num + 1);
                    ReduceCellTo(posr, posc, num + 1);
                    markGreen(posr, posc, num + 1, SINGLECELL);
                    return (true);

                }
            }
        }
        return (false);
    }

    /**
     * Diagonal form of the hidden single, checking the main diagonal from (0,0) and then the
     * anti-diagonal from (0, last column). Unlike the row, column and box forms it places the
     * value without calling MarkSingleCell.
     */
    private boolean ReduceMethodSingleCellDiagonals() {
        // 0 = from north west
        // 1 = from north east
        for (int y = 0; y < 2; y++) {
            for (int num = 0; num < g.GetNumberCount(); num++) {
                int count = 0;
                int posr = 0;
                int posc = 0;
                List<int[]> coords;
                if (y == 0)
                    coords = Functions.GetDiagonalsCoordsRC(g, 0, 0, true);
                else
                    coords = Functions.GetDiagonalsCoordsCR(g, 0, g.GetCSize() - 1, true);

                for (int i = 0; i < coords.size(); i++) {
                    int[] bc = coords.get(i);
                    int r = bc[0];
                    int c = bc[1];
                    if (grid[r][c][num]) {
                        count++;
                        posr = r;
                        posc = c;
                    }
                }
                if (count == 1) {
                    ReduceCellTo(posr, posc, num + 1);
                    markGreen(posr, posc, num + 1, SINGLECELL);
                    return (true);
                }
            }
        }
        return (false);
    }

    /**
     * Hidden single over disjoint groups, indexed with the box count as in the box form; places
     * the value without calling MarkSingleCell.
     */
    private boolean ReduceMethodSingleCellDisjointGroups() {
        for (int num = 0; num < g.GetNumberCount(); num++) {
            for (int box = 0; box < g.GetBoxCount(); box++) {
                List<int[]> boxcoords = Functions.GetDisjointGroupsCoords(g, box, true);
                int count = 0;
                int posc = 0;
                int posr = 0;
                for (int i = 0; i < boxcoords.size(); i++) {
                    int[] bc = boxcoords.get(i);
                    int r = bc[0];
                    int c = bc[1];
                    if (grid[r][c][num]) {
                        count++;
                        posc = c;
                        posr = r;
                    }
                }
                if (count == 1) {
                    ReduceCellTo(posr, posc, num + 1);
                    markGreen(posr, posc, num + 1, SINGLECELL);
                    return (true);
                }
            }
        }
        return (false);
    }

    /**
     * Line-to-box reduction along rows: when every open cell of row r allowing num lies in one
     * box, num must sit in that row within that box, so it is cleared from the box's cells in
     * other rows. One candidate is cleared per call.
     */
    private boolean ReduceMethodSingleBoxRow() {
        for (int num = 0; num < g.GetNumberCount(); num++) {
            for (int r = 0; r < g.GetRSize(); r++) {
                boolean[] nums = Functions.GetBooleanList(g.GetBoxCount(), false);
                int count = 0;
                int boxpos = 0;
                for (int c = 0; c < g.GetCSize(); c++) {
                    if ((g.grid[r][c] == 0)) {
                        if (grid[r][c][num]) {
                            // g.boxes gives each cell's box number, so irregular boxes work; nums
                            // remembers which boxes were already counted so each box counts once.
                            int box = g.boxes[r][c];
                            if (!nums[box]) {
                                count++;
                                boxpos = c;
                                nums[box] = true;
                            }
                        }
                    }
                }
                // Example: if num appears in row 2 only at columns 6 and 8, both in box 2, count
                // is 1 and boxpos is 8; any cell of box 2 outside row 2 loses num.
                if (count == 1) {
                    List<int[]> coords = GetBoxCoords(r, boxpos, true);
                    for (int i = 0; i < coords.size(); i++) {
                        int c = coords.get(i)[1];
                        int r1 = coords.get(i)[0];
                        // Cells in the row itself are skipped, since they are where num must go.
                        if (r1 != r)
                            if (grid[r1][c][num]) {
                                grid[r1][c][num] = false;
                                markGreen(r1, c, num + 1, SINGLEBOX);
                                setNoteNumbers(grid[r1][c]);
                                return true;
                            }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Column form of ReduceMethodSingleBoxRow: if all open cells of column c allowing num share
     * one box, num is cleared from that box's cells in other columns.
     */
    private boolean ReduceMethodSingleBoxColumn() {
        for (int num = 0; num < g.GetNumberCount(); num++) {
            for (int c = 0; c < g.GetCSize(); c++) {
                boolean[] nums = Functions.GetBooleanList(g.GetBoxCount(), false);
                int count = 0;
                int boxpos = 0;
                for (int r = 0; r < g.GetRSize(); r++) {
                    if ((g.grid[r][c] == 0)) {
                        if (grid[r][c][num]) {
                            int box = g.boxes[r][c];
                            if (!nums[box]) {
                                count++;
                                boxpos = r;
                                nums[box] = true;
                            }
                        }
                    }
                }
                if (count == 1) {
                    List<int[]> coords = GetBoxCoords(boxpos, c, true);
                    for (int i = 0; i < coords.size(); i++) {
                        int c1 = coords.get(i)[1];
                        int r = coords.get(i)[0];
                        if (c1 != c)
                            if (grid[r][c1][num]) {
                                grid[r][c1][num] = false;
                                markGreen(r, c1, num + 1, SINGLEBOX);
                                setNoteNumbers(grid[r][c1]);
                                return true;
                            }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Box-to-line reduction: when every open cell of a box allowing num lies in one row (countr is
     * 1), num is cleared from that row outside the box; the same is done for a single column. Rows
     * are checked before columns.
     */
    private boolean ReduceMethodSingleBoxBox() {
        for (int num = 0; num < g.GetNumberCount(); num++) {
            for (int box = 0; box < g.GetBoxCount(); box++) {
                List<int[]> boxcoords = Functions.GetBoxCoords(g, box, true);
                int countr = 0;
                int countc = 0;
                int posr = 0;
                int posc = 0;
                int posrbox = 0;
                int poscbox = 0;
                // These flags are indexed by row and column number while sized by
                // GetNumberCount(), so they rely on the grid having no more rows or columns than
                // values.
                boolean[] numsr = Functions.GetBooleanList(g.GetNumberCount(), false);
                boolean[] numsc = Functions.GetBooleanList(g.GetNumberCount(), false);
                for (int i = 0; i < boxcoords.size(); i++) {
                    int[] bc = boxcoords.get(i);
                    int r = bc[0];
                    int c = bc[1];
                    if ((g.grid[r][c] == 0)) {
                        if (grid[r][c][num]) {
                            if (!numsr[r]) {
                                countr++;
                                posr = r;
                                posrbox = g.boxes[r][c];
                                numsr[r] = true;
                            }
                            if (!numsc[c]) {
                                countc++;
                                posc = c;
                                poscbox = g.boxes[r][c];
                                numsc[c] = true;
                            }
                        }
                    }
                }
                // posrbox is the box of the single row's cells; any cell of that row in another
                // box loses num.
                if (countr == 1) {
                    for (int c1 = 0; c1 < g.GetCSize(); c1++) {
                        if (g.boxes[posr][c1] != posrbox)
                            if (grid[posr][c1][num]) {
                                grid[posr][c1][num] = false;
                                markGreen(posr, c1, num + 1, SINGLEBOX);
                                setNoteNumbers(grid[posr][c1]);
                                return true;
                            }
                    }
                }
                // Same as the row case, with the single column posc and its box poscbox.
                if (countc == 1) {
                    for (int r1 = 0; r1 < g.GetRSize(); r1++) {
                        if (g.boxes[r1][posc] != poscbox)
                            if (grid[r1][posc][num]) {
                                grid[r1][posc][num] = false;
                                markGreen(r1, posc, num + 1, SINGLEBOX);
                                setNoteNumbers(grid[r1][posc]);
                                return true;
                            }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Diagonal-to-box reduction: when all cells of a diagonal allowing num fall in one box, num is
     * cleared from that box's cells that are not on this diagonal.
     */
    private boolean ReduceMethodSingleBoxDiagonals() {
        for (int y = 0; y < 2; y++) {
            for (int num = 0; num < g.GetNumberCount(); num++) {
                int count = 0;
                int boxposr = 0;
                int boxposc = 0;
                boolean[] nums = Functions.GetBooleanList(g.GetBoxCount(), false);
                List<int[]> coords;
                if (y == 0)
                    coords = Functions.GetDiagonalsCoordsRC(g, 0, 0, true);
                else
                    coords = Functions.GetDiagonalsCoordsCR(g, 0, g.GetCSize() - 1, true);
                for (int i = 0; i < coords.size(); i++) {
                    int[] bc = coords.get(i);
                    int r = bc[0];
                    int c = bc[1];
                    if (grid[r][c][num]) {
                        int box = g.boxes[r][c];
                        if (!nums[box]) {
                            count++;
                            boxposr = r;
                            boxposc = c;
                            nums[box] = true;
                        }
                    }
                }
                if (count == 1) {
                    List<int[]> boxcoords = GetBoxCoords(boxposr, boxposc, true);
                    for (int i = 0; i < boxcoords.size(); i++) {
                        int c1 = boxcoords.get(i)[1];
                        int r1 = boxcoords.get(i)[0];
                        // Cells on the same diagonal are skipped, because num must go in one of
                        // them.
                        if (y == 0) {
                            if (r1 == c1) continue;
                        } else {
                            if (r1 == (g.GetNumberCount() - 1 - c1))
                                continue;
                        }
                        if (grid[r1][c1][num]) {
                            grid[r1][c1][num] = false;
                            markGreen(r1, c1, num + 1, SINGLEBOX);
                            setNoteNumbers(grid[r1][c1]);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Checks each diagonal for a value whose candidate cells all fall in one box, then walks the
     * same diagonal for cells outside that box that still allow the value.
     */
    private boolean ReduceMethodSingleBoxBoxDiagonals() {
        for (int y = 0; y < 2; y++) {
            for (int num = 0; num < g.GetNumberCount(); num++) {
                int count = 0;
                int boxpos = 0;
                boolean[] nums = Functions.GetBooleanList(g.GetBoxCount(), false);
                List<int[]> coords;
                if (y == 0)
                    coords = Functions.GetDiagonalsCoordsRC(g, 0, 0, true);
                else
                    coords = Functions.GetDiagonalsCoordsCR(g, 0, g.GetCSize() - 1, true);
                for (int i = 0; i < coords.size(); i++) {
                    int[] bc = coords.get(i);
                    int r = bc[0];
                    int c = bc[1];
                    if (grid[r][c][num]) {
                        int box = g.boxes[r][c];
                        if (!nums[box]) {
                            count++;
                            boxpos = box;
                            nums[box] = true;
                        }
                    }
                }
                if (count == 1) {
                    for (int i = 0; i < coords.size(); i++) {
                        int c1 = coords.get(i)[1];
                        int r1 = coords.get(i)[0];
                        if (g.boxes[r1][c1] != boxpos)
                            if (grid[r1][c1][num]) {
                                grid[r1][c1][num] = false;
                                markGreen(r1, c1, num + 1, SINGLEBOX);
                                setNoteNumbers(grid[r1][c1]);
                                return true;
                            }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Naked subsets with identical candidate sets, scanning one column at a time (c fixed, r
     * varying) and including filled cells. Each cell's candidates become a string key, and keys
     * are counted. A key naming as many values as cells share it means those values belong to
     * those cells only, so the first such value found in another cell is cleared.
     */
    public boolean ReduceMethodDisjointSubsetsRow() {
        for (int c = 0; c < g.GetCSize(); c++) {
            Map<String, Integer> map = new TreeMap<String, Integer>();
            for (int r = 0; r < g.GetRSize(); r++) {
                // Builds the cell's key from its candidates in increasing value order, so equal
                // candidate sets give equal strings.
                String str = "";
                for (int i = 0; i < g.GetNumberCount(); i++) {
                    if (grid[r][c][i])
                        str += g.ConvertNumber(i + 1);
                }
                // Counts how many cells share each key; the TreeMap gives a fixed, sorted key
                // order, so results repeat between runs.
                Object o = map.get(str);
                if (o == null) {
                    map.put(str, new Integer(1));
                } else {
                    Integer v = (Integer) o;
                    map.put(str, new Integer(v.intValue() + 1));
                }

            }
            List<String> keys = new ArrayList<String>(map.keySet());
            String key;
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                key = it.next();
                int value = map.get(key).intValue();
                // The key holds GetNumberLength() characters per value, while value is a count of
                // cells. An empty key, from a cell with no candidates, has length 0 and never
                // matches, because a present key always has a count of at least 1.
                if (key.length() / g.GetNumberLength() == value) {
                    // Example with one character per value: keys "48" (2 cells), "148" (1) and "2"
                    // (1). In sorted order "148" fails (3 values, 1 cell); "2" qualifies but finds
                    // no other cell allowing 2; "48" qualifies and clears 4 from the "148" cell,
                    // which is reported.
                    List<Integer> numbers = new ArrayList<Integer>();
                    for (int i = 0; i < key.length(); i += g.GetNumberLength()) {
                        int number = Integer.parseInt(key.substring(i, g.GetNumberLength() + i));
                        numbers.add(new Integer(number));
                    }

                    for (int r = 0; r < g.GetRSize(); r++) {
                        String str = "";
                        for (int i = 0; i < g.GetNumberCount(); i++) {
                            if (grid[r][c][i])
                                str += g.ConvertNumber(i + 1);
                        }
                        // Cells whose key equals the subset are the subset itself; every other
                        // cell is a target.
                        if (!str.matches(key)) {
                            for (int i = 0; i < numbers.size(); i++) {
                                int n = numbers.get(i).intValue();
                                if (grid[r][c][n - 1]) {
                                    grid[r][c][n - 1] = false;

                                    markGreen(r, c, n, DISJOINTSUBSETS);
                                    setNoteNumbers(grid[r][c]);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same as ReduceMethodDisjointSubsetsRow but over one row at a time (r fixed, c varying).
     */
    public boolean ReduceMethodDisjointSubsetsColumn() {
        for (int r = 0; r < g.GetRSize(); r++) {
            Map<String, Integer> map = new TreeMap<String, Integer>();
            for (int c = 0; c < g.GetCSize(); c++) {
                String str = "";
                for (int i = 0; i < g.GetNumberCount(); i++) {
                    if (grid[r][c][i])
                        str += g.ConvertNumber(i + 1);
                }
                Object o = map.get(str);
                if (o == null) {
                    map.put(str, new Integer(1));
                } else {
                    Integer v = (Integer) o;
                    map.put(str, new Integer(v.intValue() + 1));
                }

            }
            List<String> keys = new ArrayList<String>(map.keySet());
            String key;
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                key = it.next();
                int value = map.get(key).intValue();
                if (key.length() / g.GetNumberLength() == value) {
                    List<Integer> numbers = new ArrayList<Integer>();
                    for (int i = 0; i < key.length(); i += g.GetNumberLength()) {
                        int number = Integer.parseInt(key.substring(i, g.GetNumberLength() + i));
                        numbers.add(new Integer(number));
                    }

                    for (int c = 0; c < g.GetCSize(); c++) {
                        String str = "";
                        for (int i = 0; i < g.GetNumberCount(); i++) {
                            if (grid[r][c][i])
                                str += g.ConvertNumber(i + 1);
                        }
                        if (!str.matches(key)) {
                            for (int i = 0; i < numbers.size(); i++) {
                                int n = numbers.get(i).intValue();
                                if (grid[r][c][n - 1]) {
                                    grid[r][c][n - 1] = false;
                                    markGreen(r, c, n, DISJOINTSUBSETS);
                                    setNoteNumbers(grid[r][c]);
                                    return true;
                                }

                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Same naked-subset search over each box's cells, as listed by GetBoxCoords with filled cells
     * included.
     */
    public boolean ReduceMethodDisjointSubsetsBox() {
        for (int box = 0; box < g.GetBoxCount(); box++) {
            List<int[]> coords = GetBoxCoords(box, false);
            Map<String, Integer> map = new TreeMap<String, Integer>();

            for (int b = 0; b < coords.size(); b++) {
                int c = coords.get(b)[1];
                int r = coords.get(b)[0];
                String str = "";
                for (int i = 0; i < g.GetNumberCount(); i++) {
                    if (grid[r][c][i])
                        str += g.ConvertNumber(i + 1);
                }
                Object o = map.get(str);
                if (o == null) {
                    map.put(str, new Integer(1));
                } else {
                    Integer v = (Integer) o;
                    map.put(str, new Integer(v.intValue() + 1));
                }
            }
            List<String> keys = new ArrayList<String>(map.keySet());
            String key;
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                key = it.next();
                int value = map.get(key).intValue();
                if (key.length() / g.GetNumberLength() == value) {
                    List<Integer> numbers = new ArrayList<Integer>();
                    for (int i = 0; i < key.length(); i += g.GetNumberLength()) {
                        int number = Integer.parseInt(key.substring(i, g.GetNumberLength() + i));
                        numbers.add(new Integer(number));
                    }

                    for (int b = 0; b < coords.size(); b++) {
                        int c = coords.get(b)[1];
                        int r = coords.get(b)[0];
                        String str = "";
                        for (int i = 0; i < g.GetNumberCount(); i++) {
                            if (grid[r][c][i])
                                str += g.ConvertNumber(i + 1);
                        }
                        if (!str.matches(key)) {
                            for (int i = 0; i < numbers.size(); i++) {
                                int n = numbers.get(i).intValue();
                                if (grid[r][c][n - 1]) {
                                    grid[r][c][n - 1] = false;
                                    markGreen(r, c, n, DISJOINTSUBSETS);
                                    setNoteNumbers(grid[r][c]);
                                    return true;
                                }

                            }
                        }
                    }
                }
            }

        }
        return false;
    }

    /**
     * Same naked-subset search along the main diagonal and then the anti-diagonal, each a separate
     * unit with its own key counts.
     */
    public boolean ReduceMethodDisjointSubsetsDiagonals() {
        for (int y = 0; y < 2; y++) {
            List<int[]> coords;
            if (y == 0)
                coords = Functions.GetDiagonalsCoordsRC(g, 0, 0, true);
            else
                coords = Functions.GetDiagonalsCoordsCR(g, 0, g.GetCSize() - 1, true);

            Map<String, Integer> map = new TreeMap<String, Integer>();

            for (int b = 0; b < coords.size(); b++) {
                int c = coords.get(b)[1];
                int r = coords.get(b)[0];
                String str = "";
                for (int i = 0; i < g.GetNumberCount(); i++) {
                    if (grid[r][c][i])
                        str += g.ConvertNumber(i + 1);
                }
                Object o = map.get(str);
                if (o == null) {
                    map.put(str, new Integer(1));
                } else {
                    Integer v = (Integer) o;
                    map.put(str, new Integer(v.intValue() + 1));
                }
            }
            List<String> keys = new ArrayList<String>(map.keySet());
            String key;
            for (Iterator<String> it = keys.iterator(); it.hasNext(); ) {
                key = it.next();
                int value = map.get(key).intValue();
                if (key.length() / g.GetNumberLength() == value) {
                    List<Integer> numbers = new ArrayList<Integer>();
                    for (int i = 0; i < key.length(); i += g.GetNumberLength()) {
                        int number = Integer.parseInt(key.substring(i, g.GetNumberLength() + i));
                        numbers.add(new Integer(number));
                    }

                    for (int b = 0; b < coords.size(); b++) {
                        int c = coords.get(b)[1];
                        int r = coords.get(b)[0];
                        String str = "";
                        for (int i = 0; i < g.GetNumberCount(); i++) {
                            if (grid[r][c][i])
                                str += g.ConvertNumber(i + 1);
                        }
                        if (!str.matches(key)) {
                            for (int i = 0; i < numbers.size(); i++) {
                                int n = numbers.get(i).intValue();
                                if (grid[r][c][n - 1]) {
                                    grid[r][c][n - 1] = false;
                                    markGreen(r, c, n, DISJOINTSUBSETS);
                                    setNoteNumbers(grid[r][c]);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Runs the subset search of ReduceMethodDisjointChainRecursive over the open cells of each row
     * in turn, stopping at the first change.
     */
    public boolean ReduceMethodDisjointChainRow() {
        boolean result = false;
        for (int r = 0; r < g.GetRSize(); r++) {
            List<int[]> coords = GetRowCoords(r, true);
            if (ReduceMethodDisjointChainRecursive(new ArrayList<int[]>(), coords, coords))
                return true;
        }
        return result;
    }

    /**
     * Column form of the general subset search.
     */
    public boolean ReduceMethodDisjointChainColumn() {
        boolean result = false;
        for (int c = 0; c < g.GetCSize(); c++) {
            List<int[]> coords = GetColumnCoords(c, true);
            if (ReduceMethodDisjointChainRecursive(new ArrayList<int[]>(), coords, coords))
                return true;
        }
        return result;
    }

    /**
     * Box form of the general subset search.
     */
    public boolean ReduceMethodDisjointChainBox() {
        boolean result = false;
        for (int b = 0; b < g.GetBoxCount(); b++) {
            List<int[]> coords = GetBoxCoords(b, true);
            if (ReduceMethodDisjointChainRecursive(new ArrayList<int[]>(), coords, coords))
                return true;
        }
        return result;
    }

    /**
     * Diagonal form of the general subset search, main diagonal then anti-diagonal.
     */
    public boolean ReduceMethodDisjointChainDiagonals() {
        boolean result = false;
        for (int y = 0; y < 2; y++) {
            List<int[]> coords;
            if (y == 0)
                coords = Functions.GetDiagonalsCoordsRC(g, 0, 0, true);
            else
                coords = Functions.GetDiagonalsCoordsCR(g, 0, g.GetCSize() - 1, true);
            if (ReduceMethodDisjointChainRecursive(new ArrayList<int[]>(), coords, coords))
                return true;
        }
        return result;
    }

    /**
     * Enumerates every combination of cells from availcoords, depth first and in list order
     * ({0,1}, {0,1,2}, …), testing each combination of two or more cells as it is reached. When
     * the union of their candidates has as many values as there are cells, those values are
     * cleared from one other cell of orgcoords and true is returned. Work grows as 2 to the power
     * of the unit's open cells.
     */
    public boolean ReduceMethodDisjointChainRecursive(List<int[]> usedcoords, List<int[]> availcoords, List<int[]> orgcoords) {
        // Single cells are not tested here, since hidden and naked singles are handled elsewhere.
        if (usedcoords.size() > 1) {
            boolean[] numbers = ReduceMethodDisjointChainCheckCoords(usedcoords);
            if (numbers[g.GetNumberCount()]) {
                for (int i = 0; i < orgcoords.size(); i++) {
                    int c = orgcoords.get(i)[1];
                    int r = orgcoords.get(i)[0];
                    boolean found = false;
                    for (int j = 0; j < usedcoords.size(); j++) {
                        int r1 = usedcoords.get(j)[0];
                        int c1 = usedcoords.get(j)[1];
                        if (r1 == r && c1 == c) {
                            found = true;
                            break;
                        }
                    }
                    // Cells inside the combination are skipped; only the rest of the unit can lose
                    // values.
                    if (found) continue;
                    for (int j = 0; j < g.GetNumberCount(); j++) {
                        if (numbers[j])
                            if (grid[r][c][j]) {
                                grid[r][c][j] = false;
                                markGreen(r, c, j + 1, DISJOINTCHAIN);
                                setNoteNumbers(grid[r][c]);
                                return true;
                            }
                    }
                }
            }
        }
        // Each pass extends the combination with one later cell, so every subset is built once and
        // never in two orders.
        for (int i = 0; i < availcoords.size(); i++) {
            usedcoords.add(availcoords.get(i));
            List<int[]> newavail = new ArrayList<int[]>();
            for (int j = i + 1; j < availcoords.size(); j++)
                newavail.add(availcoords.get(j));
            // usedcoords is shared along the recursion, so the added cell must be removed again
            // after the call returns. A step found ends the whole search.
            if (ReduceMethodDisjointChainRecursive(usedcoords, newavail, orgcoords)) return true;
            usedcoords.remove(usedcoords.size() - 1);
        }
        boolean changed = false;
        return changed;
    }

    /**
     * Returns a flag per value present in the union of the cells' candidates, plus an extra slot
     * at index GetNumberCount() set when the union size equals the cell count. Example: {1,2},
     * {2,3}, {1,3} give union {1,2,3} and three cells, so the extra slot is true.
     */
    public boolean[] ReduceMethodDisjointChainCheckCoords(List<int[]> coords) {
        boolean[] numbers = Functions.GetBooleanList(g.GetNumberCount() + 1, false);
        int count = 0;
        for (int i = 0; i < coords.size(); i++) {
            int c = coords.get(i)[1];
            int r = coords.get(i)[0];
            for (int j = 0; j < g.GetNumberCount(); j++) {
                if (grid[r][c][j]) {
                    if (!numbers[j]) {
                        numbers[j] = true;
                        count++;
                    }
                }
            }
        }
        // Equality, not at most, is required; a union smaller than the cell count would mean a
        // contradiction and is not reported here.
        if (count == coords.size())
            numbers[g.GetNumberCount()] = true;
        return numbers;
    }

    public boolean ReduceReverseDisjointList(List coords) {
        return false;
    }

    /**
     * X-Wing by rows: for 0-based value i, finds a row with exactly two open cells allowing it and
     * a later row whose two cells sit in the same two columns. The value must then take those
     * columns in those two rows, so it is cleared from the columns in every other row.
     */
    public boolean ReduceMethodXWingRow() {
        for (int r = 0; r < g.GetRSize(); r++) {
            for (int i = 0; i < g.GetNumberCount(); i++) {
                List<int[]> coords = GetNumberCoords(GetRowCoords(r, true), i);
                // Rows with one or three or more positions are not used as X-Wing bases.
                if (coords.size() == 2) {

                    for (int r2 = r + 1; r2 < g.GetRSize(); r2++) {
                        List<int[]> coords2 = GetNumberCoords(GetRowCoords(r2, true), i);
                        // Coordinate lists come out in increasing column order, so comparing them
                        // position by position is enough to match the column pair.
                        if (CompareCoordListsColumns(coords, coords2)) {
                            int c = coords.get(0)[1];
                            int c2 = coords.get(1)[1];


                            // Each row is checked for column c before column c2, and the first
                            // candidate cleared ends the call.
                            for (int r3 = 0; r3 < g.GetRSize(); r3++) {
                                if (r3 != r && r3 != r2) {
                                    if (grid[r3][c][i]) {
                                        grid[r3][c][i] = false;
                                        markGreen(r3, c, i + 1, XWING);
                                        setNoteNumbers(grid[r3][c]);
                                        return true;
                                    }

                                    if (grid[r3][c2][i]) {
                                        grid[r3][c2][i] = false;
                                        markGreen(r3, c2, i + 1, XWING);
                                        setNoteNumbers(grid[r3][c2]);
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * True when both lists have the same length and equal columns at each position; order matters,
     * so callers must build both lists in the same order.
     */
    public boolean CompareCoordListsColumns(List<int[]> l1, List<int[]> l2) {
        if (l1.size() == l2.size()) {
            for (int i = 0; i < l1.size(); i++) {
                int c = l1.get(i)[1];
                int c2 = l2.get(i)[1];
                if (c != c2)
                    return false;
            }
            return true;
        } else
            return false;
    }

    /**
     * X-Wing by columns: two columns whose only two positions for value i share the same rows let
     * that value be cleared from those rows in all other columns.
     */
    public boolean ReduceMethodXWingColumn() {
        for (int c = 0; c < g.GetCSize(); c++) {
            for (int i = 0; i < g.GetNumberCount(); i++) {
                List<int[]> coords = GetNumberCoords(GetColumnCoords(c, true), i);
                if (coords.size() == 2) {

                    for (int c2 = c + 1; c2 < g.GetCSize(); c2++) {
                        List<int[]> coords2 = GetNumberCoords(GetColumnCoords(c2, true), i);
                        if (CompareCoordListsRows(coords, coords2)) {
                            int r = coords.get(0)[0];
                            int r2 = coords.get(1)[0];

                            for (int c3 = 0; c3 < g.GetCSize(); c3++) {
                                if (c3 != c && c3 != c2) {
                                    if (grid[r][c3][i]) {
                                        grid[r][c3][i] = false;
                                        markGreen(r, c3, i + 1, XWING);
                                        setNoteNumbers(grid[r][c3]);
                                        return true;
                                    }

                                    if (grid[r2][c3][i]) {
                                        grid[r2][c3][i] = false;
                                        markGreen(r2, c3, i + 1, XWING);
                                        setNoteNumbers(grid[r2][c3]);
                                        return true;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Row counterpart of CompareCoordListsColumns, comparing the row of each pair position by
     * position.
     */
    public boolean CompareCoordListsRows(List<int[]> l1, List<int[]> l2) {
        if (l1.size() == l2.size()) {
            for (int i = 0; i < l1.size(); i++) {
                int r = l1.get(i)[0];
                int r2 = l2.get(i)[0];
                if (r != r2)
                    return false;
            }
            return true;
        } else
            return false;
    }

    /**
     * Tries a fish of rcount rows for each value in turn, starting with an empty list of collected
     * cells and stopping at the first value that yields a change.
     */
    public boolean ReduceMethodsXWingGeneralRow(int rcount) {
        // Rows
        boolean result = false;
        List<int[]> c = new ArrayList<int[]>();
        for (int i = 0; i < g.GetNumberCount(); i++) {
            result = ReduceMethodsXWingGeneralRowLoop(c, 0, rcount, i);
            if (result) break;
        }
        return result;
    }

    /**
     * Column counterpart of ReduceMethodsXWingGeneralRow.
     */
    public boolean ReduceMethodsXWingGeneralColumn(int ccount) {
        boolean result = false;
        List<int[]> c = new ArrayList<int[]>();
        for (int i = 0; i < g.GetNumberCount(); i++) {
            result = ReduceMethodsXWingGeneralColumnLoop(c, 0, ccount, i);
            if (result) break;
        }
        return result;
    }

    /**
     * Collects rows, from rstart upward, in which value num has exactly two candidate cells. Once
     * rcount such rows are held, it checks that each column used holds at least two of the cells,
     * then clears num from those columns elsewhere; otherwise it recurses to add a later row.
     */
    public boolean ReduceMethodsXWingGeneralRowLoop(List<int[]> coords, int rstart, int rcount, int num) {
        boolean changed = true;
        for (int r = rstart; r < g.GetRSize(); r++) {
            List<int[]> ncoords = GetNumberCoords(GetRowCoords(r, true), num);
            if (ncoords.size() == 2) {
                // ncoords is a new list for each row, so adding the earlier cells does not alter
                // the caller's list and the next row in this loop starts from coords again.
                ncoords.addAll(coords);
                if (ncoords.size() == rcount * 2) {
                    // With 2 × rcount cells and every column used at least twice, at most rcount
                    // columns are involved; for rcount 3, six cells spread over three columns form
                    // a Swordfish.
                    if (CheckCountInEachColumn(ncoords, 2)) {
                        if (XWingGeneralRemoveFromColumns(ncoords, num, rcount)) return changed;
                    }
                } else {
                    if (ReduceMethodsXWingGeneralRowLoop(ncoords, r + 1, rcount, num)) return changed;
                }
            }
        }
        return false;
    }

    public boolean ReduceMethodsXWingGeneralColumnLoop(List<int[]> coords, int cstart, int ccount, int num) {
        boolean changed = true;
        for (int c = cstart; c < g.GetCSize(); c++) {
            List<int[]> ncoords = GetNumberCoords(GetColumnCoords(c, true), num);
            if (ncoords.size() == 2) {
                ncoords.addAll(coords);
                if (ncoords.size() == ccount * 2) {
                    if (CheckCountInEachRow(ncoords, 2)) {
                        if (XWingGeneralRemoveFromRows(ncoords, num, ccount)) return changed;
                    }
                } else {
                    if (ReduceMethodsXWingGeneralColumnLoop(ncoords, c + 1, ccount, num)) return changed;
                }
            }
        }
        return false;
    }


    /**
     * Returns false if any column that appears at all holds fewer than count of the cells; columns
     * with none are ignored.
     */
    public boolean CheckCountInEachColumn(List<int[]> coords, int count) {
        int[] nums = new int[g.GetCSize()];
        for (int i = 0; i < coords.size(); i++) {
            int c = coords.get(i)[1];
            nums[c]++;
        }
        for (int i = 0; i < g.GetCSize(); i++)
            if (nums[i] > 0 && nums[i] < count) return false;

        return true;
    }

    /**
     * Row counterpart of CheckCountInEachColumn.
     */
    public boolean CheckCountInEachRow(List<int[]> coords, int count) {
        int[] nums = new int[g.GetRSize()];
        for (int i = 0; i < coords.size(); i++) {
            int r = coords.get(i)[0];
            nums[r]++;
        }
        for (int i = 0; i < g.GetRSize(); i++)
            if (nums[i] > 0 && nums[i] < count) return false;

        return true;
    }

    /**
     * Clears num from the first cell found in a column of the pattern that is not itself one of
     * the pattern's cells, reporting Swordfish, Jellyfish or Squirmbag by rcount.
     */
    public boolean XWingGeneralRemoveFromColumns(List<int[]> coords, int num, int rcount) {
        boolean[] nums = new boolean[g.GetCSize()];
        for (int i = 0; i < coords.size(); i++) {
            int c = coords.get(i)[1];
            nums[c] = true;
        }
        for (int c = 0; c < g.GetCSize(); c++) {
            if (nums[c]) {
                for (int r = 0; r < g.GetRSize(); r++) {
                    if (!isCoordInCoords(coords, new int[]{r, c})) {
                        if (grid[r][c][num]) {
                            grid[r][c][num] = false;
                            // Any rcount other than 3, 4 or 5 leaves type at 0, which is the
                            // INITIALGRID code.
                            int type = 0;
                            if (rcount == 3) type = SWORDFISH;
                            else if (rcount == 4) type = JELLYFISH;
                            else if (rcount == 5) type = SQUIRMBAG;
                            markGreen(r, c, num + 1, type);
                            setNoteNumbers(grid[r][c]);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Row counterpart of XWingGeneralRemoveFromColumns: clears num from the first non-pattern cell
     * in any row the pattern uses.
     */
    public boolean XWingGeneralRemoveFromRows(List<int[]> coords, int num, int ccount) {
        boolean[] nums = new boolean[g.GetRSize()];
        for (int i = 0; i < coords.size(); i++) {
            int r = coords.get(i)[0];
            nums[r] = true;
        }
        for (int r = 0; r < g.GetRSize(); r++) {
            if (nums[r]) {
                for (int c = 0; c < g.GetCSize(); c++) {
                    if (!isCoordInCoords(coords, new int[]{r, c})) {
                        if (grid[r][c][num]) {
                            grid[r][c][num] = false;
                            int type = 0;
                            if (ccount == 3) type = SWORDFISH;
                            else if (ccount == 4) type = JELLYFISH;
                            else if (ccount == 5) type = SQUIRMBAG;
                            markGreen(r, c, num + 1, type);
                            setNoteNumbers(grid[r][c]);
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Forcing chain: for a cell with exactly nums candidates, follows each candidate in a separate
     * trial; a cell and value forced in every trial must hold, so it is placed. Filled cells have
     * one candidate and are never picked when nums is 2 or more.
     */
    public boolean ReduceMethodsForcingChain(int nums) {
        boolean changed = true;
        for (int r1 = 0; r1 < g.GetRSize(); r1++) {
            for (int c1 = 0; c1 < g.GetCSize(); c1++) {
                int count = 0;
                for (int i = 0; i < g.GetNumberCount(); i++)
                    if (grid[r1][c1][i]) count++;
                if (count == nums) {
                    int[] res = ReduceMethodsForcingChainStart(r1, c1, nums);
                    if (res != null) {
                        int type = 0;
                        if (nums == 2) type = FORCINGCHAIN2;
                        else if (nums == 3) type = FORCINGCHAIN3;
                        else if (nums == 4) type = FORCINGCHAIN4;
                        // res holds row, column and 0-based value, hence the + 1 when placing.
                        ReduceCellTo(res[0], res[1], res[2] + 1);
                        markGreen(res[0], res[1], res[2] + 1, type);
                        return changed;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Runs one trial per candidate of (r,c), each in a new SolutionGrid with this table copied in,
     * recording forced placements in layer n of fcg. Returns the first cell found with the same
     * value in every layer, or null.
     */
    public int[] ReduceMethodsForcingChainStart(int r, int c, int nums) {
        boolean[][][][] fcg = new boolean[nums][g.GetRSize()][g.GetCSize()][g.GetNumberCount()];
        for (int n = 0; n < nums; n++)
            for (int r1 = 0; r1 < g.GetRSize(); r1++)
                for (int c1 = 0; c1 < g.GetCSize(); c1++)
                    for (int num = 0; num < g.GetNumberCount(); num++) fcg[n][r1][c1][num] = false;
        int count = 0;
        for (int i = 0; i < g.GetNumberCount(); i++) {
            if (grid[r][c][i]) {
                // The trial object is built from g and then gets this object's candidates, so the
                // guess is played out on it and not on this object.
                SolutionGrid sg = new SolutionGrid(g, sol, pn);
                sg.CopySolutionGrid(this);
                sg.ReduceCellTo(r, c, i + 1);
                sg.ReduceMethodsForcingChainRecursive(fcg, r, c, i, count++, 0);
            }
        }
        // Example with nums 2: if trial 0 forces 7 at (4,5) and trial 1 also forces 7 there, nc
        // reaches 2 and {4,5,6} is returned; if trial 1 forces 3 there instead, the cell is
        // rejected.
        for (int r1 = 0; r1 < g.GetRSize(); r1++) {
            for (int c1 = 0; c1 < g.GetCSize(); c1++) {
                int nc = 0;
                int pos = -1;
                for (int n = 0; n < nums; n++) {
                    for (int num = 0; num < g.GetNumberCount(); num++) {
                        if (fcg[n][r1][c1][num]) {
                            // A second value in any layer pushes nc past nums, and since nc only
                            // grows it can no longer equal nums.
                            if (pos != -1 && pos != num) nc = nums + 1;
                            else {
                                pos = num;
                                nc++;
                            }
                        }
                    }
                }
                // A cell marked in fewer trials than nums has nc below nums and is skipped.
                if (nc == nums) return new int[]{r1, c1, pos};
            }
        }
        return null;
    }

    /**
     * Records (r,c)=num in layer npos, places every peer left with a single candidate, and then
     * follows each of those placements in its own new SolutionGrid. All copies share fcg, so every
     * forced placement of one trial ends up in the same layer.
     */
    private void ReduceMethodsForcingChainRecursive(boolean[][][][] fcg, int r, int c, int num, int npos, int round) {
        fcg[npos][r][c][num] = true;
        List<int[]> coords = ForcingChainFindNewSingle(r, c);
        int r1, c1, num1;
        for (int i = 0; i < coords.size(); i++) {
            r1 = coords.get(i)[0];
            c1 = coords.get(i)[1];
            num1 = coords.get(i)[2] + 1;
            // All new singles are placed first, so each follow-up copy starts from a table where
            // all of them are already placed.
            ReduceCellTo(r1, c1, num1);
        }
        for (int i = 0; i < coords.size(); i++) {
            r1 = coords.get(i)[0];
            c1 = coords.get(i)[1];
            num1 = coords.get(i)[2];
            // num1 is 0-based here, matching how fcg is indexed.
            SolutionGrid sg = new SolutionGrid(g, sol, pn);
            sg.CopySolutionGrid(this);
            sg.ReduceMethodsForcingChainRecursive(fcg, r1, c1, num1, npos, round + 1);
        }
    }

    /**
     * Lists open peers of (r,c), by GetAllCoords, that have exactly one candidate left, as {row,
     * column, 0-based value}.
     */
    private List<int[]> ForcingChainFindNewSingle(int r, int c) {
        List<int[]> result = new ArrayList<int[]>();
        List<int[]> coords = GetAllCoords(r, c, true);
        for (int i = 0; i < coords.size(); i++) {
            int r1 = coords.get(i)[0];
            int c1 = coords.get(i)[1];
            int count = 0;
            int num = 0;
            for (int pos = 0; pos < g.GetNumberCount(); pos++) {
                if (grid[r1][c1][pos]) {
                    count++;
                    num = pos;
                }
            }
            if (count == 1) {
                int r2 = coords.get(i)[0];
                int c2 = coords.get(i)[1];
                result.add(new int[]{r2, c2, num});
            }
        }
        return result;
    }

    /**
     * Only open cells are tried; the first cell whose trial ends in a contradiction loses the
     * candidate that caused it.
     */
    public boolean ReduceMethodsForcingImpossible(int nums) {
        // For each open cell with the given number of candidates, try all values. If a value leads to a contradiction, it is removed.
        boolean changed = false;
        for (int r1 = 0; r1 < g.GetRSize(); r1++) {
            for (int c1 = 0; c1 < g.GetCSize(); c1++) {
                if (g.grid[r1][c1] == 0) {
                    int count = 0;
                    for (int i = 0; i < g.GetNumberCount(); i++)
                        if (grid[r1][c1][i]) count++;
                    if (count == nums) {

                        int[] res = ReduceMethodsForcingImpossibleStart(r1, c1);
                        if (res != null) {
                            // res[2] is the guessed value that led to the clash; it is removed
                            // from the starting cell (r1,c1), not from the clashing cell at
                            // res[0], res[1].
                            grid[r1][c1][res[2]] = false;
                            markGreen(r1, c1, res[2] + 1, FORCINGIMPOSSIBLE);
                            setNoteNumbers(grid[r1][c1]);
                            return true;
                        }
                    }
                }
            }
        }
        return changed;
    }

    /**
     * For each candidate i of (r,c), clears fcg, plays the guess in a new SolutionGrid and returns
     * {row, column, i} for the first cell that got two different values. Example: (2,3) holds
     * {4,6}; if placing 4 forces both 1 and 7 at (5,3), it returns {5,3,3}. Returns null when no
     * guess clashes.
     */
    public int[] ReduceMethodsForcingImpossibleStart(int r, int c) {
        boolean[][][] fcg = new boolean[g.GetRSize()][g.GetCSize()][g.GetNumberCount()];
        for (int i = 0; i < g.GetNumberCount(); i++) {
            if (grid[r][c][i]) {
                // fcg is cleared before each candidate so marks from one guess never mix with
                // another.
                for (int r1 = 0; r1 < g.GetRSize(); r1++)
                    for (int c1 = 0; c1 < g.GetCSize(); c1++)
                        for (int num = 0; num < g.GetNumberCount(); num++) fcg[r1][c1][num] = false;
                SolutionGrid sg = new SolutionGrid(g, sol, pn);
                sg.CopySolutionGrid(this);
                sg.ReduceCellTo(r, c, i + 1);
                sg.ReduceMethodsForcingImpossibleRecursive(fcg, r, c, i);
                for (int r1 = 0; r1 < g.GetRSize(); r1++)
                    for (int c1 = 0; c1 < g.GetCSize(); c1++) {
                        int count = 0;
                        for (int num = 0; num < g.GetNumberCount(); num++) {
                            if (fcg[r1][c1][num]) count++;
                        }
                        // Two values forced into one cell show the guess is impossible.
                        if (count > 1) {
                            return new int[]{r1, c1, i};
                        }
                    }
            }
        }
        return null;
    }

    /**
     * Marks (r,c)=num and returns true at once if the same cell already carries another value in
     * this trial. Otherwise it places all new single peers and follows each in its own new
     * SolutionGrid, returning true as soon as any branch hits a clash.
     */
    private boolean ReduceMethodsForcingImpossibleRecursive(boolean[][][] fcg, int r, int c, int num) {
        fcg[r][c][num] = true;
        for (int num1 = 0; num1 < g.GetNumberCount(); num1++)
            if (fcg[r][c][num1] && num1 != num) return true;
        List<int[]> coords = ForcingImpossibleFindNewSingle(r, c);
        int r1, c1;
        for (int i = 0; i < coords.size(); i++) {
            r1 = coords.get(i)[0];
            c1 = coords.get(i)[1];
            ReduceCellTo(r1, c1, coords.get(i)[2] + 1);
        }
        for (int i = 0; i < coords.size(); i++) {
            r1 = coords.get(i)[0];
            c1 = coords.get(i)[1];
            num = coords.get(i)[2];
            SolutionGrid sg = new SolutionGrid(g, sol, pn);
            sg.CopySolutionGrid(this);
            if (sg.ReduceMethodsForcingImpossibleRecursive(fcg, r1, c1, num)) return true;
        }
        return false;
    }

    /**
     * Same scan as ForcingChainFindNewSingle, kept separately for the impossible-value search.
     */
    private List<int[]> ForcingImpossibleFindNewSingle(int r, int c) {
        List<int[]> result = new ArrayList<int[]>();
        List<int[]> coords = GetAllCoords(r, c, true);
        for (int i = 0; i < coords.size(); i++) {
            int r1 = coords.get(i)[0];
            int c1 = coords.get(i)[1];
            int count = 0;
            int num = 0;
            for (int pos = 0; pos < g.GetNumberCount(); pos++) {
                if (grid[r1][c1][pos]) {
                    count++;
                    num = pos;
                }
            }
            if (count == 1) {
                int r2 = coords.get(i)[0];
                int c2 = coords.get(i)[1];
                result.add(new int[]{r2, c2, num});
            }
        }
        return result;
    }

    /**
     * Nishio: for each candidate of each open cell, asks ReduceMethodsNishioCell whether placing
     * it keeps room for that value in every unit. The first candidate that fails is cleared and
     * reported.
     */
    public boolean ReduceMethodsNishio() {
        boolean changed = false;
        for (int r = 0; r < g.GetRSize(); r++) {
            for (int c = 0; c < g.GetCSize(); c++) {
                if (g.grid[r][c] == 0) {
                    for (int i = 0; i < g.GetNumberCount(); i++) {
                        if (grid[r][c][i]) {
                            if (!ReduceMethodsNishioCell(r, c, i)) {
                                grid[r][c][i] = false;
                                markGreen(r, c, i + 1, NISHIO);
                                setNoteNumbers(grid[r][c]);
                                return true;
                            }
                        }
                    }
                }
            }
        }
        return changed;
    }

    /**
     * Tracks only value num: marks where it is placed or still possible, places it at (r,c), then
     * keeps placing it wherever a row, column or box is left with one possible cell. Returns false
     * if a unit ends with no place for num, true once nothing more is forced. Diagonals and
     * disjoint groups are not checked.
     */
    public boolean ReduceMethodsNishioCell(int r, int c, int num) {
        boolean changed = false;
        int[][] ng = new int[g.GetRSize()][g.GetCSize()];
        ReduceMethodsNishioInit(ng, num);
        // Place the candidate and follow forced placements until none are left or a unit becomes empty
        int[] candidate = new int[]{r, c};
        while (candidate != null) {
            ReduceMethodsNishioSetCandidate(ng, candidate);
            candidate = null;
            // Check all rows, columns, boxes
            for (int r1 = 0; r1 < g.GetRSize(); r1++) {
                int[] count = GetNishioCount(ng, GetRowCoords(r1, false));
                // A sum of 0 means the unit can no longer hold num, so the guess fails; a sum of 1
                // means one possible cell and no placed value, so that cell is forced.
                if (count[0] < 2) {
                    if (count[0] == 0) return changed;
                    if (candidate == null) candidate = new int[]{count[1], count[2]};
                }
            }
            for (int c1 = 0; c1 < g.GetCSize(); c1++) {
                int[] count = GetNishioCount(ng, GetColumnCoords(c1, false));
                if (count[0] < 2) {
                    if (count[0] == 0) return changed;
                    if (candidate == null) candidate = new int[]{count[1], count[2]};
                }
            }
            if (useboxes) {
                for (int b = 0; b < g.GetBoxCount(); b++) {
                    int[] count = GetNishioCount(ng, GetBoxCoords(b, false));
                    if (count[0] < 2) {
                        if (count[0] == 0) return changed;
                        if (candidate == null) candidate = new int[]{count[1], count[2]};
                    }
                }
            }
        }
        // Reached when a pass finds no forced cell, so no contradiction was shown.
        return true;
    }

    /**
     * Marks cells already holding num + 1 as definite, cells whose table still allows num as
     * possible, and all others as null.
     */
    public void ReduceMethodsNishioInit(int[][] ng, int num) {
        for (int r = 0; r < g.GetRSize(); r++) {
            for (int c = 0; c < g.GetCSize(); c++) {
                if (g.grid[r][c] == num + 1) ng[r][c] = NISHIODEFINITE;
                else if (grid[r][c][num]) ng[r][c] = NISHIOPOSSIBLE;
                else ng[r][c] = NISHIONULL;
            }
        }
    }

    /**
     * Places num at the candidate cell: clears its row, column and, when boxes are on, its box in
     * the map, then marks the cell definite. The cell is cleared along with its lines first, so
     * the final assignment must come last.
     */
    public void ReduceMethodsNishioSetCandidate(int[][] ng, int[] candidate) {
        int r = candidate[0];
        int c = candidate[1];
        int r1, c1;
        for (r1 = 0; r1 < g.GetRSize(); r1++) ng[r1][c] = NISHIONULL;
        for (c1 = 0; c1 < g.GetCSize(); c1++) ng[r][c1] = NISHIONULL;
        if (useboxes) {
            List<int[]> bc = GetBoxCoords(r, c, false);
            for (int i = 0; i < bc.size(); i++) {
                r1 = bc.get(i)[0];
                c1 = bc.get(i)[1];
                ng[r1][c1] = NISHIONULL;
            }
        }
        ng[r][c] = NISHIODEFINITE;
    }

    /**
     * Returns {sum of states, row, column}, where row and column are those of the last possible
     * cell scanned; they matter only when the sum is 1 and that cell is the only possible one.
     */
    private int[] GetNishioCount(int[][] ng, List<int[]> coords) {
        int[] result = new int[3];
        for (int i = 0; i < coords.size(); i++) {
            int r = coords.get(i)[0];
            int c = coords.get(i)[1];
            result[0] += ng[r][c];
            if (ng[r][c] == NISHIOPOSSIBLE) {
                result[1] = r;
                result[2] = c;
            }
        }
        return result;
    }

    /**
     * For each cell, counts same-box neighbours it must be greater than (bottom) and less than
     * (top). Being greater than k neighbours rules out values 1..k, and being smaller than k rules
     * out the k highest values. One value is cleared per call, with the neighbours marked blue.
     */
    public boolean ReduceGreaterThanStart() {
        for (int r = 0; r < g.GetRSize(); r++) {
            for (int c = 0; c < g.GetCSize(); c++) {
                int bottom = 0, top = 0;
                List<int[]> bottomcoords = new ArrayList<>();
                List<int[]> topcoords = new ArrayList<>();
                // Signs only count between neighbours in the same box; greaterthanr[r][c] true
                // means (r,c) exceeds the cell below it.
                if (r < g.GetRSize() - 1) {
                    if (g.boxes[r][c] == g.boxes[r + 1][c]) {
                        if (g.greaterthanr[r][c]) {
                            bottomcoords.add(new int[]{r + 1, c});
                            bottom++;
                        } else {
                            topcoords.add(new int[]{r + 1, c});
                            top++;
                        }
                    }
                }

                if (r > 0) {
                    if (g.boxes[r][c] == g.boxes[r - 1][c]) {
                        // The flag of the pair above is read from the other side: false there
                        // means (r,c) is greater than (r-1,c).
                        if (g.greaterthanr[r - 1][c] == false) {
                            bottomcoords.add(new int[]{r - 1, c});
                            bottom++;
                        } else {
                            topcoords.add(new int[]{r - 1, c});
                            top++;
                        }
                    }
                }

                if (c > 0) {
                    if (g.boxes[r][c] == g.boxes[r][c - 1]) {
                        if (g.greaterthanc[r][c - 1] == false) {
                            bottomcoords.add(new int[]{r, c - 1});
                            bottom++;
                        } else {
                            topcoords.add(new int[]{r, c - 1});
                            top++;
                        }
                    }
                }

                if (c < g.GetCSize() - 1) {
                    if (g.boxes[r][c] == g.boxes[r][c + 1]) {
                        if (g.greaterthanc[r][c]) {
                            bottomcoords.add(new int[]{r, c + 1});
                            bottom++;
                        } else {
                            topcoords.add(new int[]{r, c + 1});
                            top++;
                        }
                    }
                }
                int i;
                // Example: a cell greater than two neighbours loses value 1 on one call and value
                // 2 on a later call, since the loop returns after the first removal.
                for (i = 0; i < bottom; i++) {
                    if (grid[r][c][i]) {
                        grid[r][c][i] = false;
                        markGreen(r, c, i + 1, GREATERTHANSTARTBOTTOM);
                        for (int[] coord : bottomcoords) {
                            markBlue(coord[0], coord[1], i + 1, GREATERTHANSTARTBOTTOM);
                        }
                        setNoteNumbers(grid[r][c]);
                        return true;
                    }
                }
                // Example with nine values and top = 3: indices 8, 7, 6 are tried, so values 9, 8
                // and 7 are removed one per call.
                for (i = 0; i < top; i++) {
                    if (grid[r][c][numbercount - 1 - i]) {
                        grid[r][c][numbercount - 1 - i] = false;
                        markGreen(r, c, numbercount - i, GREATERTHANSTARTTOP);
                        for (int[] coord : topcoords) {
                            markBlue(coord[0], coord[1], numbercount - i, GREATERTHANSTARTTOP);
                        }
                        setNoteNumbers(grid[r][c]);
                        return true;
                    }
                }

            }
        }
        return false;
    }

    /**
     * Applies every same-box greater/less sign to both cells of the pair, visiting each pair from
     * both sides. Unlike ReduceGreaterThanStart it clears many candidates in one call and returns
     * true if any were cleared.
     */
    public boolean ReduceGreaterThanLessThan() {
        boolean result = false;
        for (int r = 0; r < g.GetRSize(); r++) {
            for (int c = 0; c < g.GetCSize(); c++) {
                if (r < g.GetRSize() - 1) {
                    if (g.boxes[r][c] == g.boxes[r + 1][c]) {
                        if (g.greaterthanr[r][c]) {
                            if (RemoveGreaterThan(r, c, r + 1, c)) result = true;
                        } else {
                            if (RemoveLesserThan(r, c, r + 1, c)) result = true;
                        }
                    }
                }

                if (r > 0) {
                    if (g.boxes[r][c] == g.boxes[r - 1][c]) {
                        if (!g.greaterthanr[r - 1][c]) {
                            if (RemoveGreaterThan(r, c, r - 1, c)) result = true;
                        } else {
                            if (RemoveLesserThan(r, c, r - 1, c)) result = true;
                        }
                    }
                }

                if (c > 0) {
                    if (g.boxes[r][c] == g.boxes[r][c - 1]) {
                        if (!g.greaterthanc[r][c - 1]) {
                            if (RemoveGreaterThan(r, c, r, c - 1)) result = true;
                        } else {
                            if (RemoveLesserThan(r, c, r, c - 1)) result = true;
                        }
                    }
                }

                if (c < g.GetCSize() - 1) {
                    if (g.boxes[r][c] == g.boxes[r][c + 1]) {
                        if (g.greaterthanc[r][c]) {
                            if (RemoveGreaterThan(r, c, r, c + 1)) result = true;
                        } else {
                            if (RemoveLesserThan(r, c, r, c + 1)) result = true;
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Enforces (r,c) < (r2,c2): clears at (r,c) every value from the neighbour's largest candidate
     * upward. Example: neighbour {3,6} gives max index 5, so values 6 and above are cleared. An
     * empty neighbour leaves max at -1 and changes nothing.
     */
    private boolean RemoveLesserThan(int r, int c, int r2, int c2) {
        int max = -1;
        boolean result = false;
        for (int i = 0; i < numbercount; i++) {
            if (grid[r2][c2][i])
                if (i > max) {
                    max = i;
                }
        }
        if (max > -1) {
            for (int i = max; i < numbercount; i++) {
                if (grid[r][c][i]) {
                    result = true;
                    grid[r][c][i] = false;
                }
            }
        }
        return result;
    }

    /**
     * Enforces (r,c) > (r2,c2): clears at (r,c) every value up to and including the neighbour's
     * smallest candidate. Example: neighbour {3,6} gives min index 2, so values 1, 2 and 3 are
     * cleared. An empty neighbour leaves min at numbercount and changes nothing.
     */
    private boolean RemoveGreaterThan(int r, int c, int r2, int c2) {
        int min = numbercount;
        boolean result = false;
        for (int i = 0; i < numbercount; i++) {
            if (grid[r2][c2][i])
                if (i < min) {
                    min = i;
                }
        }
        if (min != numbercount) {
            for (int i = 0; i <= min; i++) {
                if (grid[r][c][i]) {
                    result = true;
                    grid[r][c][i] = false;
                }
            }
        }
        return result;
    }

    /**
     * Linear search comparing row and column only; extra entries such as a value in the third slot
     * are ignored.
     */
    public boolean isCoordInCoords(List<int[]> coords, int[] coord) {
        for (int i = 0; i < coords.size(); i++) {
            int r = coords.get(i)[0];
            int c = coords.get(i)[1];
            if (r == coord[0] && c == coord[1]) return true;
        }
        return false;
    }

    /**
     * Filters coords to cells whose table still allows 0-based value num, returning new {row,
     * column} pairs in the input order.
     */
    public List<int[]> GetNumberCoords(List<int[]> coords, int num) {
        List<int[]> result = new ArrayList<int[]>();
        for (int i = 0; i < coords.size(); i++) {
            int r = coords.get(i)[0];
            int c = coords.get(i)[1];
            if (grid[r][c][num]) result.add(new int[]{r, c});
        }
        return result;
    }

    /**
     * Forwards to Functions.GetBoxCoords for the box containing (r1,c1), using the current work
     * grid.
     */
    public List<int[]> GetBoxCoords(int r1, int c1, boolean removesolutions) {
        return Functions.GetBoxCoords(g, r1, c1, removesolutions);
    }

    /**
     * Forwards to Functions.GetBoxCoords for box number box.
     */
    public List<int[]> GetBoxCoords(int box, boolean removesolutions) {
        return Functions.GetBoxCoords(g, box, removesolutions);
    }

    /**
     * Cells of row r in column order; when removesolutions is true, cells already holding a value
     * are left out.
     */
    public List<int[]> GetRowCoords(int r, boolean removesolutions) {
        List<int[]> result = new ArrayList<int[]>();
        for (int c = 0; c < g.GetCSize(); c++) {
            if (!removesolutions || g.grid[r][c] == 0)
                result.add(new int[]{r, c});
        }
        return result;
    }

    /**
     * Cells of column c in row order, with the same filled-cell filter as GetRowCoords.
     */
    public List<int[]> GetColumnCoords(int c, boolean removesolutions) {
        List<int[]> result = new ArrayList<int[]>();
        for (int r = 0; r < g.GetRSize(); r++) {
            if (!removesolutions || g.grid[r][c] == 0)
                result.add(new int[]{r, c});
        }
        return result;
    }

    /**
     * Peers of (r,c) with no repeats: the rest of its column, the rest of its row, then box cells
     * sharing neither line. The box is always the rectangle of GetBoxSizeR() by GetBoxSizeC()
     * cells, whatever useboxes or g.boxes say.
     */
    public List<int[]> GetAllCoords(int r, int c, boolean removesolutions) {
        List<int[]> result = new ArrayList<int[]>();
        int r1, c1;
        for (r1 = 0; r1 < g.GetRSize(); r1++) {
            if (r1 != r) if (!removesolutions || g.grid[r1][c] == 0)
                result.add(new int[]{r1, c});
        }
        for (c1 = 0; c1 < g.GetCSize(); c1++) {
            if (c1 != c) if (!removesolutions || g.grid[r][c1] == 0) result.add(new int[]{r, c1});
        }
        // Rounds down to the box's first column; with boxes three wide, c = 7 gives cstart = 6.
        int cstart = (c / g.GetBoxSizeC()) * g.GetBoxSizeC();
        int rstart = (r / g.GetBoxSizeR()) * g.GetBoxSizeR();
        for (r1 = rstart; r1 < g.GetBoxSizeR() + rstart; r1++) {
            for (c1 = cstart; c1 < g.GetBoxSizeC() + cstart; c1++) {
                if (c1 != c && r1 != r) if (!removesolutions || g.grid[r1][c1] == 0)
                    result.add(new int[]{r1, c1});
            }
        }
        return result;
    }

    public String Sgrid2Text(int r, int c) {
        String s = "";
        int[] nums = new int[g.GetNumberCount()];
        int[] ch = g.chars.clone();
        Arrays.sort(ch);
        // Builds nums so nums[k] is the index whose character ranks k-th in sorted order; with
        // chars 'c','a','b', nums becomes {1,2,0} and candidates print as a, b, c, upper-cased.
        for (int i = 0; i < g.GetNumberCount(); i++) {
            for (int y = 0; y < g.GetNumberCount(); y++) {
                if (ch[y] == g.chars[i]) nums[y] = i;
            }
        }
        for (int i = 0; i < g.GetNumberCount(); i++) {
            int num = nums[i];
            if (grid[r][c][num]) {
                char code = (char) g.chars[num];
                s += new Character(code).toString().toUpperCase();
            }
        }
        return s;
    }

    /**
     * Joins the 1-based candidate values as decimal digits and parses them, so candidates 2, 5 and
     * 9 give 259. A cell with no candidates yields an empty string, which Integer.parseInt rejects
     * with NumberFormatException.
     */
    public int Sgrid2Numbers(int r, int c) {
        String s = "";
        for (int i = 0; i < g.GetNumberCount(); i++) {
            if (grid[r][c][i]) {
                s += (i + 1);
            }
        }
        return Integer.parseInt(s);
    }

    /**
     * Sets each value true exactly when its decimal text occurs in s, so "259" allows 2, 5 and 9
     * and clears all others.
     */
    public void Numbers2Sgrid(int r, int c, String s) {
        for (int i = 0; i < g.GetNumberCount(); i++) {
            if (s.indexOf(Integer.toString(i + 1)) >= 0)
                grid[r][c][i] = true;
            else
                grid[r][c][i] = false;
        }
    }

}

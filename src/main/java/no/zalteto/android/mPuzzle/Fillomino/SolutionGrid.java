/*
 * Gives step-by-step deductions and hints for a Fillomino grid by keeping, for every cell, a flag
 * for each number that could still go there. The constructor clones the puzzle, its solution and
 * the player's notes, and Init clears the flags. ReduceLogic rebuilds the flags from grid legality
 * and then runs the deduction rules in a fixed order, stopping at the first rule that reports
 * progress. Rules write settled numbers into the working grid through ReduceCellTo and record
 * hints with markGreen, markBlue or markLightBlue plus a type code. The scratch arrays checked and
 * checked2 are shared by the flood searches, and each search resets them before it uses them.
 */
package no.zalteto.android.mPuzzle.Fillomino;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Common.SGrid;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.puzzle.common.PuzzleNotes;

/**
 * Extends SGrid, which supplies markGreen, markBlue, markLightBlue, setNoteNumbers, hintText and
 * hintnums, since this class uses them without declaring them.
 */
public class SolutionGrid extends SGrid {
    /**
     * Hint type codes passed with each mark so the hint can name the rule that fired.
     * SOLVEONLYONESOLUTIONTWO through EIGHT are consecutive, so SOLVEONLYONESOLUTIONTWO + num - 2
     * picks the code for num 2 to 8; for example, num 5 gives 18.
     */
    public final static int INITIALGRID = 0;
    public final static int NOTELACKINGSOLUTION = 1;
    public final static int INITIALCELL = 2;
    public final static int SINGLESOLUTION = 3;
    public final static int FINDONEWAYSTWO = 4;
    public final static int FINDFORCETHREE1 = 5;
    public final static int FINDFORCETHREE2 = 6;
    public final static int REDUCELEGALNUMBERS = 7;
    public final static int SINGLEWAY = 8;
    public final static int ALLWAY = 9;
    public final static int ADJACENTPOSSIBLE = 10;
    public final static int TOFEWPOSSIBLE = 11;
    public final static int FULLEMPTYBLOCK = 12;
    public final static int ADJACENTFORCE = 13;
    public final static int FORCEILLEGAL = 14;
    public final static int SOLVEONLYONESOLUTIONTWO = 15;
    public final static int SOLVEONLYONESOLUTIONTHREE = 16;
    public final static int SOLVEONLYONESOLUTIONFOUR = 17;
    public final static int SOLVEONLYONESOLUTIONFIVE = 18;
    public final static int SOLVEONLYONESOLUTIONSIX = 19;
    public final static int SOLVEONLYONESOLUTIONSEVEN = 20;
    public final static int SOLVEONLYONESOLUTIONEIGHT = 21;
    public final static int SOLVEONLYONESOLUTIONMANY = 22;
    public final static int CHECKFORSINGLEPOSSIBLECELLS = 23;
    public final static int NOLOGICSOLUTION = 24;
    public final static int WRONGSOLUTION = 25;
    /**
     * Number of hint codes, 26, which is one more than the largest code, so it can size an array
     * indexed by code.
     */
    public final static int SOLUTIONTYPESCOUNT = WRONGSOLUTION + 1;
    /**
     * Each entry [x][y][z]
     * x,y is the coordinate
     * z is == true if z+1 is possible in coord (x,y)
     * example grid[1][1][0] == true, means that the number 1 is possible in coord (1,1) in the grid
     */
    public boolean[][][] grid;
    public boolean printcellsetting = false;
    public boolean fastsolve = false;
    protected int rsize;
    protected int csize;
    protected long startsolve;
    protected long stopsolve;
    /**
     * Upper bound on the note indices compared in CheckNotes, taken from g.GetNumberCount() in
     * Init.
     */
    private int numbercount;
    /**
     * Cells entered so far by checkBlockForEnoughPossibleNumbers; it is reset to zero before each
     * block's search.
     */
    private int globalcount = 0;
    /**
     * Keys from coordsToString for block-plus-candidate cell sets already offered during one
     * checkAllPermutationOfBlock run, so a set reached in a different order is not explored twice.
     */
    private HashMap<String, Boolean> usedcoords = new HashMap<String, Boolean>();
    /**
     * Cells of the first legal arrangement found by checkAllPermutationOfBlock; the list is
     * replaced at the start of each run.
     */
    public List<int[]> permList = new ArrayList<int[]>();
    /**
     * Legal arrangements counted in the current run; the search stops once this passes one.
     */
    private int permListCount = 0;
    /**
     * g is the working copy that deductions write into, orgg a copy of the starting grid, sol the
     * known solution used to judge notes, and pn the player's notes; the constructor clones all
     * four.
     */
    FillominoGrid g;
    FillominoGrid orgg;
    FillominoGrid sol;
    PuzzleNotes pn;
    /**
     * Visited flags shared by the flood searches in this class; each search clears it before
     * starting, so one search must finish before another that uses it begins.
     */
    public boolean[][] checked;
    /**
     * Cells that CheckAllWay paths may not enter: cells of groups already examined in the current
     * CheckAllWay pass, and numbered cells met during its searches.
     */
    private boolean[][] checked2;

    /**
     * Constructing the solutiongrid creates a grid that is g.GetRSize() x g.GetCSize() large.
     * Each cell consist of g.GetHighestPossibleNumber() number of cells.
     *
     * @param g
     */
    public SolutionGrid(FillominoGrid g, FillominoGrid sol, PuzzleNotes pn) {
        // Candidate flags sized rows by columns by the highest possible number; index i stands for
        // number i + 1.
        grid = new boolean[g.GetRSize()][g.GetCSize()][g.GetHighestPossibleNumber()];
        this.g = (FillominoGrid) g.clone();
        this.orgg = (FillominoGrid) g.clone();
        this.sol = (FillominoGrid) sol.clone();
        this.pn = (PuzzleNotes) pn.clone();
        // Init receives the argument rather than the clone, but both have the same sizes and
        // counts, so the result is the same.
        Init(g);
        // Scratch arrays start all false and match the rsize by csize shape used by every search.
        checked = Functions.GetBooleanList(g.GetRSize(), g.GetCSize(), false);
        checked2 = Functions.GetBooleanList(g.GetRSize(), g.GetCSize(), false);
    }

    /**
     * Resets the sizes, the note bound and hintnums, then clears every candidate flag. The grid
     * array itself is not reallocated, so any grid passed in must fit the dimensions given at
     * construction.
     */
    public void Init(FillominoGrid g) {
        rsize = g.GetRSize();
        csize = g.GetCSize();
        int highestnumber = g.GetHighestPossibleNumber();
        hintnums = new int[rsize][csize];
        numbercount = g.GetNumberCount();
        //Clears every possible number in each cell
        for (int x = 0; x < csize; x++) {
            for (int y = 0; y < rsize; y++) {
                for (int i = 0; i < highestnumber; i++) {
                    grid[y][x][i] = false;
                }
            }
        }
    }

    /**
     * Copies every candidate flag from sg over this grid's own sizes, so sg must be at least as
     * large in all three dimensions.
     */
    public void CopySolutionGrid(SolutionGrid sg) {
        int rsize = this.rsize;
        int csize = this.csize;
        int highestnumber = g.GetHighestPossibleNumber();

        for (int x = 0; x < csize; x++) {
            for (int y = 0; y < rsize; y++) {
                for (int i = 0; i < highestnumber; i++) {
                    grid[y][x][i] = sg.grid[y][x][i];
                }
            }
        }

    }

    protected void SetStartSolve() {
        startsolve = System.currentTimeMillis();
    }

    protected void SetStopSolve() {
        stopsolve = System.currentTimeMillis();
    }

    /**
     * Milliseconds between the last SetStartSolve and SetStopSolve calls; both fields start at
     * zero, so the result is zero before either is called.
     */
    public long GetSolveTime() {
        return stopsolve - startsolve;
    }

    public FillominoGrid GetGrid() {
        return g;
    }

    /**
     * Installs the grid without cloning it and clears all candidates, so ReduceLogic or
     * InitializeGrid must run again before any rule sees useful flags.
     */
    public void SetGrid(FillominoGrid grid) {
        this.g = grid;
        Init(this.g);
    }

    /**
     * Here we will check all logic methods
     */
    @Override
    public void ReduceLogic() {
        // Every rule reads the candidate flags, so they must be rebuilt from the current working
        // grid before the deduction chain runs.
        InitializeGrid(); //This method is only for initLogic

        /**
         * From here on out, all numbers should be set on allready filled grid
         * not on grids with initLogic
         */
        ReduceMethods();
    }

    /**
     * Returns false as soon as any cell flagged in g.cell has no candidate left, which means the
     * grid cannot be completed. SolveOnlyOneSolutionForce uses this to discard trial fillings.
     */
    public boolean CheckLegalSolutionGrid() {
        int y, x, i;
        int rsize = this.rsize;
        int csize = this.csize;
        int highestnumber = g.GetHighestPossibleNumber();
        /**
         * If there are cells without any possible solutions, the grid is not legal
         */
        for (y = 0; y < rsize; y++) {
            for (x = 0; x < csize; x++) {
                //If the cell is not illegal from before
                if (g.cell[y][x]) {
                    int count = 0;
                    for (i = 0; i < highestnumber; i++) {
                        if (grid[y][x][i])
                            count++;
                    }
                    if (count == 0) {
                        return false;
                    }
                }
            }
        }

        return true;
    }

    /**
     * Here we run all possible logic methods when all cells have been tested for initial
     * logic
     */
    public boolean ReduceMethods() {
        // Only one rule applies per call, because the chain returns at the first rule reporting
        // progress. The two note checks come first, so errors in the player's notes are hinted
        // before any new deduction. The size-bounded solvers run from 2 up to 8, each exact search
        // before its forced variant.
        if (CheckAllNotes())
            return true;
        else if (CheckNotesForSolutionNumber())
            return true;
        else if (CheckNewSolutionInGrid())
            return true;
        else if (FindOneWayTwos())
            return true;
        else if (CheckSingleWay())
            return true;
        else if (CheckAllWay())
            return true;
        else if (FindForcedThree())
            return true;
        else if (ReduceLegalNumbers())
            return true;
        else if (CheckAdjacentPossible())
            return true;
        else if (RemoveToFewPossibleCells())
            return true;
        else if (SolveOnlyOneSolution(2))
            return true;
        else if (SolveOnlyOneSolutionForce(2))
            return true;
        else if (SolveOnlyOneSolution(3))
            return true;
        else if (SolveOnlyOneSolutionForce(3))
            return true;
        else if (SolveOnlyOneSolution(4))
            return true;
        else if (SolveOnlyOneSolutionForce(4))
            return true;
        else if (SolveOnlyOneSolution(5))
            return true;
        else if (SolveOnlyOneSolutionForce(5))
            return true;
        else if (SolveOnlyOneSolution(6))
            return true;
        else if (SolveOnlyOneSolutionForce(6))
            return true;
        else if (SolveOnlyOneSolution(7))
            return true;
        else if (SolveOnlyOneSolutionForce(7))
            return true;
        else if (SolveOnlyOneSolution(8))
            return true;
        else if (SolveOnlyOneSolutionForce(8))
            return true;
        else if (checkForSinglePossibleCells())
            return true;
        else
            return false;
    }

    /**
     * Reduces cell to specific number
     *
     * @param y
     * @param x
     * @param number
     */
    public void ReduceCellTo(int y, int x, int number) {
        // Writes the number into the working grid and clears every other candidate; the flag for
        // the number itself is left as it was. Example: number 3 keeps index 2 and clears indices
        // 0, 1 and everything from 3 upward.
        g.grid[y][x] = number;
        int i = number - 1;
        int highestNumber = g.GetHighestPossibleNumber();
        int y2;
        for (y2 = 0; y2 < highestNumber; y2++) {
            if (y2 != i)
                grid[y][x][y2] = false;
        }

        // Lets g re-tag its full blocks after the write, since several rules skip cells whose
        // g.fullblock flag is set.
        g.TagFullBlocks();
    }

    /**
     * Initializes the grid
     */
    public void InitializeGrid() {
        int x, y;
        int rsize = this.rsize;
        int csize = this.csize;

        for (y = 0; y < rsize; y++) {
            for (x = 0; x < csize; x++) {
                // Only cells flagged in g.cell get candidates rebuilt; all other cells are left
                // untouched.
                if (g.cell[y][x]) {
                    InitializeCell(y, x);
                }
            }
        }
    }

    /**
     * For a filled cell the legal list holds only its own value; for an empty cell it holds every
     * number the grid accepts there. Old flags are wiped first so that numbers no longer legal
     * disappear.
     */
    public void InitializeCell(int y, int x) {
        /**
         * reduces legal numbers
         */
        int[] nums = FindPossibleNumbers(new int[]{y, x});
        int i, isize;
        for (i = 0, isize = grid[y][x].length; i < isize; i++) {
            grid[y][x][i] = false;
        }

        for (i = 0, isize = nums.length; i < isize; i++) {
            // Numbers are 1-based, so number n sets index n - 1.
            grid[y][x][nums[i] - 1] = true;
        }

    }

    /**
     * Checks all the defined notes in the grid.
     *
     * @return
     */
    public boolean CheckAllNotes() {
        int y, x;
        for (y = 0; y < rsize; y++) {
            for (x = 0; x < csize; x++) {
                // Stops at the first cell whose notes contradict the flags. Cells checked before
                // that one have already had their candidates narrowed by their notes, and that
                // narrowing alone does not count as progress.
                if (CheckNotes(y, x))
                    return true;
            }
        }
        return false;
    }

    /**
     * Check the notes of one cell
     *
     * @param y
     * @param x
     * @return
     */
    public boolean CheckNotes(int y, int x) {
        /**
         * A note set to true means the number is noted as possible in the cell.
         * If the grid says the number is not possible there, the notes are wrong.
         */
        int i;
        if (pn.hasNotes(y, x)) {
            boolean[] nums = pn.getNotesForCellBoolean(y, x);
            // Only the first numbercount entries are compared, matching note positions to
            // candidate indices.
            for (i = 0; i < numbercount; i++) {
                //If the note is set to true but in the grid it is false
                if (nums[i] && grid[y][x][i] != nums[i]) {
                    //Then we have used wrong numbers
                    markGreen(y, x, (i + 1), INITIALCELL);
                    hintText += String.format(App.getStr(R.string.hint_text_check_notes), (i + 1));
                    return true;
                }
            }

            /**
             * If notes are okay, we reduce further notes.
             * Since all wrong numbers can be taken out, just loop through grid
             * and if note is not set, the grid is not possible to contain that
             * number
             */
            for (i = 0; i < numbercount; i++) {
                // Notes that pass the check are treated as an upper bound: any number the player
                // has not noted is dropped as a candidate, which can let later rules fire.
                if (!nums[i]) {
                    grid[y][x][i] = false;
                }
            }


        }
        return false;
    }

    /**
     * Gives a hint if the notes of a cell do not contain
     * the number of the solution
     *
     * @return
     */
    public boolean CheckNotesForSolutionNumber() {
        // Scans in row-major order and hints at the first noted cell whose notes leave out the
        // number the solution has there; cells without notes are not judged.
        int r, c;
        int rsize = g.GetRSize();
        int csize = g.GetCSize();
        for (r = 0; r < rsize; r++) {
            for (c = 0; c < csize; c++) {
                if (pn.hasNotes(r, c)) {
                    if (!pn.isNoteSet(r, c, sol.grid[r][c])) {
                        markGreen(r, c, sol.grid[r][c], NOTELACKINGSOLUTION);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * Marks each cell reachable from a numbered cell as possible for that number.
     */
    public void InitPossibleCells() {
        // Candidate flags are only set here, never cleared, so the result is the union over all
        // numbered cells of the cells each can reach.
        int i, isize, y, x;

        for (y = 0; y < rsize; y++) {
            for (x = 0; x < csize; x++) {
                if (g.grid[y][x] != 0) {
                    List<int[]> coords = FindPossibleSolutionCellsCell(y, x);

                    for (i = 0, isize = coords.size(); i < isize; i++) {
                        int r = coords.get(i)[0];
                        int c = coords.get(i)[1];
                        grid[r][c][g.grid[y][x] - 1] = true;
                    }
                }
            }
        }

    }

    /**
     * Finds an empty cell that has only one possible number
     * and sets it to that number
     *
     * @return
     */
    public boolean CheckNewSolutionInGrid() {
        // Finds the first empty cell, in row-major order, that has exactly one candidate, and
        // fills it.
        int x, y, i,
                rsize = g.GetRSize(),
                csize = g.GetCSize(),
                highestnumber = g.GetHighestPossibleNumber();

        for (y = 0; y < rsize; y++) {
            for (x = 0; x < csize; x++) {
                if (g.grid[y][x] == 0) {
                    int count = 0;
                    int number = 0;
                    for (i = 0; i < highestnumber; i++) {
                        if (grid[y][x][i]) {
                            count++;
                            number = i;
                        }
                    }
                    // number keeps the index of the last set flag, and with exactly one set flag
                    // that is the only candidate. Example: flags false, false, true give count 1
                    // and index 2, so the cell becomes 3.
                    if (count == 1) {
                        markGreen(y, x, number + 1, SINGLESOLUTION);
                        ReduceCellTo(y, x, number + 1);
                        return true;
                    }
                }
            }
        }

        return false;
    }

    /**
     * For a filled cell, returns flags whose length equals its value with only the last flag set;
     * for example, value 3 gives false, false, true. For an empty cell, tries each number up to
     * the cell's own bound by writing it into g and asking CheckLegalNewCoord. The array length
     * can therefore differ from the length of the candidate array.
     */
    public boolean[] FindPossibleNumbers(int[] coord, boolean ingrid) {
        int gr = coord[0];
        int gc = coord[1];

        if (g.grid[gr][gc] > 0) {
            boolean[] numbers = Functions.GetBooleanList(g.grid[gr][gc], false);
            numbers[g.grid[gr][gc] - 1] = true;
            return numbers;
        }

        boolean[] numbers = Functions.GetBooleanList(g.GetHighestPossibleNumber(gr, gc), false);

        for (int i = 0, isize = numbers.length; i < isize; i++) {
            // g is changed in place during this loop, so nothing else may read this cell until the
            // reset below.
            g.grid[gr][gc] = i + 1;
            if( g.CheckLegalNewCoord(gr, gc)) {
                numbers[i] = true;
            }
        }

        // Puts the cell back to empty; this branch is reached only when the stored value was not
        // positive.
        g.grid[gr][gc] = 0;
        return numbers;
    }

    public int[] FindPossibleNumbers(int[] coord) {

        // Returns the legal numbers as a 1-based list in descending order.
        return GetNumbers(FindPossibleNumbers(coord, true));
    }

    /**
     * Converts the possible-number flags to a list of the possible numbers
     *
     * @param numbers
     * @return
     */
    protected int[] GetNumbers(boolean[] numbers) {
        // Counts the set flags, then fills the result from its end, so the numbers come out in
        // descending order. Example: true, false, true gives count 2; index 0 writes 1 into slot 1
        // and index 2 writes 3 into slot 0, giving 3, 1.
        int i;
        int count = 0, isize;
        for (i = 0, isize = numbers.length; i < isize; i++) {
            if (numbers[i])
                count++;
        }

        int[] possnumbers = new int[count];
        for (i = 0; i < isize; i++) {
            if (numbers[i]) {
                count--;
                possnumbers[count] = i + 1;
            }
        }
        return possnumbers;
    }


    /**
     * Iterate through cells, and remove numbers that are no longer legal.
     *
     * @return
     */
    public boolean ReduceLegalNumbers() {
        // Unlike most rules, this one scans the whole grid and may remove many candidates, marking
        // each one; it reports progress if any flag was cleared.
        boolean result = false;
        int y, x, i;
        int rsize = this.rsize;
        int csize = this.csize;
        for (y = 0; y < rsize; y++) {
            for (x = 0; x < csize; x++) {

                // Filled cells are included; their legal set is only their own value, so all their
                // other candidates are removed here.
                int[] numbers = FindPossibleNumbers(new int[]{y, x});
                // Rebuilds the legal numbers as flags the size of the candidate array, so both can
                // be compared index by index.
                boolean[] nums = Functions.GetBooleanList(grid[y][x].length, false);

                for (i = 0; i < numbers.length; i++) {
                    nums[numbers[i] - 1] = true;
                }

                for (i = 0; i < nums.length; i++) {
                    if (!nums[i] && grid[y][x][i]) {
                        grid[y][x][i] = false;
                        markGreen(y, x, i + 1, REDUCELEGALNUMBERS);
                        result = true;
                    }
                }

            }
        }
        return result;
    }


    public boolean CheckSingleWay() {
        boolean result = false;
        int r, c, rsize = this.rsize, csize = this.csize;

        for (r = 0; r < rsize; r++) {
            for (c = 0; c < csize; c++) {
                if (CheckSingleWayCell(r, c))
                    return true;
            }
        }

        return result;
    }

    /**
     * Only numbered cells are considered. coords is the group g.GetAdjacent returns for the cell,
     * and a group whose size already equals its number is skipped as complete.
     */
    public boolean CheckSingleWayCell(int r, int c) {
        boolean result = false;
        int num = g.grid[r][c];
        if (num == 0) {
            //Do nothing
            result = false;
        } else {
            List<int[]> coords = g.GetAdjacent(r, c);
            if (coords.size() != num) {
                /**
                 * If only one empty cell next to the block can hold
                 * the number, the block has to grow into that cell.
                 */
                int solr = -1, solc = -1;
                int count = 0;
                // Counts the contacts between group cells and empty neighbours that still allow
                // num. An empty cell touching two group cells is counted twice, so the rule fires
                // only when exactly one such contact exists.
                for (int i = 0, isize = coords.size(); i < isize; i++) {
                    int nr = coords.get(i)[0];
                    int nc = coords.get(i)[1];
                    List<int[]> neighbors = Functions.GetAdjacentCoords(g, nr, nc);
                    for (int y = 0, ysize = neighbors.size(); y < ysize; y++) {
                        int mr = neighbors.get(y)[0];
                        int mc = neighbors.get(y)[1];
                        int mNum = g.grid[mr][mc];
                        if (mNum == 0 && grid[mr][mc][num - 1]) {
                            count++;
                            solr = mr;
                            solc = mc;
                        }
                    }
                }

                // Example: a 4 group of three cells with one contact to an empty cell allowing 4
                // still needs a cell and can only grow there.
                if (count == 1) {
                    markGreen(solr, solc, num, SINGLEWAY);
                    ReduceCellTo(solr, solc, num);
                    for (int[] coord : coords) {
                        markBlue(coord[0], coord[1], num, SINGLEWAY);
                    }
                    return true;
                }
            }
        }
        return result;
    }

    public boolean CheckAllWay() {
        boolean result = false;
        // checked2 is cleared once per pass, so cells marked during one group's search stay
        // blocked for later groups, and numbered cells already reached are skipped as starting
        // points.
        Functions.SetBooleanList(checked2, false);
        int r, c, rsize = this.rsize, csize = this.csize;

        for (r = 0; r < rsize; r++) {
            for (c = 0; c < csize; c++) {
                if (checked2[r][c])
                    continue;
                else if (!(g.grid[r][c] == 0)) {
                    if (CheckAllWayCell(r, c))
                        return true;
                }
            }
        }


        return result;
    }

    /**
     * Collects every cell reachable from the group through cells allowing num, without entering
     * cells blocked in checked2. If that count equals the number of cells the group still lacks,
     * the group can only be completed with all of them.
     */
    public boolean CheckAllWayCell(int r, int c) {
        boolean result = false;
        int num = g.grid[r][c];
        /**
         * checked holds the cells visited in this search, checked2 holds
         * the cells of numbered blocks that the paths are not allowed to go through
         */

        Functions.SetBooleanList(checked, false);
        List<int[]> coords = g.GetAdjacent(r, c);
        if (coords.size() != num) {
            //Here we start searching through all adjacent cells
            //for cells that can hold the number of the block.
            List<int[]> poscoords = new ArrayList<int[]>();
            int i, isize;
            for (i = 0, isize = coords.size(); i < isize; i++) {
                int nr = coords.get(i)[0];
                int nc = coords.get(i)[1];
                // Group cells are blocked so the search never lists them among the missing cells.
                checked2[nr][nc] = true;
            }
            // The search starts from each group cell in turn, and checked keeps cells reached from
            // an earlier start from being listed again.
            for (i = 0; i < coords.size(); i++) {
                int nr = coords.get(i)[0];
                int nc = coords.get(i)[1];
                CheckAllWaysCellRecursive(nr, nc, num, poscoords);
            }
            /**
             * If the reachable cells are exactly the cells the block is
             * missing, all of them belong to the block.
             */
            if (poscoords.size() == num - coords.size()) {
                //Marks each cell as green
                for (i = 0; i < poscoords.size(); i++) {
                    // Example: a 5 group of two cells that reaches exactly three cells allowing 5
                    // must take all three.
                    int pr = poscoords.get(i)[0];
                    int pc = poscoords.get(i)[1];
                    markGreen(pr, pc, num, ALLWAY);
                    ReduceCellTo(pr, pc, num);
                }
                // Blue marks show the group that forced the fill; the group is read again after
                // the fills.
                List<int[]> adj = g.GetAdjacent(r, c);
                markBlue(r, c, num, ALLWAY);
                for (int[] ints : adj) {
                    markBlue(ints[0], ints[1], num, ALLWAY);
                }

                result = true;
            }
        }

        return result;
    }

    public void CheckAllWaysCellRecursive(int r, int c, int num, List<int[]> poscoords) {
        // Returns at once for a visited cell, or when num exceeds the candidate count, since num -
        // 1 would then index past the flags.
        if (checked[r][c] || num > grid[0][0].length)
            return;

        checked[r][c] = true;

        // A numbered cell that is reached is blocked, so later starts in the same pass do not
        // begin from it or cross it.
        if (g.grid[r][c] > 0) {
            checked2[r][c] = true;
        }

        List<int[]> coords = Functions.GetAdjacentCoords(g, r, c);
        for (int i = 0, isize = coords.size(); i < isize; i++) {
            int nr = coords.get(i)[0];
            int nc = coords.get(i)[1];
            // A cell is listed just before it is entered, and entering marks it checked, so no
            // cell is listed twice.
            if (!checked[nr][nc] && !checked2[nr][nc] && grid[nr][nc][num - 1]) {
                poscoords.add(new int[]{nr, nc});
                CheckAllWaysCellRecursive(nr, nc, num, poscoords);
            }
        }
    }

    public boolean CheckAdjacentPossible() {
        boolean result = false;
        int r, c, rsize = this.rsize, csize = this.csize;

        for (r = 0; r < rsize; r++) {
            for (c = 0; c < csize; c++) {
                if (CheckAdjacentPossibleCell(r, c))
                    return true;
            }
        }

        return result;
    }

    /**
     * For an empty cell, tries each number held by a numbered neighbour that the cell still
     * allows, by writing it into g. If some empty neighbour would then have no legal number, that
     * candidate is removed. g.grid at this cell is set back to 0 on both exits.
     */
    public boolean CheckAdjacentPossibleCell(int r, int c) {
        boolean result = false;
        int i;
        if (g.grid[r][c] == 0) {
            List<int[]> coords = Functions.GetAdjacentCoords(g, r, c);
            for (i = 0; i < coords.size(); i++) {
                int nr = coords.get(i)[0];
                int nc = coords.get(i)[1];
                int num = g.grid[nr][nc];
                if (num > 0 && grid[r][c][num - 1]) {
                    //Emulates one filled cell
                    g.grid[r][c] = num;
                    for (int y = 0; y < coords.size(); y++) {
                        int mr = coords.get(y)[0];
                        int mc = coords.get(y)[1];
                        int mNum = g.grid[mr][mc];
                        if (mNum == 0) {
                            // Example: if writing 2 here leaves an empty neighbour with no number
                            // that CheckLegalNewCoord accepts, 2 cannot go in this cell.
                            if (FindPossibleNumbers(new int[]{mr, mc}).length == 0) {
                                markGreen(r, c, num, ADJACENTPOSSIBLE);
                                grid[r][c][num - 1] = false;
                                g.grid[r][c] = 0;
                                return true;
                            }
                        }
                    }

                }
            }
            g.grid[r][c] = 0;
        }
        return result;
    }

    public boolean RemoveToFewPossibleCells() {
        int r, c;
        for (r = 0; r < g.GetRSize(); r++) {
            for (c = 0; c < g.GetCSize(); c++) {
                if (RemoveToFewPossibleCellsCell(r, c))
                    return true;
            }
        }
        return false;
    }

    /**
     * For an empty cell, each candidate from the highest down is tested by flooding from the cell
     * through empty cells that allow it and cells already holding it. A region smaller than the
     * number cannot hold a block of that size. Example: candidate 5 with a region of three cells
     * is removed.
     */
    public boolean RemoveToFewPossibleCellsCell(int r, int c) {
        boolean result = false;
        int i, num;
        if (g.grid[r][c] == 0) {
            for (i = grid[r][c].length - 1; i >= 0; i--) {
                if (grid[r][c][i]) {
                    // checked is cleared for each candidate, because each number has its own
                    // region.
                    Functions.SetBooleanList(checked, false);
                    num = i + 1;
                    List<int[]> coords = new ArrayList<int[]>();
                    coords.add(new int[]{r, c});
                    RemoveToFewPossibleCellsCellRecursive(r, c, i + 1, coords);

                    if (coords.size() < i + 1) {
                        markGreen(r, c, i + 1, TOFEWPOSSIBLE);
                        grid[r][c][i] = false;
                        // Passes the cell's remaining flags to setNoteNumbers after the removal.
                        setNoteNumbers(grid[r][c]);
                        for (int[] coord : coords) {
                            markBlue(coord[0], coord[1], num, TOFEWPOSSIBLE);
                        }
                        return true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * coords already holds the start cell, and each listed cell is entered once because checked is
     * set on entry.
     */
    private void RemoveToFewPossibleCellsCellRecursive(int r, int c, int avnum, List<int[]> coords) {
        if (checked[r][c])
            return;
        checked[r][c] = true;

        List<int[]> adj = Functions.GetAdjacentCoords(g, r, c);
        for (int i = 0, isize = adj.size(); i < isize; i++) {
            int nr = adj.get(i)[0];
            int nc = adj.get(i)[1];

            int num = g.grid[nr][nc];
            if (!checked[nr][nc]) {
                /**
                 * If a cell either has no number, yet can have the number
                 * we are checking for or if it contains the actual number,
                 * we add it to the list and check further
                 */
                if (num == 0 && grid[nr][nc][avnum - 1] || num != 0 && num == avnum) {
                    coords.add(new int[]{nr, nc});
                    RemoveToFewPossibleCellsCellRecursive(nr, nc, avnum, coords);
                }
            }
        }
    }


    /**
     * Returns false if some unfinished numbered group is smaller than its number and still falls
     * short when counting its cells plus each unchecked neighbour whose legal numbers include the
     * number. Full blocks and empty cells are skipped, and a group's cells are marked checked so
     * the group is examined once.
     */
    public boolean CheckLegalFullBlock() {
        boolean result = true;
        Functions.SetBooleanList(checked, false);
        for (int i = 0, ii = g.GetRSize(); i < ii; i++) {
            for (int j = 0, jj = g.GetCSize(); j < jj; j++) {
                /**
                 * We treat all non '0' cells as one block, and we can assume that
                 * a Filled block is legal.
                 */
                if (!checked[i][j]) {
                    if (g.fullblock[i][j])
                        continue;
                    else if (g.grid[i][j] == 0)
                        continue;

                    int num = g.grid[i][j];
                    List<int[]> coords = g.GetAdjacent(i, j);
                    int y, r;
                    for (y = 0, r = coords.size(); y < r; y++) {
                        int i2 = coords.get(y)[0];
                        int j2 = coords.get(y)[1];
                        checked[i2][j2] = true;
                    }
                    if (coords.size() < g.grid[i][j]) {
                        int count = coords.size();
                        for (y = 0; y < coords.size(); y++) {
                            int i2 = coords.get(y)[0];
                            int j2 = coords.get(y)[1];

                            List<int[]> adj = Functions.GetAdjacentCoords(g, i2, j2);
                            //Checks conditions
                            for (int k = 0, kk = adj.size(); k < kk; k++) {
                                int i3 = adj.get(k)[0];
                                int j3 = adj.get(k)[1];
                                if (!checked[i3][j3]) {
                                    // Legal flags for a filled neighbour are only as long as its
                                    // value, and for an empty one as long as its own bound, so the
                                    // length test keeps nums[num - 1] in range.
                                    boolean[] nums = FindPossibleNumbers(adj.get(k), true);
                                    if (nums.length >= num && nums[num - 1])
                                        count++;
                                }
                            }
                        }
                        // Example: a 4 group of two cells with one usable neighbour reaches only
                        // 3, so the grid cannot be completed.
                        if (count < num) {
                            //We have found a illegal fullblock
                            return false;
                        }
                    }


                }
            }
        }
        return result;
    }

    /**
     * Returns the cells within num - 1 steps of the start, moving only through empty cells or
     * cells holding the same number, where num is the start's value; the start itself is included.
     */
    public List<int[]> FindPossibleSolutionCellsCell(int r, int c) {
        List<int[]> coords = new ArrayList<int[]>();
        Functions.SetBooleanList(checked, false);
        FindPossibleSolutionCellsCellRecursive(r, c, coords, g.grid[r][c], 0, new int[rsize][csize]);
        return coords;
    }

    private void FindPossibleSolutionCellsCellRecursive(int r, int c, List<int[]> coords, int num, int count, int[][] left) {
        // count is the path length from the start. left holds the steps that remained at the
        // best visit so far, so a cell reached again by a shorter path is walked on again; checked
        // keeps each cell in coords once.
        if (count >= num || left[r][c] >= num - count)
            return;

        left[r][c] = num - count;

        // Example with num 3: the start is at count 0, a neighbour at count 1 and its neighbour at
        // count 2, while count 3 stops, so cells up to two steps away are listed. left starts at
        // zero, so a first visit always passes.
        if (g.grid[r][c] == 0 || g.grid[r][c] == num) {
            if (!checked[r][c])
                coords.add(new int[]{r, c});
            checked[r][c] = true;
            List<int[]> adcoords = Functions.GetAdjacentCoords(g, r, c);

            for (int i = 0, icount = adcoords.size(); i < icount; i++) {
                int nr = adcoords.get(i)[0];
                int nc = adcoords.get(i)[1];
                FindPossibleSolutionCellsCellRecursive(nr, nc, coords, num, count + 1, left);
            }
        }
    }

    /**
     * For each numbered 2 not in a full block, counts neighbours that allow 2; if there is exactly
     * one and it is empty, it must be the partner cell. Unlike most rules, it keeps scanning after
     * a fill, so one call can place several 2s.
     */
    public boolean FindOneWayTwos() {
        boolean result = false;
        // Full-block tags must be current before the scan, since finished 2s are skipped by them.
        g.TagFullBlocks();

        int r, c, rsize = g.GetRSize(), csize = g.GetCSize(), i;

        for (r = 0; r < rsize; r++) {
            for (c = 0; c < csize; c++) {
                if (g.fullblock[r][c])
                    continue;
                else if (g.grid[r][c] == 2) {
                    List<int[]> coords = Functions.GetAdjacentCoords(g, r, c);
                    int solr = -1, solc = -1, count = 0;
                    for (i = 0; i < coords.size(); i++) {
                        int nr = coords.get(i)[0];
                        int nc = coords.get(i)[1];

                        if (grid[nr][nc][1]) {
                            solr = nr;
                            solc = nc;
                            count++;
                        }
                    }

                    if (count == 1) {
                        if (g.grid[solr][solc] == 0) {
                            markGreen(solr, solc, 2, FINDONEWAYSTWO);
                            ReduceCellTo(solr, solc, 2);
                            result = true;

                        }
                    }
                }
            }
        }

        return result;
    }

    public boolean FindForcedThree() {
        boolean result = false;
        g.TagFullBlocks();
        for (int r = 0, rsize = g.GetRSize(); r < rsize; r++) {
            for (int c = 0, csize = g.GetCSize(); c < csize; c++) {
                if (g.fullblock[r][c])
                    continue;
                else if (g.grid[r][c] == 3) {
                    // Only a 3 standing alone, whose group has size 1, is considered.
                    if (g.GetAdjacent(r, c).size() == 1) {
                        if (FindForcedThreeCell(r, c))
                            return true;
                    }
                }
            }
        }
        return result;
    }

    /**
     * Needs exactly two neighbours that allow 3, and returns false at once if there are more. For
     * each of them it counts that cell's other neighbours allowing 3. If there are none, the block
     * cannot grow beyond that cell except through the other candidate, so the other candidate must
     * hold 3. If the only extension touches another cell already holding 3, using it would merge
     * two 3s, which again forces the other candidate.
     */
    public boolean FindForcedThreeCell(int r, int c) {
        List<int[]> coords = Functions.GetAdjacentCoords(g, r, c);
        int i, nr, nc;
        int[] blue = null;
        //Cells that can be 3, we need at most 2
        int solr1 = -1, solc1 = -1, solr2 = -1, solc2 = -1, count = 0;
        for (i = 0; i < coords.size(); i++) {
            nr = coords.get(i)[0];
            nc = coords.get(i)[1];
            if (grid[nr][nc][2]) {
                if (count == 0) {
                    solr1 = nr;
                    solc1 = nc;
                } else if (count == 1) {
                    solr2 = nr;
                    solc2 = nc;
                } else
                    return false;

                count++;
            }
        }
        int sol1count = 0;
        int sol2count = 0;
        //There has to be exactly two cells for this condition to be true
        if (count == 2) {
            //We first test the first branch
            coords = Functions.GetAdjacentCoords(g, solr1, solc1);
            boolean touchesthree = false; //If we have found a terminating block
            for (i = 0; i < coords.size(); i++) {
                nr = coords.get(i)[0];
                nc = coords.get(i)[1];
                if (r == nr && c == nc)
                    continue;
                else if (grid[nr][nc][2]) {
                    List<int[]> adja = Functions.GetAdjacentCoords(g, nr, nc);
                    for (int y = 0; y < adja.size(); y++) {
                        int mr = adja.get(y)[0];
                        int mc = adja.get(y)[1];
                        if (mr == nr && mc == nc)
                            continue;
                        else if (g.grid[mr][mc] == 3) {
                            touchesthree = true;
                            // Records the extension cell and the 3 it touches for the light-blue
                            // marks.
                            blue = new int[]{nr, nc, mr, mc};
                        }
                    }


                    sol1count++;
                }
            }
            if (sol1count == 0 || touchesthree && sol1count == 1) {
                int type;
                if (sol1count == 0)
                    type = FINDFORCETHREE1;
                else
                    type = FINDFORCETHREE2;

                // A candidate that is already filled gives no new step, so control falls through
                // to test the other branch.
                if (g.grid[solr2][solc2] == 0) {
                    markGreen(solr2, solc2, 3, type);
                    markBlue(solr1, solc1, 3, type);
                    markBlue(r, c, 3, type);
                    ReduceCellTo(solr2, solc2, 3);
                    // With no extension, every neighbour of the dead-end candidate is lit, because
                    // coords still holds that cell's neighbour list.
                    if (sol1count == 0)
                        for (int[] coord : coords) {
                            markLightBlue(coord[0], coord[1], 0, type);
                        }
                    else {
                        markLightBlue(blue[0], blue[1], 0, type);
                        markLightBlue(blue[2], blue[3], 0, type);
                    }

                    return true;
                }
            }

            // Same test with the two candidates swapped.
            touchesthree = false;
            coords = Functions.GetAdjacentCoords(g, solr2, solc2);
            for (i = 0; i < coords.size(); i++) {
                nr = coords.get(i)[0];
                nc = coords.get(i)[1];
                if (r == nr && c == nc)
                    continue;
                else if (grid[nr][nc][2]) {
                    List<int[]> adja = Functions.GetAdjacentCoords(g, nr, nc);
                    for (int y = 0; y < adja.size(); y++) {
                        int mr = adja.get(y)[0];
                        int mc = adja.get(y)[1];
                        if (mr == nr && mc == nc)
                            continue;
                        else if (g.grid[mr][mc] == 3) {
                            touchesthree = true;
                            blue = new int[]{nr, nc, mr, mc};
                        }
                    }


                    sol2count++;
                }
            }

            if (sol2count == 0 || touchesthree && sol2count == 1) {
                int type;
                if (sol2count == 0)
                    type = FINDFORCETHREE1;
                else
                    type = FINDFORCETHREE2;

                if (g.grid[solr1][solc1] == 0) {
                    markGreen(solr1, solc1, 3, type);
                    markBlue(solr2, solc2, 3, type);
                    markBlue(r, c, 3, type);
                    ReduceCellTo(solr1, solc1, 3);
                    if (sol2count == 0)
                        for (int[] coord : coords) {
                            markLightBlue(coord[0], coord[1], 0, type);
                        }
                    else {
                        markLightBlue(blue[0], blue[1], 0, type);
                        markLightBlue(blue[2], blue[3], 0, type);
                    }

                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Check if in block of cells that are connected,
     * there is only one solution. Cells that have been filled will
     * therefore not be checked.
     * <p/>
     * This operation might be expensive:
     * First check how many cells are adjacent non filled
     * and if only one arrangement of them is allowed we set the result
     *
     * @param num the number of connected empty cells we want to solve
     * @return
     */
    public boolean SolveOnlyOneSolution(int num) {
        // For each numbered cell, takes the cells g.getAdjacentNumber returns for value 0. When
        // there are exactly num of them, SolveCoords decides whether only one filling exists, and
        // if so every one of those cells is filled from it. Example: num 4 gives hint code 17.
        int r, c;
        int rsize = g.GetRSize();
        int csize = g.GetCSize();
        for (r = 0; r < rsize; r++) {
            for (c = 0; c < csize; c++) {

                if (g.grid[r][c] == 0)
                    continue;

                List<int[]> coords = g.getAdjacentNumber(r, c, 0);
                //We need to know wether num can create a solution block too
                //Depending on other cells. So we dont check
                if (coords.size() == num) {
                    SolveCoords sc = new SolveCoords();
                    if (sc.isOneSolution(g, this, coords)) {
                        // This local sol shadows the field sol, which holds the known solution.
                        FillominoGrid sol = sc.solution;

                        for (int[] coord : coords) {
                            markGreen(coord[0], coord[1], sol.getGrid(coord), SOLVEONLYONESOLUTIONTWO + num - 2);
                            ReduceCellTo(coord[0], coord[1], sol.getGrid(coord));
                        }

                        return true;
                    }
                }
            }
        }

        return false;
    }


    /**
     * When several fillings exist, each one is loaded into a fresh SolutionGrid and kept only if
     * every cell still has a candidate. The first coordinate on which all kept fillings agree is
     * filled, and the method returns.
     */
    public boolean SolveOnlyOneSolutionForce(int num) {
        int r, c;
        int rsize = g.GetRSize();
        int csize = g.GetCSize();

        for (r = 0; r < rsize; r++) {
            for (c = 0; c < csize; c++) {

                if (g.grid[r][c] == 0)
                    continue;

                List<int[]> coords = g.getAdjacentNumber(r, c, 0);
                //We need to know wether num can create a solution block too
                //Depending on other cells. So we dont check
                if (coords.size() == num) {
                    SolveCoords sc = new SolveCoords();
                    int count = sc.GetSolutions(g, this, coords);
                    if (count > 1) {
                        List<FillominoGrid> grids = sc.grids;
                        List<FillominoGrid> newgrids = new ArrayList<FillominoGrid>();
                        for (FillominoGrid grid : grids) {
                            //We copy the grid here so that we can gain
                            //info about wether the grid is legal or not
                            SolutionGrid sg = new SolutionGrid(grid, sol, pn);
                            sg.InitializeGrid();
                            if (sg.CheckLegalSolutionGrid()) {
                                newgrids.add(sg.GetGrid());
                            }
                        }

                        for (int[] coord : coords) {
                            int lastnum = 0;
                            // found starts false when no filling survives, so nothing is filled in
                            // that case.
                            boolean found = !newgrids.isEmpty();
                            for (FillominoGrid newgrid : newgrids) {
                                // lastnum 0 marks the first filling, whose value is only recorded.
                                // Example: values 2, 2, 2 keep found and fill 2; values 2, 3 clear
                                // found and break.
                                if (lastnum != 0)
                                    if (newgrid.getGrid(coord) != lastnum) {
                                        found = false;
                                        break;
                                    }
                                lastnum = newgrid.getGrid(coord);
                            }
                            if (found) {
                                markGreen(coord[0], coord[1], lastnum, SOLVEONLYONESOLUTIONTWO + num - 2);
                                ReduceCellTo(coord[0], coord[1], lastnum);
                                return true;
                            }
                        }
                    }
                }
            }
        }

        return false;
    }

    /**
     * Check each block for single possible solutions
     *
     * @return
     */
    public boolean checkForSinglePossibleCells() {

        // For the first unfinished numbered cell whose block can grow to its full size in exactly
        // one legal way, fills every cell of that arrangement with the number and returns true; it
        // returns false when no cell qualifies.
        boolean result = true;
        int r, c;
        int rsize = g.GetRSize();
        int csize = g.GetCSize();

        for (r = 0; r < rsize; r++) {
            for (c = 0; c < csize; c++) {
                /*
                * Get block and check if block has only one
                * possible solution arrangement.
                * Possible drawback of method: Speed issues.
                */
                if (g.fullblock[r][c])
                    continue;
                else if (g.grid[r][c] == 0)
                    continue;

                List<int[]> coords = new ArrayList<int[]>();
                coords.add(new int[]{r, c});    //The initial coord

                if (checkAllPermutationOfBlock(coords)) {
                    // Only cells that were empty get a green mark, but ReduceCellTo runs on all of
                    // them, which also trims the candidates of cells already filled.
                    for (int[] ints : permList) {
                        //We add to solution grid
                        if (g.grid[ints[0]][ints[1]] == 0)
                            markGreen(ints[0], ints[1], g.grid[r][c], CHECKFORSINGLEPOSSIBLECELLS);
                        ReduceCellTo(ints[0], ints[1], g.grid[r][c]);
                    }
                    return result;
                }

            }
        }

        return false;
    }


    /**
     * Checks if adjacent of coord has any solutions
     *
     * @param r
     * @param c
     * @return
     */
    public boolean legalGetAdjacentPossible(int r, int c) {
        // Gathers the region reachable from the cell and adds each distinct number found in it
        // once. If that sum exceeds the region's size, the numbers cannot all form their blocks
        // inside it. Example: a five-cell region holding 3 and 4 sums to 7, so the result is
        // false.
        boolean result = false;
        List<int[]> coords = getAdjacentPossible(r, c);
        int highestnumber = g.GetHighestPossibleNumber();
        boolean[] nums = Functions.GetBooleanList(highestnumber, false);
        int sum = 0;
        for (int[] coord : coords) {
            int num = g.getGrid(coord);
            //Add any number not found
            if (num > 0 && !nums[num - 1]) {
                sum += num;
                nums[num - 1] = true;
            }
        }

        if (sum > coords.size())
            return result;

        return true;
    }

    /**
     * Rec function
     *
     * @param r
     * @param c
     * @return
     */
    public List<int[]> getAdjacentPossible(int r, int c) {
        Functions.SetBooleanList(checked, false);
        List<int[]> result = new ArrayList<int[]>();
        getAdjacentPossibleRecursive(r, c, result);
        return result;
    }

    /**
     * Recursive function
     *
     * @param r
     * @param c
     * @param result
     */
    public void getAdjacentPossibleRecursive(int r, int c, List<int[]> result) {
        // Every entered cell is added once, because checked is set on entry and tested before each
        // call.
        checked[r][c] = true;
        result.add(new int[]{r, c});
        List<int[]> coords = Functions.GetAdjacentCoords(g, r, c);
        for (int[] coord : coords) {
            int nr = coord[0];
            int nc = coord[1];
            // num is the current cell's value, not the neighbour's.
            int num = g.getGrid(r, c);
            /**
             * Case:
             * 1) No number; r,c adjacent r2,c2 -> free expansion
             * 2) Number; r,c adjacent r2,c2 -> r,c is free to expand
             * 3) Number; adjacent r2,c2 -> only if r,c contains num
             */

            if (!checked[nr][nc]) {
                // Moves on when both cells are empty, when this cell is numbered and the empty
                // neighbour allows that number, or when the neighbour is numbered and this cell
                // allows the neighbour's number.
                if (num == 0 && g.grid[nr][nc] == 0 || num != 0 && g.grid[nr][nc] == 0 && grid[nr][nc][num - 1]
                        || g.grid[nr][nc] != 0 && grid[r][c][g.grid[nr][nc] - 1])
                    getAdjacentPossibleRecursive(nr, nc, result);
            }

        }
    }

    /**
     * A cell touching several coords appears once per coord, and cells of coords themselves are
     * included unless their block is full.
     */
    public List<int[]> getAdjacentNotFull(List<int[]> coords) {
        List<int[]> result = new ArrayList<int[]>();
        for (int[] coord : coords) {
            List<int[]> adac = Functions.GetAdjacentCoords(g, coord[0], coord[1]);
            for (int[] ints : adac) {
                if (!g.fullblock[ints[0]][ints[1]])
                    result.add(ints);
            }
        }
        return result;
    }

    /**
     * Return true if setting all unfull adjacent blocks space to this
     * coords, everything is free expansion
     *
     * @param coords if block safe playing
     * @return
     */
    public boolean checkIfCoordsAreLegalSetFull(List<int[]> coords) {
        // Treats coords as a finished block of the number held by its first cell. Every empty
        // neighbour outside a full block that allows that number loses it, since a completed block
        // cannot touch another cell of its number. After that, all blocks must still reach their
        // sizes and each neighbour's region must fit its numbers. Every removed flag is set back
        // on both exits.
        List<int[]> adjacent = getAdjacentNotFull(coords);
        int num = g.getGrid(coords.get(0));
        //Remove legalnumbers
        List<int[]> changedcoords = new ArrayList<int[]>();
        for (int[] coord : adjacent) {
            if (grid[coord[0]][coord[1]][num - 1] && g.getGrid(coord) == 0) {
                // Only flags that were set are recorded, so restoring them to true returns each
                // exactly to its prior state. A repeated neighbour is recorded once, because its
                // flag is already cleared on its second visit.
                changedcoords.add(coord);
                grid[coord[0]][coord[1]][num - 1] = false;
            }
        }


        Functions.SetBooleanList(checked, false);
        //Also check that all block fills up
        if (checkAllBlockForEnoughPossibleNumbers()) {
            boolean result = true;

            //first loop through adjacent to set all legal numbers
            for (int[] coord : adjacent) {
                //This block has no new nums
                if (!legalGetAdjacentPossible(coord[0], coord[1])) {
                    result = false;
                    break;
                }
            }
            //Remove changes
            for (int[] changedcoord : changedcoords) {
                grid[changedcoord[0]][changedcoord[1]][num - 1] = true;
            }

            return result;
        }

        //Revert changes
        for (int[] changedcoord : changedcoords) {
            grid[changedcoord[0]][changedcoord[1]][num - 1] = true;
        }
        return false;
    }

    /**
     * Check all blocks for "complete"-legality. If a block can contain the number
     * of it's size when everything is taken into consideration.
     */
    public boolean checkAllBlockForEnoughPossibleNumbers() {
        // For every unfinished numbered cell, searches outward and fails as soon as one cannot
        // reach as many cells as its number; found stays false, so the failing return is false.
        boolean found = false;
        int r, c;
        int rsize = g.GetRSize();
        int csize = g.GetCSize();

        for (r = 0; r < rsize; r++) {
            for (c = 0; c < csize; c++) {
                if (g.fullblock[r][c])
                    continue;
                if (g.getGrid(r, c) == 0)
                    continue;

                Functions.SetBooleanList(checked, false);
                globalcount = 0;
                if (!checkBlockForEnoughPossibleNumbers(r, c, g.getGrid(r, c)))
                    return found;
            }
        }

        return true;
    }

    /**
     * globalcount counts every cell entered across all branches, not just along one path, so this
     * is a reachable-count test that stops once z cells are found. Example: z 3 returns true when
     * the third reachable cell holding or allowing 3 is entered, and false if the search runs out
     * first.
     */
    public boolean checkBlockForEnoughPossibleNumbers(int r, int c, int z) {
        boolean found = true;
        checked[r][c] = true;
        globalcount++;
        if (globalcount == z) {
            return found;
        }

        List<int[]> coords = Functions.GetAdjacentCoords(g, r, c);
        for (int[] coord : coords) {
            if (checked[coord[0]][coord[1]])
                continue;
            int num = g.getGrid(coord);
            if (num == 0 && grid[coord[0]][coord[1]][z - 1] || num == z) {
                if (checkBlockForEnoughPossibleNumbers(coord[0], coord[1], z))
                    return found;
            }

        }

        return false;
    }

    /**
     * Resets the run state, then enumerates the ways to grow the block at coords to the size of
     * its number. Returns true only if exactly one arrangement passes
     * checkIfCoordsAreLegalSetFull, and that arrangement's cells are left in permList.
     */
    public boolean checkAllPermutationOfBlock(List<int[]> coords) {
        usedcoords = new HashMap<String, Boolean>();
        permListCount = 0;
        permList = new ArrayList<int[]>();
        checkAllPermutationOfBlockRec(coords, g.getGrid(coords.get(0)));
        return (permListCount == 1);
    }

    private boolean checkAllPermutationOfBlockRec(List<int[]> coords, int z) {
        boolean found = false;
        // A block of full size is tested as finished; only the first legal one is copied into
        // permList, and later ones only raise the count.
        if (coords.size() == z) {
            if (checkIfCoordsAreLegalSetFull(coords)) {
                permListCount++;
                if (permListCount <= 1) {
                    for (int[] coord : coords) {
                        permList.add(coord);
                    }

                    found = true;
                }
            }
            return found;
        }

        List<int[]> acoords = getAdjacentOfCoordsWithNumber(coords, z);
        for (int[] acoord : acoords) {
            // Once a second arrangement is found the answer is no longer unique, so the search
            // stops.
            if (permListCount > 1) {
                return found;
            }
            coords.add(acoord);
            boolean markforremove = false;
            //Add to grid
            if (g.grid[acoord[0]][acoord[1]] == 0) {
                // Empty cells hold z while they are part of the trial block, so the legality
                // checks and neighbour counts see it, and they are reset after the branch; cells
                // already holding z are left alone.
                g.grid[acoord[0]][acoord[1]] = z;
                markforremove = true;

            }

            checkAllPermutationOfBlockRec(coords, z);
            // coords is shared across the recursion, so the added cell is removed before the next
            // candidate is tried.
            coords.remove(coords.size() - 1);

            if (markforremove)
                g.grid[acoord[0]][acoord[1]] = 0;

        }
        return found;
    }

    /**
     * Offers each neighbour of the trial block that allows z, is not already in the block, forms a
     * cell set not offered before, and has a countCoordsWithNumber of at most z. Keys are
     * registered when offered, so a set reachable by adding cells in another order is explored
     * only once.
     */
    public List<int[]> getAdjacentOfCoordsWithNumber(List<int[]> coords, int z) {
        List<int[]> result = new ArrayList<int[]>();
        for (int[] coord : coords) {
            List<int[]> acoords = Functions.GetAdjacentCoords(g, coord[0], coord[1]);
            for (int[] acoord : acoords) {
                if (grid[acoord[0]][acoord[1]][z - 1]) {
                    //If no grid.grid==0 -> No new numbers will be added,
                    //can cause loop
                    boolean legal = true;
                    for (int[] coord3 : coords) {

                        if (acoord[0] == coord3[0] && acoord[1] == coord3[1]) {
                            legal = false;
                            break;
                        }
                    }
                    if (legal) {
                        String ss = coordsToString(coords, acoord);
                        if (!usedcoords.containsKey(ss)) {
                            // Example: with z 3, a cell for which countCoordsWithNumber gives 4 is
                            // refused because 4 exceeds 3.
                            if (countCoordsWithNumber(acoord[0], acoord[1], z) <= z) {
                                result.add(acoord);
                                usedcoords.put(ss, true);
                            }


                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns the number of adjacent cells with the number, plus one for the coord itself
     *
     * @param r
     * @param c
     * @return
     */
    public int countCoordsWithNumber(int r, int c, int z) {
        // Adds one, for the cell itself, to the size of the list g.getAdjacentNumber returns for
        // z.
        int count = g.getAdjacentNumber(r, c, z).size();
        return count + 1;
    }

    /**
     * Builds an order-independent key by sorting the fixed-width pieces of every cell plus prev.
     * Example: cell (1,2) with prev (0,5) gives pieces 0102 and 0005, sorted to 00050102.
     */
    public String coordsToString(List<int[]> coords, int[] prev) {
        List<String> intstr = new ArrayList<String>();
        for (int[] coord : coords) {
            intstr.add(coordToString(coord));
        }
        String result = "";
        intstr.add(coordToString(prev));
        Collections.sort(intstr);
        for (String s : intstr) {
            result += s;
        }

        return result;
    }

    /**
     * Pads indices 0 to 9 to two digits; for example, (3,12) gives 0312. Indices above 99 give
     * longer pieces.
     */
    public String coordToString(int[] coord) {
        String result = "";

        result += (coord[0] > 9) ? coord[0] : "0" + coord[0];
        result += (coord[1] > 9) ? coord[1] : "0" + coord[1];

        return result;
    }


}

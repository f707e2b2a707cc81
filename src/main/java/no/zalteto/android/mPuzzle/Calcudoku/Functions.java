/*
 * Static helpers for solving Calcudoku: they narrow the candidate numbers of a cell and list every
 * value combination that can fill a box under its arithmetic rule. Candidate sets move between two
 * shapes: boolean arrays indexed by number minus one, and int arrays of numbers, which GetNumbers
 * and the solver loops build in descending order. Per-cell candidates from
 * FindPossibleNumbersBoolean, optionally intersected with a caller's boolean grid indexed
 * [row][column][number-1], feed getPossibilities(grid, boxnr, nums). That method picks a recursive
 * or pairwise enumerator by the box operator. listToBoolean folds the resulting combinations back
 * into one boolean row per box position.
 */
package no.zalteto.android.mPuzzle.Calcudoku;

import java.util.ArrayList;
import java.util.List;

import no.zalteto.puzzle.common.Cell;
import no.zalteto.puzzle.common.Cells;

public class Functions extends no.zalteto.puzzle.common.Functions
{
    // Always returns an empty list
    public static List<Integer> getPossibleBoxNumbers(final CalcudokuGrid grid, final Cell cell)
    {
        final List<Integer> result = new ArrayList<Integer>();

        return result;
    }

    public static int getLineSum(CalcudokuGrid g)
    {
        // Both branches compute n(n+1)/2, the sum of 1..n, e.g. 6 numbers give 21.
        return g.GetNumberCount() % 2 == 0 ? (g.GetNumberCount() + 1) * g.GetNumberCount() / 2 : g.GetNumberCount() * (g.GetNumberCount() + 1) / 2;
    }

    public static int getLineMultiply(CalcudokuGrid g)
    {
        int result = 1;

        // Product of 1..GetRSize(), e.g. a size of 4 gives 24.
        for (int n = 1; n <= g.GetRSize(); n++)
            result *= n;

        return result;
    }

    /**
     * Returns 1 followed by the prime factors with repeats in ascending order, e.g. 12 gives [1,
     * 2, 2, 3]; inputs of 1 or less give only [1].
     */
    public static List<Integer> getFactors(int num)
    {
        List<Integer> result = new ArrayList<Integer>();

        result.add(1);

        // Testing i <= num / i stops trial division at the square root of the shrinking remainder
        // without computing i * i.
        for (int i = 2; i <= num / i; i++)
        {
            while (num % i == 0)
            {
                result.add(i);
                num /= i;
            }
        }

        // What is left above 1 is the last prime factor, e.g. 6 leaves 3 and 7 leaves 7.
        if (num > 1)
            result.add(num);

        return result;
    }

    /**
     * Filters numbers in place by the rule of the cell's box. Entries are only ever cleared, never
     * set, so calls can be chained with other filters; operators not listed leave the array
     * untouched.
     */
    public static void minimizePossibilities(final CalcudokuGrid grid, final Cell cell, boolean[] numbers)
    {
        switch (grid.boxmath[grid.boxes[cell.getR()][cell.getC()]])
        {
            case CalcudokuGrid.MATHPLUS:
                getPlusPossibilities(grid, cell, numbers);
                break;
            case CalcudokuGrid.MATHMINUS:
                getMinusPossibilities(grid, cell, numbers);
                break;
            case CalcudokuGrid.MATHMULTIPLY:
                getMultiplyPossibilities(grid, cell, numbers);
                break;
            case CalcudokuGrid.MATHDIVIDE:
                getDividePossibilities(grid, cell, numbers);
                break;
            case CalcudokuGrid.MATHSET:
                int numsize = numbers.length;
                int sum = grid.boxsum[grid.boxes[cell.getR()][cell.getC()]];

                for (int n = 1; n <= numsize; n++)
                {
                    // A given-value box keeps only its stated number.
                    if (n != sum)
                        numbers[n - 1] = false;
                }
                break;
        }
    }

    /**
     * Divides the target by every filled value in the box, using integer division, and counts the
     * empty cells. With one empty cell only the remaining quotient survives. Otherwise every
     * divisor of the remainder survives, e.g. target 24 with a filled 2 leaves 12, keeping 1, 2,
     * 3, 4 and 6 when numbers has six entries.
     */
    public static void getMultiplyPossibilities(final CalcudokuGrid grid, final Cell cell, boolean[] numbers)
    {
        List<Cell> box = Cells.box(cell);
        int sum = grid.boxsum[grid.boxes[cell.getR()][cell.getC()]];
        int numsize = numbers.length;
        int n;
        int pos;
        int boxsize = box.size();
        int zerocount = 0;

        for (pos = 0; pos < boxsize; pos++)
        {
            n = grid.Get(box.get(pos));

            if (n != 0)
                sum /= n;
            else
                zerocount++;
        }

        if (zerocount == 1)
        {
            for (n = 0; n < numsize; n++)
            {
                if (n != sum - 1)
                    numbers[n] = false;
            }
        }
        else
        {
            for (n = 1; n <= numsize; n++)
            {
                if (sum % n != 0)
                    numbers[n - 1] = false;
            }
        }
    }

    /**
     * Reads the partner as whichever of the first two box cells is not this cell, so the box is
     * taken to have two cells.
     */
    public static void getDividePossibilities(final CalcudokuGrid grid, final Cell cell, boolean[] numbers)
    {
        List<Cell> box = Cells.box(cell);
        int sum = grid.boxsum[grid.boxes[cell.getR()][cell.getC()]];
        int numsize = numbers.length;
        Cell other;

        if (box.get(0).equals(cell))
            other = box.get(1);
        else
            other = box.get(0);

        int othernum = grid.Get(other);

        // A filled partner leaves only partner times target or, when exact, partner divided by
        // target, e.g. target 2 and partner 6 keep only 3 because 12 is outside 1..6.
        if (othernum != 0)
        {
            int sol1 = sum * othernum;
            int sol2 = -1;

            if (othernum % sum == 0)
                sol2 = othernum / sum;

            for (int i = 1; i <= numsize; i++)
            {
                if (i != sol1 && i != sol2)
                    numbers[i - 1] = false;
            }
        }
        else
        {
            // With an empty partner, a number whose multiple by the target still fits in range
            // always has a partner and is skipped. For target 3 and six numbers: 1 and 2 are
            // skipped, 3 stays, 4 and 5 are cleared as not multiples of 3, and 6 stays.
            for (int n = 1; n <= numsize; n++)
            {
                if (!numbers[n - 1] || n * sum <= numsize)
                    continue;

                if (n < sum && sum % n != 0)
                    numbers[n - 1] = false;
                else if (n > sum && n % sum != 0)
                    numbers[n - 1] = false;
                else if (n < sum && n != sum && n * sum > numsize)
                    numbers[n - 1] = false;
            }
        }
    }

    /**
     * Works only once the other cell of the two-cell box is filled; before that the array is left
     * as it is.
     */
    public static void getMinusPossibilities(final CalcudokuGrid grid, final Cell cell, boolean[] numbers)
    {
        List<Cell> box = Cells.box(cell);
        int sum = grid.boxsum[grid.boxes[cell.getR()][cell.getC()]];
        int numsize = numbers.length;
        Cell other;

        if (box.get(0).equals(cell))
            other = box.get(1);
        else
            other = box.get(0);

        if (grid.Get(other) == 0)
            return;

        // sol1 and sol2 are array indices for the partner's value plus and minus the target, e.g.
        // partner 4 and target 1 keep indices 4 and 2, that is the numbers 5 and 3.
        int sol1 = grid.Get(other) + sum - 1;
        int sol2 = grid.Get(other) - sum - 1;

        for (int i = 0; i < numsize; i++)
        {
            if (i != sol1 && i != sol2)
                numbers[i] = false;
        }
    }

    /**
     * Subtracts filled values from the target and counts empty cells, the checked cell included
     * when it is empty.
     */
    public static void getPlusPossibilities(final CalcudokuGrid grid, final Cell cell, boolean[] numbers)
    {
        List<Cell> box = Cells.box(cell);
        int sum = grid.boxsum[grid.boxes[cell.getR()][cell.getC()]];
        int boxsize = box.size();
        int numsize = numbers.length;

        int n;
        int pos;
        int zerocount = 0;

        for (pos = 0; pos < boxsize; pos++)
        {
            n = grid.Get(box.get(pos));

            if (n != 0)
                sum -= n;
            else
                zerocount++;
        }

        // With one empty cell only the remainder is possible, e.g. target 9 with filled 3 and 4
        // keeps only 2; a remainder outside 1..numsize keeps nothing.
        if (zerocount == 1)
        {
            for (n = 0; n < numsize; n++)
            {
                if (n != sum - 1)
                    numbers[n] = false;
            }
        }
        else
        {
            // Each other empty cell needs at least 1, so the upper bound drops by one per extra
            // empty cell. Example: target 4, two empty cells, six numbers gives sum 3, clearing 4,
            // 5 and 6.
            if (zerocount > 1)
                sum -= zerocount - 1;

            // Filled values at or past the target leave sum below 1, and then nothing is kept.
            for (pos = Math.max(sum, 0); pos < numsize; pos++)
                numbers[pos] = false;

            // delta estimates the lowest value still reachable when the other empty cells hold the
            // largest number; in the target 4 example it is 3 - 6 - 1 = -4, so nothing below is
            // cleared.
            int delta = sum - (zerocount - 1) * numsize - 1;

            if (delta > numsize)
                delta = numsize;

            for (pos = 0; pos < delta; pos++)
                numbers[pos] = false;
        }
    }

    /**
     * Candidates here come only from row and column exclusion, with no outside knowledge.
     */
    public static List<int[]> getPossibilities(final CalcudokuGrid grid, final int boxnr)
    {
        List<Cell> box = Cells.box(boxnr);
        final int boxsize = box.size();
        int[][] nums = new int[boxsize][];
        int n;

        for (n = 0; n < boxsize; n++)
            nums[n] = FindPossibleNumbers(grid, box.get(n));

        return getPossibilities(grid, boxnr, nums);
    }

    /**
     * Intersects each box cell's row and column candidates with sgrid[r][c], indexed by number
     * minus one, before enumerating.
     */
    public static List<int[]> getPossibilitiesList(final CalcudokuGrid grid, final int boxnr, boolean[][][] sgrid)
    {
        List<Cell> box = Cells.box(boxnr);
        final int boxsize = box.size();
        int[][] nums = new int[boxsize][];
        int n;
        int n2;
        final int ssize = grid.GetNumberCount();

        for (n = 0; n < boxsize; n++)
        {
            Cell cell = box.get(n);
            int r = cell.getR();
            int c = cell.getC();

            int count = 0;
            boolean[] ns = FindPossibleNumbersBoolean(grid, cell);

            for (n2 = 0; n2 < ssize; n2++)
            {
                if (sgrid[r][c][n2] && ns[n2])
                    count++;
            }

            nums[n] = new int[count];

            for (n2 = 0; n2 < ssize; n2++)
            {
                // Filling from the end with --count stores the numbers in descending order.
                if (sgrid[r][c][n2] && ns[n2])
                    nums[n][--count] = n2 + 1;
            }
        }

        return getPossibilities(grid, boxnr, nums);
    }

    /**
     * Returns null when no combination fits the box, through listToBoolean.
     */
    public static boolean[][] getPossibilities(final CalcudokuGrid grid, final int boxnr, boolean[][][] sgrid)
    {
        return listToBoolean(getPossibilitiesList(grid, boxnr, sgrid), grid.GetNumberCount());
    }

    /**
     * Marks result[pos][n-1] when any combination puts number n at box position pos, so each row
     * is the union of values that position can take. An empty list returns null, and the row count
     * is taken from the first combination.
     */
    public static boolean[][] listToBoolean(List<int[]> sol, int maxnum)
    {
        boolean[][] result;

        if (sol.size() == 0)
            result = null;
        else
        {
            int len = sol.get(0).length;
            result = GetBooleanList(len, maxnum, false);

            for (int[] s : sol)
            {
                int pos = 0;

                for (int n : s)
                {
                    result[pos][n - 1] = true;
                    pos++;
                }
            }
        }

        return result;
    }

    /**
     * Sum and product boxes recurse through all positions while refusing a value already held by a
     * box cell in the same row or column. Difference and quotient boxes pair nums[0] with nums[1],
     * and a given-value box yields its one number.
     */
    public static List<int[]> getPossibilities(final CalcudokuGrid grid, final int boxnr, int[][] nums)
    {
        List<int[]> result = new ArrayList<int[]>();
        List<Cell> box = Cells.box(boxnr);
        final int boxsize = box.size();

        switch (grid.boxmath[boxnr])
        {
            case CalcudokuGrid.MATHPLUS:
                int[] numset = new int[boxsize];
                int[][] sets = new int[boxsize][];

                for (int n = 0; n < boxsize; n++)
                    sets[n] = getCellBoxCellsRowColumn(grid, n, box);

                // A sum box of more than ten cells prints the grid, the boxes and the box
                // operators, then ends the process with status 64.
                if (numset.length > 10)
                {
                    grid.Print();
                    grid.PrintBoxes();
                    grid.PrintBoxmath();

                    System.exit(64);
                }

                getPossiblePlusCells(0, nums, numset, sets, result, grid.boxsum[boxnr], 0);
                break;
            case CalcudokuGrid.MATHMINUS:
                getPossibleMinusCells(nums, result, grid.boxsum[boxnr]);
                break;
            case CalcudokuGrid.MATHMULTIPLY:
                numset = new int[boxsize];
                sets = new int[boxsize][];

                for (int n = 0; n < boxsize; n++)
                    sets[n] = getCellBoxCellsRowColumn(grid, n, box);

                // The product starts at 1, the identity for multiplication, where the sum
                // enumerator starts at 0.
                getPossibleMultiplyCells(0, nums, numset, sets, result, grid.boxsum[boxnr], 1);
                break;
            case CalcudokuGrid.MATHDIVIDE:
                getPossibleDivideCells(nums, result, grid.boxsum[boxnr]);
                break;
            case CalcudokuGrid.MATHSET:
                result.add(new int[] { grid.boxsum[boxnr] });
        }

        return result;
    }

    /**
     * Each matching pair is kept in box order, so [n1, n2] lines up with the first and second
     * cell; both orders of subtraction are accepted.
     */
    public static void getPossibleMinusCells(int[][] nums, List<int[]> result, int sum)
    {
        for (int n1 : nums[0])
        {
            for (int n2 : nums[1])
            {
                if (n2 - n1 == sum || n1 - n2 == sum)
                    result.add(new int[] { n1, n2 });
            }
        }
    }

    public static void getPossibleDivideCells(int[][] nums, List<int[]> result, int sum)
    {
        for (int n1 : nums[0])
        {
            for (int n2 : nums[1])
            {
                // A pair is kept when the larger number is an exact multiple of the smaller by the
                // target, e.g. target 3 accepts 2 and 6 in either order.
                if (n2 > n1 && n2 % n1 == 0 && n2 / n1 == sum || n1 > n2 && n1 % n2 == 0 && n1 / n2 == sum)
                    result.add(new int[] { n1, n2 });
            }
        }
    }

    /**
     * Depth-first search over box positions: numset holds the values chosen for positions before
     * pos, and tmpsum is their sum.
     */
    public static void getPossiblePlusCells(int pos, int[][] nums, int[] numset, int[][] sets, List<int[]> result, int sum, int tmpsum)
    {
        // Pruning as soon as the partial sum passes the target is valid because every candidate is
        // positive.
        if (tmpsum > sum)
            return;

        if (pos == numset.length)
        {
            if (tmpsum == sum)
                result.add(numset.clone());

            return;
        }

        for (int num : nums[pos])
        {
            boolean add = true;

            for (int p1 = 0; add && p1 < pos; p1++)
            {
                // sets[pos] lists the box positions that share a row or column with pos. Positions
                // not yet chosen hold 0 and can never clash with a number.
                for (int cellnr : sets[pos])
                {
                    if (numset[cellnr] == num)
                    {
                        add = false;
                        break;
                    }
                }
            }

            if (add)
            {
                tmpsum += num;
                numset[pos] = num;

                getPossiblePlusCells(pos + 1, nums, numset, sets, result, sum, tmpsum);

                // Undoing both the slot and the running sum restores the state for the next
                // candidate at this position.
                numset[pos] = 0;
                tmpsum -= num;
            }
        }
    }

    public static void getPossibleMultiplyCells(int pos, int[][] nums, int[] numset, int[][] sets, List<int[]> result, int sum, int tmpsum)
    {
        // Pruning on a product above the target holds because every candidate is at least 1.
        if (tmpsum > sum)
            return;

        if (pos == numset.length)
        {
            if (tmpsum == sum)
                result.add(numset.clone());

            return;
        }

        for (int num : nums[pos])
        {
            boolean add = true;

            for (int p1 = 0; add && p1 < pos; p1++)
            {
                for (int cellnr : sets[pos])
                {
                    if (numset[cellnr] == num)
                    {
                        add = false;
                        break;
                    }
                }
            }

            if (add)
            {
                tmpsum *= num;
                numset[pos] = num;

                getPossibleMultiplyCells(pos + 1, nums, numset, sets, result, sum, tmpsum);

                numset[pos] = 0;
                // Dividing by num restores the product exactly, since it was multiplied by num
                // just before.
                tmpsum /= num;
            }
        }
    }

    /**
     * Returns the indices within box, not grid coordinates, of the other box cells on the same row
     * or column as box[cellnr].
     */
    public static int[] getCellBoxCellsRowColumn(CalcudokuGrid grid, int cellnr, List<Cell> box)
    {
        List<Integer> result = new ArrayList<Integer>();
        int r = box.get(cellnr).getR();
        int c = box.get(cellnr).getC();

        for (int n = 0; n < box.size(); n++)
        {
            if (n == cellnr)
                continue;

            Cell cell = box.get(n);

            if (cell.getR() == r || cell.getC() == c)
                result.add(n);
        }

        int[] res = new int[result.size()];

        for (int pos = 0; pos < result.size(); pos++)
            res[pos] = result.get(pos);

        return res;
    }

    public static boolean[] FindPossibleNumbersBoolean(CalcudokuGrid grid, Cell cell)
    {
        boolean[] numbers;
        int r2 = cell.getR();
        int c2 = cell.getC();

        // A filled cell keeps only its own value.
        if (grid.grid[r2][c2] != 0)
        {
            numbers = GetBooleanList(grid.GetNumberCount(), false);
            numbers[grid.grid[r2][c2] - 1] = true;
        }
        else
        {
            numbers = GetBooleanList(grid.GetNumberCount(), true);
            int csize = grid.GetCSize();

            // Remove all numbers on the same row
            for (int c = 0; c < csize; c++)
            {
                if (c == c2)
                    continue;

                int pos = grid.grid[r2][c];

                if (pos != 0)
                    numbers[pos - 1] = false;
            }

            int rsize = grid.GetRSize();

            // Remove all numbers on the same column
            for (int r = 0; r < rsize; r++)
            {
                if (r == r2)
                    continue;

                int pos = grid.grid[r][c2];

                if (pos != 0)
                    numbers[pos - 1] = false;
            }
        }

        return numbers;
    }

    public static int[] FindPossibleNumbers(CalcudokuGrid grid, Cell cell)
    {
        boolean[] numbers = FindPossibleNumbersBoolean(grid, cell);
        return GetNumbers(numbers);
    }

    /**
     * Converts the flags to numbers in descending order, e.g. {true, false, true} gives {3, 1}.
     */
    protected static int[] GetNumbers(boolean[] numbers)
    {
        int count = 0;
        int ncount = numbers.length;

        for (int i = 0; i < ncount; i++)
        {
            if (numbers[i])
                count++;
        }

        int[] result = new int[count];

        for (int i = 0; i < ncount; i++)
        {
            if (numbers[i])
            {
                --count;
                result[count] = i + 1;
            }
        }

        return result;
    }

    // returns 2 lists, 0 is inside, 1 is outside
    public static List<Cell>[] GetCellsInsideAndOutsideLine(CalcudokuGrid grid, List<Cell> line)
    {
        // boxchecked is indexed by box number minus one, so each box touched by the line is split
        // only once even when several line cells fall in it.
        boolean[] boxchecked = GetBooleanList(grid.getBoxCount(), false);
        List<Cell> outside = new ArrayList<Cell>();
        List<Cell> inside = new ArrayList<Cell>();
        List<Cell>[] result = new List[] { inside, outside };

        for (Cell cell : line)
        {
            int boxnr = grid.getBox(cell);

            if (!boxchecked[boxnr-1])
            {
                List<Cell> box = Cells.box(boxnr);

                for (Cell bcell : box)
                {
                    // line.contains searches the list, so the cost grows with line length times
                    // box size.
                    if (line.contains(bcell))
                        inside.add(bcell);
                    else
                        outside.add(bcell);
                }

                boxchecked[boxnr-1] = true;
            }
        }

        return result;
    }

    // returns 2 lists, 0 is inside, 1 is outside
    public static List<Cell>[] GetCellsInsideAndOutsideRow(CalcudokuGrid grid, int boxnr, int r)
    {
        List<Cell> outside = new ArrayList<Cell>();
        List<Cell> inside = new ArrayList<Cell>();
        List<Cell>[] result = new List[] { inside, outside };

        List<Cell> box = Cells.box(boxnr);

        for (Cell cell : box)
        {
            if (cell.getR() == r)
                inside.add(cell);
            else
                outside.add(cell);
        }

        return result;
    }

    // returns 2 lists, 0 is inside, 1 is outside
    public static List<Cell>[] GetCellsInsideAndOutsideColumn(CalcudokuGrid grid, int boxnr, int c)
    {
        List<Cell> outside = new ArrayList<Cell>();
        List<Cell> inside = new ArrayList<Cell>();
        List<Cell>[] result = new List[] { inside, outside };

        List<Cell> box = Cells.box(boxnr);

        for (Cell cell : box)
        {
            if (cell.getC() == c)
                inside.add(cell);
            else
                outside.add(cell);
        }

        return result;
    }

    /**
     * Keeps the cells whose value is 0, that is the empty ones, in their input order.
     */
    public static List<Cell> GetNotUsedCells(CalcudokuGrid grid, List<Cell> list)
    {
        List<Cell> result = new ArrayList<Cell>();

        for (Cell cell : list)
        {
            if (grid.Get(cell) == 0)
                result.add(cell);
        }

        return result;
    }

    /**
     * Empty cells hold 0 and so add nothing to the sum.
     */
    public static int SumCells(CalcudokuGrid grid, List<Cell> cells)
    {
        int result = 0;

        for (Cell cell : cells)
            result += grid.Get(cell);

        return result;
    }

    public static int MultiplyCells(CalcudokuGrid grid, List<Cell> cells)
    {
        int result = 1;

        for (Cell cell : cells)
        {
            int num = grid.Get(cell);

            // Values of 0 or below count as 1 so empty cells do not zero the product, e.g. 2,
            // empty and 3 give 6.
            if (num <= 0)
                num = 1;

            result *= num;
        }

        return result;
    }

    /**
     * Treats the cells as a row or column: every cell is a peer of every other, so all values in a
     * combination must differ. Candidates come from sgrid alone, and the result is null when no
     * combination reaches sum.
     */
    public static boolean[][] getPossibilitiesPlusLine(CalcudokuGrid grid, List<Cell> cells, boolean[][][] sgrid, int sum)
    {
        List<int[]> result = new ArrayList<int[]>();
        final int ssize = grid.GetNumberCount();
        int[][] nums = new int[cells.size()][];
        int[] numset = new int[cells.size()];
        int[][] sets = new int[cells.size()][];
        int n;
        int cellsize = cells.size();

        for (n = 0; n < cellsize; n++)
        {
            sets[n] = new int[cellsize-1];
            int pos = 0;

            for (int n2 = 0; n2 < cellsize; n2++)
            {
                if (n != n2)
                    sets[n][pos++] = n2;
            }
        }

        int pos = 0;

        for (Cell cell : cells)
        {
            int r = cell.getR();
            int c = cell.getC();

            int count = 0;

            for (n = 0; n < ssize; n++)
            {
                if (sgrid[r][c][n])
                    count++;
            }

            nums[pos] = new int[count];

            for (n = 0; n < ssize; n++)
            {
                if (sgrid[r][c][n])
                    nums[pos][--count] = n + 1;
            }

            pos++;
        }

        getPossiblePlusCells(0, nums, numset, sets, result, sum, 0);

        return listToBoolean(result, grid.GetNumberCount());
    }

    /**
     * With removesolutions true only empty cells of row r are returned; each entry is {r, c}.
     */
    public static List<int[]> GetRowCoords(CalcudokuGrid g, int r, boolean removesolutions)
    {
        List<int[]> result = new ArrayList<int[]>();

        for (int c = 0; c < g.GetCSize(); c++)
        {
            if (!removesolutions || g.grid[r][c] == 0)
                result.add(new int[] { r, c });
        }

        return result;
    }

    /**
     * With removesolutions true only empty cells of column c are returned; each entry is {r, c}.
     */
    public static List<int[]> GetColumnCoords(CalcudokuGrid g, int c, boolean removesolutions)
    {
        List<int[]> result = new ArrayList<int[]>();

        for (int r = 0; r < g.GetRSize(); r++)
        {
            if (!removesolutions || g.grid[r][c] == 0)
                result.add(new int[] { r, c });
        }

        return result;
    }
}

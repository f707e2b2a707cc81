/*
 * A Kakuro board kept in parallel row-by-column arrays: cell marks white entry cells, grid holds
 * digits, and down and left hold clue sums on black cells. Row 0 and column 0 act as a border, and
 * the counting and legality loops start at 1. The board serializes to a '#'-separated string of
 * per-cell tokens and parses back. It can derive clue sums from a filled solution or copy them
 * along runs, and it checks both digit legality (CheckLegal) and layout quality (CheckLegalGrid).
 * Clone rebuilds all four arrays before copying values.
 */
package no.zalteto.android.mPuzzle.Kakuro;

import java.util.List;

import no.zalteto.puzzle.common.Grid;

public class KakuroGrid extends Grid implements Cloneable {
    // Kakuro grid with a universal size

    public static final int R = 0;
    public static final int C = 1;

    public int sumsfontsize = 12;
    public int solutionfontsize = 12;
    /**
     * Largest digit allowed. It also sizes the duplicate tables in CheckLegal and bounds run
     * length in CheckLegalGrid.
     */
    public int highestnumber;
    /**
     * Largest down or left clue seen by StringToGrid. It only grows and stays 0 until a string is
     * parsed.
     */
    public int highestsumnumber = 0;
    public boolean[][] cell;
    public int[][] down;
    public int[][] left;

    public KakuroGrid(int r, int c) {
        this(r, c, 9);
    }

    public KakuroGrid(int r, int c, int hn) {
        super(r, c);
        Init(r, c, hn);
    }

    /**
     * Replaces all four arrays with fresh zero-filled ones, so calling it on an existing grid
     * wipes layout, sums and digits.
     */
    public void Init(int r, int c, int hn) {
        rsize = r;
        csize = c;
        highestnumber = hn;
        cell = new boolean[r][c];
        down = new int[r][c];
        left = new int[r][c];
        grid = new int[r][c];
    }

    @Override
    public int GetCSize() {
        return csize;
    }
    @Override
    public int GetRSize() {
        return rsize;
    }
    public int GetHighestNumber() {
        return highestnumber;
    }

    @Override
    public int GetNumberCount() {
        return highestnumber;
    }
    /**
     * Counts white cells outside row 0 and column 0; CheckLegalGrid uses this count as the divisor
     * of its fill ratio.
     */
    public int GetGridCount() {
        int count = 0;
        for (int r = 1; r < rsize; r++) {
            for (int c = 1; c < csize; c++) {
                if (cell[r][c]) {
                    count++;
                }
            }
        }
        return count;
    }
    @Override
    public int GetNumbersLeft() {
        int count = 0;
        for (int r = 1; r < rsize; r++) {
            for (int c = 1; c < csize; c++) {
                if (cell[r][c]) {
                    if (grid[r][c] == 0) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    @Override
    public Object clone() {
        try {
            // We can safely call super.clone() as we implement Cloneable
            KakuroGrid cloned = (KakuroGrid) super.clone();
            cloned.Init(rsize, csize, highestnumber);
            for (int r = 0; r < rsize; r++) {
                for (int c = 0; c < csize; c++) {
                    cloned.cell[r][c] = cell[r][c];
                    cloned.down[r][c] = down[r][c];
                    cloned.left[r][c] = left[r][c];
                    cloned.grid[r][c] = grid[r][c];
                }
            }
            return cloned;
        } catch (Exception e) {
            // convert the exception to an error
            throw new Error("This should never happen!");
         }
    }

     /**
      * Pads to two characters when below 10: 7 gives "07" and 12 gives "12". Any value under 10,
      * including negatives, gets the leading "0".
      */
     public String ConvertToString(int num) {
        String result = "";
        if (num < 10) {
            result += "0";
        }
        result += num;
        return result;
    }
    
    /**
     * Each black cell with a positive sum copies its down sum into the white cells directly below,
     * up to the next black cell or edge, and its left sum into the white cells to its right. For
     * example, a black cell at (2,1) with down 16 above white (3,1) and (4,1) and black (5,1)
     * gives both white cells 16. Only black cells are read as sources, so the row-major order does
     * not matter.
     */
    public void PopulateDownLeft() {
        // Creates down and left int from existing ones, for duplication
        for (int r = 0; r < rsize; r++) {
            for (int c = 0; c < csize; c++) {
                if (!cell[r][c] && down[r][c] > 0) {
                    for (int d = r+1; d < rsize && cell[d][c]; d++) {
                        down[d][c] = down[r][c];
                        }
                }
                if (!cell[r][c] && left[r][c] > 0) {
                    for (int l = c+1; l < csize && cell[r][l]; l++) {
                        left[r][l] = left[r][c];
                    }
                }
            }
        }
    }
    
    /**
     * Every black cell gets the sum of the digits in the run below it and in the run to its right,
     * or 0 where no run follows. For example, digits 9 and 7 under a black cell give down 16.
     * Empty cells add 0, so this expects a filled solution.
     */
    public void SolutionToDownLeft() {
        
        for (int r = 0; r < rsize; r++) {
            for (int c = 0; c < csize; c++) {
                if (!cell[r][c]) {
                    int rsum = 0;
                    for (int d = r+1; d < rsize && cell[d][c]; d++) {
                        rsum += grid[d][c];
                    }
                    down[r][c] = rsum;
                    int csum = 0;
                    for (int l = c+1; l < csize && cell[r][l]; l++) {
                        csum += grid[r][l];
                    }
                    left[r][c] = csum;
                }
            }
        }
       
    }
    
    /**
     * Only white cells are zeroed; black cells keep their values and the down and left sums are
     * untouched.
     */
    public void RemoveGridCells() {
        for (int r = 0; r < rsize; r++) {
            for (int c = 0; c < csize; c++) {
                if (cell[r][c]) {
                    grid[r][c] = 0;
                }
            }
        }
    }

    /**
     * With zero true, empty cells are allowed; with zero false, any empty white cell fails at
     * once. For each white cell, the digits in its down block and then its left block are marked
     * in a table indexed digit-1, with 0 skipped. A digit seen twice fails, so a block holding 4,
     * 0, 4 is rejected.
     */
    public boolean CheckLegal(boolean zero) {
        boolean result = true;

        for (int r = 1; r < this.GetRSize(); r++) {
            for (int c = 1; c < this.GetCSize(); c++) {
                if (cell[r][c]) {
                    if (!zero && grid[r][c] == 0) {
                        // If zero is false, there are missing numbers, and this should always return false
                        return false;
                    }
                }
                if (cell[r][c]) {

                    // A fresh table is made per direction, so the same digit in the down block and
                    // in the across block is not a conflict.
                    boolean[] nums = Functions.GetBooleanList(GetHighestNumber(), false);

                    List<int[]> coords = Functions.GetBlockCoordsDown(this, r, c, false);
                    // down coords
                    for (int i = 0; i < coords.size(); i++) {
                        int r1 = coords.get(i)[0];
                        int c1 = coords.get(i)[1];
                        int n = grid[r1][c1]-1;
                        if (n == -1) {
                            continue;
                        }
                        if (nums[n]) {
                            return false;
                        }
                        nums[n] = true;
                    }
                    // left coords
                    nums = Functions.GetBooleanList(GetHighestNumber(), false);
                    coords = Functions.GetBlockCoordsLeft(this, r, c, false);
                    for (int i = 0; i < coords.size(); i++) {
                        int r1 = coords.get(i)[0];
                        int c1 = coords.get(i)[1];
                        int n = grid[r1][c1]-1;
                        if (n == -1) {
                            continue;
                        }
                        if (nums[n]) {
                            return false;
                        }
                        nums[n] = true;
                    }
                }
            }
        }
        return result;
    }

    public boolean CheckLegalGrid(float minper, float maxper) {

        // A zero argument selects the default bound: 1.2 for the minimum ratio and 2.0 for the
        // maximum.
        if (minper == 0) { minper = 1.2F; }
        if (maxper == 0) { maxper = 2.0F; }

		boolean[][] tag = new boolean[rsize][csize];
		// fr and fc end at the last white cell in row-major order, and the flood fill starts
		// there. Any white cell left tagged afterwards is unreachable, which fails the grid. With
		// no white cells nothing stays tagged, so this step passes.
		int fr = 0;
		int fc = 0;
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize; c++) {
				tag[r][c] = cell[r][c];
				if (cell[r][c]) {fr = r; fc = c;}
			}
		}
		// Check that all cells are connected
		CheckLegalGridRecursive(tag, fr, fc);
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize; c++) {
				if (tag[r][c]) {return false;}
			}
		}
        // Check maximum size allowed
        for (int r = 1; r < rsize; r++) {
            for (int c = 1; c < csize; c++) {
                int count = 0;
                for (int i = 0; i < highestnumber; i++) {
                    if (cell[r - i - 1][c]) {
                        count ++;
                    } else {
                        break;
                    }
                }
                if (count >= highestnumber) {
                    return false;
                }
                count = 0;
                for (int i = 0; i < highestnumber; i++) {
                    if (cell[r][c - i - 1]) {
                        count ++;
                    } else {
                        break;
                    }
                }
                if (count >= highestnumber) {
                    return false;
                }
            }
        }

        // Check size
        int count = GetGridCount();

        // Ratio of interior area to white cells. For example, a 10 by 10 grid has 81 interior
        // cells; with 50 white cells the ratio is 1.62, inside the defaults of 1.2 to 2.0. A high
        // ratio means few white cells.
        float persent =  (((float) rsize -1) * ((float) csize-1) / (float) count) ;
        if (persent > maxper) {
            // Too empty grid
            return false;
        } else if (persent < minper) {
            // Too full grid
            return false;
        } else {
            // Check for blocks with only one cell
            for (int r = 1; r < rsize; r++) {
                for (int c = 1; c < csize; c++) {
                    // A white cell that starts a run must be followed by a white cell, or the
                    // run has one cell; in the last row or column nothing follows it.
                    if (cell[r][c] && !cell[r-1][c]) {
                        if (r == rsize-1 || !cell[r+1][c]) {
                            return false;
                        }
                    }
                    if (cell[r][c] && !cell[r][c-1]) {
                        if (c == csize-1 || !cell[r][c+1]) {
                            return false;
                        }
                    }
                }
            }
            // Check for top row and left row of one blocks
            count = 0;
            for (int c = 1; c < csize; c++) {
                if (!cell[1][c]) {count++;}
            }
            if (count == csize-1) {return false;}
            count = 0;
            for (int r = 1; r < rsize; r++) {
                if (!cell[r][1]) {count++;}
            }
            if (count == rsize-1) {return false;}

            // Check for too many block where size is larger than 4
            if (!CheckMaxCountSize()) { return false;}
        }

        return true;
    }
    /**
     * Flood fill: each reached white cell is cleared, then its four neighbours are visited.
     * Recursion depth can grow to the size of the connected white region.
     */
    private void CheckLegalGridRecursive(boolean[][] tag, int r, int c) {
		if (tag[r][c]) {
			// This is in a chain, recursively look for other cells
			tag[r][c] = false; // We tagged this, make it false, continue search
			if (r < rsize-1) { if (tag[r + 1][c]) {CheckLegalGridRecursive(tag, r+1, c );}} // Down
			if (r > 0) { if (tag[r - 1][c]) {CheckLegalGridRecursive(tag, r-1, c );}} // Up
			if (c < csize-1) { if (tag[r][c+1]) {CheckLegalGridRecursive(tag, r, c+1 );}} // Right
			if (c > 0) { if (tag[r][c-1]) {CheckLegalGridRecursive(tag, r, c-1 );}} // Left
		}
	}
    /**
     * Counts row and column runs longer than 4 and fails above 50 of them. A run is counted only
     * when a black cell ends it inside the loop, so a run reaching the last column or row is not
     * counted.
     */
    private boolean CheckMaxCountSize() {

        int maxcount = 0;
        for (int r = 1; r < rsize; r++) {
            int count = 0;
            for (int c = 1; c < csize; c++) {
                if (cell[r][c]) {
                    count++;
                } else {
                    if (count>4) {maxcount++;}
                    count = 0;
                }
            }
        }
        for (int c = 1; c < csize; c++) {
            int count = 0;
            for (int r = 1; r < rsize; r++) {
                if (cell[r][c]) {
                    count++;
                } else {
                    if (count>4) {maxcount++;}
                    count = 0;
                }
            }
        }
        if (maxcount > 50) {return false;}
        return true;
    }

    @Override
	public String GridToString() {
		String result = "";
		for (int r = 0; r < rsize; r++) {
             for (int c = 0; c < csize; c++) {
                 if (cell[r][c]) {
                     result += "-";
                 } else {
                     result += "*";
                 }
                 result += down[r][c] + ":";
                 result += left[r][c] + ":";
                 result += grid[r][c] + "#";
            }
        }
		return result;
	}
    @Override
	public void StringToGridLong(String gridstring) {
	}
    @Override
	public String GridToStringLong() {
		return null;
	}
    /**
     * Parses tokens in row-major order; any first character other than '*' makes the cell white.
     * The split limit keeps the empty piece after the final '#', which the loop skips by stopping
     * one short. For example, "-0:0:5#" sets a white cell holding 5.
     */
    @Override
    public void StringToGrid(String gridstring) {
        // Parse the grid string into the grid
        String[] cells = gridstring.split("#",rsize*csize+1);
        int r = 0;
        int c = 0;
        for (int i = 0; i < cells.length-1; i++) {
            String thecell = cells[i];

            if (thecell.charAt(0) == '*') {
                cell[r][c] = false;
            } else {
                cell[r][c] = true;
            }
            String[] nums = thecell.substring(1).split(":");
            int d = Integer.parseInt(nums[0]);
            int l = Integer.parseInt(nums[1]);
            int sol = Integer.parseInt(nums[2]);

            down[r][c] = d;
            left[r][c] = l;
            grid[r][c] = sol;
            if (d > highestsumnumber) {highestsumnumber = d;}
            if (l > highestsumnumber) {highestsumnumber = l;}
            c++;
            if (c == csize) {c = 0; r++;}
        }
	}

    public int getHighestSumNumber() {
        return highestsumnumber;
    }

}

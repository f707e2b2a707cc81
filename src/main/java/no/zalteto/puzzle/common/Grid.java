package no.zalteto.puzzle.common;

/**
 * Abstract class that should be extended by all game classes that base
 * themselves on a or several numerical grids.
 *
 *	All methods within this class are general that is usefull and common in all
 * these puzzle games.
 */
public abstract class Grid implements Cloneable
{
	/**
	 * Index constants for two-element coordinate arrays in [row, column] order, as read by
	 * Get(int[]) and Set(int[], int).
	 */
	public static final int C = 1;
	public static final int R = 0;
	protected int difflvl;
	protected int idnr;
	/**
	 * A value of 0 marks an empty cell, as used by Set and getSet.
	 */
	public int rsize, csize, grid[][];
	/**
	 * Starts all zeros, so every cell is in box 0 until boxes are set.
	 */
	public int[][] boxes = null; // Keeps track of in which box a cell is for this grid
	public int boxcount = 0;
	protected int type = 0; // Field used for classes that has different types
	protected int pos = 0;
	/**
	 * Only Set changes this. It is never lowered, and clearGrid and copyGrid leave it as is.
	 * getSet counts from the grid instead.
	 */
	protected int numbersingrid = 0; // Field that keeps track of how manu numbers are currently in grid
	protected String language = ""; // Field to store the language the current grid is set up in

	/**
	 * Constructor
	 *
	 * @param rsize Number of rows
	 * @param csize Number of columns
	 */
	public Grid (int rsize, int csize) {
		this.rsize = rsize;
		this.csize = csize;
		grid = new int[rsize][csize];
		boxes = new int[rsize][csize];
	}
	
	/**
	 * Puts every cell back in box 0. boxcount keeps its old value.
	 */
	public void resetBoxes() {
		boxes = new int[rsize][csize];	
	}
  
  ///////////////////// REGGISTER MODUL / ID NR AND DIFF LVL METHODS ////////////////////////////////
  public void setIdnr(int idnr) {
    this.idnr = idnr;
  }
  
  public int getIdnr() {
    return idnr;
  }
  
  public void setDifflvl(int difflvl) {
    this.difflvl = difflvl;
  }
  
  public int getDifflvl() {
    return difflvl;
  }
  //////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * Get number of columns in this grid.
	 *
	 * @return Number of columns
	 */
	public int GetCSize() {
		return csize;
	}

	/**
	 * Get number of rows in this grid.
	 *
	 * @return Number of rows
	 */
	public int GetRSize() {
		return rsize;
	}

	/**
	 * Set type of grid
	 * Games with different types can set different types of grids (sudoku)
	 * @param t Class specific type value
	 */
	public void SetType(int t) {
		type = t;
	}

	/**
	 * Specifies type of this grid (not applicable to all games)
	 *
	 * @return integer defining type
	 */
	public int GetType() {
		return type;
	}
	
	public void setPos(int pos) {
		this.pos = pos;
	}
	
	public int getPos() {
		return pos;
	}

	/**
	 * Only ever raises boxcount, to the highest box number plus one. Boxes numbered 0..8 give 9.
	 */
	public void findBoxCount() {
		for (int r = 0; r < rsize; r++)
			for (int c = 0; c < csize; c++)
				if (boxes[r][c]+1 > boxcount)
					boxcount = boxes[r][c]+1;
	}	

	/**
	 * 0 means not yet computed. A grid whose boxes are all 0 reports 1.
	 */
	public int getBoxCount() {
		if (boxcount == 0)
			findBoxCount();
		return boxcount;	
	}

	public void setBoxCount(int count) {
		boxcount = count;	
	}

	public int getBox(Cell cell) {
		return boxes[cell.getR()][cell.getC()];
	}

	public String getLanguage() {
		return language;
	}

	public void setLanguage(String language) {
		this.language = language;
	}

	/**
	 * Gets a number at a specified position in the grid
	 *
	 * @param cell Cell holding grid position
	 * @return Number at grid[<i>r</i>][<i>c</i>]
	 */
	public int Get(Cell cell) {
		return grid[cell.getR()][cell.getC()];
	}

	/**
	 * Gets a number at a specified position in the grid
	 *
	 * @param c Column position, must be within the size of the grid
	 * @param r Row position, must be within the size of the grid
	 * @return Number at grid[<i>r</i>][<i>c</i>]
	 */
	public int Get(int r, int c) {
		return grid[r][c];
	}

	/**
	 * Gets a number at a specified position in the grid
	 *
	 * @param cell Array of two integers holding grid position
	 * @return Number at grid[<i>r</i>][<i>c</i>]
	 */
	public int Get(int[] cell) {
		return grid[cell[0]][cell[1]];
	}

	/**
	 * Sets a number at a specific position in the grid.
	 * Other numbers that reside there will be overwritten and if that position
	 * was zero before (an empty field), the number of numbers in grid wil increase
	 *
	 * @param r Row position, must be within the size of the grid
	 * @param c Column position, must be within the size of the grid
	 * @param value Number to put in <i>grid[r][c]</i>
	 */
	public void Set(int r, int c, int value) {
		// The count goes up whenever the old value is 0, even if the new value is also 0.
		// Overwriting a number with 0 does not lower it.
		if (grid[r][c] == 0)
			numbersingrid++;
		grid[r][c] = value;
	}

	/**
	 * Sets a number at a specific position in the grid.
	 * Other numbers that reside there will be overwritten and if that position
	 * was zero before (an empty field), the number of numbers in grid wil increase
	 *
	 * @param coord Array of two integers holding grid position
	 * @param value Number to put in <i>grid[r][c]</i>
	 */
	public void Set(int[] coord, int value) {
		Set(coord[0], coord[1], value);
	}

	public void Set(Cell cell, int value) {
		Set(cell.getR(), cell.getC(), value);
	}

	/**
	 * Creates a deep copy of this Grid
	 *
	 * @return A clone of this Grid
	 */
	public Object clone() {
		try {
			// super.clone copies every field. grid and boxes are then replaced so the copy shares
			// no arrays with this grid. language is a String and is shared as is.
			Grid copy = (Grid) super.clone();				// shallow copy
			int[][] copygrid = new int[rsize][csize];		// create new grid
			int[][] copyboxes = new int[rsize][csize];		// create new boxes grid
			for (int c = 0; c < csize; c++) {
				for (int r = 0; r < rsize; r++) {		// loop through entire grid
					copygrid[r][c] = grid[r][c];		// and clone all values
					copyboxes[r][c] = boxes[r][c];		// clone for boxes also
				}
			}
			copy.grid = copygrid;						// copygrid become copy.grid
			copy.boxes = copyboxes;						// copyboxes become copy.boxes
			return copy; 								// and return entire copy
		} catch( CloneNotSupportedException e ) {
				// Grid implements Cloneable, so super.clone does not throw here.
				throw new Error( "This should never happen!" );
		}
	}

	/**
	 * Zeros the whole grid.
	 */
	public void clearGrid() {
		for (int r = 0; r < rsize; r++)
			for (int c = 0; c < csize; c++)
				grid[r][c] = 0;
	}

	/**
	 * Print grid to standard output.
	 */
	public void Print() {
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize; c++) {
				// Pads values below 10 with a space so columns line up for one- and two-digit
				// numbers.
				if (grid[r][c]<10) {
					System.out.print(" ");
				}
				System.out.print(grid[r][c]);
				System.out.print(" ");
			}
			System.out.println();
		}
		return;
	}

	public void PrintBoxes() {
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize; c++) {
				if (boxes[r][c]<10) {
					System.out.print(" ");
				}
				System.out.print(boxes[r][c]);
				System.out.print(" ");
			}
			System.out.println();
		}
		return;
	}

	/**
	 * Get number of cells left to fill in this grid.
	 * <i>getLeft() + getSet() = rsize * csize</i>
	 *
	 * @return Number of empty cells in grid
	 */
	public int getLeft() {
		// Based on a fresh count of non-zero cells, not on numbersingrid.
		return rsize * csize - getSet();
	}

	/**
	 * Get number of cells set in this grid.
	 * <i>getSet() + getLeft() = rsize * csize</i>
	 *
	 * @return Number of set cells in grid
	 */
	public int getSet() {
		int count = 0;
		for (int r = 0; r < rsize; r++)
			for (int c = 0; c < csize; c++)
				if (grid[r][c] != 0)
					count++;
		return count;
	}

	/**
	 * Copy a grid (WITHOUT NULLING THIS, ONLY OVERWRITING)
	 *
	 * @param g Grid that you will copy information from
	 */
	public void copyGrid(Grid g) {
		// Reads only this grid's rsize x csize area, so g must be at least that large. Boxes and
		// counters are not copied.
		for (int r = 0; r < rsize; r++)
			for (int c = 0; c < csize; c++)
				grid[r][c] = g.grid[r][c];
	}

	// ABSTRACT METHODS --------------------------------------------------------------------------------------------------

	/**
	 * Returns the highest number (has to do with size of grid) one can get in this grid.
	 *
	 * @return Highest number in grid
	 */
	public abstract int GetNumberCount();

	/**
	 * Return number of cells that have to be filled in this grid to solve it.
	 *
	 * @return Numbers to fill out in grid
	 */
	public abstract int GetNumbersLeft();

	/**
	 * Get a string representation of this grid.
	 *
	 * @return string representation of this grid
	 */
	public abstract String GridToString();

	/**
	 * Get a larger String representation of this grid.
	 *
	 * @return String representation of this grid
	 */
	public abstract String GridToStringLong();

	/**
	 * Set grid from a String representation.
	 *
	 * @param str String representation to parse
	 */
	public abstract void StringToGrid(String str);

	/**
	 * Set grid from a larger String representation.
	 *
	 * @see #GridToStringLong()
	 * @param str Longer String representation to parse
	 */
	public abstract void StringToGridLong(String str);
	
	/**
	 * Get a string representation of this grids boxes.
	 *
	 * @return string representation of this grids boxes
	 */
	public String BoxesToString() {
		// Row-major, colon separated. A 2x2 grid with boxes 0,0 over 1,1 gives "0:0:1:1".
		String result = "";
		for (int r = 0; r < rsize; r++)
			for (int c = 0; c < csize; c++)
				result += (r==0 && c==0 ? "" : ":")+boxes[r][c];
		return result;
	}

	/**
	 * Set boxes from a String representation.
	 *
	 * @param str String representation to parse
	 */
	public void StringToBoxes(String str) {
		// Needs at least rsize*csize entries in the row-major order written by BoxesToString. A
		// non-number throws NumberFormatException.
		String[] box = str.split(":");
		int pos = 0;
		for (int r = 0; r < rsize; r++)
			for (int c = 0; c < csize; c++)
				boxes[r][c] = Integer.parseInt(box[pos++]);
		// boxcount can only grow here, so a layout with fewer boxes than before keeps the larger
		// count.
		findBoxCount();
	}
  
	public int getHighestNumberInGrid() {
		return GetNumberCount();
	}
}

/*
 * Holds the shared state of a hint engine: the list of marks, the hint text, the candidates of the
 * highlighted cell and a cancel flag. Subclasses implement ReduceLogic and call the markX helpers,
 * which all funnel through mark so stoplogger can silence recording during trial runs. getHints
 * returns the live list, not a copy.
 */
package no.zalteto.android.mPuzzle.Common;

import java.util.ArrayList;

import no.zalteto.puzzle.common.Cell;

/**
 * Base of the games' hint engines. One ReduceLogic() call looks for one solving step and records it
 * as coloured marks {colour, r, c, num, type}; the colour is an index into Board.hintPaint.
 */
public abstract class SGrid {

	/**
	 * These are colour indexes into Board.hintPaint. Index 3 is skipped by these constants, so
	 * LIGHTBLUE is 4.
	 */
	private static final int GREEN = 0;
	private static final int YELLOW = 1;
	private static final int BLUE = 2;
	private static final int LIGHTBLUE = 4;

	/**
	 * Each entry is {colour, r, c, num, type}. Nothing in this class clears it, so marks build up
	 * until a subclass or caller resets it.
	 */
	protected ArrayList<int[]> hints = new ArrayList<int[]>();
	/**
	 * Subclasses append to it with +=, so it must start empty, not null.
	 */
	public String hintText = "";
	/**
	 * The remaining candidates (1-based) of the green cell, set by setNoteNumbers.
	 */
	public ArrayList<Integer> noteNumbers;
	/**
	 * Sized [rows][columns] by each subclass.
	 */
	protected int[][] hintnums;
	/**
	 * Set when the user cancels the calculation; the engine returns as soon as it sees it.
	 */
	public volatile boolean stoprun = false;
	/**
	 * While true (trial runs) nothing is recorded.
	 */
	protected boolean stoplogger = false;
	/**
	 * Highest number the game's notes hold, set by SolutionGridAsyncTask. 0 means no limit.
	 */
	protected int notecount = 0;

	public abstract void ReduceLogic();

	public ArrayList<int[]> getHints() {
		return hints;
	}

	/**
	 * Every markX overload ends here. With stoplogger set the call is dropped, so trial searches
	 * leave hints as it was.
	 */
	private void mark(int colour, int r, int c, int num, int type) {
		if (!stoplogger) {
			hints.add(new int[] {colour, r, c, num, type});
		}
	}

	public void markGreen(int r, int c, int num, int type) {
		mark(GREEN, r, c, num, type);
	}

	public void markGreen(Cell cell, int num, int type) {
		mark(GREEN, cell.getR(), cell.getC(), num, type);
	}

	public void markYellow(int r, int c, int num, int type) {
		mark(YELLOW, r, c, num, type);
	}

	public void markYellow(Cell cell, int num, int type) {
		mark(YELLOW, cell.getR(), cell.getC(), num, type);
	}

	public void markBlue(int r, int c, int num, int type) {
		mark(BLUE, r, c, num, type);
	}

	public void markBlue(Cell cell, int num, int type) {
		mark(BLUE, cell.getR(), cell.getC(), num, type);
	}

	public void markLightBlue(int r, int c, int num, int type) {
		mark(LIGHTBLUE, r, c, num, type);
	}

	/**
	 * candidates[i] true means number i+1 is still possible. Numbers above the game's number count
	 * are left out, since the notes cannot hold them.
	 */
	public void setNoteNumbers(boolean[] candidates) {
		noteNumbers = new ArrayList<Integer>();
		for (int i = 0; i < candidates.length; i++) {
			// Example: with notecount 6 and a 9-long array whose indexes 2 and 7 are true, the
			// list is [3], because number 8 is above the count. With notecount 0, both 3 and 8 are
			// kept.
			if (candidates[i] && (notecount == 0 || i < notecount)) {
				noteNumbers.add(i + 1);
			}
		}
	}
}

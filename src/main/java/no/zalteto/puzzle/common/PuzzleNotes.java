/*
 * Keeps pencil-mark flags for each cell, with number n stored at index n-1 of that cell's array of
 * length nums. Each change goes through setNoteForCell or unsetNoteForCell paths that push a
 * TYPE_NOTE undo entry holding the cell and number. An entry is pushed only when an Undos is
 * attached, its dontDoUndos flag is off, and the flag actually changes. Notes serialise as each
 * cell's numbers separated by spaces, each cell closed by a semicolon, row by row.
 */
package no.zalteto.puzzle.common;

import java.util.ArrayList;
import java.util.List;

public class PuzzleNotes implements Cloneable
{
	private Undos undos = null;

	protected boolean[][][] notes;
	private int rsize, csize, nums;

	public PuzzleNotes(int rsize, int csize, int nums) {
		notes = new boolean[rsize][csize][nums];
		this.rsize = rsize;
		this.csize = csize;
		this.nums = nums;
	}

	public void setUndos(Undos undos) {
		this.undos = undos;
	}

	public boolean[][][] getNotes() {
		return notes;
	}

	/**
	 * Counts set flags first to size the array, then fills it; flags true, false, true give {1,
	 * 3}, and a cell with no notes gives an empty array.
	 */
	public int[] getNotesForCell(int r, int c) {
		int count = 0;
		for (int i = 0; i < nums; i++)
			if (notes[r][c][i])
				count++;
		int[] result = new int[count];
		int pos = 0;
		for (int i = 0; i < nums; i++)
			if (notes[r][c][i])
				result[pos++] = i+1;
		return result;
	}

	/**
	 * Returns the live inner array, so writes to it change the notes without recording undos.
	 */
	public boolean[] getNotesForCellBoolean(int r, int c) {
		return notes[r][c];
	}

	/**
	 * Set and unset push the same entry type, so the entry records only which number in which cell
	 * changed.
	 */
	private void setUndo(int r, int c, int num) {
		if (undos != null && !undos.dontDoUndos)
			undos.push(new Undo(Cell.get(r, c), num, Undo.TYPE_NOTE));
	}

	public List<Cell> getCellsWithOneNote() {
		List<Cell> result = new ArrayList<Cell>();
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize; c++) {
			int count = 0;
				for (int i = 0; i < nums; i++)
					if (notes[r][c][i])
						count++;
				if (count == 1)
					result.add(Cell.get(r, c));
			}
		}
		return result;
	}

	public int getFirstNoteForCell(Cell cell) {
		int r = cell.getR();
		int c = cell.getC();
		for (int i = 0; i < nums; i++)
			if (notes[r][c][i])
				return i+1;
		return 0;
	}

	public void setNoteForCell(Cell cell, int num) {
		setNoteForCell(cell.getR(), cell.getC(), num);
	}

	/**
	 * The number must lie between 1 and nums; setting a note already set adds no undo entry.
	 */
	public void setNoteForCell(int r, int c, int num) {
		if (!notes[r][c][num-1])
			setUndo(r, c, num);
		notes[r][c][num-1] = true;
	}

	public void unsetNoteForCell(Cell cell, int num) {
		unsetNoteForCell(cell.getR(), cell.getC(), num);
	}

	public void unsetNoteForCell(int r, int c, int num) {
		// Unlike setting, an unset with a number below 1 does nothing.
		if (num >= 1) { // Numbers below 1 are ignored
			if (notes[r][c][num-1])
				setUndo(r, c, num);
			notes[r][c][num-1] = false;
		}
	}

	public void unsetNotesForCell(int r, int c) {
		for (int i = 0; i < nums; i++) {
			if (notes[r][c][i])
				setUndo(r, c, i+1);
			notes[r][c][i] = false;
		}
	}

	public void unsetNotesForCell(Cell cell) {
		unsetNotesForCell(cell.getR(), cell.getC());
	}

	/**
	 * Only cells that hold notes are visited, so empty cells push nothing.
	 */
	public void unsetAllNotes() {
		for (int r = 0; r < rsize; r++)
			for (int c = 0; c < csize; c++)
				if (hasNotes(r, c))
					unsetNotesForCell(r, c);
	}

	public boolean isNoteSet(Cell cell, int num) {
		return isNoteSet(cell.getR(), cell.getC(), num);
	}

	public boolean isNoteSet(int r, int c, int num) {
		if (num < 1)
			return false;
		return notes[r][c][num-1];
	}

	public boolean hasNotes(int[] cell) {
		return hasNotes(cell[0], cell[1]);
	}

	public boolean hasNotes(Cell cell) {
		return hasNotes(cell.getR(), cell.getC());
	}

	public boolean hasNotes(int r, int c) {
		for (int i = 0; i < nums; i++)
			if (notes[r][c][i])
				return true;
		return false;
	}

	/**
	 * A 2 by 2 grid with notes 1 in the first cell and 3 and 4 in the last gives "1 ;;;3 4 ;".
	 */
	public String GridToString() {
		String result = "";
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize; c++) {
				int[] nums = getNotesForCell(r, c);
				for (int i = 0; i < nums.length; i++)
					result += nums[i]+" ";
				result += ";";
			}
		}
		return result;
	}

	public void StringToGrid(String str) {
		// The limit makes the last piece hold the rest of the string, so the last cell reads "3 4
		// ;"; the stray ";" and empty cells fail to parse and are skipped by the catch.
		String[] cells = str.split(";", rsize*csize);
		int pos = 0;
		for (int r = 0; r < rsize; r++)
			for (int c = 0; c < csize; c++) {
				String[] nums = cells[pos++].trim().split(" ");
				for (String num : nums) {
					try {
						int n = Integer.parseInt(num);
						// Adds to the notes already set instead of clearing them first, and each
						// added note records an undo.
						setNoteForCell(r, c, n);
					} catch (Exception ex) {
					}
				}
			}
	}

	// true if cell[r][c] has no notes or if num is among its notes
	public boolean notUserNote(int r, int c, int num) {
		if (!hasNotes(r, c) || (hasNotes(r, c) && isNoteSet(r, c, num)))
			return true;
		return false;
	}

	public Object clone() {
		try {
			// The notes array is copied deeply, but the copy shares the same Undos with this
			// object.
			PuzzleNotes copy = (PuzzleNotes) super.clone();				// shallow copy
			boolean[][][] copynotes = new boolean[rsize][csize][nums];	// create new grid
			for (int c = 0; c < csize; c++)
				for (int r = 0; r < rsize; r++)
					for (int i = 0; i < nums; i++)
						copynotes[r][c][i] = notes[r][c][i];			// clone all values
			copy.notes = copynotes;
			return copy; 												
		} catch( CloneNotSupportedException e ) {
				throw new Error( "This should never happen!" );
		}
	}
}

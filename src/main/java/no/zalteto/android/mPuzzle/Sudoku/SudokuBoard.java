/*
 * Draws a Sudoku board on the shared Board view and removes notes for placed digits. onDraw paints
 * into the off-screen canvas field in layers: diagonal and odd/even shading, the selected cell,
 * hints, red conflict boxes, bold box borders, greater-than chevrons, digits or notes, then thin
 * grid lines. It then copies the result to the screen canvas it was given. While the view is
 * moving, it only repaints the last drawing. Box borders come from comparing box ids of
 * neighbouring cells, so boxes of any shape get correct bold edges.
 */
package no.zalteto.android.mPuzzle.Sudoku;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import java.util.ArrayList;

import no.zalteto.android.mPuzzle.Common.Board;
import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.puzzle.common.Cell;
import no.zalteto.puzzle.common.PuzzleNotes;

public class SudokuBoard extends Board {
	/**
	 * Frees the off-screen bitmap; once recycled, Android's Bitmap cannot be drawn from again.
	 */
	public void destroy() {
		if (bitmap != null) {
			bitmap.recycle();
		}
	}
	
	public SudokuBoard(Context context) {
		super(context);
	}
	
	public SudokuBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void setGame(Game game) {
		super.setGame(game);
		typename = "sudoku";
		
		setPrefValues("");
	}
	
	@Override
	@SuppressLint("DrawAllocation")
	protected void onDraw(Canvas can) {
		if (moving) { // If we are scrolling, only show the last drawing
			drawCanvas(can);
		} else { // If we are not scrolling
			// Drawing goes to the field canvas, not the parameter can; drawCanvas(can) at the end
			// copies it to the screen.
			prepareDraw();
			super.onDraw(canvas); // Draw the base first
			
			if (game != null) {
				SudokuGame sudokugame = (SudokuGame)game;

				int width = getScaledWidth(), height = getScaledHeight();
				int left = getPaddingLeft();
				int top = getPaddingTop();
				
				int rsize = sudokugame.getPuzzle().GetRSize();
				int csize = sudokugame.getPuzzle().GetCSize();
				int r, c;
				
				// Special highlighting for diagonals
				if (sudokugame.getPuzzle().usediagonals) {
					// Each row marks one cell on each diagonal; with rsize 9 and r 2 the cells are
					// (2,2) and (2,6).
					for (r = 0; r < rsize; r++) {
						drawRect(canvas, r, r, diagonalPaint);
						drawRect(canvas, r, (rsize - 1) - r, diagonalPaint);
					}
				}
				
				// Special highlighting for Odd & Even
				if (sudokugame.getPuzzle().useoddeven) {
					boolean oddeven[][] = sudokugame.getPuzzle().oddeven;
					for (r = 0; r < rsize; r++) { for (c = 0; c < csize; c++) {
						// Only cells flagged true in the oddeven table are shaded.
						if (oddeven[r][c]) {
							drawRect(canvas, r, c, oddevenPaint);
						}
					} }
				}
				
				// Draw the selected cell
				if (!isReadOnly())	drawRect(canvas, selectedCell[0], selectedCell[1], yellowAlphaPaint);
				
				// Draw hints
				ArrayList<int[]> hints = sudokugame.getHints();
				// Each hint is {type, row, col, ...}; the type indexes hintPaint, e.g. type 3 for
				// the wrong cells found by SudokuGame.checkWrongCells.
				for (int[] hint : hints) {
					if (!isShowBlue() && (hint[0] == 2 || hint[0] == 4)) continue; // Skip hint types 2 and 4 unless blue hints are shown
					drawRect(canvas, hint[1], hint[2], hintPaint[hint[0]]);
				}

				boolean showIllegalNumber = isWarnIllegalNumber();
				
				// Draw all the cells
				for (r = 0; r < rsize; r++) { for (c = 0; c < csize; c++) {
					Cell cell = Cell.Get(r, c);
					if (showIllegalNumber && sudokugame.isIncorrectCell(cell)) {
						// Draw illegal red boxes
						drawRect(canvas, cell, redAlphaPaint);
					}
        	    	
					// Draw bold box lines
        	    	float x = c * mCellWidth + left;
        	    	float y = r * mCellHeight + top;
					// A bold edge is drawn only where the neighbour above or to the left is in a
					// different box; the 0.7 offset moves the line just inside this cell.
					if (checkabovebox(r, c)) {
						canvas.drawLine(x, y + 0.7f, x + mCellWidth, y + 0.7f, lineBoldPaint);
					}
					if (checkleftbox(r, c)) {
						canvas.drawLine(x + 0.7f, y, x + 0.7f, y + mCellHeight, lineBoldPaint);
					}
					
					// Draw greater-than signs between cells
					if (sudokugame.getPuzzle().usegreaterthan) {
						// Quarter and half of the cell size; with a 40 px cell, xh is 10 and xd is
						// 20, so the chevron runs from x+10 through the peak at x+20 to x+30.
						int xh = (int)(mCellWidth / 4.0f), xd = (int)(mCellWidth / 2.0f);
						int yh = (int)(mCellHeight / 4.0f), yd = (int)(mCellHeight / 2.0f);
						int ydelta, xdelta;
						// Only edges inside a box get a sign, so bold box borders stay straight
						// lines.
						if (r > 0 && !checkabovebox(r, c)) {
							canvas.drawLine(x, y, x + xh, y, blackPaint);
							canvas.drawLine(x + mCellWidth, y, x + mCellWidth - xh, y, blackPaint);
							
							ydelta = yh;
							// The peak points into this cell when greaterthanr for the pair is
							// true, and into the cell above otherwise.
							if (!sudokugame.getPuzzle().greaterthanr[r-1][c]) ydelta = -ydelta;
							
							canvas.drawLine(x + xh, y, x + xd, y + ydelta, blackPaint);
							canvas.drawLine(x + xd, y + ydelta, x + mCellWidth - xh, y, blackPaint);
						}
						if (c > 0 && !checkleftbox(r, c)) {
							canvas.drawLine(x, y, x, y + yh, blackPaint);
							canvas.drawLine(x, y + mCellHeight, x, y + mCellHeight - yh, blackPaint);
							
							xdelta = xh;
							// The same rule applies sideways: the peak points right when
							// greaterthanc is true, and left otherwise.
							if (!sudokugame.getPuzzle().greaterthanc[r][c-1]) xdelta = -xdelta;
							
							canvas.drawLine(x, y + yh, x + xdelta, y + yd, blackPaint);
							canvas.drawLine(x + xdelta, y + yd, x, y + mCellHeight - yh, blackPaint);
						}
					}
					
					// Draw the cell number, or the notes if the cell is empty
					int value = sudokugame.getUserPuzzle().grid[r][c];
					int orgvalue = sudokugame.getPuzzle().grid[r][c];
		        	// Digits the player entered (original value 0) are blue, and given digits are
		        	// black.
		        	if (value != 0) {
						drawNumber(canvas, y, x, 
							mCellWidth, mCellHeight, "" + value, (orgvalue == 0 ? bluePaint : blackAntiPaint));
		        	} else {
		        		drawNotes(canvas, r, c, x, y, mCellWidth, mCellHeight);
		        	}
				} }
				
				// Draw grid lines
				if (!sudokugame.getPuzzle().usegreaterthan) {
					for (c = 0; c <= csize; c++) {
						float x = c * mCellWidth + left;
						canvas.drawLine(x, top, x, height + top, blackPaint);
					}
					for (r = 0; r <= rsize; r++) {
						float y = r * mCellHeight + top;
						canvas.drawLine(left, y, width + left, y, blackPaint);
					}
				}
				
				drawCanvas(can);
			}
		}
	}
	
	/**
	 * True when the cell to the left belongs to another box; column 0 always gives false.
	 */
	private boolean checkleftbox(int r, int c) {
		boolean result = false;
		if (c != 0) {
			SudokuGame sudokugame = (SudokuGame)game;
			SudokuGrid grid = sudokugame.getPuzzle();
			if (grid.boxes[r][c-1] != grid.boxes[r][c]) result = true;
		}
		return result;
	}
	
	/**
	 * True when the cell above belongs to another box; row 0 always gives false.
	 */
	private boolean checkabovebox(int r, int c) {
		boolean result = false;
		if (r != 0) {
			SudokuGame sudokugame = (SudokuGame)game;
			SudokuGrid grid = sudokugame.getPuzzle();
			if (grid.boxes[r-1][c] != grid.boxes[r][c]) result = true;
		}
		return result;
	}
	
	@Override
	public void checkAutoRemoveNote(int r, int c) {
		// Autoremove notes if checked, for digit "num" at cell (r, c)
		PuzzleNotes pn = game.getPuzzleNotes(); // Save instance to local variable
		SudokuGame sudokugame = (SudokuGame)game;
		SudokuGrid grid = sudokugame.getUserPuzzle();
		int num = grid.Get(r, c);
		if (num > 0) { // We must use a value for this to work
			// Placing, say, 5 at (0,0) clears note 5 across that cell's box, row and column, and
			// also along its diagonals or disjoint group when those variants are on.
			removeNotes(Functions.GetBoxCoords(grid, r, c, true), num, pn);
			removeNotes(Functions.GetRowCoords(grid, r, true), num, pn);
			removeNotes(Functions.GetColumnCoords(grid, c, true), num, pn);
			if (grid.usediagonals) {
				removeNotes(Functions.GetDiagonalsCoordsCR(grid, r, c, true), num, pn);
				removeNotes(Functions.GetDiagonalsCoordsRC(grid, r, c, true), num, pn);
			}
			if (grid.usedisjointgroups) {
				removeNotes(Functions.GetDisjointGroupsCoords(grid, r, c, true), num, pn);
			}
		}
	}
}

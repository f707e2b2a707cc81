/*
 * Draws an editable Sudoku grid and turns touches and key presses into cell selection and value
 * entry on the game's user grid. A game must be attached with setGame before drawing or input,
 * because almost every method reads the game's grids. The given puzzle is never changed; entries
 * go into the user grid, and a cell counts as editable only while its user value is 0. Selecting a
 * cell, opening the number dialog through the activity and writing a value happen in that order,
 * and each write asks the activity to check the solution.
 */
package no.zalteto.android.mPuzzle.SudokuTo;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;

import no.zalteto.android.mPuzzle.Common.Board;
import no.zalteto.android.mPuzzle.Sudoku.SudokuGrid;

/**
 * A view for displaying and manipulating the Sudoku puzzle
 */
public class SudokuToBoard extends Board {
	

	/**
	 * Activity that owns the number dialog and the solution check, and so must be set before any
	 * cell is edited or written.
	 */
	public SudokuToActivity act;

	/** The selected cell in the board */
	protected int[] selectedCell = {0,0}; // row,column format
	
	public SudokuToBoard(Context context) {
		super(context);
		Init();
	}
	
	public SudokuToBoard(Context context, AttributeSet attrs) {
		super(context,attrs);
		Init();
	}

	@Override
	public void Init() {
	}

	/**
	 * The game is stored before initSelectedCell runs, because that method reads the user grid,
	 * and rsize/csize set here bound the searches in moveCellSelection.
	 */
	public void setGame(SudokuToGame game) {
		this.game = game;
		rsize = game.getPuzzle().GetRSize();
		csize = game.getPuzzle().GetCSize();
		initSelectedCell();
		doMeasure();
	}

	@Override
	public SudokuToGame getGame() {
		return (SudokuToGame) game;
	}

	/**
	 * Find an initial selected cell
	 */
	@Override
	protected void initSelectedCell() {
		// Scans in row-major order and stops at the first empty cell; if every cell is filled, the
		// selection keeps its previous value, {0,0} at first.
		int rsize = game.getUserPuzzle().GetRSize();
		int csize = game.getUserPuzzle().GetCSize();
		for (int i=0; i<rsize; i++) {
			for (int j=0; j<csize; j++) {
				if (setSelectedCell(i,j)) {
					return;
				}
			}
		}
	}

	@Override
	protected void onDraw(Canvas can) {
		// While moving, the prepared board canvas is only copied onto the view, and the puzzle is
		// not redrawn.
		if (moving) {
			drawCanvas(can);
		} else {
			prepareDraw();
			// Drawing goes to the board's own canvas, which is copied onto the view canvas at the end
			super.onDraw(canvas);

			// Draw the puzzle if we have one
			if (game != null) {
				int width = getScaledWidth();
				int height = getScaledHeight();
				int left_padding = getPaddingLeft();
				int top_padding = getPaddingTop();
				SudokuToGame s_game = (SudokuToGame)game;
				int rsize = s_game.getPuzzle().GetRSize();
				int csize = s_game.getPuzzle().GetCSize();
				if (s_game.getPuzzle() != null) {
					Log.e("VH","puzzle not null");
				}
				
				// Draw the selected cell, if any
				if (!isReadOnly()) {
					drawRect(canvas,selectedCell[0],selectedCell[1],yellowAlphaPaint);
				}
					
				// Draw the computerMove cells, if any
				if (s_game.getComputerMove() != null) {
					drawRect(canvas,s_game.getComputerMove(),grayPaint);
				}
					
				// Draw the user values and the inner box lines
				for (int i=0; i<rsize; i++) {
					for (int j=0; j<csize; j++) {
						float x = j*mCellWidth + left_padding;
						float y = i*mCellHeight + top_padding;
						// Bold box borders are drawn only where the neighbour above or to the left
						// belongs to another box, 1 pixel inside the cell so the thin grid line
						// does not cover them.
						if (this.checkabovebox(i,j)) {
							canvas.drawLine(x,y+1,x+mCellWidth,y+1,lineBoldPaint);
						}
						if (this.checkleftbox(i,j)) {
							canvas.drawLine(x+1,y,x+1,y+mCellHeight,lineBoldPaint);
						}
						int value = s_game.getUserPuzzle().grid[i][j];
						int orgvalue = s_game.getPuzzle().grid[i][j];
						if (value != 0) {
							// Values typed by the user, whose given cell is 0, are drawn in blue;
							// givens are drawn in black.
							drawNumber(canvas, y, x, mCellWidth, mCellHeight, ""+value, orgvalue == 0 ? bluePaint : blackAntiPaint);
						}

					} 
				}

				// Draw the grid lines
				for (int i=0; i<=csize; i++) {
					float x = i*mCellWidth+left_padding;
					canvas.drawLine(x,top_padding,x,height,blackPaint);
				}
				for (int i=0; i<=rsize; i++) {
					float y = i*mCellHeight+top_padding;
					canvas.drawLine(left_padding,y,width,y,blackPaint);
				}
				
				// Draw anything which is "on top of" the puzzle
				drawCanvas(can);
			}
		}
	}

	private boolean checkleftbox(int r, int c) {
		boolean result = false;

		// Column 0 never gets a box border here, because the outer grid line already covers that
		// edge.
		if (c != 0) {
			SudokuGrid grid = this.getGame().getPuzzle();

			if (grid.boxes[r][c-1] != grid.boxes[r][c]) {
				result = true;
			}
		}

		return result;
	}

	private boolean checkabovebox(int r, int c) {
		boolean result = false;
		// Row 0 is skipped for the same reason, since the outer grid line draws the top edge.
		if (r != 0) {
			SudokuGrid grid = this.getGame().getPuzzle();
			if (grid.boxes[r-1][c] != grid.boxes[r][c]) {
				result = true;
			}
		}


		return result;
	}

	@Override
	public int[] getSelectedCell() {
		return selectedCell;
	}

	@Override
	public boolean moveCellSelection(int xdir, int ydir) {
		// Walks from the current cell in the given direction to the nearest empty cell and skips
		// filled ones; if none is found, it returns false and the selection stays where it was.
		boolean result = true;
		if (ydir < 0) {
			for (int xnew=selectedCell[0]-1; xnew >= 0; xnew--) {
				// Search up
				if (setSelectedCell(xnew,selectedCell[1])) {
					invalidate();
					return result;
				}
			}
		}
		if (ydir > 0) {
			for (int xnew=selectedCell[0]+1; xnew < rsize; xnew++) {
				// Search down
				if (setSelectedCell(xnew,selectedCell[1])) {
					invalidate();
					return result;
				}
			}
		}
		if (xdir < 0) {
			for (int ynew=selectedCell[1]-1; ynew >= 0; ynew--) {
				// Search to the left
				if (setSelectedCell(selectedCell[0],ynew)) {
					invalidate();
					return result;
				}
			}
		}
		if (xdir > 0) {
			for (int ynew=selectedCell[1]+1; ynew < csize; ynew++) {
				// Search to the right
				if (setSelectedCell(selectedCell[0],ynew)) {
					invalidate();
					return result;
				}
			}
		}
		return false;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean result = false;
		// In read-only mode no key is handled, so false lets the event go on to other handlers.
		if (!isReadOnly()) {
			switch (keyCode) {
			case KeyEvent.KEYCODE_DPAD_UP: return moveCellSelection(0,-1);
			case KeyEvent.KEYCODE_DPAD_DOWN: return moveCellSelection(0,1);
			case KeyEvent.KEYCODE_DPAD_LEFT: return moveCellSelection(-1,0);
			case KeyEvent.KEYCODE_DPAD_RIGHT: return moveCellSelection(1,0);
			case KeyEvent.KEYCODE_ENTER: editCell(selectedCell);
			// falls through: the editor is opened once more
			case KeyEvent.KEYCODE_DPAD_CENTER: editCell(selectedCell);
			result = true;
			break;
			case KeyEvent.KEYCODE_0:
			case KeyEvent.KEYCODE_SPACE:
			case KeyEvent.KEYCODE_DEL: setCellValue(selectedCell,0);
			return true;
			default:
				// KEYCODE_1 to KEYCODE_9 are consecutive, so for example KEYCODE_5 - KEYCODE_1 + 1
				// gives 5; with Shift or Alt held, the key is consumed but no value is set.
				if (keyCode >= KeyEvent.KEYCODE_1 && keyCode <= KeyEvent.KEYCODE_9) {
					// Read and convert key pressed into [1-9]
					int number = keyCode - KeyEvent.KEYCODE_1 + 1;   
					if (!event.isShiftPressed() && !event.isAltPressed()) {
						setCellValue(selectedCell, number);
					}
					result = true;
				}
				break;
			}
		}

		return result;
	}

	@Override
	protected int[] getCellAtPoint(int x, int y) {
		// Adjust the x,y according to the pan offset and the padding
		int lx = x + upper_x - getPaddingLeft();
		// The pan offset turns view coordinates into board coordinates; for example, padding 10,
		// upper_x 0 and cell width 40 turn x=95 into lx=85 and column 2.
		int ly = y + upper_y - getPaddingTop();
		int i = (int) (ly / mCellHeight);
		int j = (int) (lx / mCellWidth);

		if (j < 0 || j >= game.getPuzzle().GetCSize()
				|| i < 0 || i >= game.getPuzzle().GetRSize()) {
			return null;
		}

		return new int[] {i,j};
	}

	@Override
	public boolean setSelectedCell(int i, int j) {
		boolean result = true;
		// Filled cells, given or user-entered, cannot be selected, which makes touch, arrow keys
		// and the initial choice all skip them.
		if (game.getUserPuzzle().grid[i][j] == 0) {
			selectedCell[0] = i;
			selectedCell[1] = j;
		} else {
			result = false;
		}
		return result;
	}

	@Override
	public boolean setSelectedCell(int[] cell) {
		return cell==null ? false : setSelectedCell(cell[0],cell[1]);
	}

	@Override
	public void editCell(int i, int j) {
		// The dialog is removed before it is shown so Android builds it afresh for this cell
		// rather than reusing the cached one.
		if (game.getUserPuzzle().grid[i][j] == 0) {
			selectedCell[0] = i;
			selectedCell[1] = j;
			act.removeDialog(SudokuToActivity.DIALOG_NUMBERS);
			act.showDialog(SudokuToActivity.DIALOG_NUMBERS);
		}
	}

	@Override
	public void editCell(int[] cell) {
		if (cell != null) {
			editCell(cell[0],cell[1]);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		boolean result;
		if (isReadOnly()) {
			result = false;
		} else {
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch(event.getAction()){
			case MotionEvent.ACTION_DOWN:
			// A touch outside the grid gives a null cell, which setSelectedCell(int[]) ignores.
			case MotionEvent.ACTION_MOVE: setSelectedCell(getCellAtPoint(x, y));
			break;
			case MotionEvent.ACTION_UP: setSelectedCell(getCellAtPoint(x, y));
			editCell(selectedCell);
			case MotionEvent.ACTION_CANCEL: break;
			}		
			invalidate();
			result = true;
		}
		return result;
	}

	public void setComputerCellValue(int i, int j, int value) {
		// Unlike setCellValue, this writes without asking the activity to check the solution.
		game.getUserPuzzle().grid[i][j] = value;
		
	}

	@Override
	public void setCellValue(int i, int j, int value) {
		game.getUserPuzzle().grid[i][j] = value;
			act.checkSolution();
		
	}

	@Override
	public void setCellValue(int[] cell, int value) {
		setCellValue(cell[0],cell[1],value);
	}

}

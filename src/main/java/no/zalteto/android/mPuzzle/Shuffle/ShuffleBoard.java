/*
 * Draws a Shuffle board with one extra row and column: setGame widens the grid by one each way,
 * and onDraw puts column sums in the extra row and row sums in the extra column. Each full redraw
 * paints into the board's canvas and then passes it to the target through drawCanvas. While
 * moving, only drawCanvas runs. Inner cells show the user's value in blue where the puzzle cell is
 * empty and the puzzle's value in black otherwise. Blank cells show their notes instead.
 */
package no.zalteto.android.mPuzzle.Shuffle;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import no.zalteto.android.mPuzzle.Common.Board;
import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.puzzle.common.Cell;

public class ShuffleBoard extends Board {

	public ShuffleBoard(Context context) {
		super(context);
		Init();
	}
	public ShuffleBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
	}
	
	@Override
	public void setGame(Game game) {
		// One extra row and column hold the sums; these are assigned ahead of super.setGame.
		textSizeAdjust = 0.5f;
		rsize_add = 1;
		csize_add = 1;
		super.setGame(game);
	}
	@Override
	protected void onDraw(Canvas targetCanvas) {
		// While moving, the last drawn image is reused without repainting cells or lines.
		if (moving) {
			drawCanvas(targetCanvas);
		} else {
			prepareDraw();
		    
			super.onDraw(canvas);

			if (game != null) {
				int width = getScaledWidth(), height = getScaledHeight(), hpad = getPaddingLeft(), vpad = getPaddingTop();
				float top = 0;
		    	float left = 0;

		    	int rsize = game.getPuzzle().GetRSize(), csize = game.getPuzzle().GetCSize();
				
		    	if (!isReadOnly())
		    		drawRect(canvas, selectedCell[0], selectedCell[1], yellowAlphaPaint);

		    	drawHints();

		    	ShuffleGrid grid = (ShuffleGrid)game.getPuzzle();
		    	boolean showIllegalNumber = isWarnIllegalNumber();
		        for (int r = 0; r <= rsize; r++) {
		        	for (int c = 0; c <= csize; c++) {
		        		int num, snum;
		        		Cell cell = Cell.Get(r, c);
		        		// Cells in the sum row or column have no game cell, so only r < rsize and
		        		// c < csize are checked for errors.
		        		if (showIllegalNumber && r != rsize && c != csize && game.isIncorrectCell(cell)) {
		    	        	drawRect(canvas, cell, redAlphaPaint);
		    	        }

		        		left = (c * mCellWidth) + hpad;
		        		top = (r * mCellHeight) + vpad;
		        		
		        		// The extra row and column hold the column and row sums
		        		if (r == rsize && c != csize)
		        			num = snum = grid.sumc[c];
		        		else if (c == csize && r != rsize)
		        			num = snum = grid.sumr[r];
		        		else if (r < rsize && c < csize) {
			        		num = game.getUserPuzzle().grid[r][c];
			        		snum = game.getPuzzle().grid[r][c];
		        		} else
		        			num = snum = 0;

		        		// Zero means nothing to print; the bottom-right corner (r == rsize, c ==
		        		// csize) also lands here and stays blank, without notes.
		        		if (num != 0) {
		        			//If this cell is entered by the user, paint the number blue.
			                drawNumber(canvas, top, left, mCellWidth, mCellHeight, ""+num, snum == 0 ? bluePaint : blackAntiPaint);
		        		} else if (r < rsize && c < csize)
			        		drawNotes(canvas, r, c, left, top, mCellWidth, mCellHeight);
			        }
		        }
		        
			    //Draw vertical grid lines
				for (int c = 0; c <= csize; c++) {
		        	float x = (mCellWidth * c) + hpad;
		        	// The line bordering the sums is drawn as a rectangle from x-1 to x+1, so it
		        	// is two pixels wide instead of a thin line.
		        	if (c == csize)
			        	canvas.drawRect(x-1, vpad, x+1, height, blackPaint);
		        	else 
			        	canvas.drawLine(x, vpad, x, height, blackPaint);
				}
			    //Draw horizontal grid lines
				for (int r = 0; r <= rsize; r++) {
		        	float y = (mCellHeight * r) + vpad;
		        	if (r == rsize)
				    	canvas.drawRect(hpad, y-1, width, y+1, blackPaint);
		        	else 
		        		canvas.drawLine(hpad, y, width, y, blackPaint);
				}
		    	drawCanvas(targetCanvas);
			}
		}
	}
}

/*
 * Renders a Calcudoku board and trims notes after an entry. onDraw paints into the board's own
 * canvas in layers: selection, hints, a red wash on cells whose value repeats in their row or
 * column, bold cage borders, one target label per cage, and entered or given numbers or notes. It
 * then draws the thin grid and copies the result to the view with drawCanvas. Cage borders and
 * labels come from the puzzle grid, while the shown numbers come from the user grid.
 */
package no.zalteto.android.mPuzzle.Calcudoku;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import java.util.ArrayList;

import no.zalteto.android.mPuzzle.Common.Board;
import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.puzzle.common.Cell;
import no.zalteto.puzzle.common.PuzzleNotes;

public class CalcudokuBoard extends Board {

	public CalcudokuBoard(Context context) {
		super(context);
	}
	public CalcudokuBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
    @Override
	public void setGame(Game game) {
		super.setGame(game);
		// Set typename so we look up from the right prefs.
		typename = "calcudoku";
		setPrefValues(typename);
	}
	@Override
	protected void onDraw(Canvas can)
	{
		// While moving, the last rendering is copied as it is and nothing is redrawn.
		if (moving)
		{
			drawCanvas(can);
			return;
		}

		// Everything is drawn on the board's own canvas, then copied to the view's canvas.
		prepareDraw();
		super.onDraw(canvas);

        // Cage labels are a fifth of the cell height, so a 100 px cell gives 20 px text.
        sumPaint.setTextSize(mCellHeight / 5f);
		if (game != null)
		{
			CalcudokuGame cgame = (CalcudokuGame)game;
			int width = getScaledWidth();
			int height = getScaledHeight();

            int paddingLeft = getPaddingLeft();
            int paddingTop = getPaddingTop();


            int rsize = cgame.getPuzzle().GetRSize();
            int csize = cgame.getPuzzle().GetCSize();

            // Selected cell
            if (!isReadOnly())
                drawRect(canvas, selectedCell[0], selectedCell[1], yellowAlphaPaint);

            // Draw hints
            ArrayList<int[]> hints = cgame.getHints();
            for (int[] hint : hints) {
                // Each hint is {kind, row, column, ...} and its kind picks the paint; kinds 2 and
                // 4 appear only when blue hints are on.
                if (isShowBlue() || (hint[0] != 2 && hint[0] != 4))
                    drawRect(canvas, hint[1], hint[2], hintPaint[hint[0]]);
            }

            int[] boxmath = cgame.getPuzzle().boxmath;
			int[] boxsum = cgame.getPuzzle().boxsum;
			int[][] boxes = cgame.getPuzzle().boxes;
            // A cage's label goes on the first of its cells met in row-major order; visitedbox
            // stops repeats, and lastbox skips the check for neighbouring cells of the same cage.
            int lastbox = -1;

			boolean visitedbox[] = new boolean[boxmath.length];

			boolean showIllegalNumber = isWarnIllegalNumber();
			for (int r=0; r<rsize; r++)
			{
				for (int c=0;c<csize; c++)
				{
					Cell cc = Cell.Get(r, c);
					
					// Illegal number
					if (showIllegalNumber && cgame.isIncorrectCell(cc))
					{
						drawRect(canvas, cc, redAlphaPaint);
					}

					float zl = c * mCellWidth + paddingLeft;
					float zt = r * mCellHeight + paddingTop;
					// Bold edges are drawn only between cells of different cages, nudged 0.7 px
					// inward; the outer border comes from the grid lines below.
					if (checkabovebox(r,c)) {
						canvas.drawLine(zl, zt+0.7f, zl+mCellWidth, zt+0.7f, lineBoldPaint);
					}
					if (checkleftbox(r,c)) {
						canvas.drawLine(zl+0.7f, zt, zl+0.7f, zt+mCellHeight, lineBoldPaint);
					}

					if (lastbox != boxes[r][c] && ! visitedbox[boxes[r][c]]) {
						String sum = ""+boxsum[boxes[r][c]];
						visitedbox[boxes[r][c]] = true;
						lastbox = boxes[r][c];
						// A MATHSET cage adds no sign, so a one-cell cage of 6 reads "6" while a
						// plus cage of 7 reads "7+".
						switch(boxmath[boxes[r][c]]) {
							case CalcudokuGrid.MATHPLUS: sum += "+"; break;
							case CalcudokuGrid.MATHMINUS: sum += "-"; break;
							case CalcudokuGrid.MATHMULTIPLY: sum += "x"; break;
							case CalcudokuGrid.MATHDIVIDE: sum += ":"; break;
						}
						canvas.drawText(sum, 2+zl, 2+zt+sumPaint.getTextSize(), sumPaint);
					}
					
					int value = cgame.getUserPuzzle().grid[r][c];
					int orgvalue = cgame.getPuzzle().grid[r][c];
					// Numbers and notes sit below the label: with 20 px labels they start 22 px
					// down.
					int sumsize = (int)(sumPaint.getTextSize()) + 2;
					// A value that is 0 in the original puzzle was entered by the player and is
					// drawn blue; givens are black.
					if (value != 0)
						drawNumber(canvas, zt+sumsize, zl, mCellWidth, mCellHeight-sumsize,  ""+value, (orgvalue == 0 ? bluePaint : blackAntiPaint));
					else
						drawNotes(canvas, r, c, zl, zt+sumsize, mCellWidth, mCellHeight-sumsize);
				}
			}
			
			// Draw the grid.
			for (int c=0; c<=csize; c++) {
				// Running to csize and rsize inclusive draws both outer edges.
				float x=c*mCellWidth+paddingLeft;
				canvas.drawLine(x, paddingTop, x, height+paddingTop, blackPaint);
			}
			for (int r=0; r<=rsize; r++) {
				float y=r*mCellHeight+paddingTop;
				canvas.drawLine(paddingLeft, y, width+paddingLeft, y, blackPaint);
			}
			drawCanvas(can);
		}
	}
	
	/**
	 * True when the cell to the left is in another cage; column 0 always gives false.
	 */
	private boolean checkleftbox(int r, int c) {
		if (c != 0) {
			CalcudokuGame cgame = (CalcudokuGame)game;
			CalcudokuGrid grid = cgame.getPuzzle();
			if (grid.boxes[r][c-1] != grid.boxes[r][c])
				return true;
		}
		return false;
	}
	
	private boolean checkabovebox(int r, int c) {
		if (r != 0) {
			CalcudokuGame cgame = (CalcudokuGame)game;
			CalcudokuGrid grid = cgame.getPuzzle();
			if (grid.boxes[r-1][c] != grid.boxes[r][c])
				return true;
		} 
		return false;
	}


    @Override
    public void checkAutoRemoveNote(int rr, int rc) {
        PuzzleNotes pn = game.getPuzzleNotes();
        CalcudokuGrid puzzle = ((CalcudokuGame)game).getUserPuzzle();
        int ss = puzzle.Get(rr,rc);
        if (ss > 0) {
            removeNotes(Functions.GetRowCoords(puzzle,rr,true),ss,pn);
            removeNotes(Functions.GetColumnCoords(puzzle,rc,true),ss,pn);
        }
    }
}

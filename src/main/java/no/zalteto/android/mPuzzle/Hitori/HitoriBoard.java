/*
 * Draws a Hitori grid and turns taps into cell state changes. onDraw draws into the board's own
 * canvas field after prepareDraw and ends with drawCanvas on the view's canvas; while moving is
 * set it only calls drawCanvas. Each cell shows its number, over a circle if circled or over a
 * dark square if painted, and hint rectangles and grid lines are drawn last. editCell cycles a
 * cell from blank to painted to circled and back to blank, then clears hints and rechecks the
 * solution.
 */
package no.zalteto.android.mPuzzle.Hitori;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import java.util.ArrayList;

import no.zalteto.android.mPuzzle.Common.Board;

public class HitoriBoard extends Board {

	public HitoriBoard(Context context) {
		super(context);
		Init();
	}

	public HitoriBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
		Init();
	}

	@Override
	protected void onDraw(Canvas can) {
		if (moving == true) {
			drawCanvas(can);
			return;
		}
		prepareDraw();
		super.onDraw(canvas);
		
		if(game != null) {
			
			int width = getScaledWidth();
			int height = getScaledHeight();
			int paddingLeft = getPaddingLeft();
			int paddingTop = getPaddingTop();

			int rsize = this.game.getPuzzle().GetRSize();
			int csize = this.game.getPuzzle().GetCSize();
			
			if (!isReadOnly()) {
				// Drawn before the cells so circles and painted squares cover the yellow
				// selection.
				drawRect(canvas, selectedCell[0], selectedCell[1], yellowAlphaPaint);
			}
			HitoriGrid grid = (HitoriGrid) game.getUserPuzzle();
			RectF rf = new RectF();
			float blockLengthY = this.mCellHeight;
			float blockLengthX = this.mCellWidth;

			for (int r = 0; r < rsize; r++) {
				for (int c = 0; c < csize; c++) {
					float l = paddingLeft + c * blockLengthX;
					float t = paddingTop + r * blockLengthY;
					rf.set(l, t, l + blockLengthX, t + blockLengthY);
					if (grid.isCircled(r, c)) {
						drawRect(canvas, r, c, grayAlphaPaint);
						Paint circle;
						// The circle of the selected cell is filled yellow instead of white, so
						// the selection stays visible over the gray background.
						if (r == selectedCell[0] && c == selectedCell[1]) {
							circle = circleYellowFull;
						} else {
							circle = circleWhiteFull;
						}
						canvas.drawArc(rf, 0, 360, false, circle);
						canvas.drawArc(rf, 0, 360, false, circleLine);
					}
					else if (grid.isPainted(r, c)) {
						drawRect(canvas, r, c, blackAlphaPaint);
						if (r == selectedCell[0] && c == selectedCell[1]) {
							drawRect(canvas, r, c, yellowBorderPaint, 3);
						}
					}
					int value = grid.grid[r][c];
					drawNumber(canvas, paddingTop + r * blockLengthY, paddingLeft + c * blockLengthX, blockLengthX, blockLengthY, "" + value,
							blackAntiPaint);
				}
			}

			ArrayList<int[]> hints = this.game.getHints();	
			for (int[] hint : hints) {
				// hint[0] picks the paint from hintPaint and hint[1], hint[2] give row and column;
				// kinds 2 and 4 are skipped unless isShowBlue is true.
				if (!isShowBlue() && (hint[0] == 2 || hint[0] == 4))
					continue;
				
				drawRect(canvas, hint[1], hint[2], hintPaint[hint[0]]);
			}

			// Runs to csize inclusive so csize+1 lines bound csize cells.
			for (int c = 0; c <= csize; c++) {
				float l = paddingLeft + c * blockLengthX;
				canvas.drawLine(l, paddingTop, l, height, blackPaint);
			}
			for (int r = 0; r <= rsize; r++) {
				float t = paddingTop + r * blockLengthY;
				canvas.drawLine(paddingLeft, t, width, t, blackPaint);
			}
			
			drawCanvas(can);
		}
	}

	@Override
	public void editCell(int r, int c) {
		HitoriGrid g = (HitoriGrid) game.getUserPuzzle();
		// A set cell that is neither painted nor circled falls through every branch and stays as
		// it is.
		if (g.isPainted(r, c)) {
			g.setCircled(r, c);
		} else if (g.isCircled(r, c)) {
			g.clearCell(r, c);
		} else if (!g.isSet(r, c)) {
			g.setPainted(r, c);
		}
		act.clearHints();
		act.checkSolution();
		invalidate();
	}

	@Override
	public void setCellValue(int r, int c, int value) {
		// Cell numbers are fixed in Hitori, so value input is ignored and only editCell changes a
		// cell.
		return;
	}
}

/*
 * Draws a Kakuro grid and limits editing and note cleanup to playable cells. onDraw renders into
 * the board's own canvas and then copies it to the screen, reusing that copy unchanged while the
 * board is moving. The layers are drawn in order: selection, hints, incorrect-cell highlights,
 * blocked cells with their clues, numbers or notes, and finally grid lines on top. The clue font
 * is rescaled only when the cell size or rotation angle changes, which the three kakuro fields
 * track. When a number is entered, checkAutoRemoveNote removes it from the notes of empty cells in
 * the same row and column runs.
 */
package no.zalteto.android.mPuzzle.Kakuro;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import java.util.ArrayList;

import no.zalteto.android.mPuzzle.Common.Board;
import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.puzzle.common.Cell;
import no.zalteto.puzzle.common.PuzzleNotes;

public class KakuroBoard extends Board
{
	/**
	 * Cell size and angle the clue font was last scaled for. They start at zero, so the first draw
	 * with a nonzero cell size triggers a rescale.
	 */
	protected float kakuroHeight = 0, kakuroWidth = 0;
	protected float kakuroAngle = 0;
	
    public KakuroBoard(Context context)
    {
    	super(context);
    	Init();
	}

    public KakuroBoard(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        Init();
    }
    
    @Override
    public void Init()
    {
    	super.Init(); 
    }
    
    @Override
    public void setGame(Game game)
    {
    	super.setGame(game);
    	typename = "kakuro";
        setPrefValues(typename);
    }

	@Override
	protected void onDraw(Canvas screenCanvas)
	{
		if (moving)
		{
			drawCanvas(screenCanvas);
			return;
		}

		// draws into the board's own canvas, copied to the screen at the end
		prepareDraw();
		
        super.onDraw(canvas);
        
        if (game != null)
        {
        	KakuroGrid grid = (KakuroGrid)game.getUserPuzzle();
        	
            // rescale the clue font when cell size or angle changed
        	int angle;
        	if (act != null)
        	{
	        	angle = act.getAngle();
        	}
        	else
        	{
        		angle = 0;
        	}
        	
            if (kakuroHeight != mCellHeight || kakuroWidth != mCellWidth || kakuroAngle != angle)
            {
            	// Sized from the largest clue in the grid to fit half a cell, because each clue
            	// occupies one triangle of a blocked cell.
            	setPaintScale(whitePaint, grid.getHighestSumNumber(), mCellWidth/2, mCellHeight/2, true);
            	kakuroHeight = mCellHeight;
            	kakuroWidth = mCellWidth;
            	kakuroAngle = angle;
            }
        	

            int width = getScaledWidth();
            int height = getScaledHeight();
            
            int pleft = getPaddingLeft();
            int ptop = getPaddingTop();
    
            int rsize = game.getPuzzle().GetRSize();
            int csize = game.getPuzzle().GetCSize();
            
            // draw selected
            if (!isReadOnly()) drawRect(canvas, selectedCell[0], selectedCell[1], yellowAlphaPaint);
    
            // draw hints
            ArrayList<int[]> hints = game.getHints();
    		for (int[] hint : hints)
    		{
    			// hint[0] picks the paint. Types 2 and 4 are drawn only when blue hints are
    			// enabled, and any hint whose fifth entry is NOLOGICSOLUTION is never drawn.
    			if ((isShowBlue() || (hint[0] != 2 && hint[0] != 4)) && hint[4] != SolutionGrid.NOLOGICSOLUTION)
    				drawRect(canvas, hint[1], hint[2], hintPaint[hint[0]]);
    		}

            boolean showIllegalNumber = isWarnIllegalNumber();
    		
        	for (int r = 0; r < rsize; r++)
        	{
        		for (int c = 0; c < csize; c++)
                {
        			Cell cell = Cell.Get(r,c);
        			if (showIllegalNumber && game.isIncorrectCell(cell))
        			{
        				drawRect(canvas, cell, redAlphaPaint);
        			}
       
 	                float x = pleft + c * mCellWidth;
	                float y = ptop + r * mCellHeight;
	                if (grid.cell[r][c] == false)
	                {
	                	drawRect(canvas, r, c, blackAlphaPaint);
	                	// A blocked cell with a clue is split by a diagonal, with the down sum in
	                	// the lower-left half and the across sum in the upper-right half. For
	                	// example, a down clue of 16 is drawn starting half a cell below the
	                	// cell's top edge.
	                	if (grid.down[r][c] != 0 || grid.left[r][c] != 0)
	                	{
			            	canvas.drawLine(x, y, x+mCellWidth, y+mCellHeight, grayPaint);
		                    if (grid.down[r][c] != 0)
		                    	drawNumber(canvas, y+mCellHeight/2, x+2, (mCellWidth/2), (mCellHeight/2), "" + grid.down[r][c], whitePaint);
		                    if (grid.left[r][c] != 0)
		                    	drawNumber(canvas, y, x + (mCellWidth/2)-2, (mCellWidth/2), (mCellHeight/2), "" + grid.left[r][c], whitePaint);
	                	}
	                }
	                int value = grid.grid[r][c];
                    if (value != 0)
                    {
                    	drawNumber(canvas, y, x, mCellWidth, mCellHeight, "" + value, bluePaint);
                    }
                    else
                    {
                    	drawNotes(canvas, r, c, x, y, mCellWidth, mCellHeight);
                    }
                }
        	}
        	
            // draw grid lines
    		for (int c = 0; c <= csize; c++)
    		{
    	        // The loop runs to csize inclusive so both outer edges get a line; for example,
    	        // csize 9 gives 10 vertical lines.
    	        float x = pleft + c * mCellWidth;
    	        canvas.drawLine(x, ptop, x, height, blackPaint);
    		}
    		for (int r = 0; r <= rsize; r++)
    		{
    	        float y = ptop + r * mCellHeight;
    	        canvas.drawLine(pleft, y, width, y, blackPaint);
    		}
    		drawCanvas(screenCanvas);

        }
    }
    
    @Override
    public void editCell(int r, int c)
    {
    	KakuroGrid grid = (KakuroGrid)game.getPuzzle();
    	// Checks the given puzzle's blocked-cell map, so blocked clue cells are never passed on
    	// for editing.
    	if (grid.cell[r][c] == true)
    		super.editCell(r, c);
    }
    
    @Override
    public void checkAutoRemoveNote(int r, int c)
    {
    	PuzzleNotes pn = this.game.getPuzzleNotes();
    	KakuroGame game = (KakuroGame)this.game;
    	KakuroGrid grid = game.getUserPuzzle();
    	int num = grid.Get(r, c);
    	if (num > 0)
    	{
            // With free set to true, only the empty cells of the contiguous run around (r,c) are
            // collected, stopping at the first blocked cell, so notes are cleared only in that
            // run.
            removeNotes(Functions.GetBlockCoordsDown(grid, r, c, true), num, pn);
            removeNotes(Functions.GetBlockCoordsLeft(grid, r, c, true), num, pn);
    	}
    }
}

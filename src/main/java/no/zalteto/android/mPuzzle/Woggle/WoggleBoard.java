/*
 * Draws the Woggle letter grid and turns taps into a letter path held in the puzzle's WoggleGrid.
 * onDraw reads the grid's letters and selection to circle chosen cells, draw letters and lines,
 * and show the current answer in the word view. editCell changes the selection, asks the activity
 * to check the solution, then invalidates so onDraw runs again. The letter paint scale is cached
 * against cell size and angle.
 */
package no.zalteto.android.mPuzzle.Woggle;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.TextView;

import no.zalteto.android.mPuzzle.Common.Board;
import no.zalteto.android.mPuzzle.Common.Game;

/**
 * Contains the logic for the Woggle board
 */
public class WoggleBoard extends Board
{	
	/**
	 * Cell size and angle the letter paint was last scaled for; at zero, the first draw with a
	 * real cell size rescales.
	 */
	protected float woggleHeight = 0;
	protected float woggleWidth = 0;
	protected float woggleAngle = 0;
	public TextView word;
	
	public WoggleBoard(Context context)
	{ 
		super(context); 
		Init();
	}
	
	public WoggleBoard(Context context, AttributeSet attrs)
	{ 
		super(context, attrs); 
		Init();
   	}
		
	@Override
	public void setGame(Game game)
	{
		textSizeAdjust = 0.5f; 
		super.setGame(game);
	}

	@Override
	public void setCellValue(int r, int c, int value)
	{
		//This is done different.
	}
		
    @Override 
    protected void onDraw(Canvas can)
    { 
    	if(moving)
	    	drawCanvas(can);
	    else
	    {
	    	//This must(!) be called first
	    	prepareDraw();
	    	super.onDraw(canvas);
	    		
	    	if(game != null)
			{
				WoggleGrid grid = (WoggleGrid)game.getPuzzle();
				//Height/Width must first be calculated
				int angle = 0;
				if(act != null) angle = act.getAngle();
				// Rescales only when cell size or angle changes, passing each cell's converted
				// text (a transcoded letter can be two characters) with half the cell size.
				if(woggleHeight != mCellHeight || woggleWidth != mCellWidth || woggleAngle != angle)
				{
					//The bluePaint needs to be resized due to the width of the letters
					String vals[] = new String[grid.rsize*grid.csize];
					int pos = 0;
					for(int r = 0; r < grid.rsize; r++)
						for(int c = 0; c < grid.csize; c++)
							vals[pos++] = grid.getValue(r, c);
					setPaintScale(bluePaint, vals, mCellWidth/2,mCellHeight/2);
					woggleHeight = mCellHeight;
					woggleWidth = mCellWidth;
					woggleAngle = angle;
				}
				   
	    		int width = getScaledWidth();
	    		int height = getScaledHeight();
					
	    		int l = getPaddingLeft();
	    		int t = getPaddingTop();
					
	    		int gsizer = game.getPuzzle().GetRSize();
	    		int gsizec = game.getPuzzle().GetCSize();

		    	if(!isReadOnly())
		    		drawRect(canvas, selectedCell[0], selectedCell[1],yellowAlphaPaint);
	
	    		//Draw the numbers on the grid
	    		float xpush = 0;
	    		float ypush = 0;
	    		RectF rf = new RectF();
	    		for(int r = 0; r < gsizer; r++)
	    			for(int c = 0; c < gsizec; c++)
	    			{
						xpush = c*mCellWidth + l;
						ypush = r*mCellHeight + t;
						if(grid.selected[r][c])
						{
							//Circle the selected letter
							rf.set(xpush, ypush, xpush + mCellWidth, ypush + mCellHeight);
							canvas.drawArc(rf, 0, 360, false, circleLine);
						}
						String value = grid.getValue(r,c);
						drawNumber(canvas, ypush, xpush, mCellWidth, mCellHeight, value, bluePaint);
	    			}
	    		
	    		//Draw the lines of the grid
	    		for(int c = 0; c <= gsizec; c++)
	    		{
	    			xpush = c*mCellWidth + l;
	    			canvas.drawLine(xpush, t, xpush, height, blackPaint);
	    		}

	    		for(int r = 0; r <= gsizer; r++)
	    		{
	    			ypush = r*mCellHeight + t;
	    			canvas.drawLine(l, ypush, width, ypush, blackPaint);
	    		}

	    		if(word != null)
	    			word.setText(grid.getUserAnswer());
	    		
	    		drawCanvas(can);
			}
		}
    }
    
    //EDITCELL MUST BE OVERRIDEN	
    @Override
	public void editCell(int r, int c)
	{
		WoggleGrid wg = (WoggleGrid)game.getPuzzle();
		// Tapping a letter already on the path cuts the path back to before it; otherwise the
		// first letter is always accepted and later ones only if they touch the last one.
		if(wg.selected[r][c])
			wg.moveLastLetter(new int[] {r,c});
		else if(wg.selectedpos.size() == 0)
			wg.addUserLetter(new int[] {r,c});
		else
		{
			//test for siding
			int[] lastcoord = wg.selectedpos.get(wg.selectedpos.size()-1);
			int nr = lastcoord[0];
			int nc = lastcoord[1];
			// Row and column may each differ by at most one, so all eight neighbours count: after
			// (1,1), (2,2) is added but (3,1) is ignored.
			if(Math.abs(nr-r) < 2 && Math.abs(nc-c) < 2)
				wg.addUserLetter(new int[] {r,c});
		}
		act.checkSolution();
		invalidate();
	}
}

/*
 * Draws the word search board on top of the shared Board drawing. It paints the current gray
 * selection first, then red translucent bands over words found in the user grid, then the letters
 * and the grid lines. Found-word positions come from the user grid's word table. A diagonal word
 * is drawn as a band rotated about the centre of its bounding box.
 */
package no.zalteto.android.mPuzzle.WordSearch;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;

import no.zalteto.android.mPuzzle.Common.Board;
import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.puzzle.common.Cell;

public class WordSearchBoard extends Board {
	public WordSearchBoard(Context context) {
		super(context);
	}

	public WordSearchBoard(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setGame(Game game) {
    	super.setGame(game);
    	// The type name is set after super.setGame and before setPrefValues, so that call already
    	// runs with it assigned.
    	typename = "wordsearch";
    	setPrefValues("");   	
    }
	
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Without a game only the base drawing is done.
		if (game == null)
			return;
		WordSearchGame g = (WordSearchGame)game;
		
		final int width = getWidth() - getPaddingRight();
        final int height = getHeight() - getPaddingBottom();
        final int leftOffset = getPaddingLeft();
        final int topOffset = getPaddingTop();
                
        float numberAscent = blackAntiPaint.ascent();
        
        int rsize = g.getPuzzle().GetRSize();
        int csize = g.getPuzzle().GetCSize();
        
        
        //Draw what the user have selected now if exist      
		if (selectedStartCell != null) {
			// The selection and found-word bands are painted before the letters, so the letters
			// appear on top of them.
			drawSelection(canvas,Cell.get(selectedStartCell),Cell.get(selectedCell));
		}
        drawSelectedWords(canvas);
        
        for (int r=0;r<rsize;r++)        	
            for (int c=0;c<csize;c++) {
            	Cell somecell = Cell.get(r,c);
                
                float left =  leftOffset + c*mCellWidth;
                float top = topOffset + r*mCellHeight;

                // Letters come from the user grid. A letter is drawn blue where the original
                // puzzle cell is 0 and black otherwise. Each letter is centred horizontally using
                // its measured width.
                char value = g.getUserPuzzle().grid[r][c];
                char orgvalue = g.getPuzzle().grid[r][c];

                if (value != 0)
                   	canvas.drawText(""+value, left + (int)((mCellWidth - blackAntiPaint.measureText(""+value))/2),
                  			Math.round(top) + mNumberTop -numberAscent,                     			
                  			(orgvalue == 0) ? bluePaint : blackAntiPaint);
            }
				
		// csize+1 vertical lines bound csize columns.
		for (int c = 0; c <= csize; c++) {
			float x = leftOffset + c * mCellWidth;
			canvas.drawLine(x, topOffset, x, height + topOffset, blackPaint);
		}

		// draw horizontal grid lines
		for (int r = 0; r <= rsize; r++) {
			float y = r * mCellHeight + topOffset;

			canvas.drawLine(leftOffset, y, width + leftOffset, y, blackPaint);
		}	
	}
	  
    /**
     * The row and column are ignored; clearing the start cell means no selection is drawn on the
     * next onDraw.
     */
    public void editCell(int r,int c) {
    	selectedStartCell = null;
    }
    
    public void drawSelection(Canvas canvas, Cell from, Cell to) {
    	// The start cell is always highlighted. The rest of the line is added only when the start
    	// and current cells lie on a straight line.
    	drawRect(canvas,from.getR(),from.getC(),grayAlphaPaint);
    	if (Functions.isLegalLine(from, to)) {
    		List<Cell> line = Functions.getCellsOnLine(from, to);
    		for (Cell cell : line)
    			drawRect(canvas, cell.getR(), cell.getC(), grayAlphaPaint); 
    	}    	
    }

    public void drawSelectedWords(Canvas canvas) {
    	WordSearchGame g = (WordSearchGame)getGame();
    	WordSearchGrid grid = g.getUserPuzzle();
    	Hashtable<String,Integer[]> words = grid.getWords();
    	Enumeration<String> en = words.keys();
    	int border = 10;
    	while (en.hasMoreElements()) {
    		String word = en.nextElement();
    		Integer[] coords = words.get(word);
    		
    		// coords hold {r1,c1,r2,c2} as stored by SetWord. For a word in one row or column, the
    		// rectangle covers its cells, shifted 10 px in and made 20 px smaller, leaving a 10 px
    		// margin on each side. Example: (1,1) to (1,4) with 50 px cells gives width 4*50-20 =
    		// 180.
    		if (coords[0] == coords[2] || coords[1] == coords[3]) {
    			int cellLeft = Math.round(Math.min(coords[1], coords[3])*mCellWidth) + getPaddingLeft()+border;
    			int cellTop = Math.round(Math.min(coords[0], coords[2])*mCellHeight) + getPaddingTop()+border;
    			int cellRight = cellLeft + Math.round((Math.abs(coords[3] - coords[1]) + 1)*mCellWidth) -20;
    			int cellBottom = cellTop + Math.round((Math.abs(coords[2] - coords[0]) + 1)*mCellHeight) -20;
    			canvas.drawRect(cellLeft, cellTop, cellRight, cellBottom, redAlphaPaint);
    		}
    		else {
    			int sign;
    			// sign is 1 when row and column change in the same direction (a down-right or
    			// up-left line), giving a clockwise rotation on Canvas. The other diagonal uses
    			// -1.
    			if ((coords[0] < coords[2] && coords[1] < coords[3]) || (coords[0] > coords[2] && coords[1] > coords[3]))
    				sign = 1;
    			else
    				sign = -1;
    			
    			int cellLeft = Math.round(Math.min(coords[1], coords[3])*mCellWidth) + getPaddingLeft()+border;
    			int cellTop = Math.round(Math.min(coords[0], coords[2])*mCellHeight) + getPaddingTop()+border;
    			int cellRight = cellLeft + Math.round((Math.abs(coords[3] - coords[1]) + 1)*mCellWidth) -20;
    			int cellBottom = cellTop + Math.round((Math.abs(coords[2] - coords[0]) + 1)*mCellHeight) -20;

    			//Find middel point of rect for anchoring rotation
    			
    			int deltax = (cellRight - cellLeft)/2 + cellLeft;
    			int deltay = (cellBottom - cellTop)/2 + cellTop;
    			    			    			
    			//find the distance of a cell diagonally
    			int cellWidth = (int)Math.sqrt(mCellHeight*mCellHeight + mCellWidth*mCellWidth); 
    			//Middle point between start and finish coords
    			int newcellTop = (cellBottom - cellTop)/2 + cellTop - (int)(mCellHeight/2f);
    			int newcellLeft = deltax - word.length()*cellWidth/2;
    			int newcellRight = deltax + word.length()*cellWidth/2;
    			    			
    			// The angle comes from the cell's diagonal, giving 45 degrees for square cells.
    			int ang = (int)Math.toDegrees(Math.atan2(mCellHeight,mCellWidth));
    			//Rotate 
    			canvas.rotate(sign*ang,deltax,deltay);
    			canvas.drawRect(newcellLeft+border,newcellTop+border,newcellRight-border,newcellTop + mCellHeight -border,redAlphaPaint);
    			// Rotating back by the same angle about the same point restores the canvas, so
    			// later words and the letters are not drawn rotated.
    			canvas.rotate(sign*-1*ang,deltax,deltay);
    		}
    	}
    }
}

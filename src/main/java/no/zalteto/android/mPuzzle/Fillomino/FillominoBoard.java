/*
 * Draws the Fillomino grid and keeps the grid's completed-block tags current. A full redraw
 * renders to the board's own canvas in layers: selection highlight, hints, optional gray shading
 * of completed blocks, numbers or notes, then grid lines. The result is then copied to the screen.
 * While the view is moving, only the last rendered image is copied. Block tags are recomputed when
 * a game is attached and after every cell value override, so the shading follows each edit.
 */
package no.zalteto.android.mPuzzle.Fillomino;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;

import java.util.ArrayList;

import no.zalteto.android.mPuzzle.Common.Board;
import no.zalteto.android.mPuzzle.Common.Game;

public class FillominoBoard extends Board
  {
  /**
   * Set from the activity's preference; when true, cells tagged as part of a full block are shaded
   * gray.
   */
  private boolean fillfinished = false;
  public FillominoBoard(Context c) {
    super(c);
    Init();
    }
  
  public FillominoBoard(Context c, AttributeSet attrs) {
    super(c, attrs);      
    Init();
    }
  
  @Override
  public void setGame(Game g) {
    super.setGame(g);  
    // Mark the blocks that are already complete
    FillominoGrid grid = (FillominoGrid) g.getUserPuzzle();
    // Tags are computed once on attach so blocks finished in a saved game are shaded at once.
    grid.TagFullBlocks();
    }
  
  public void setFillFinished(boolean b) {
    fillfinished = b;
    }
  
  @Override
  protected void onDraw(Canvas can)
    {
    // During movement the grid is not rebuilt; the previously rendered image is reused.
    if (moving) {
      drawCanvas(can);
      } else {
        prepareDraw();
        // Drawing goes to the board's canvas field rather than the one passed in; drawCanvas
        // copies it to the screen at the end.
        super.onDraw(canvas);
        if (game != null) {
            final int width = getScaledWidth();
            final int height = getScaledHeight();
    
            int padding = getPaddingLeft();
            int paddingtop = getPaddingTop();
    
            int rsize = game.getPuzzle().GetRSize();
            int csize = game.getPuzzle().GetCSize();
            
            // The selected cell is highlighted only when the board can be edited.
            if (!isReadOnly()) {
              drawRect(canvas, selectedCell[0], selectedCell[1], yellowAlphaPaint);      
              }
    
            // Draw the hints
            ArrayList<int[]> hints = game.getHints();
            for (int[] hint: hints) {
                // hint[0] picks the paint. Types 2 and 4 are drawn only when isShowBlue is true,
                // and all other types are always drawn. For example, a type 3 wrong-cell hint
                // always appears.
                if (isShowBlue() || (hint[0] != 2 && hint[0] != 4)) {
                    drawRect(canvas, hint[1], hint[2], hintPaint[hint[0]]);
                    }
                }
    
    
            //Draw the current grid content
            FillominoGrid grid = (FillominoGrid) game.getUserPuzzle();
            for (int r=0; r<rsize; r++)
              for (int c=0; c<csize; c++)
                {
                // The shading is drawn before the number so the digit stays on top of it.
                if (fillfinished && grid.fullblock[r][c]) {
                  drawRect(canvas, r, c, grayAlphaPaint);
                  }
                float startx = c*mCellWidth + padding;
                float starty = r*mCellHeight + paddingtop;
                int value = game.getUserPuzzle().grid[r][c];
                int orgvalue = game.getPuzzle().grid[r][c];
                
                if (value != 0)
                  // Draw the number
                  drawNumber(canvas, starty, startx, mCellWidth, mCellHeight,""+value, (orgvalue != 0)?blackAntiPaint:bluePaint);
                else
                  // Draw the notes
                  drawNotes(canvas, r, c, startx, starty, mCellWidth, mCellHeight);
                }
            
            //Draw the lines
            for (int c=0; c<=csize;c++) {
              float startx = c*mCellWidth + padding;
              // The loops run to csize and rsize inclusive so both outer borders are drawn; 5
              // columns give 6 vertical lines.
              canvas.drawLine(startx, paddingtop, startx, height, blackPaint);
              }
            for (int r=0; r<=rsize;r++) {
              float starty = r*mCellHeight + paddingtop;
              canvas.drawLine(padding, starty, width, starty, blackPaint);
              }
            
            // The copy to the screen happens only when a game is set.
            drawCanvas(can);
            }
        }
    }
  
  @Override
  public void setCellValueOverride(int r, int c, int value)
    {
    super.setCellValueOverride(r, c, value);
    FillominoGrid grid = (FillominoGrid) game.getUserPuzzle();
    // Tags are recomputed after every change, so a block broken by an edit loses its shading.
    grid.TagFullBlocks();
    }
    
  }

/*
 * Draws a puzzle grid as an Android view and turns key presses and touches into moves on the Game
 * it is given. setGame must come first, because nearly every method reads game. A frame is painted
 * in an offscreen bitmap sized to the view times the zoom scale: prepareDraw recreates or clears
 * it and derives the cell size, the board's own drawing goes into the shared canvas field, and
 * drawCanvas copies the panned window onto the screen. Taps select and edit cells, drags move the
 * pan offset, and two-finger pinches change the scale. Each user value passes through
 * setCellValue, which records undo, runs the optional auto-note rules and asks the activity to
 * check the solution.
 */
package no.zalteto.android.mPuzzle.Common;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.List;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.puzzle.common.Cell;
import no.zalteto.puzzle.common.PuzzleNotes;
import no.zalteto.puzzle.common.Undo;

public class Board extends View implements View.OnTouchListener {
	/**
	 * Side length in pixels that doMeasure uses when the measure spec is AT_MOST or UNSPECIFIED,
	 * before clamping.
	 */
	public static final int DEFAULT_BOARD_SIZE = 100;
	
	/**
	 * Indexes into the two-element cell arrays such as selectedCell: element 0 is the row and
	 * element 1 is the column.
	 */
	public static final int CELL_ROW = 0;
	public static final int CELL_COLUMN = 1;
	
	/**
	 * Kept from the last onMeasure so setGame can rerun doMeasure without waiting for a new layout
	 * pass.
	 */
	protected int widthMeasureSpec;
	protected int heightMeasureSpec;
	
	protected Paint whitePaint;
	protected Paint lineBoldPaint;
	protected Paint grayPaint;
	protected Paint grayAlphaPaint;
	protected Paint blackPaint;
	protected Paint blackAlphaPaint;
	protected Paint blackAntiPaint;
	protected Paint redAlphaPaint;
	protected Paint redPaint;
	protected Paint bluePaint;
	protected Paint diagonalPaint;
	protected Paint notePaint;
	protected Paint sumPaint;
	protected Paint oddevenPaint;
	protected Paint mTouchedPaint;
	protected Paint yellowAlphaPaint;
	protected Paint yellowBorderPaint;
	/**
	 * Indexed by the hint type in drawHints, so a hint type must lie in 0..4.
	 */
	protected Paint[] hintPaint;
	protected Paint circleLine;
	protected Paint circleWhiteFull;
	protected Paint circleYellowFull;
	
	protected float mNoteTop;
	protected int mNumberTop;
	protected int numberLeft;
	protected int numberLeft10;
	
	
	/**
	 * Copied from the puzzle in setGame; prepareDraw divides the scaled bitmap size by
	 * rsize+rsize_add rows and csize+csize_add columns.
	 */
	protected int rsize;
	protected int rsize_add=0; // add to rsize when rsize is not representing all cells (makes for less computing on areas)
	protected int csize;
	protected int csize_add=0;
	
	/**
	 * Set in prepareDraw; for example a 900 px wide scaled bitmap with no padding and 9 columns
	 * gives 100 px. Both are 0 until the first prepareDraw.
	 */
	protected float mCellWidth;
	protected float mCellHeight;
	
	protected Game game;

	/**
	 * Can be null; most callers check it first, but editCell calls it directly.
	 */
	public mPuzzleActivity act;

	/**
	 * While true, onKeyDown and onTouch handle nothing and return false.
	 */
	protected boolean readOnly=false;
	/**
	 * Once set, drawHints also paints hint types 2 and 4; no method in this class clears it.
	 */
	protected boolean showBlue=false;
	
	protected float textSizeAdjust=0.75f; // text size factor (0.75 = 75%)
	
	/**
	 * Changed in place and returned as the same array by getSelectedCell, so callers holding it
	 * see later moves.
	 */
	public int[] selectedCell = {0,0};
	/**
	 * Set on every ACTION_DOWN from getCellAtPoint, so it is null after a touch outside the grid.
	 */
	public int[] selectedStartCell = {0,0};
	
	public boolean auto_remove_note=false;
	public boolean auto_onenote_to_solution=false;
	/**
	 * True while removeOneNotes is running, so the setCellValue calls it makes do not start nested
	 * passes.
	 */
	private boolean doing_onenote_removal=false;
	
	protected String typename="";

	protected PowerManager.WakeLock wakeLock;
	
	
	public boolean checkforsolution=true;
	
	public void Init()
	{
		
	}

	public void setReadOnly()
	{
		readOnly=true;
	}
	
	public boolean isReadOnly()
	{
		return readOnly;
	}
	
	public void setNotReadOnly()
	{
		readOnly=false;
	}
	
	public void setShowBlue()
	{
		showBlue = true;
	}
	
	public boolean isShowBlue()
	{
		return showBlue;
	}
	
	// whether the activity is asked to check for a solved puzzle after each move
	public void setCheckForSolution(boolean value)
	{
		checkforsolution=value;
	}
	
	public boolean isCheckForSolution()
	{
		return checkforsolution;
	}
	
	/**
	 * Registers the view as its own touch listener so onTouch receives events, then creates the
	 * paints.
	 */
	public Board(Context context) {
		super(context);
		
		setOnTouchListener(this);
		
		initWidget();
	}

	public Board(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOnTouchListener(this);
		
		initWidget();
	}

	/**
	 * Focus is needed for the DPAD and digit keys to reach onKeyDown. Only colours and styles are
	 * set here; text sizes come later from setPaintScale and doMeasureTextSize.
	 */
	private void initWidget() {
		setFocusable(true);
		setFocusableInTouchMode(true);
		
		setBackgroundColor(Color.WHITE);

		blackPaint = new Paint ();
		blackPaint.setColor (Color.BLACK);
		
		blackAntiPaint = new Paint ();
		blackAntiPaint.setColor (Color.BLACK);
		blackAntiPaint.setAntiAlias(true);

		bluePaint = new Paint ();
		bluePaint.setColor (Color.BLUE);
		bluePaint.setAntiAlias(true);
		
		notePaint = new Paint ();
		notePaint.setColor (Color.BLUE);
		notePaint.setAntiAlias(true);
		
		diagonalPaint = new Paint ();
		diagonalPaint.setColor (Color.rgb(190, 190, 190));
		// The same Paint object as diagonalPaint, not a copy, so changing either changes both.
		oddevenPaint = diagonalPaint;
		
		grayAlphaPaint = new Paint ();
		grayAlphaPaint.setColor (Color.GRAY);
		grayAlphaPaint.setAlpha(150);
		
		mTouchedPaint = new Paint();
		mTouchedPaint.setColor(Color.rgb(50, 50, 255));
		mTouchedPaint.setAlpha(100);
		
		yellowAlphaPaint = new Paint ();
		yellowAlphaPaint.setColor (Color.YELLOW);
		yellowAlphaPaint.setAlpha(255);
		
		yellowBorderPaint = new Paint ();
		yellowBorderPaint.setColor (Color.YELLOW);
		yellowBorderPaint.setStyle(Paint.Style.STROKE);
		
		// Hint colours by type: green, yellow, mid blue, red, pale blue, each with alpha 100.
		hintPaint = new Paint[5];
		hintPaint[0] = new Paint ();
		hintPaint[0].setColor (Color.GREEN);
		hintPaint[0].setAlpha(100);
		hintPaint[1] = new Paint ();
		hintPaint[1].setColor (Color.YELLOW);
		hintPaint[1].setAlpha(100);
		hintPaint[2] = new Paint ();
		hintPaint[2].setColor (Color.rgb(100, 100, 255));
		hintPaint[2].setAlpha(100);
		hintPaint[3] = new Paint ();
		hintPaint[3].setColor (Color.RED);
		hintPaint[3].setAlpha(100);
		hintPaint[4] = new Paint ();
		hintPaint[4].setColor (Color.rgb(200, 200, 255));
		hintPaint[4].setAlpha(100);

		circleLine = new Paint ();
		circleLine.setStyle(Paint.Style.STROKE);
		circleLine.setColor (Color.BLACK);
		
		circleWhiteFull = new Paint ();
		circleWhiteFull.setStyle(Paint.Style.FILL);
		circleWhiteFull.setColor (Color.WHITE);
		
		circleYellowFull = new Paint ();
		circleYellowFull.setStyle(Paint.Style.FILL);
		circleYellowFull.setColor (Color.YELLOW);

		blackAlphaPaint = new Paint ();
		blackAlphaPaint.setColor(Color.BLACK);
		blackAlphaPaint.setAlpha(200);
		
		whitePaint = new Paint ();
		whitePaint.setColor (Color.WHITE);
		grayPaint = new Paint ();
		grayPaint.setColor (Color.GRAY);
		redPaint = new Paint ();
		redPaint.setColor (Color.RED);
		redPaint.setAlpha(255);
		redAlphaPaint = new Paint ();
		redAlphaPaint.setColor (Color.RED);
		redAlphaPaint.setAlpha(100);
		
		sumPaint = new Paint ();
		sumPaint.setColor (Color.BLACK);
		sumPaint.setAntiAlias(true);
		
		lineBoldPaint = new Paint();
		lineBoldPaint.setStrokeWidth(3.0f);
		lineBoldPaint.setColor(Color.BLACK);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		this.widthMeasureSpec = widthMeasureSpec;
		this.heightMeasureSpec = heightMeasureSpec;
		
		doMeasure();
	}
	
	/**
	 * Makes the view square unless a side is fixed. Example: width EXACTLY 480 and height AT_MOST
	 * 800 first gives height 100; then height copies width, 480, and the clamp to 800 leaves it at
	 * 480.
	 */
	protected void doMeasure()
	{
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		int height;

		//Measure Width
		if (widthMode == MeasureSpec.EXACTLY) {
			//Must be this size
			width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
			//Can't be bigger than...
			width = DEFAULT_BOARD_SIZE;
			if(width > widthSize){
				width = widthSize;
			}
		} else {
			//Be whatever you want
			width = DEFAULT_BOARD_SIZE;
		}

		//Measure Height
		if (heightMode == MeasureSpec.EXACTLY) {
			//Must be this size
			height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
			//Can't be bigger than...
			height = DEFAULT_BOARD_SIZE;
			if (height > heightSize) {
				height = heightSize;
			}
		} else {
			//Be whatever you want
			height = DEFAULT_BOARD_SIZE;
		}
		
		// keep the board square unless a side is fixed
		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			width = height;
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = width;
		}
		
		// Copying one side onto the other can exceed an AT_MOST limit, so both sides are clamped
		// again.
		if (widthMode == MeasureSpec.AT_MOST) {
			if (width > widthSize) {
				width = widthSize;
			}
		}
		
		if (heightMode == MeasureSpec.AT_MOST) {
			if (height > heightSize) {
				height = heightSize;
			}
		}
		
		setMeasuredDimension(width, height);
		
		// Uses mCellHeight from the last prepareDraw, so it is 0 before the first draw.
		mNoteTop = mCellHeight / 50;
	}
	
	/**
	 * Note text height is the cell height divided by the number of note rows. If the widest note
	 * line is wider than the cell, the horizontal scale is shrunk. Example: 120 px of text in a
	 * 100 px cell gives 100/120-0.2, about 0.63. Sum text gets a fifth of the cell height.
	 */
	public void doMeasureTextSize(float textsize)
	{
		if (game!=null && game.getPuzzle().GetNumberCount()>0) {
			int notercount=no.zalteto.puzzle.common.Functions.NoteRows(game.getPuzzle().GetNumberCount());
			notePaint.setTextSize(mCellHeight/notercount);
	
			float noteActualWidth = notePaint.measureText(no.zalteto.puzzle.common.Functions.lastNoteLine(game.getPuzzle().GetNumberCount()));
			if (noteActualWidth > mCellWidth) {
				notePaint.setTextScaleX((mCellWidth/noteActualWidth)-0.2f);
			}
		}
		sumPaint.setTextSize((mCellHeight) / 5);
	}
	
	protected void drawRect(Canvas canvas, Cell cell, Paint paint) {
		drawRect(canvas, cell.getR(), cell.getC(), paint);
	}
	
	/**
	 * The outset shrinks the rectangle on every side. Example: c=2, cell width 50, no padding,
	 * outset 3 gives left 103 and right 147. The left and top edges are rounded, but the right and
	 * bottom edges add the unrounded float cell size.
	 */
	protected void drawRect(Canvas canvas, int r, int c, Paint paint, int outset) {
		int left = Math.round(c * mCellWidth) + getPaddingLeft() + outset;
		int top = Math.round(r * mCellHeight) + getPaddingTop() + outset;
		canvas.drawRect(left, top, left + mCellWidth - outset*2, top + mCellHeight - outset*2, paint);
	}
	
	protected void drawRect(Canvas canvas, int r, int c, Paint paint) {
		drawRect(canvas, r, c, paint, 0);
	}

	public void setDimScreen(Activity act)
	{
		// When "pref_dim_screen" is true, which is the default, the window gets
		// FLAG_KEEP_SCREEN_ON and the screen stays on while this window is shown.
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(act);
		boolean pref_dim_screen = settings.getBoolean("pref_dim_screen", true);
		if (pref_dim_screen)
		{
			Window w = act.getWindow();
	        w.setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, 
	        		   WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	public void resetDimValue(Activity act)
	{
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(act);
		boolean pref_dim_screen = settings.getBoolean("pref_dim_screen", true);
		if (!pref_dim_screen)
		{
		}
	}
	
	/**
	 * Asks the activity to refresh its preferences, then reads the two auto-note flags from keys
	 * of the form "pref_<type>_...". An empty type falls back to typename. Nothing changes when
	 * act is null.
	 */
	public void setPrefValues(String type)
	{
		if (act!=null)
		{
			act.checkSharedPrefs();
			if (type=="")
				type=typename;
			if (type!="")
			{
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(act);
				auto_remove_note=settings.getBoolean("pref_"+type+"_autoremovenote", false);
				auto_onenote_to_solution=settings.getBoolean("pref_"+type+"_autoonenotetosolution", false);
			}
		}
	}
	
	/**
	 * Must be called before drawing or input. It caches the grid size, selects the first editable
	 * cell and remeasures with the stored specs.
	 */
	public void setGame(Game game) {
		this.game = game;
		rsize = game.getPuzzle().GetRSize();
		csize = game.getPuzzle().GetCSize();
		initSelectedCell();
		doMeasure();
	}

	public Game getGame() {
		
		return game;
	}

	public int[] getSelectedCell() {
		
		return selectedCell;
	}

	/**
	 * Only editable cells can be selected. A refused cell returns false and leaves the selection
	 * and the activity untouched.
	 */
	public boolean setSelectedCell(int r, int c) {
		boolean result=true;
		
		if (game.isEditableCell(Cell.Get(r, c))) {
			selectedCell[0] = r;
			selectedCell[1] = c;
			if (act!=null)
				act.selectedCellChanged();
		} else {
			result=false;
		}
		
		return result;
	}
	
	/**
	 * A null cell, for example a touch outside the grid, returns false without changing the
	 * selection.
	 */
	public boolean setSelectedCell(int[] cell) {
		if (cell!=null)
			return setSelectedCell(cell[0],cell[1]);
		else
			return false;
	}
	
	public boolean setSelectedCell(Cell cell) {
		if (cell==null)
			return false;
		else
			return setSelectedCell(cell.getR(),cell.getC());
	}

	//
	// Use this one for all users changes to the userpuzzle
	//
	public void setCellValue(int r, int c, int num) {
		// Entering a value that differs from the solution in "wrong_solution" mode only vibrates.
		// Clearing with 0 is always allowed, and a rejected move pushes no undo. A board that is
		// not checked for a solution (a sudoku being entered) has none to compare with.
		if (num!=0 && checkforsolution && isWarnWrongSolution() && game.getSolution().Get(r, c)!=num)
		{
			if (act!=null)
				act.vibrate();
			return;
		}
		
		// The previous value is pushed only when it really changes, so undo restores it.
		// Re-entering the same value pushes nothing, but the steps below still run.
		if (game.getUserPuzzle().Get(r, c) != num) {
			game.getUndos().push(new Undo(Cell.Get(r, c), game.getUserPuzzle().Get(r, c), Undo.TYPE_CELL));
		}
		
		// Runs after the undo push because the undo entry must read the old value first.
		setCellValueOverride(r,c,num);
		
		if (act!=null)
			act.clearHints();
		
		if (auto_remove_note) {
			checkAutoRemoveNote(r,c);
		}
		// Skipped during a removeOneNotes pass; that method repeats itself instead of nesting.
		if (auto_onenote_to_solution && !doing_onenote_removal) {
			removeOneNotes();
		}
			
		if (checkforsolution && act!=null) act.checkSolution();
	}
	
	/**
	 * Each cell with exactly one note gets that note removed and the number entered through
	 * setCellValue, so every such move gets its own undo entry and solution check. The method
	 * calls itself again while any cell changed, which handles cells that the previous pass left
	 * with a single note. It does nothing when auto_onenote_to_solution is off.
	 */
	public void removeOneNotes() {
		doing_onenote_removal=true;
		boolean changed=false;
		if (auto_onenote_to_solution) {
			Game game=getGame();
			PuzzleNotes pn=game.getPuzzleNotes();
			List<Cell> onenotes=pn.getCellsWithOneNote();
			for (Cell cell : onenotes) {
				int num=pn.getFirstNoteForCell(cell);
				pn.unsetNoteForCell(cell, num);
				setCellValue(cell, num);
				changed=true;
			}
		}
		doing_onenote_removal=false;
		if (changed)
			removeOneNotes();
	}
	
	
	///
	/// WARNING! Only use this when loading or doing other operations where you need to be sure changes will not be counted as user-moves.
	///
	/// example: undo-engine should not catch this call as an undo/redo event.
	///
	protected void setCellValueOverride(int r, int c, int num) {
		// Writes the grid directly, with no undo entry, hint clearing, note rules or solution
		// check.
		game.getUserPuzzle().grid[r][c] = num;
	}

	public void setCellValue(int[] cell, int num) {
		setCellValue(cell[0], cell[1], num);
	}
	public void setCellValue(Cell cell, int num) {
		setCellValue(cell.getR(), cell.getC(), num);
	}

	
	/**
	 * Scans in row-major order and selects the first editable cell. If no cell is editable, the
	 * selection stays as it was.
	 */
	protected void initSelectedCell() {
		int rsize=game.getUserPuzzle().GetRSize();
		int csize=game.getUserPuzzle().GetCSize();
		for (int r = 0; r < rsize; r++) {
			for (int c = 0; c < csize; c++) {
				if (setSelectedCell(r, c)) {
					return;
				}
			}
		}
	}

	/**
	 * Steps past cells that cannot be selected in the requested direction. Example: from (2,3)
	 * moving up, if (1,3) is fixed and (0,3) is editable, (0,3) is selected. When the vertical
	 * search finds nothing, the horizontal direction is still tried. Returns false when no
	 * editable cell lies further on.
	 */
	public boolean moveCellSelection(int xdir, int ydir) {
		boolean result=true;
		int x;
		
		if (ydir < 0) {
			for (x = selectedCell[0] - 1; x >= 0; x--) {
				if (setSelectedCell(x, selectedCell[1])) {
					invalidate ();
					return result;
				}
			}
		}
		if (ydir > 0) {
			for (x = selectedCell[0] + 1; x < rsize; x++) {
				if (setSelectedCell(x, selectedCell[1])) {
					invalidate ();
					return result;
				}
			}
		}
		if (xdir < 0) {
			for (x = selectedCell[1] - 1; x >= 0; x--) {
				if (setSelectedCell(selectedCell[0], x)) {
					invalidate ();
					return result;
				}
			}
		}
		if (xdir > 0) {
			for(x = selectedCell[1] + 1; x < csize; x++) {
				if (setSelectedCell(selectedCell[0], x)) {
					invalidate ();
					return result;
				}
			}
		}
		result=false;
		return result;
	}

	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	boolean result = false;
    	if (!isReadOnly())
    	{
	    	switch (keyCode) {
	    	case KeyEvent.KEYCODE_DPAD_UP:
	    		result = moveCellSelection(0, -1);
	    		break;
	
	    	case KeyEvent.KEYCODE_DPAD_DOWN:
	    		result = moveCellSelection(0, 1);
	    		break;
	
	    	case KeyEvent.KEYCODE_DPAD_LEFT:
	    		result = moveCellSelection(-1, 0);
	    		break;
	
	    	case KeyEvent.KEYCODE_DPAD_RIGHT:
	    		result = moveCellSelection(1, 0);
	    		break;
	
	    	case KeyEvent.KEYCODE_DEL:
	    	case KeyEvent.KEYCODE_SPACE:
	    	case KeyEvent.KEYCODE_0:
	    		// Delete, space and 0 all clear the selected cell; a clear is never refused by the
	    		// wrong-solution check.
	    		setCellValue(selectedCell, 0);
	    		result = true;
	    		break;
	    	case KeyEvent.KEYCODE_DPAD_CENTER:
	    	{
	    		editCell(selectedCell);
	    		result=true;
				break;
			}
	    	case KeyEvent.KEYCODE_ENTER:
	    	{
	    		editCell(selectedCell);
	    		result=true;
				break;
			}
	    	default:
	    		if (keyCode >= KeyEvent.KEYCODE_1 && keyCode <= KeyEvent.KEYCODE_9) {
	    			result = true;
	    			// KEYCODE_1 to KEYCODE_9 directly follow KEYCODE_0 in Android, so the
	    			// subtraction gives the digit 1 to 9.
	    			int number = keyCode - KeyEvent.KEYCODE_0;
	    			
					// A digit typed with Shift or Alt is consumed but not entered.
					if (!event.isShiftPressed() && !event.isAltPressed()) {
						setCellValue(selectedCell, number);
					}
	    		}
	    		break;
	    	}
    	}
    	
    	return result;
    }
    
    /**
     * Non-editable cells are ignored. The selection is set without calling selectedCellChanged,
     * and act must not be null here.
     */
    public void editCell(int r, int c) {
		// Show the Number Picker
    	
    	if (game.isEditableCell(Cell.Get(r, c))) {
			selectedCell[0] = r;
			selectedCell[1] = c;
			act.showNumberDialog();
    	}
    }
    
    public void editCell(int[] cell) {
    	if (cell!=null) {
    		editCell(cell[0],cell[1]);
    	}
    }
	
    /**
     * The offscreen board at the current scale. upper_x and upper_y are the top-left corner of the
     * visible window inside it, and scale is kept between 1 and 2 by onTouch.
     */
    protected Bitmap bitmap;
    protected Canvas canvas = new Canvas();
    protected float scale = 1.0f;
    protected float org_scale = scale;
    protected int upper_x = 0;
    protected int upper_y = 0;
    /**
     * Finger position and pan offset saved at ACTION_DOWN; a drag applies the finger movement to
     * these saved values.
     */
    protected int down_x = 0;
    protected int down_y = 0;
    protected int upper_down_x = upper_x;
    protected int upper_down_y = upper_y;
    protected boolean moving = false;
    protected float oldDist;
    protected int mode = 0;
    /**
     * mode stays ZOOM after a pinch starts until a pointer is lifted.
     */
    protected int DRAG = 0;
    protected int ZOOM = 1;
    /**
     * Set once a drag or pinch begins, so the following ACTION_UP neither selects nor edits a
     * cell.
     */
    protected boolean move_noedit = false;
    protected boolean zoomable = true;
	/**
	 * Read once when the view is created; pinch zoom starts only when it is true.
	 */
	protected boolean isscalable = App.isScalable();

	@Override
    public boolean onTouch(View v, MotionEvent event) {
    	boolean result = false;
    	if (!isReadOnly())
    	{
			int event_x = (int) event.getX();
            int event_y = (int) event.getY();
            
            boolean reinvalidate = true;
            switch ((event.getAction() & MotionEvent.ACTION_MASK)) {
            case MotionEvent.ACTION_DOWN:
            {
                    down_x = event_x;
                    down_y = event_y;
                    upper_down_x = upper_x;
                    upper_down_y = upper_y;
                    
            		selectedStartCell=getCellAtPoint(event_x, event_y);
            		
        			moving = false;
                    reinvalidate = false;
                    move_noedit = false;
                    break;
            }
            case MotionEvent.ACTION_UP:
            {
            	// A plain tap selects the cell under the finger and opens the number picker.
            	// Outside the grid the cell is null, and both calls do nothing.
            	if (move_noedit == false) {
            		int[] cell = getCellAtPoint(event_x, event_y);
            		
            		setSelectedCell(cell);
            		editCell(cell);
            	}
            	moving = false;
                org_scale = 0;
                move_noedit = false;
                scaling = false;
                break;
            }
            case MotionEvent.ACTION_POINTER_DOWN:
                // Stores the distance between the first two pointers and the scale at this moment.
                // Zoom mode starts only if the pointers are more than 10 px apart, so the later
                // ratio never divides by a tiny distance.
                if (isscalable) {
                        scaling = true;
                        move_noedit = true;
                        moving = false;
                        oldDist = spacing(event);
                        org_scale = scale;
                        if (oldDist > 10f) {
                        	mode = ZOOM;
                        }
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                scaling = false;               
                mode = DRAG;
                org_scale = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                        // A drag starts after 10 px of horizontal movement. The new offset is the
                        // saved offset minus the finger movement. Example: saved 50, finger moving
                        // from 300 to 200 gives 150. It is then limited so the window stays inside
                        // the scaled bitmap.
                        if (Math.abs(down_x - event_x)>10) {
                                move_noedit = true;
                                moving = true;
                                upper_x = Math.max(0, upper_down_x - (event_x - down_x));
                                upper_y = Math.max(0, upper_down_y - (event_y - down_y));
                                if (getScaledWidth() < (upper_x+getWidth())) {
                                	upper_x = getScaledWidth() - getWidth();
                                }
                                if (getScaledHeight() < (upper_y+getHeight())) {
                                	upper_y = getScaledHeight() - getHeight();
                                }
                        }
                } else if (mode == ZOOM) {
                        move_noedit = true;
                        float newDist = spacing(event);
                        
                        if (newDist > 10f) {
                                // Scale is the scale at pinch start times the change in finger
                                // distance. Example: 1.0 with the distance going from 200 to 300
                                // gives 1.5. It is then clamped to the range 1 to 2.
                                scale = org_scale*(newDist / oldDist);
                        }
                        if (scale < 1f) {
                        	// At the smallest scale the bitmap matches the view size, so the pan
                        	// offset goes back to 0.
                        	scale=1f;
                                upper_x = 0;
                                upper_y = 0;
                        }
                        if (scale > 2f) {
                        	scale=2f;
                        }
                        
                        upper_x = Math.max(0, upper_down_x - (event_x - down_x));
                        upper_y = Math.max(0, upper_down_y - (event_y - down_y));
                        if (getScaledWidth() < (upper_x+getWidth())) {
                        	upper_x = getScaledWidth() - getWidth();
                        }
                        if (getScaledHeight() < (upper_y+getHeight())) {
                        	upper_y = getScaledHeight() - getHeight();
                        }

                }
                break;
            case MotionEvent.ACTION_CANCEL:
                moving = false;
                scaling = false;
                org_scale = 0;
                move_noedit = false;
                break;
            default:
                break;
            }
            
            if (reinvalidate) {
            	// Only invalidate when board is touched (saves battery).
            	invalidate();
            }
            result = true;
    	}
    	
    	return result;
    }
    
    /**
     * Euclidean distance between pointers 0 and 1; it is called only from the multi-touch
     * branches.
     */
    private float spacing(MotionEvent event) {
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
    
    /**
     * Adds the pan offset to map view coordinates into the bitmap, removes the padding and divides
     * by the cell size. Example: x 30, upper_x 120, no padding and 50 px cells give column 3.
     * Points past the grid return null.
     */
    protected int[] getCellAtPoint(int event_x, int event_y) {
    	int shiftx = event_x + upper_x;
        int shifty = event_y + upper_y;
    	
        int cx = shiftx - getPaddingLeft();
        int cy = shifty - getPaddingTop();
        int r = (int) (cy / mCellHeight);
        int c = (int) (cx / mCellWidth);
        if (c >= 0 && c < game.getPuzzle().GetCSize() &&
            r >= 0 && r < game.getPuzzle().GetRSize()) {
            return new int[] { r, c };
        } else {
                return null;
        }
    }

    protected boolean isWarnIllegalNumber() {
    	// The preference is read on every call, and an unset value counts as "no_action".
    	return PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_incorrect_moves", "no_action").equals("illegal_number");
	}
    
    protected boolean isWarnWrongSolution() {
    	return PreferenceManager.getDefaultSharedPreferences(getContext()).getString("pref_incorrect_moves", "no_action").equals("wrong_solution");
	}
    
    public boolean isUndoOnShake() {
    	return PreferenceManager.getDefaultSharedPreferences(getContext()).getBoolean("pref_shake_undo", false);
	}
    
	/**
	 * Does nothing in this class; setCellValue calls it after each move when auto_remove_note is
	 * on.
	 */
	public void checkAutoRemoveNote(int r, int c) {
		
	}
    
	/**
	 * Removes the note for num from each cell in the area. A num below 1, such as a cleared cell,
	 * is ignored; notes are indexed from 0, so number num is at num-1.
	 */
	protected void removeNotes(List<int[]> area, int num, PuzzleNotes pn) {
		
		if (num<1)
			return;
		
		for (int[] cell : area) {
			// If there has been a note on this cell, remove it from the note-list:
			boolean[] notes=pn.getNotesForCellBoolean(cell[0],cell[1]);
			if (notes[num-1]) {
				pn.unsetNoteForCell(cell[0],cell[1],num);
			}
		}
	}
	
    /**
     * Splits the cell into a grid of note boxes sized by the number count. NotePos gives the box
     * row and column for each number, and each note is centred in its box.
     */
    protected void drawNotes (Canvas canvas, int r, int c, float cellLeft, float cellTop, float cellWidth, float cellHeight) {
		PuzzleNotes pn = game.getPuzzleNotes();
		if (pn.hasNotes(r, c)) {
			int[] notes = pn.getNotesForCell(r, c);
			int count=notes.length;
			int max=game.getPuzzle().GetNumberCount();
			float noteWidth=cellWidth/no.zalteto.android.mPuzzle.Calcudoku.Functions.NoteColumns(max);
			float noteHeight=cellHeight/no.zalteto.android.mPuzzle.Calcudoku.Functions.NoteRows(max);
            for (int i = 0; i < count; i++) {
            	int num = notes[i];
    			int[] pos=no.zalteto.android.mPuzzle.Calcudoku.Functions.NotePos(num,max);
    			drawNote(canvas, ""+num, cellLeft+noteWidth*pos[1], cellTop+noteHeight*pos[0], noteWidth, noteHeight);
            }
		}
    }
    
	/**
	 * Centres the text in the box and rotates it by the activity's angle around the box centre.
	 * save and restore keep the rotation from reaching later drawing. In fake landscape, the width
	 * and height are swapped, and the deltas move the text back onto the original centre.
	 */
	public void drawNote(Canvas canvas, String num, float cellLeft, float cellTop, float cellWidth, float cellHeight)
	{
		float cellMiddleX=cellLeft+cellWidth/2;
		float cellMiddleY=cellTop+cellHeight/2;
		
		float cellMiddleXdelta=0;
		float cellMiddleYdelta=0;
		
		// swap dimensions when landscape orientation is faked
		if (App.isFakeTurnable() && act!=null && act.isLandscape())
		{
			float temp=cellWidth;
			cellWidth=cellHeight;
			cellHeight=temp;
			
			cellMiddleXdelta=cellLeft+cellWidth/2-cellMiddleX;
			cellMiddleYdelta=cellTop+cellHeight/2-cellMiddleY;
		}
		canvas.save();
		if (act!=null)
			canvas.rotate(act.getAngle(), cellMiddleX, cellMiddleY);

		Rect bounds=new Rect();
		notePaint.getTextBounds(num, 0, num.length(), bounds);
		float actualWidth=notePaint.measureText(num);
		// The bounds height minus their bottom is the height above the baseline. The baseline is
		// placed so that this part sits vertically centred in the box.
		float textHeight=bounds.height()-bounds.bottom;
		
		canvas.drawText(num, ((cellWidth-actualWidth)/2)+cellLeft-cellMiddleXdelta, textHeight + cellTop + ((cellHeight-textHeight)/2)-cellMiddleYdelta, notePaint);
		canvas.restore();

	
	}

	/**
	 * Only cellLeft and the current cell width are used; cellTop has no effect.
	 */
	public float cellMiddleX(float cellTop, float cellLeft)
	{
		return cellLeft+mCellWidth/2;
	}
	
	public float cellMiddleY(float cellTop, float cellLeft)
	{
		return cellTop+mCellHeight/2;
	}

	public mPuzzleActivity getActivity()
	{
		return act;
	}

	/**
	 * Starts the text size at the cell height, finds the widest string by its measured bounds and
	 * shrinks the size by cellWidth/width. It repeats and re-measures until the text fits, since
	 * the measured width need not fall by exactly that ratio. An empty array leaves the size at
	 * the cell height.
	 */
	public void setPaintScale(Paint paint, String[] noteTexts, float cellWidth, float cellHeight)
	{
		if (App.isFakeTurnable() && act!=null && act.isLandscape())
		{
			float temp=cellWidth;
			cellWidth=cellHeight;
			cellHeight=temp;
		}
		paint.setTextSize(cellHeight);
		paint.setTextScaleX(1);
		int pos;
		String maxtext="";
		float maxwidth=0;
		String text;
		float actualWidth;
		Rect bounds=new Rect();
		for (pos=0;pos<noteTexts.length;pos++)
		{
			text=noteTexts[pos];
			paint.getTextBounds(text, 0, text.length(), bounds);
			actualWidth=bounds.width();
			if (actualWidth>maxwidth)
			{
				maxwidth=actualWidth;
				maxtext=text;
			}
		}
		if (maxwidth>cellWidth)
		{
			do
			{
				paint.setTextSize(paint.getTextSize()*(cellWidth/maxwidth));
				paint.getTextBounds(maxtext, 0, maxtext.length(), bounds);
				maxwidth=bounds.width();
			}
			while(maxwidth>cellWidth);
		}
	}

	///
	/// find a size of text to fit into a cellsize
	/// This size is set into a paint
	///
	/// use number 1,2,3.. maxnum to find width and height on a cell
	///
	/// maximize: count comparison in square as well(false is used on full size numbers as notes will be of higher importance)
	///
	public void setPaintScale(Paint paint, int maxnum, float cellWidth, float cellHeight, boolean maximize)
	{
		if (App.isFakeTurnable() && act!=null && act.isLandscape())
		{
			float temp=cellWidth;
			cellWidth=cellHeight;
			cellHeight=temp;
		}
		
		float square=0;
		float density= getContext().getResources().getDisplayMetrics().density;
		square=2*density; // give room for space between numbers
		if (maximize) square=0; // add nothing, and initial square-value to 0
		
		paint.setTextSize(cellHeight);
		paint.setTextScaleX(1);
		int num;
		String maxtext="";
		float maxwidth=0;
		String text;
		float actualWidth;
		Rect bounds=new Rect();
		for (num=1;num<=maxnum;num++)
		{
			text=""+num;
			paint.getTextBounds(text, 0, text.length(), bounds);
			actualWidth=bounds.width();
			if (actualWidth>maxwidth)
			{
				maxwidth=actualWidth+square;
				maxtext=text;
			}
		}
		if (maxwidth>cellWidth)
		{
			do
			{
				paint.setTextSize(paint.getTextSize()*(cellWidth/maxwidth));
				paint.getTextBounds(maxtext, 0, maxtext.length(), bounds);
				maxwidth=bounds.width()+square;
			}
			while(maxwidth>cellWidth);
		}
		
		if (!maximize && paint.getTextSize()>0.75f*cellHeight) paint.setTextSize(0.75f*cellHeight);
	}
	
	/**
	 * Same centring and rotation as drawNote, but with any paint. Note that the argument order
	 * here is top before left.
	 */
	public void drawNumber(Canvas canvas, float cellTop, float cellLeft, float cellWidth, float cellHeight, String text, Paint paint)
	{
		float cellMiddleX=cellLeft+cellWidth/2;
		float cellMiddleY=cellTop+cellHeight/2;
		
		float cellMiddleXdelta=0;
		float cellMiddleYdelta=0;
		
		if (App.isFakeTurnable() && act!=null && act.isLandscape())
		{
			float temp=cellWidth;
			cellWidth=cellHeight;
			cellHeight=temp;
			
			cellMiddleXdelta=cellLeft+cellWidth/2-cellMiddleX;
			cellMiddleYdelta=cellTop+cellHeight/2-cellMiddleY;
		}
		
		Rect bounds=new Rect();
		paint.getTextBounds(text, 0, text.length(), bounds);
		float actualWidth=paint.measureText(text);
		float textHeight=bounds.height()-bounds.bottom;
		canvas.save();
		if (act!=null)
			canvas.rotate(act.getAngle(), cellMiddleX, cellMiddleY);
		
		canvas.drawText(text, ((cellWidth-actualWidth)/2)+cellLeft-cellMiddleXdelta, textHeight + cellTop + ((cellHeight-textHeight)/2)-cellMiddleYdelta, paint);
		canvas.restore();
	}
	
	protected boolean scaling = false;
	protected float oldCellWidth = 0;
    protected float oldCellHeight = 0;
    protected float oldAngle = 0;
    /**
     * Recalculates the text sizes only when the cell size or rotation angle differs from the
     * cached values. Digits are sized for the highest number in the grid, and notes are fitted to
     * one note box with maximize on.
     */
    @Override
    protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            
            if (game != null && game.getPuzzle() != null) {
            	if (oldCellHeight!=mCellHeight || oldCellWidth!=mCellWidth || oldAngle!=((act!=null) ? act.getAngle() : 0))
            	{
		            // Set textsize
		            int highestNumber = game.getPuzzle().getHighestNumberInGrid();
		            int numberCount = game.getPuzzle().GetNumberCount();
		    		
		    		setPaintScale(bluePaint,highestNumber,mCellWidth, mCellHeight,false);
		    		setPaintScale(blackAntiPaint,highestNumber,mCellWidth, mCellHeight,false);
		    		
		            if (numberCount > 0) {
	        			setPaintScale(notePaint,numberCount,mCellWidth/no.zalteto.android.mPuzzle.Calcudoku.Functions.NoteColumns(numberCount), mCellHeight/no.zalteto.android.mPuzzle.Calcudoku.Functions.NoteRows(numberCount), true);
						
		            }
		            oldCellHeight = mCellHeight;
		            oldCellWidth = mCellWidth;
		            oldAngle = (act!=null) ? act.getAngle() : 0;
            	}
            }
    }
    
	/**
	 * The view height without bottom padding, times the zoom. Example: 500 px at scale 1.5 gives
	 * 750.
	 */
	protected int getScaledHeight() {
		int height = getHeight() - getPaddingBottom();
		return (int)(height*scale);
	}
	
	protected int getScaledWidth() {
		int width = getWidth() - getPaddingRight();
		return (int)(width*scale);
	}
    
    
	/**
	 * The bitmap is rebuilt only while a pinch is active, so its size follows the scale; otherwise
	 * it is reused and cleared. Recycling first frees the old pixels. Cell sizes are then taken
	 * from the scaled size, so they grow with the zoom.
	 */
	protected void prepareDraw() {
        if (bitmap == null || scaling) {
        	if (bitmap != null)
        		bitmap.recycle();
        	bitmap= Bitmap.createBitmap(getScaledWidth(), getScaledHeight(), Bitmap.Config.ARGB_8888);
            canvas.setBitmap(bitmap);
        }

        canvas.drawColor(Color.WHITE);
        
        mCellWidth = (float) (getScaledWidth() - getPaddingLeft() - getPaddingRight()) / ((float)csize+csize_add);
		mCellHeight = (float) (getScaledHeight() - getPaddingTop() - getPaddingBottom()) / ((float)rsize+rsize_add);
    }
	
	/**
	 * Copies a view-sized window starting at the pan offset at 1:1. Example: upper_x 150 with a
	 * 480 px width copies bitmap x 150 to 630 onto 0 to 480.
	 */
	protected void drawCanvas(Canvas can) {
		int src_width = getWidth() - getPaddingRight();
		int src_height = getHeight() - getPaddingBottom();
		can.drawBitmap(bitmap, new Rect(upper_x, upper_y, upper_x + src_width, upper_y + src_height), new Rect(0, 0, src_width, src_height), null);		
	}

	/**
	 * Each hint is {type, row, column} and is painted into the offscreen canvas, so it must run
	 * after prepareDraw.
	 */
	protected void drawHints(){
		ArrayList<int[]> hints = game.getHints();
    	for (int[] hint : hints) {
    		// hint types 2 and 4 are only drawn when blue hints are shown
    		if (isShowBlue()==true || !(hint[0]==2 || hint[0]==4))
    			drawRect(canvas, hint[1], hint[2], hintPaint[hint[0]]);
    	} 
    }
	
}

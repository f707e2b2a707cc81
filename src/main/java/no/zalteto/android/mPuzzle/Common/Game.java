/*
 * Holds the state of one puzzle being played: the given grid, its solution, the player's grid,
 * notes, an undo history, elapsed time and a list of hints. Subclasses fill it from database rows
 * through populateFromCursorStandard and populateFromCursorListStandard. The notes object is
 * handed the game's Undos, and clearPuzzle and the cursor loader rebuild both together. Solving is
 * checked by comparing the player's grid with the solution cell by cell.
 */
package no.zalteto.android.mPuzzle.Common;

import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import no.zalteto.puzzle.common.Cell;
import no.zalteto.puzzle.common.Cells;
import no.zalteto.puzzle.common.Grid;
import no.zalteto.puzzle.common.PuzzleNotes;
import no.zalteto.puzzle.common.Undos;

public abstract class Game implements Cloneable  {
	protected Grid puzzle;
	protected Grid solution;
	protected Grid userpuzzle;
	protected PuzzleNotes notes;
	protected Undos undos;
	protected long timePlayed;
	protected ArrayList<Integer> noteNumbersHint;		// Stores what the next Note Hint is
	public String hintText = "";
	/**
	 * Each hint is an int array: getGreenHint picks the first whose element 0 is 0, and
	 * getHintType reads element 4, so arrays need at least five entries.
	 */
	protected ArrayList<int[]> hints = new ArrayList<int[]>();

	private boolean isuserpuzzle = false;											// True if user entered/edited
	protected String name = "";														// The name of the puzzle
	protected String source = "";													// The source of the puzzle
	protected String date = "";														// The date of the puzzle
	protected int puzzle_number = 0;												// The number of the puzzle

	/**
	 * Both the player's grid and the solution start as copies of puzzle, so puzzle must be set
	 * before this call.
	 */
	public void Init(int r, int c)
	{
		userpuzzle = (Grid) puzzle.clone();
		solution = (Grid) puzzle.clone();

		notes = new PuzzleNotes(r * c, r * c, r * c);

		setUndos(new Undos());

		Cells.Init(userpuzzle);
	}
	
	public void populateFromCursor( Cursor c )
	{
		
	}

	/**
	 * Fills the grid passed in, while undos, notes and time go to this game. POS is the only
	 * column checked for presence; the others are looked up directly. Notes are sized from the
	 * grid after PUZZLE is parsed, an empty or NULL UNDO or NOTES leaves a fresh empty object, and
	 * a NULL TIMER keeps the current timePlayed.
	 */
	public void populateFromCursorStandard( Cursor c, Grid puzzle )
	{
		int idnr = c.getInt( c.getColumnIndex( "IDNR" ) );
		//set idnr
			puzzle.setIdnr( idnr );

		if (c.getColumnIndex("POS") != -1)
		{
				int pos = c.getInt( c.getColumnIndex( "POS" ) );
				//set pos
				puzzle.setPos( pos );
		}

		int difflvl = c.getInt(	c.getColumnIndex( "DIFFLVL" ) );
		//set difflvl
			puzzle.setDifflvl( difflvl );

		if( !c.isNull( c.getColumnIndex( "PUZZLE" ) ) )					//loads puzzles
			puzzle.StringToGrid( c.getString( c.getColumnIndex( "PUZZLE" ) ) );

		//set type
		int type = c.getInt(c.getColumnIndex( "MTYPE" ) );
			puzzle.SetType( type );

		Cells.Init(puzzle.GetRSize(), puzzle.GetCSize(), puzzle.boxes);

		Undos undos = new Undos();
		if( !c.isNull( c.getColumnIndex( "UNDO" ) ) )
		{
			String undo = c.getString( c.getColumnIndex( "UNDO" ) );
			if (undo.length() > 0)
			{
				undos.stringToUndo(undo);
			}
		}
		setUndos(undos);

		notes = new PuzzleNotes(puzzle.GetRSize(), puzzle.GetCSize(), puzzle.GetNumberCount());

		if( !c.isNull( c.getColumnIndex( "NOTES" ) ) )

		{
			String n = c.getString( c.getColumnIndex( "NOTES" ) );
			if (n.length() > 0)
				notes.StringToGrid(n);

		}

		// Runs after setUndos so the notes receive the history just built rather than an earlier
		// one.
		notes.setUndos(getUndos());

		if( !c.isNull( c.getColumnIndex( "TIMER" ) ) )
		{
			long time = c.getLong(c.getColumnIndex( "TIMER" ) );
			setTimePlayed(time);
		}
	}

	public void populateFromCursorList(Cursor cursor)
	{	
	}

	/**
	 * These four columns exist only in USER_SUDOKU (NAME from create37, the rest from create39),
	 * so for other tables the fields keep their defaults.
	 */
	public void populateFromCursorListStandard(Cursor cursor)
	{				

		if(cursor.getColumnIndex("NAME") != -1)
		{
			setName(cursor.getString(cursor.getColumnIndex("NAME")));
		}

		if(cursor.getColumnIndex("PUZZLEDATE") != -1)
		{
			setDate(cursor.getString(cursor.getColumnIndex("PUZZLEDATE")));
		}

		if(cursor.getColumnIndex("PUZZLENUMBER") != -1)
		{
			setPuzzleNumber(cursor.getInt(cursor.getColumnIndex("PUZZLENUMBER")));
		}

		if(cursor.getColumnIndex("SOURCE") != -1)
		{
			setSource(cursor.getString(cursor.getColumnIndex("SOURCE")));
		}
	}
	
	public Grid getPuzzle()
	{
		return puzzle;
	}

	public Grid getSolution()
	{
		return solution;
	}

	public Grid getUserPuzzle()
	{
		return userpuzzle;
	}

	public abstract SolvingMethods getSolvingMethods();

	public PuzzleNotes getPuzzleNotes()
	{
		return notes;
	}

	public Undos getUndos()
	{
		return undos;
	}

	public void setUndos( Undos undos	 )
	{
		this.undos = undos;
	}

	public boolean isSolutionCell(Cell cell) 
	{
	    Grid user = getUserPuzzle();
	    Grid solution = getSolution();

	    return user != null && solution != null && user.Get(cell) == solution.Get(cell);
	}
	
	public boolean isIncorrectCell(Cell cell)
	{
		// default nothing is incorrect
		return false;
	}

	/**
	 * Iterates over the given grid's dimensions and returns false at the first differing cell; a 9
	 * by 9 puzzle compares up to 81 cells.
	 */
	public boolean isSolution()
	{
		int r = puzzle.GetRSize();
		int c = puzzle.GetCSize();

		int [][] g = userpuzzle.grid;
		int [][] s = solution.grid;

		for(int rr = 0; rr < r; rr++)
			for(int cc = 0; cc < c; cc++)
				if (g[rr][cc] != s[rr][cc]) {
					return false;
				}

		return true;
	}

	public long getTimePlayed()
	{
		return timePlayed;
	}

	public void setTimePlayed( long time	 )
	{
		timePlayed = time;
	}

	public void clearPuzzle()
	{
		userpuzzle = (Grid)getPuzzle().clone();
		notes = new PuzzleNotes(puzzle.GetRSize(), puzzle.GetCSize(), getPuzzle().GetNumberCount());
		undos = new Undos();
		notes.setUndos(undos);
		timePlayed = 0;
	}

	public void clearUndos()
	{
		undos = new Undos();
	}

	public void clearTimer()
	{
		timePlayed = 0;
	}

	/**
	 * Replaces only the player's grid; notes, undos and time are kept, unlike clearPuzzle.
	 */
	public void clearUserPuzzle()
	{
		userpuzzle = (Grid)getPuzzle().clone();
	}

	public abstract boolean calculateHint(mPuzzleActivity act);

	public void clearHints()
	{
		hints = new ArrayList<int[]>();
	}

	public void addHint(int[] h)
	{
		if (hints == null)
		{
			clearHints();
		}

		hints.add(h);
	}

	public boolean hasHints()
	{
		return getHints().size() != 0;
	}

	public ArrayList<int[]> getHints()
	{
		return hints;
	}

	public int[] getGreenHint()
	{
		for (int[] c:hints)
		{
			if (c[0] == 0)
				return c;
		}

		return null;
	}

	// type of the first hint, 0 if there are none
	public int getHintType()
	{
		// Only the first hint is read, since the loop body returns on its first pass.
		for (int[] c:hints)
		{
			return c[4];
		}

		return 0;
	}

	public void createEmptyPuzzle(Context cx, int mtype, int difflvl, int sizer, int sizec, String lang)
	{

	}

	public List<Integer> getNoteNumbersHint()
	{
		return noteNumbersHint;
	}

	/**
	 * Only cells whose given value is 0 can be edited, so givens stay fixed.
	 */
	public boolean isEditableCell(Cell cell) {
		return getPuzzle().Get(cell) == 0;
	}

	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getSource() {
		return source;
	}
	
	public void setSource(String source) {
		this.source = source;
	}
	
	public String getDate() {
		return date;
	}
	
	public void setDate(String date) {
		this.date = date;
	}
	
	public int getPuzzleNumber() {
		return puzzle_number;
    }
	
	public void setPuzzleNumber(int number) {
		puzzle_number = number;
    }
	
	public void setIsUserPuzzle(boolean ispuzzle) {
		isuserpuzzle = ispuzzle;
    }

	public boolean isUserPuzzle(){
		return isuserpuzzle;
    }


	/**
	 * Object.clone makes a shallow copy, so the copy shares its grids, notes, undos and hint list
	 * with the original. Because the class implements Cloneable, the catch is never reached.
	 */
	public Object clone() {
	    try {
	        return super.clone();
	    }
	    catch (CloneNotSupportedException e) {
	        throw new Error("This should never happen!");
	    }
	}
}

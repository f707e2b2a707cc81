/*
 * Builds and migrates the app's SQLite schema through SQLiteOpenHelper. Both onCreate and
 * onUpgrade hand off to doUpgrade, which runs the numbered createN steps in ascending order for
 * every N above the stored version, so a fresh install and an upgraded database end up with the
 * same tables. Later steps depend on earlier ones: the ALTER TABLE steps add UNDO and TIMER to
 * tables built by create1, create21, create27 and create28, and create39 extends the table built
 * by create37.
 */
package no.zalteto.android.mPuzzle.Common;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/*
 * This class is the database constructor/handler
 * It needs to be updated to include any new database tables
 */
public class DatabaseHelper extends SQLiteOpenHelper
{

	/**
	 * Package-private, so only classes in this package can open the helper. SQLiteOpenHelper
	 * compares the stored version with mPuzzleDatabase.DATABASE_VERSION to choose between onCreate
	 * and onUpgrade, and the null factory selects the default cursor type.
	 */
	DatabaseHelper(Context context)
	{
		super( context, mPuzzleDatabase.DATABASE_NAME, null, mPuzzleDatabase.DATABASE_VERSION );		// Database version is HIGHER than previous release
	}

	/**
	 * A new database is treated as version 0, so every step in doUpgrade runs and the fresh schema
	 * matches a fully migrated one.
	 */
	public void onCreate(SQLiteDatabase db)
	{
		doUpgrade( db, 0 );
	}

	/**
	 * newVersion is not consulted; the steps to run depend only on oldVersion.
	 */
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
	{
		doUpgrade( db, oldVersion );
	}

	/**
	 * Each check is a threshold, not a range, so every step numbered above oldVersion runs in the
	 * order written. For example, oldVersion 30 runs create31, 32, 33, 35, 36, 37, 38 and 39, and
	 * oldVersion 39 runs nothing. A new step N reaches existing databases only once
	 * DATABASE_VERSION is at least N, and it must be placed after the steps it relies on.
	 */
	public void doUpgrade(SQLiteDatabase db, int oldVersion)
	{
		//oldVersion of 0 means we will create the SQL tables for the first time
		if(oldVersion < 1)
			create1(db);

		if(oldVersion < 21)
			create21(db);

		if(oldVersion < 22)
			create22(db);

		if(oldVersion < 27)
			create27(db);

		if(oldVersion < 28)
			create28(db);

		if(oldVersion < 30)
			create30(db);

		if(oldVersion < 31)
			create31(db);

		if(oldVersion < 32)
			create32(db);

		if(oldVersion < 33)
			create33(db);

		if(oldVersion < 35)
			create35(db);

		if(oldVersion < 36)
			create36(db);

		if(oldVersion < 37)
			create37(db);

		if(oldVersion < 38)
			create38(db);

		if(oldVersion < 39)
			create39(db);
	}

	/**
	 * Each UNIQUE key allows at most one row per position for a given type, size and difficulty,
	 * so inserting a second such row fails unless the insert names a conflict policy.
	 */
	public void create1(SQLiteDatabase db)
	{
			db.execSQL( "CREATE TABLE SUDOKU ("
				+ "IDNR INTEGER PRIMARY KEY,"
				+ "POS INT,"
				+ "PUZZLE TEXT,"
				+ "SOLUTION TEXT,"
				+ "USERPUZZLE TEXT,"
				+ "NOTES TEXT,"
				+ "DIFFLVL INT,"
				+ "BOXES TEXT,"
				+ "DISJOINTGROUPS TEXT,"
				+ "SIZER INT,"
				+ "SIZEC INT,"
				+ "MTYPE INT,"
				+ "ISDIAGONAL BOOLEAN,"					// TODO Remove - is mtype, not boolean
				+ "ISPANDIAGONAL BOOLEAN,"
				+ "WORDOKU TEXT,"
				+ "CODOKU TEXT,"
				+ "ODDEVEN TEXT, "
				+ " UNIQUE (POS,SIZER,SIZEC,MTYPE,DIFFLVL))" );


		db.execSQL( "CREATE TABLE HITORI ("
				+ "IDNR INTEGER PRIMARY KEY,"
				+ "POS INT,"
				+ "PUZZLE TEXT,"
				+ "SOLUTION TEXT,"
				+ "USERPUZZLE TEXT,"
				+ "DIFFLVL INT,"
				+ "SIZER INT,"
				+ "SIZEC INT,"
				+ "MTYPE INT, "
				+ "UNIQUE (POS,SIZER,SIZEC,MTYPE,DIFFLVL))" );

		db.execSQL( "CREATE TABLE KAKURO ("
				+ "IDNR INTEGER PRIMARY KEY,"
				+ "POS INT,"
				+ "PUZZLE TEXT,"
				+ "USERPUZZLE TEXT,"
				+ "NOTES TEXT,"
				+ "DIFFLVL INT,"
				+ "SIZER INT,"
				+ "SIZEC INT,"
				+ "MTYPE INT,"
				+ "MAXNUM INT, "
				+ "UNIQUE (POS,SIZER,SIZEC,MTYPE,DIFFLVL))" );
	}

	public void create21(SQLiteDatabase db)
	{
		// LANGUAGE is part of the unique key here, so the same position can exist once per
		// language.
		db.execSQL( "CREATE TABLE WOGGLE ("
				+ "IDNR INTEGER PRIMARY KEY,"
				+ "POS INT,"
				+ "WORD TEXT,"
				+ "TRANSCODE TEXT,"
				+ "PUZZLE TEXT,"
				+ "USERPUZZLE TEXT,"
				+ "DIFFLVL INT,"
				+ "SIZER INT,"
				+ "SIZEC INT,"
				+ "MTYPE INT,"
				+ "LANGUAGE TEXT, "
				+ "UNIQUE (POS,SIZER,SIZEC,MTYPE,LANGUAGE,DIFFLVL))" );
	}

	public void create22(SQLiteDatabase db)
	{
		// COUNTS declares no primary key; the unique key allows at most one COUNT row per type,
		// size and difficulty combination.
		db.execSQL( "CREATE TABLE COUNTS ("
				+ "COUNT INT,"
				+ "MTYPE INT,"
				+ "SIZER INT,"
				+ "SIZEC INT,"
				+ "DIFFLVL INT, "
				+ "UNIQUE (MTYPE,SIZER,SIZEC,DIFFLVL))" );
	}

	public void create27(SQLiteDatabase db)
	{
		// Dropping first lets this step succeed even when a SHUFFLE table already exists, at the
		// cost of discarding any rows it held.
		db.execSQL( "DROP TABLE IF EXISTS SHUFFLE" );
		db.execSQL( "CREATE TABLE SHUFFLE ("
				+ "IDNR INTEGER PRIMARY KEY,"
				+ "POS INT,"
				+ "PUZZLE TEXT,"
				+ "USERPUZZLE TEXT,"
				+ "SOLUTION TEXT,"
				+ "DIFFLVL INT,"
				+ "SIZER INT,"
				+ "SIZEC INT,"
				+ "MTYPE INT,"
				+ "SUMS TEXT,"
				+ "NOTES TEXT, "
				+ "UNIQUE (POS,SIZER,SIZEC,MTYPE,DIFFLVL))" );
	}

	public void create28(SQLiteDatabase db)
	{
		db.execSQL( "CREATE TABLE FILLOMINO ("
				+ "IDNR INTEGER PRIMARY KEY,"
				+ "POS INT,"
				+ "PUZZLE TEXT,"
				+ "SOLUTION TEXT,"
				+ "USERPUZZLE TEXT,"
				+ "NOTES TEXT,"
				+ "DIFFLVL INT,"
				+ "SIZER INT,"
				+ "SIZEC INT,"
				+ "MTYPE INT, "
				+ "UNIQUE (POS,SIZER,SIZEC,MTYPE,DIFFLVL))" );
	}

	public void create30(SQLiteDatabase db)
	{
		db.execSQL( "CREATE TABLE SUDOKUTO ("
				+ "IDNR INTEGER PRIMARY KEY,"
				+ "POS INT,"
				+ "PUZZLE TEXT,"
				+ "USERPUZZLE TEXT,"
				+ "DIFFLVL INT,"
				+ "SIZER INT,"
				+ "SIZEC INT,"
				+ "MTYPE INT, "
				+ "UNIQUE (POS,SIZER,SIZEC,MTYPE,DIFFLVL))" );
	}

	public void create31(SQLiteDatabase db)
	{
		// SQLite accepts ADD without the COLUMN keyword; existing rows get NULL, which
		// Game.populateFromCursorStandard handles by skipping a NULL UNDO.
		db.execSQL( "ALTER TABLE SUDOKU ADD UNDO TEXT" );

	}

	public void create32(SQLiteDatabase db)
	{
		// LONG is not a built-in SQLite type name, so under SQLite's affinity rules the column
		// gets NUMERIC affinity, which still stores whole numbers as integers.
		db.execSQL( "ALTER TABLE SUDOKU ADD TIMER LONG" );

	}

	/**
	 * Brings the other puzzle tables up to the SUDOKU layout from steps 31 and 32, with WOGGLE
	 * getting only TIMER. It relies on create21, create27 and create28 having run first, which the
	 * order in doUpgrade ensures.
	 */
	public void create33(SQLiteDatabase db)
	{
		//Add undos for kakuro
		db.execSQL( "ALTER TABLE KAKURO ADD UNDO TEXT" );

		//Add timer for kakuro
		db.execSQL( "ALTER TABLE KAKURO ADD TIMER LONG" );

		//Add undos for hitori
		db.execSQL( "ALTER TABLE HITORI ADD UNDO TEXT" );

		//Add timer for hitori
		db.execSQL( "ALTER TABLE HITORI ADD TIMER LONG" );


		//Add timer for woggle
		db.execSQL( "ALTER TABLE WOGGLE ADD TIMER LONG" );


		//Add undos for shuffle
		db.execSQL( "ALTER TABLE SHUFFLE ADD UNDO TEXT" );

		//Add timer for shuffle
		db.execSQL( "ALTER TABLE SHUFFLE ADD TIMER LONG" );


		//Add undos for fillomino
		db.execSQL( "ALTER TABLE FILLOMINO ADD UNDO TEXT" );

		//Add timer for fillomino
		db.execSQL( "ALTER TABLE FILLOMINO ADD TIMER LONG" );

	}

	public void create35(SQLiteDatabase db)
	{
  		// UNDO and TIMER are part of the initial definition here, so no later ALTER step is needed
  		// for this table.
  		db.execSQL( "CREATE TABLE CALCUDOKU ("
  				+ "IDNR INTEGER PRIMARY KEY,"
  				+ "POS INT,"
  				+ "PUZZLE TEXT,"
  				+ "SOLUTION TEXT,"
  				+ "USERPUZZLE TEXT,"
  				+ "NOTES TEXT,"
  				+ "DIFFLVL INT,"
  				+ "BOXES TEXT,"
  				+ "SUMS TEXT,"
  				+ "MATH TEXT,"
  				+ "SIZER INT,"
  				+ "SIZEC INT,"
  				+ "MTYPE INT,"
  				+ "UNDO TEXT,"
  				+ "TIMER LONG, "
  				+ "UNIQUE (POS,SIZER,SIZEC,MTYPE,DIFFLVL))" );
	}

	public void create36(SQLiteDatabase db)
	{
  		// Statistics values, looked up by DATAID and DATATYPE

  		db.execSQL( "CREATE TABLE STATS ("
  				+ "IDNR INTEGER PRIMARY KEY,"
  				+ "DIFFLVL INT,"
  				+ "SIZER INT,"
  				+ "SIZEC INT,"
  				+ "MTYPE INT,"
  				+ "LANGUAGE TEXT,"
  				+ "DATAID INT,"
  				+ "DATATYPE INT,"
  				+ "LONGDATA LONG, "
  				+ "UNIQUE (DATAID,DATATYPE,SIZER,SIZEC,MTYPE,DIFFLVL,LANGUAGE))" );

  		db.execSQL( "CREATE INDEX STATS_DATAID_DATATYPE on STATS(DATAID,DATATYPE)" );
	}

	public void create37(SQLiteDatabase db)
	{
  		//	Create new sudoku table for storing user puzzles

  		db.execSQL( "CREATE TABLE USER_SUDOKU ("
  				+ "IDNR INTEGER PRIMARY KEY,"
  				+ "USERID INT,"
  				+ "PUZZLE TEXT,"
  				+ "SOLUTION TEXT,"
  				+ "USERPUZZLE TEXT,"
  				+ "NOTES TEXT,"
  				+ "DIFFLVL INT,"
  				+ "BOXES TEXT,"
  				+ "DISJOINTGROUPS TEXT,"
  				+ "SIZER INT,"
  				+ "SIZEC INT,"
  				+ "MTYPE INT,"
  				+ "ISDIAGONAL BOOLEAN,"					// TODO Remove - is mtype, not boolean
  				+ "ISPANDIAGONAL BOOLEAN,"
  				+ "WORDOKU TEXT,"
  				+ "CODOKU TEXT,"
  				+ "ODDEVEN TEXT, "
  				+ "UNDO TEXT, "
  				+ "TIMER LONG, "
  				+ "GLOBALID INT,"						// stored puzzle idnr on the server
  				+ "ALLDIFFLVL REAL, "					// stored puzzle's difficulty level on the server
  				+ "YOURDIFFLVL INT, "					// your difficulty level estimate
  				+ "ALLRATING REAL, "					// stored puzzle's rating on the server
  				+ "YOURRATING INT, "						// your personal rating
  				+ "NAME TEXT )");
	}

	public void create38(SQLiteDatabase db)
	{
  		//	Grid information for puzzle statistics uploads

  		db.execSQL( "CREATE TABLE PUZZLE_UPLOAD_STATS ("
  				+ "IDNR INTEGER PRIMARY KEY,"
  	  			+ "POS INT,"
  				+ "MTYPE INT,"
  				+ "SIZER INT,"
  				+ "SIZEC INT,"
  				+ "DIFFLVL INT,"
  				+ "LANGUAGE TEXT,"
  				+ "UNDO TEXT, "
  				+ "TIMER LONG )");
	}

	/**
	 * Adds the PUZZLEDATE, SOURCE and PUZZLENUMBER columns that
	 * Game.populateFromCursorListStandard reads; rows created earlier hold NULL in them.
	 */
	public void create39(SQLiteDatabase db)
	{
  		//	Adds columns for the puzzle's date, source and number

  		db.execSQL( "ALTER TABLE USER_SUDOKU ADD PUZZLEDATE TEXT" );
  		db.execSQL( "ALTER TABLE USER_SUDOKU ADD SOURCE TEXT" );
  		db.execSQL( "ALTER TABLE USER_SUDOKU ADD PUZZLENUMBER INT" );
	}
}

/*
 * Stores and reads puzzles, user-entered puzzles and play statistics in the app's SQLite database,
 * and downloads new puzzles and puzzle counts from a server when the local cache runs dry. Each
 * query method takes a process-wide lock with waitForLock, opens the shared database through
 * getDB, and releases both in closeDB, so calls from different threads run one at a time. Puzzle
 * type numbers map in blocks of 100 onto a Game subclass and a table through typeToGame and
 * typeToTable. Loading starts in getNextPuzzle, which reads the cached row with the lowest POS.
 * When none matches, fetchNewPuzzles starts a download whose reply reaches finishedHttpDownloading
 * and is stored by PuzzleUpdaterAsyncTask, which then calls getNextPuzzle again with notLoaded
 * set, so a result that is still empty reports null instead of downloading again. The plistener
 * fields carry the request across that round trip.
 */
package no.zalteto.android.mPuzzle.Common;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.util.Log;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Calcudoku.CalcudokuGame;
import no.zalteto.android.mPuzzle.Fillomino.FillominoGame;
import no.zalteto.android.mPuzzle.Hitori.HitoriGame;
import no.zalteto.android.mPuzzle.Hitori.HitoriGrid;
import no.zalteto.android.mPuzzle.Kakuro.KakuroGame;
import no.zalteto.android.mPuzzle.Preferences;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.android.mPuzzle.Shuffle.ShuffleGame;
import no.zalteto.android.mPuzzle.Sudoku.SudokuGame;
import no.zalteto.android.mPuzzle.Sudoku.SudokuGrid;
import no.zalteto.android.mPuzzle.SudokuTo.SudokuToGame;
import no.zalteto.android.mPuzzle.Woggle.WoggleGame;
import no.zalteto.puzzle.common.Grid;

import org.json.JSONObject;

/**
 * Implements HttpListener so that finishedHttpDownloading receives the downloaded text together
 * with the task id that was passed to execute.
 */
public class mPuzzleDatabase implements HttpListener {

    /**
     * A single SQLite handle shared by every instance; getDB reopens it when it is null or closed,
     * and closeDB closes it again after each locked operation.
     */
    private static SQLiteDatabase db;
    /**
     * Created on the first open and then reused by all instances; it is built from the application
     * context rather than from the Context passed to the constructor.
     */
    private static DatabaseHelper dbHelper = null;

    private final Context context;

    /**
     * Process-wide busy flag guarded by the mPuzzleDatabase.class monitor; it is true while some
     * thread is between waitForLock and closeDB.
     */
    private static boolean lock = false;

    /**
     * Task ids handed to HttpDownloaderAsyncTask and returned to finishedHttpDownloading, which
     * uses them to tell a puzzle download from a count download.
     */
    public static final int TASK_DOWNLOAD_PUZZLE_ID = 1;
    public static final int TASK_DOWNLOAD_COUNT_ID = 2;


    /**
     * Values of the DATATYPE column in STATS; getUploadStats selects only the rows that hold
     * TYPE_DATATYPE_UPLOAD.
     */
    public static final int TYPE_DATATYPE_USER = 1;
    public static final int TYPE_DATATYPE_UPLOAD = 2;
    public static final int TYPE_DATATYPE_GLOBAL = 3;

    /**
     * Values of the DATAID column in STATS, saying which quantity the LONGDATA of a row holds.
     */
    public static final int TYPE_DATAID_COUNTSOLVED=1;
    public static final int TYPE_DATAID_TIMER=2;
    public static final int TYPE_DATAID_COUNTWITHOUTHINT=3;
    public static final int TYPE_DATAID_COUNTWITHOUTHINTFAIL=4;
    public static final int TYPE_DATAID_COUNTSKIPPED=5;


    /**
     * Puzzle type numbers come in blocks of 100, one block per puzzle family: START and END bound
     * the block, and LAST is the highest variant defined, with variants counting up from NORMAL.
     * Sudoku runs from 1 (normal) to 6 (GT).
     */
    public static final int TYPE_SUDOKU_START = 1;
    public static final int TYPE_SUDOKU_NORMAL = 1;
    public static final int TYPE_SUDOKU_END = 99;

    public static final int TYPE_SUDOKU_DIAGONAL = TYPE_SUDOKU_NORMAL + 1;
    public static final int TYPE_SUDOKU_IRREGULAR = TYPE_SUDOKU_DIAGONAL + 1;
    public static final int TYPE_SUDOKU_DGGROUPS = TYPE_SUDOKU_IRREGULAR + 1;
    public static final int TYPE_SUDOKU_OE = TYPE_SUDOKU_DGGROUPS + 1;
    public static final int TYPE_SUDOKU_GT = TYPE_SUDOKU_OE + 1;
    public static final int TYPE_SUDOKU_LAST = TYPE_SUDOKU_GT;

    /**
     * Kakuro variants run from 100 (normal) to 104.
     */
    public static final int TYPE_KAKURO_START =100;
    public static final int TYPE_KAKURO_NORMAL =100;
    public static final int TYPE_KAKURO_END = 199;

    public static final int TYPE_KAKURO_1_4 = TYPE_KAKURO_NORMAL + 1;
    public static final int TYPE_KAKURO_1_5 = TYPE_KAKURO_1_4 + 1;
    public static final int TYPE_KAKURO_1_12 = TYPE_KAKURO_1_5 + 1;
    public static final int TYPE_KAKURO_1_16 = TYPE_KAKURO_1_12 + 1;
    public static final int TYPE_KAKURO_LAST = TYPE_KAKURO_1_16;



    /**
     * Hitori has only its normal type, so LAST equals NORMAL.
     */
    public static final int TYPE_HITORI_START = 200;
    public static final int TYPE_HITORI_NORMAL = 200;
    public static final int TYPE_HITORI_END = 299;
    public static final int TYPE_HITORI_LAST = TYPE_HITORI_NORMAL;

    public static final int TYPE_WOGGLE_START = 300;
    public static final int TYPE_WOGGLE_NORMAL = 300;
    public static final int TYPE_WOGGLE_END = 399;

    /**
     * There is one Woggle type per language, from English at 300 to Spanish at 304.
     */
    public static final int TYPE_WOGGLE_ENGLISH = TYPE_WOGGLE_NORMAL;
    public static final int TYPE_WOGGLE_NORWEGIAN = TYPE_WOGGLE_ENGLISH + 1;
    public static final int TYPE_WOGGLE_GERMAN = TYPE_WOGGLE_NORWEGIAN + 1;
    public static final int TYPE_WOGGLE_FRENCH = TYPE_WOGGLE_GERMAN + 1;
    public static final int TYPE_WOGGLE_SPANISH = TYPE_WOGGLE_FRENCH + 1;
    public static final int TYPE_WOGGLE_LAST = TYPE_WOGGLE_SPANISH;

    public static final int TYPE_SHUFFLE_START = 400;
    public static final int TYPE_SHUFFLE_NORMAL = 400;
    public static final int TYPE_SHUFFLE_END = 499;
    public static final int TYPE_SHUFFLE_LAST = TYPE_SHUFFLE_NORMAL;

    public static final int TYPE_FILLOMINO_START = 500;
    public static final int TYPE_FILLOMINO_NORMAL = 500;
    public static final int TYPE_FILLOMINO_END = 599;
    public static final int TYPE_FILLOMINO_LAST = TYPE_FILLOMINO_NORMAL;

    public static final int TYPE_SUDOKUTO_START = 600;
    public static final int TYPE_SUDOKUTO_NORMAL =600;
    public static final int TYPE_SUDOKUTO_END = 699;
    public static final int TYPE_SUDOKUTO_LAST = TYPE_SUDOKUTO_NORMAL;


    /**
     * Each Calcudoku type adds the bit pattern in its trailing comment to 700. For example, 705 =
     * 700 + 5 = 0101, which the name pairs with plus and multiply. 700 itself is only START and
     * names no variant.
     */
    public static final int TYPE_CALCUDOKU_START = 700;
    public static final int TYPE_CALCUDOKU_PLUS = 701 ; //0001
    public static final int TYPE_CALCUDOKU_NORMAL = TYPE_CALCUDOKU_PLUS;
    public static final int TYPE_CALCUDOKU_PLUS_MINUS = 703; // 0011
    /**
     * The same pattern written as an offset: 700 + 4 = 704, bit pattern 0100.
     */
    public static final int TYPE_CALCUDOKU_MULTIPLY = TYPE_CALCUDOKU_START + 4; // 0100
    public static final int TYPE_CALCUDOKU_PLUS_MULTIPLY = 705; //0101
    public static final int TYPE_CALCUDOKU_MINUS_MULTIPLY = 706; //0110
    public static final int TYPE_CALCUDOKU_PLUS_MINUS_MULTIPLY = 707; //0111
    public static final int TYPE_CALCUDOKU_PLUS_DIVIDE = 709; //1001
    public static final int TYPE_CALCUDOKU_PLUS_MINUS_DIVIDE = 711; //1011
    public static final int TYPE_CALCUDOKU_MULTIPLY_DIVIDE = 712; //1100
    public static final int TYPE_CALCUDOKU_PLUS_MULTIPLY_DIVIDE = 713; //1101
    public static final int TYPE_CALCUDOKU_MINUS_MULTIPLY_DIVIDE = 714; //1110
    public static final int TYPE_CALCUDOKU_PLUS_MINUS_MULTIPLY_DIVIDE = 715; //1111
    public static final int TYPE_CALCUDOKU_LAST = TYPE_CALCUDOKU_PLUS_MINUS_MULTIPLY_DIVIDE;
    public static final int TYPE_CALCUDOKU_END = 799;

    /**
     * Wordsearch types lie above TYPE_CALCUDOKU_END, so typeToGame returns null for them and
     * typeToTable returns an empty name.
     */
    public static final int TYPE_WORDSEARCH_START = 800;
    public static final int TYPE_WORDSEARCH_NORMAL = 800;
    public static final int TYPE_WORDSEARCH_END = 899;
    public static final int TYPE_WORDSEARCH_LAST = TYPE_WORDSEARCH_NORMAL;


    /**
     * Table and column names used to build SQL. Several column names repeat across families
     * (BOXES, SUMS, LANGUAGE), so those columns carry the same name in every table that has them.
     */
    public static final String TABLE_SUDOKU = "SUDOKU";
    public static final String TABLE_SUDOKU_ISDIAGONAL = "ISDIAGONAL";
    public static final String TABLE_SUDOKU_WORDOKU = "WORDOKU";
    public static final String TABLE_SUDOKU_BOXES = "BOXES";
    public static final String TABLE_SUDOKU_ISPANDIAGONAL = "ISPANDIAGONAL";
    public static final String TABLE_SUDOKU_CODOKU = "CODOKU";
    public static final String TABLE_SUDOKU_ODDEVEN = "ODDEVEN";
    public static final String TABLE_SUDOKU_DISJOINTGROUPS = "DISJOINTGROUPS";

    public static final String TABLE_KAKURO = "KAKURO";
    public static final String TABLE_KAKURO_MAXNUM = "MAXNUM";

    public static final String TABLE_SHUFFLE = "SHUFFLE";
    public static final String TABLE_SHUFFLE_SUMS = "SUMS";

    public static final String TABLE_HITORI = "HITORI";

    public static final String TABLE_WOGGLE = "WOGGLE";
    public static final String TABLE_WOGGLE_LANGUAGE = "LANGUAGE";
    public static final String TABLE_WOGGLE_WORD = "WORD";
    public static final String TABLE_WOGGLE_TRANSCODE = "TRANSCODE";

    public static final String TABLE_FILLOMINO = "FILLOMINO";

    public static final String TABLE_SUDOKUTO = "SUDOKUTO";
    public static final String TABLE_CALCUDOKU = "CALCUDOKU";
    public static final String TABLE_CALCUDOKU_MATH = "MATH";
    public static final String TABLE_CALCUDOKU_SUMS = "SUMS";
    public static final String TABLE_CALCUDOKU_BOXES = "BOXES";


    /**
     * Columns shared by the puzzle tables. POS orders cached puzzles for getNextPuzzleCursor, and
     * IDNR is the row key used by updates and deletes.
     */
    public static final String TABLE_POS = "POS";
    public static final String TABLE_IDNR = "IDNR";
    public static final String TABLE_PUZZLE = "PUZZLE";
    public static final String TABLE_USERPUZZLE = "USERPUZZLE";
    public static final String TABLE_SOLUTION = "SOLUTION";
    public static final String TABLE_NOTES = "NOTES";
    public static final String TABLE_TIMER = "TIMER";
    public static final String TABLE_UNDO = "UNDO";

    public static final String TABLE_SIZER = "SIZER";
    public static final String TABLE_SIZEC = "SIZEC";
    public static final String TABLE_DIFFLVL = "DIFFLVL";

    /**
     * COUNTS holds per-type puzzle counts read by getPuzzleCount; getPuzzleCountDownloaded aliases
     * count(*) to the same COUNT name so both methods read their result the same way.
     */
    public static final String TABLE_COUNTS = "COUNTS";
    public static final String TABLE_COUNTS_COUNT = "COUNT";

    public static final String TABLE_ALLRATING = "ALLRATING";
    public static final String TABLE_YOURRATING = "YOURRATING";
    public static final String TABLE_ALLDIFFLVL = "ALLDIFFLVL";
    public static final String TABLE_YOURDIFFLVL = "YOURDIFFLVL";
    public static final String TABLE_MTYPE = "MTYPE";
    public static final String TABLE_USERID = "USERID";
    /**
     * A STATS row is identified by MTYPE, SIZER, SIZEC, DIFFLVL, LANGUAGE, DATAID and DATATYPE,
     * and its value is kept in LONGDATA.
     */
    public static final String TABLE_STATISTICS = "STATS";
    public static final String TABLE_DATATYPE = "DATATYPE";
    public static final String TABLE_DATAID = "DATAID";
    public static final String TABLE_LONGDATA = "LONGDATA";
    public static final String TABLE_GLOBALID = "GLOBALID";


    /**
     * A queue of played-puzzle records. saveForUpload fills it, getPuzzleUploadStats reads it and
     * deletePuzzleUploadStats empties it.
     */
    public static final String TABLE_PUZZLE_UPLOAD_STATS = "PUZZLE_UPLOAD_STATS";


    public static final String TABLE_LANGUAGE = "LANGUAGE";


    /**
     * The only user table; gameToUserTable maps SudokuGame here and every other game to an empty
     * name.
     */
    public static final String TABLE_USER_SUDOKU = "USER_SUDOKU";

    public static final String TABLE_USER_PUZZLE_SOURCE = "SOURCE";
    public static final String TABLE_USER_PUZZLE_DATE = "PUZZLEDATE";
    public static final String TABLE_USER_PUZZLE_NUMBER = "PUZZLENUMBER";

    public static final String TABLE_NAME = "NAME";



    public static final String DATABASE_NAME = "mPuzzle";
    public static final int DATABASE_VERSION = 39;

    /**
     * The request is remembered by getNextPuzzle and by the listener overload of fetchNewPuzzles,
     * so that PuzzleUpdaterAsyncTask.onPostExecute can repeat the same lookup once a download has
     * been stored.
     */
    private PuzzleLoadListener plistener = null;
    /**
     * Set by fetchPuzzleCount and passed to PuzzleCountUpdaterAsyncTask when the count download
     * completes.
     */
    private PuzzleCountListener clistener = null;
    private int plistener_sizer;
    private int plistener_sizec;
    private int plistener_difflvl;
    private int plistener_mtype;

    /**
     * The thread that last took the lock through this instance; closeDB, setTransactionSuccessful
     * and endTransaction act only when called on that thread.
     */
    private Thread lockOwner = null;
    /**
     * Blocks until the static lock is free and then claims it for the current thread. A thread
     * that already owns the lock through this instance passes straight through, so re-entry does
     * not deadlock. Waiting happens on the class monitor, which closeDB notifies.
     */
    public void waitForLock() throws InterruptedException {
        synchronized (mPuzzleDatabase.class) {
            if(lockOwner!=Thread.currentThread()) {
                while (lock) {
                    mPuzzleDatabase.class.wait();
                }
            }

            // The claim is made inside the same monitor as the check, so two threads cannot both
            // see the flag free and both take it.
            lock = true;
            lockOwner=Thread.currentThread();
        }
    }

    /**
     * Only makes sure the shared helper exists; no database connection is opened until getDB is
     * called.
     */
    public mPuzzleDatabase(Context ctx) {
        this.context = ctx;
        open();
    }

    /**
     * Returns this so calls can be chained; repeated calls reuse the existing helper.
     */
    public mPuzzleDatabase open() throws SQLException {
        if(dbHelper==null){
            dbHelper = new DatabaseHelper(context.getApplicationContext());
        }
        return this;
    }

    /**
     * Returns the shared writable database, reopening it if an earlier closeDB closed it. If
     * opening throws it returns null, and the chained calls of the callers then throw inside their
     * own catch blocks.
     */
    public synchronized SQLiteDatabase getDB() {
        try {
            if(db==null || db.isOpen() == false) {
                db = dbHelper.getWritableDatabase();
            }

            return db;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Closes the shared database and releases the lock, but only on the owning thread; any other
     * caller does nothing. Every locked method calls this in finally, so each operation opens and
     * closes the database once.
     */
    public synchronized void closeDB() {
        if(lockOwner==Thread.currentThread()) {
            try {
                if (db != null)
                {
                    db.close();
                }
            } catch (Exception e) {
            } finally {
                // The release sits in finally so that the lock is freed even if close throws;
                // notifyAll wakes every thread blocked in waitForLock so they can compete again.
                synchronized (mPuzzleDatabase.class) {
                    lock = false;
                    lockOwner=null;
                    mPuzzleDatabase.class.notifyAll();
                }
            }
        }
    }


    /**
     * Starts a transaction under the lock. The lock stays held until closeDB, so the order of
     * calls is beginTransaction, the writes, setTransactionSuccessful, endTransaction, then
     * closeDB. If the thread is interrupted while waiting, no transaction starts and only the
     * stack trace is printed.
     */
    public void beginTransaction()  {
        try {
            waitForLock();
            getDB().beginTransaction();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }

    }

    /**
     * Marks the open transaction for commit. Threads that do not own the lock are ignored, and any
     * error is swallowed.
     */
    public synchronized void setTransactionSuccessful() {
        if(lockOwner==Thread.currentThread()) {
            try {
                getDB().setTransactionSuccessful();
            } catch (Exception e) {

            }
        }
    }

    /**
     * Commits if setTransactionSuccessful was called and rolls back otherwise. It uses db directly
     * instead of getDB, so it never opens a new connection, and it does not release the lock.
     */
    public synchronized void endTransaction() {
        if(lockOwner==Thread.currentThread() && db!=null) {
            try {
                db.endTransaction();
            } catch (Exception e) {

            }
        }
    }


    /**
     * Picks the Game subclass by comparing mtype against each family's END in rising order.
     * Example: 101 fails < 99 but passes < 199, which gives KakuroGame. The bounds are exclusive,
     * so an END value itself falls into the next family, and any type of 799 or more gives null.
     */
    public Game typeToGame(int mtype)
    {
        return  mtype < TYPE_SUDOKU_END ? new SudokuGame() :
                (mtype < TYPE_KAKURO_END ? new KakuroGame() :
                (mtype < TYPE_HITORI_END ? new HitoriGame() :
                (mtype < TYPE_WOGGLE_END ? new WoggleGame() :
                (mtype < TYPE_SHUFFLE_END ? new ShuffleGame() :
                (mtype < TYPE_FILLOMINO_END ? new FillominoGame() :
                (mtype < TYPE_SUDOKUTO_END ? new SudokuToGame() :
                (mtype < TYPE_CALCUDOKU_END ? new CalcudokuGame() :
                (null)
                )))))));
    }

    /**
     * Uses the same range ladder as typeToGame and returns the family's table name. For example,
     * 150 gives KAKURO, and 799 or more gives an empty name.
     */
    public String typeToTable(int mtype)
    {
        return  mtype < TYPE_SUDOKU_END ? TABLE_SUDOKU :
                (mtype < TYPE_KAKURO_END ? TABLE_KAKURO :
                (mtype < TYPE_HITORI_END ? TABLE_HITORI :
                (mtype < TYPE_WOGGLE_END ? TABLE_WOGGLE :
                (mtype < TYPE_SHUFFLE_END ? TABLE_SHUFFLE :
                (mtype < TYPE_FILLOMINO_END ? TABLE_FILLOMINO :
                (mtype < TYPE_SUDOKUTO_END ? TABLE_SUDOKUTO :
                (mtype < TYPE_CALCUDOKU_END ? TABLE_CALCUDOKU :
                (""))
                ))))));
    }

    /**
     * Only Sudoku has a user table; every other game gets an empty name.
     */
    public String gameToUserTable(Game game)
    {
        return  game instanceof SudokuGame ? TABLE_USER_SUDOKU :
                ("");
    }



    /**
     * Deletes every cached puzzle with this type, size and difficulty first, so that getNextPuzzle
     * finds none. It then downloads and passes pro_id to the server, or, for the SudokuTo range,
     * builds a puzzle locally instead.
     */
    public void getPuzzleWithID(int sizer, int sizec, int diff, int mtype, String language, PuzzleLoadListener listener,  int pro_id) {
        deletePuzzles(mtype, sizer, sizec, diff);
        getNextPuzzle(sizer, sizec, diff, mtype, language, listener, false, pro_id);
    }


    /**
     * A pro_id of -1 leaves the pro_id parameter out of the download URL.
     */
    public void getNextPuzzle(int sizer, int sizec, int diff, int mtype, String language, PuzzleLoadListener listener, boolean notLoaded) {
        getNextPuzzle(sizer, sizec, diff, mtype, language, listener, notLoaded, -1);
    }

    /**
     * Loads the cached puzzle with the lowest POS that matches the request and passes it to
     * listener.onPuzzlesLoaded on the calling thread. If nothing is cached, it downloads, and the
     * answer arrives later through PuzzleUpdaterAsyncTask, which calls back here with notLoaded
     * true. A true notLoaded means a download has already happened, so an empty result reports
     * null instead of starting another download.
     */
    public void getNextPuzzle(int sizer, int sizec, int diff, int mtype, String language, PuzzleLoadListener listener, boolean notLoaded, int pro_id) {

        // Saved before any lookup because the download path reads these values back in
        // onPostExecute.
        plistener = listener;
        plistener_sizer = sizer;
        plistener_sizec = sizec;
        plistener_difflvl = diff;
        plistener_mtype = mtype;

        Game game = typeToGame(mtype);

        Cursor mCursor = null;

        try  {

            // This call takes the lock and leaves it held; every path below ends in closeDB.
            mCursor = getNextPuzzleCursor(mtype, diff, sizer, sizec, language);

            //no puzzle loaded yet?
            if(mCursor.getCount()==0)
            {

                if (notLoaded) {
                    //might happen if all puzzles are played already
                    closeDB();
                    listener.onPuzzlesLoaded(null);
                    return;
                } else if (mtype >= TYPE_SUDOKUTO_START && mtype <= TYPE_SUDOKUTO_END) {
                    //create sudokuto puzzle locally
                    mCursor.close();
                    mCursor = null;
                    closeDB();
                    createEmptyPuzzle(mtype, diff, sizer, sizec, language);

                    //lets try getting it again
                    mCursor = getNextPuzzleCursor(mtype, diff, sizer, sizec, language);
                }

                // Reached when the SudokuTo attempt is still empty, or for any other type with
                // nothing cached. The download reuses the request already stored in the plistener
                // fields.
                if (mCursor != null && mCursor.getCount() == 0) {
                    closeDB();
                    fetchNewPuzzles(mtype, diff, sizer, sizec, language, pro_id);
                    return;
                }
            }

            // Only the first row matters, because the query is limited to one row.
            mCursor.moveToFirst();
            game.populateFromCursor(mCursor);

            closeDB();

            if(listener!=null) {
                listener.onPuzzlesLoaded(game);
            }
        } catch(Exception e) {

        } finally {
            if(mCursor!=null) {
                mCursor.close();
            }
            // Calling closeDB a second time here has no effect: after the first call this thread
            // no longer owns the lock, so the owner check fails.
            closeDB();
        }

        return;
    }

    /**
     * Returns a cursor over at most one row, the matching puzzle with the smallest POS, or null on
     * error. The lock stays held by the calling thread, so the caller must call closeDB after
     * closing the cursor.
     */
    public Cursor getNextPuzzleCursor(int mtype, int diff,  int sizer, int sizec,String language) {

        String table = typeToTable(mtype);

        Cursor mCursor=null;

        try {
            // Values go through ? placeholders; only the table name, which comes from typeToTable,
            // is concatenated into the SQL.
            String cmd = "select * from " + table + " where "+TABLE_SIZER+"=? and "+TABLE_SIZEC+"=? and "+TABLE_DIFFLVL+"=? and "+TABLE_MTYPE+"=? ";
            List<String> vals = new ArrayList<String>();
            vals.add(""+sizer);
            vals.add(""+sizec);
            vals.add(""+diff);
            vals.add(""+mtype);

            // An empty language matches puzzles of any language; a null language throws here, and
            // the method returns null.
            if(language.length()>0) {
                cmd += "and "+TABLE_LANGUAGE+"=? ";
                vals.add(language);
            }

            // Sorts by lowest POS first, and limit 1 keeps only that row.
            cmd += " order by "+TABLE_POS+" asc limit 1";

            String[] qVals = new String[vals.size()];
            vals.toArray(qVals);

            waitForLock();

            mCursor = getDB().rawQuery(cmd, qVals);

            mCursor.moveToFirst();

        } catch(Exception e) {
            mCursor = null;
        }

        return mCursor;
    }

    /**
     * Hands the building of the puzzle to the Game subclass chosen by mtype, together with the
     * Context and the request.
     */
    public void createEmptyPuzzle(int mtype, int diff,  int sizer, int sizec,String language) {

        Game puzzle = typeToGame(mtype);

        puzzle.createEmptyPuzzle( context, mtype, diff,  sizer, sizec,language);

    }
    /**
     * Reads the puzzle row with this IDNR from its family's table. Errors are swallowed, so the
     * returned Game may be unpopulated, or null when mtype belongs to no family.
     */
    public Game getPuzzle(int idnr, int mtype) {

        Game puzzle = typeToGame(mtype);
        String table = typeToTable(mtype);

        Cursor c = null;

        try {
            String cmd = "select * from " + table + " where "+TABLE_IDNR+"=?";

            waitForLock();

            c = getDB().rawQuery(cmd, new String[]{"" + idnr});
            c.moveToFirst();

            puzzle.populateFromCursor(c);
        } catch(Exception e) {
        } finally {
            if(c!=null) {
                c.close();
            }
            closeDB();
        }

        return puzzle;
    }


    /**
     * Saves play progress for a puzzle that is already stored. It writes to the user table for
     * user puzzles and to the family table otherwise. It returns false only if the update throws;
     * an IDNR that matches no row still returns true.
     */
    public boolean updatePuzzle(Game game) {
        ContentValues args = new ContentValues();
        String table;

        if(game.isUserPuzzle()) {
           table =  gameToUserTable(game);
        } else {
            table = typeToTable(game.getPuzzle().GetType());
        }

        // The columns written depend on the game type. Most games save the grid, notes, undo list
        // and time. Hitori saves its grid in solution-string form and no notes, Woggle saves the
        // answer text and the time, and SudokuTo saves only the grid.
        if(game instanceof SudokuGame) {
            args.put(TABLE_USERPUZZLE,game.getUserPuzzle().GridToString());
            args.put(TABLE_NOTES, game.getPuzzleNotes().GridToString());
            args.put(TABLE_UNDO, game.getUndos().undoToString());
            args.put(TABLE_TIMER, game.getTimePlayed());
        } else if(game instanceof HitoriGame) {
            args.put(TABLE_USERPUZZLE, ((HitoriGrid)game.getUserPuzzle()).GridToSolutionString());
            args.put(TABLE_UNDO, game.getUndos().undoToString());
            args.put(TABLE_TIMER, game.getTimePlayed());
        } else if(game instanceof KakuroGame) {
            args.put(TABLE_USERPUZZLE,game.getUserPuzzle().GridToString());
            args.put(TABLE_NOTES, game.getPuzzleNotes().GridToString());
            args.put(TABLE_UNDO, game.getUndos().undoToString());
            args.put(TABLE_TIMER, game.getTimePlayed());
        } else if(game instanceof WoggleGame) {
            args.put(TABLE_USERPUZZLE,((WoggleGame)game).getPuzzle().getUserAnswerForDB());
            args.put(TABLE_TIMER, game.getTimePlayed());
        } else if(game instanceof ShuffleGame) {
            args.put(TABLE_USERPUZZLE,game.getUserPuzzle().GridToString());
            args.put(TABLE_NOTES, game.getPuzzleNotes().GridToString());
            args.put(TABLE_UNDO, game.getUndos().undoToString());
            args.put(TABLE_TIMER, game.getTimePlayed());
        } else if(game instanceof FillominoGame) {
            args.put(TABLE_USERPUZZLE,game.getUserPuzzle().GridToString());
            args.put(TABLE_NOTES, game.getPuzzleNotes().GridToString());
            args.put(TABLE_UNDO, game.getUndos().undoToString());
            args.put(TABLE_TIMER, game.getTimePlayed());
        } else if(game instanceof  SudokuToGame) {
            args.put(TABLE_USERPUZZLE,game.getUserPuzzle().GridToString());
        } else if(game instanceof CalcudokuGame) {
            args.put(TABLE_USERPUZZLE,game.getUserPuzzle().GridToString());
            args.put(TABLE_NOTES, game.getPuzzleNotes().GridToString());
            args.put(TABLE_UNDO, game.getUndos().undoToString());
            args.put(TABLE_TIMER, game.getTimePlayed());
        }

        boolean updated = true;

        try {
            waitForLock();
            // The row is matched by the puzzle's IDNR.
            getDB().update(table, args, TABLE_IDNR + "=?", new String[]{"" + game.getPuzzle().getIdnr()});
        } catch(Exception e) {
            updated = false;
        } finally {
            closeDB();
        }

        return updated;
    }




    /**
     * Clears the local cache for one type, size and difficulty; getPuzzleWithID uses it to force a
     * fresh download.
     */
    public boolean deletePuzzles(int mtype, int sizer, int sizec, int diff)
    {
        boolean deleted = true;
        String table = typeToTable(mtype);

        try {
            waitForLock();
            getDB().delete(table, TABLE_MTYPE + "=? and "+TABLE_SIZER+"=? and "+TABLE_SIZEC+"=? and "+TABLE_DIFFLVL+"=?", new String[] {String.valueOf(mtype),String.valueOf(sizer),String.valueOf(sizec),String.valueOf(diff)});
        } catch(Exception e) {
            Log.e("mPuzzle","Couldn't delete puzzles");
            deleted = false;
        } finally{
            closeDB();
        }

        return deleted;
    }


    /**
     * Deletes by IDNR across the whole family table. mtype only picks the table, so other variants
     * stored in that table are removed too. Example: mtype 3 with ID 50 removes every SUDOKU row
     * whose IDNR is below 50.
     */
    public boolean deletePuzzlesWithLessID(int mtype, int ID) {
        boolean result = true;
        String table = typeToTable(mtype);

        try {
            waitForLock();
            getDB().delete(table, TABLE_IDNR+"<?", new String[] {""+ID});
        } catch(Exception e) {
            Log.e("mPuzzle","Couldn't delete puzzles");
            result = false;
        } finally{
            closeDB();
        }
        return result;
    }

    /**
     * Works like deletePuzzlesWithLessID but removes rows whose IDNR is above ID, over the same
     * whole-table scope.
     */
    public boolean deletePuzzlesWithHigherID(int mtype, int ID) {
        boolean result = true;
        String table = typeToTable(mtype);

        try {
            waitForLock();
            getDB().delete(table, TABLE_IDNR+">?", new String[] {""+ID});
        } catch(Exception e) {
            Log.e("mPuzzle","Couldn't delete puzzles");
            result = false;
        } finally{
            closeDB();
        }
        return result;
    }

    /**
     * Removes the single row for this game from its family table, matched by IDNR.
     */
    public boolean deletePuzzle(Game game)
    {
        boolean deleted = true;
        String table = typeToTable(game.getPuzzle().GetType());

        try {
            waitForLock();
            getDB().delete(table, TABLE_IDNR + "=?", new String[] {""+ game.getPuzzle().getIdnr()});
        } catch(Exception e) {
            deleted = false;
        } finally{
            closeDB();
        }
        return deleted;
    }

    /**
     * Removes the row from the user table; for non-Sudoku games the table name is empty, the
     * delete throws, and the method returns false.
     */
    public boolean deleteUserPuzzle(Game game)
    {
        boolean deleted = true;
        String table = gameToUserTable(game);

        try {
            waitForLock();
            getDB().delete(table, TABLE_IDNR + "=?", new String[] {""+ game.getPuzzle().getIdnr()});
        } catch(Exception e) {
            deleted = false;
        } finally{
            closeDB();
        }
        return deleted;
    }


    /**
     * Always reads USER_SUDOKU, and mtype only picks the Game subclass. It returns null when no
     * row has this IDNR or on error. The row fills both the full puzzle fields and the list
     * fields, and the game is flagged as a user puzzle so that updatePuzzle writes back to the
     * user table.
     */
    public Game getUserPuzzle(int mtype, int idnr) {
        Game game=null;

        try {
            String table = TABLE_USER_SUDOKU;
            String cmd = "select * from "+table+" where "+TABLE_IDNR+"=?";

            waitForLock();
            Cursor c = getDB().rawQuery(cmd, new String[]{"" + idnr});

            if (c.getCount() > 0) {

                c.moveToFirst();

                game = typeToGame(mtype);
                game.populateFromCursor(c);
                game.populateFromCursorListStandard(c);

                game.setIsUserPuzzle(true);
            }
            c.close();
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            closeDB();
        }
        return game;
    }


    /**
     * Builds one lightweight Game per row of USER_SUDOKU, filled from the list fields only, and
     * flags each one as a user puzzle. Returns an empty list when the table is empty or the query
     * fails.
     */
    public List<Game> getUserPuzzlesForList(int mtype) {
        List<Game> puzzles = new ArrayList<Game>();
        Cursor c = null;

        try {
            String table = TABLE_USER_SUDOKU;
            String cmd = "select * from "+table+"";

            waitForLock();
            c = getDB().rawQuery(cmd, null);

            if(c.getCount()>0) {
                c.moveToFirst();

                do {
                    Game game = typeToGame(mtype);
                    game.populateFromCursorList(c);

                    game.setIsUserPuzzle(true);

                    puzzles.add(game);
                } while(c.moveToNext());
            }
        } catch(Exception e) {
            e.printStackTrace();
        } finally {
            if(c!=null) {
                c.close();
            }
            closeDB();
        }
        return puzzles;
    }



    /**
     * Inserts a new user Sudoku, or overwrites its row when the grid already has a positive IDNR.
     * Games whose user grid is not a SudokuGrid fail the cast and return false.
     */
    public boolean saveUserPuzzle(Game game, Grid solution) {
        boolean saved = true;
        try {
            String table = gameToUserTable(game);
            SudokuGrid grid = (SudokuGrid) game.getUserPuzzle();

            ContentValues args = new ContentValues();

            args.put(TABLE_PUZZLE,grid.GridToString());
            args.put(TABLE_SOLUTION,solution.GridToString());
            // USERPUZZLE and UNDO are stored as NULL. TIMER is also nulled here, but a later put
            // replaces that value.
            args.putNull(TABLE_USERPUZZLE);
            args.put(TABLE_NOTES, game.getPuzzleNotes().GridToString());
            args.putNull(TABLE_UNDO);
            args.putNull(TABLE_TIMER);
            args.put(TABLE_MTYPE, grid.GetType());
            args.put(TABLE_SIZER, grid.GetBoxSizeR());
            args.put(TABLE_SIZEC, grid.GetBoxSizeC());
            args.put(TABLE_DIFFLVL, grid.getDifflvl());
            // Overrides the putNull above, because ContentValues keeps the last value put for each
            // key.
            args.put(TABLE_TIMER,  game.getTimePlayed());

            // An empty language leaves the column out of the row entirely.
            if(grid.getLanguage().length()>0) {
                args.put(TABLE_LANGUAGE, grid.getLanguage());
            }

            args.put(TABLE_USER_PUZZLE_SOURCE, game.getSource());
            args.put(TABLE_USER_PUZZLE_DATE, game.getDate());
            args.put(TABLE_NAME, game.getName());
            args.put(TABLE_USER_PUZZLE_NUMBER, game.getPuzzleNumber());

            waitForLock();

            if(grid.getIdnr()>0) {
                getDB().update(table, args, TABLE_IDNR + "=?", new String[]{"" + grid.getIdnr()});
            } else {
                // MTYPE is the null-column hack, which only matters if args were empty.
                getDB().insert(table, TABLE_MTYPE, args);
            }

        } catch(Exception e) {
            saved = false;
        } finally{
            closeDB();
        }
        return saved;
    }


    /**
     * Queues one record of a played puzzle (type, row and column size, difficulty, time, undo
     * list, language) for later upload. POS is the null-column hack for the insert.
     */
    public boolean saveForUpload(Game game) {
        boolean stored = true;
        try
        {

            Grid grid = game.getPuzzle();

            ContentValues args = new ContentValues();
            args.put(TABLE_MTYPE, grid.GetType());
            args.put(TABLE_SIZER, grid.GetRSize());
            args.put(TABLE_SIZEC, grid.GetCSize());
            args.put(TABLE_DIFFLVL, grid.getDifflvl());
            args.put(TABLE_TIMER, game.getTimePlayed());
            args.put(TABLE_UNDO, game.getUndos().undoToString());
            args.put(TABLE_LANGUAGE, grid.getLanguage());


            waitForLock();
            getDB().insert(TABLE_PUZZLE_UPLOAD_STATS, TABLE_POS, args);

        }  catch(Exception e) {
            stored = false;
        } finally{
            closeDB();
        }
        return stored;
    }



    /**
     * Serializes every queued upload record into one JSON object keyed by a running number.
     * Example: two rows give {"1":{...},"2":{...}}, and an empty table gives {}.
     */
    public String getPuzzleUploadStats() {

        JSONObject jo = new JSONObject();

        String cmd = "select * from " + mPuzzleDatabase.TABLE_PUZZLE_UPLOAD_STATS;

        try {

            waitForLock();
            Cursor c = getDB().rawQuery(cmd, null);

            int count=1;
            if(c.getCount()>0) {
                c.moveToFirst();
                do {
                    JSONObject puzzle = new JSONObject();
                    puzzle.put( TABLE_MTYPE, c.getInt(c.getColumnIndex(TABLE_MTYPE)));
                    puzzle.put( TABLE_SIZER, c.getInt(c.getColumnIndex(TABLE_SIZER)));
                    puzzle.put( TABLE_SIZEC, c.getInt(c.getColumnIndex(TABLE_SIZEC)));
                    puzzle.put( TABLE_DIFFLVL, c.getInt(c.getColumnIndex(TABLE_DIFFLVL)));
                    puzzle.put( TABLE_LANGUAGE, c.getString(c.getColumnIndex(TABLE_LANGUAGE)));
                    puzzle.put( TABLE_POS, c.getInt(c.getColumnIndex(TABLE_POS)));
                    puzzle.put( TABLE_TIMER,c.getInt(c.getColumnIndex(TABLE_TIMER)));
                    puzzle.put( TABLE_UNDO, c.getString(c.getColumnIndex(TABLE_UNDO)));

                    // count++ is a post-increment, so keys start at "1" and rise by one per row.
                    jo.put(""+count++, puzzle);
                } while(c.moveToNext());
            }
            c.close();
        }  catch(Exception e) {

        } finally{
            closeDB();
        }

        return jo.toString();
    }


    /**
     * A null where clause deletes every queued row.
     */
    public void deletePuzzleUploadStats() {
        try {
            waitForLock();
            getDB().delete(TABLE_PUZZLE_UPLOAD_STATS, null, null);
        } catch(Exception e) {

        } finally{
            closeDB();
        }
    }

    /**
     * Asks the server for its puzzle counts, identifying the device by its Android ID and adding
     * pro=1 for the pro version. The download runs asynchronously, and finishedHttpDownloading
     * passes the reply to PuzzleCountUpdaterAsyncTask together with the listener stored here.
     */
    public void fetchPuzzleCount(PuzzleCountListener listener) {

        String androidid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String url = App.getServer("http://puzzles.example")+"/mpuzzle/puzzlecount.php?id="+androidid;

        if(Version.isPro()) {
            url += "&pro=1";
        }

        HttpDownloaderAsyncTask hdat = new HttpDownloaderAsyncTask(this,context, url, (context.getResources().getString(R.string.downloadingpuzzlecounts)), "" );
        hdat.execute(TASK_DOWNLOAD_COUNT_ID);
        clistener = listener;
    }


    /**
     * Keeps whatever listener and request were stored before; the plistener fields are not
     * overwritten.
     */
    public void fetchNewPuzzles(int mtype, int diff,  int sizer, int sizec,String language) {
        fetchNewPuzzles(mtype, diff,  sizer, sizec, language, -1);
    }
    /**
     * Stores the listener and request first so that onPostExecute can retry the lookup after the
     * download.
     */
    public void fetchNewPuzzles(int mtype, int diff,  int sizer, int sizec,String language, PuzzleLoadListener listener) {
        plistener = listener;
        plistener_sizer = sizer;
        plistener_sizec = sizec;
        plistener_difflvl = diff;
        plistener_mtype = mtype;
        fetchNewPuzzles(mtype, diff,  sizer, sizec, language, -1);
    }

    /**
     * Builds the download URL from the request and the device ID, adding language only when it is
     * non-empty. In the pro version it asks only for the shortfall between the configured download
     * count and the puzzles already stored.
     */
    public void fetchNewPuzzles(int mtype, int diff,  int sizer, int sizec,String language,int pro_id) {

        String androidid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String url = App.getServer("http://puzzles.example")+"/mpuzzle/get.php?mtype="+mtype+"&difflvl="+diff+"&sizer="+sizer+"&sizec="+sizec+"&id="+androidid;

        if(language.length()>0) {
            url += "&language="+language;
        }


        if(Version.isPro()) {

            SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
            // The preference is stored as a string; the default "100" applies when it is unset.
            int count = Integer.parseInt(settings.getString(Preferences.mCountToDownloadName, "100"));

            // Example: a setting of 100 with 30 matching puzzles already stored sends
            // pro_count=70.
            count = count - getPuzzleCountDownloaded(mtype, sizer, sizec, diff);

            url += "&pro_count="+  count;

            if(pro_id>-1) {
                url += "&pro_id=" + pro_id;
            }

            // With nothing left to request, the listener receives null at once and no download
            // starts.
            if(count<=0 ) {
                //nothing to download, report that no puzzle was loaded
                if(plistener!=null) {
                    plistener.onPuzzlesLoaded(null);
                }
                return;
            }
        }

        // The result comes back through finishedHttpDownloading with TASK_DOWNLOAD_PUZZLE_ID.
        HttpDownloaderAsyncTask hdat = new HttpDownloaderAsyncTask(this,context, url, (context.getResources().getString(R.string.downloadingnewpuzzles)), "" );
        hdat.execute(TASK_DOWNLOAD_PUZZLE_ID);
    }


    //returns the statistics marked for upload as JSON
    public String getUploadStats() {

        // Keys run from "1" as in getPuzzleUploadStats, and each entry carries the row's type,
        // sizes, level, language, DATAID, DATATYPE and LONGDATA.
        JSONObject jo = new JSONObject();

        String table = TABLE_STATISTICS;

        List<String> vals = new ArrayList<String>();


        String cmd = "select * from " + table + " where "+TABLE_DATATYPE+"=?";
        vals.add(""+TYPE_DATATYPE_UPLOAD);

        String[] qVals = new String[vals.size()];
        vals.toArray(qVals);

        try {
            waitForLock();
            Cursor c = getDB().rawQuery(cmd, qVals);

            int count=1;
            if(c.getCount()>0) {
                c.moveToFirst();
                do {
                    JSONObject puzzle = new JSONObject();
                    puzzle.put( TABLE_MTYPE, c.getInt(c.getColumnIndex(TABLE_MTYPE)));
                    puzzle.put( TABLE_SIZER, c.getInt(c.getColumnIndex(TABLE_SIZER)));
                    puzzle.put( TABLE_SIZEC, c.getInt(c.getColumnIndex(TABLE_SIZEC)));
                    puzzle.put( TABLE_DIFFLVL, c.getInt(c.getColumnIndex(TABLE_DIFFLVL)));
                    puzzle.put( TABLE_LANGUAGE, c.getString(c.getColumnIndex(TABLE_LANGUAGE)));
                    puzzle.put( TABLE_DATAID, c.getInt(c.getColumnIndex(TABLE_DATAID)));
                    puzzle.put( TABLE_DATATYPE, c.getInt(c.getColumnIndex(TABLE_DATATYPE)));
                    puzzle.put( TABLE_LONGDATA, c.getInt(c.getColumnIndex(TABLE_LONGDATA)));

                    jo.put(""+count++, puzzle);
                } while(c.moveToNext());
            }
            c.close();
        }  catch(Exception e) {

        } finally{
            closeDB();
        }

        return jo.toString();
    }
 /**
  * Total over every type, size, difficulty and language, because zero values and an empty language
  * turn those filters off.
  */
 public long getStats(int dataid, int datatype) {
     return  getStats(dataid, datatype, 0,0,0,0,"");
 }
    /**
     * Filters by the type, sizes, difficulty and language of the game's puzzle.
     */
    public long getStats(Game game, int dataid, int datatype) {

        Grid grid = game.getPuzzle();
        return  getStats(dataid, datatype, grid.GetType(), grid.GetRSize(), grid.GetCSize(), grid.getDifflvl(), grid.getLanguage());
    }

    /**
     * Sums LONGDATA over all STATS rows with this DATATYPE and DATAID that match the given
     * filters; a filter of 0, or an empty language, matches everything. Example:
     * getStats(TYPE_DATAID_COUNTSOLVED, TYPE_DATATYPE_USER, 1, 0, 0, 0, "") adds up the solved
     * counts of normal Sudoku across all sizes and levels. Returns 0 when nothing matches or on
     * error.
     */
    public long getStats(int dataid, int datatype, int mtype, int sizer, int sizec, int difflvl, String language) {

        String table = TABLE_STATISTICS;

        List<String> vals = new ArrayList<String>();


        String cmd = "select * from " + table + " where "+TABLE_DATATYPE+"=? and "+TABLE_DATAID+"=?";
        vals.add(""+datatype);
        vals.add(""+dataid);

        if(mtype>0) {
            cmd += " and "+TABLE_MTYPE + "=?";
            vals.add(""+mtype);
        }
        if(sizer>0) {
            cmd += " and "+TABLE_SIZER + "=?";
            vals.add(""+sizer);
        }
        if(sizec>0) {
            cmd += " and "+TABLE_SIZEC + "=?";
            vals.add(""+sizec);
        }
        if(difflvl>0) {
            cmd += " and "+TABLE_DIFFLVL + "=?";
            vals.add(""+difflvl);
        }
        if(language.length()>0) {
            cmd += " and "+TABLE_LANGUAGE + "=?";
            vals.add(language);
        }



        String[] qVals = new String[vals.size()];
        vals.toArray(qVals);

        long result = 0;

        try {
            waitForLock();
            Cursor c = getDB().rawQuery(cmd, qVals);

            if(c.getCount()>0) {
                c.moveToFirst();
                do {
                    result += c.getLong(c.getColumnIndex(TABLE_LONGDATA));
                } while(c.moveToNext());
            }
            c.close();
        }  catch(Exception e) {

        } finally{
            closeDB();
        }

        return result;
    }

    /**
     * Read-modify-write: adds data to the current total for this game and writes back the sum, so
     * 5 stored plus 1 gives 6. The read and the write each take and release the lock separately.
     */
    public void addToStats(Game game, int dataid, int datatype, long data) {
        long currentdata = getStats(game, dataid, datatype);
        updateStats(game, dataid, datatype, currentdata + data);
    }


    /**
     * Upserts one STATS row. It looks for a row that matches all seven key columns exactly,
     * inserts a new row on first use, and otherwise overwrites the LONGDATA of the first match.
     * The value replaces the stored one rather than adding to it; addToStats does the adding.
     */
    public void updateStats(Game game, int dataid, int datatype, long data) {

        String table = TABLE_STATISTICS;

        String cmd = "select * from "+table+" where "+TABLE_MTYPE+"=? and "+TABLE_SIZER+"=? and "+TABLE_SIZEC+"=? and "+TABLE_DIFFLVL+"=? and "+TABLE_DATAID+"=? and "+TABLE_DATATYPE+"=? and "+TABLE_LANGUAGE+"=?";


        Grid grid = game.getPuzzle();
        // Language is matched exactly here, so an empty language only matches rows stored with an
        // empty language, unlike the optional filter in getStats.
        String[] vals = new String[] { "" + grid.GetType(), "" + grid.GetRSize(), "" + grid.GetCSize(), "" + grid.getDifflvl(), ""+dataid, ""+datatype, ""+grid.getLanguage() };

        try {
            waitForLock();
            Cursor c = getDB().rawQuery(cmd, vals );

            if(c.getCount()==0) { //first time these stats are stored

                ContentValues args = new ContentValues();

                args.put(TABLE_MTYPE, grid.GetType());
                args.put(TABLE_SIZER, grid.GetRSize());
                args.put(TABLE_SIZEC, grid.GetCSize());
                args.put(TABLE_DIFFLVL, grid.getDifflvl());
                args.put(TABLE_LANGUAGE, grid.getLanguage());
                args.put(TABLE_DATAID, dataid);
                args.put(TABLE_DATATYPE, datatype);
                args.put(TABLE_LONGDATA, data);

                getDB().insert(table, TABLE_MTYPE, args);

            } else {
                c.moveToFirst();

                // The IDNR of the first matching row says which row the update touches.
                int idnr = c.getInt(c.getColumnIndex(TABLE_IDNR));

                ContentValues args = new ContentValues();
                args.put(TABLE_LONGDATA, data);

                getDB().update(table, args, TABLE_IDNR + "=?", new String[] {""+ idnr});
            }

            c.close();
        } catch(Exception e) {

        } finally{
            closeDB();
        }
    }


    /**
     * Returns the largest POS among cached puzzles that match the request, or 0 on error or when
     * no row comes back.
     */
    public int getHighestPos(int mtype, int sizer, int sizec, int difflvl, String language) {


      int highestPos = 0;

        try {

            String table = typeToTable(mtype);


            // An aggregate query like this returns a single row with one column.
            String cmd = "select max("+TABLE_POS+") from " + table + " where "+TABLE_SIZER+"=? and "+TABLE_SIZEC+"=? and "+TABLE_DIFFLVL+"=? and "+TABLE_MTYPE+"=? ";
            List<String> vals = new ArrayList<String>();
            vals.add(""+sizer);
            vals.add(""+sizec);
            vals.add(""+difflvl);
            vals.add(""+mtype);

            if(language.length()>0) {
                cmd += "and "+TABLE_LANGUAGE+"=? ";
                vals.add(language);
            }

            String[] qVals = new String[vals.size()];
            vals.toArray(qVals);

            waitForLock();
            Cursor c =  getDB().rawQuery(cmd, qVals);
            c.moveToFirst();

            if(c.isFirst()) {
                //the only column is max(POS)
                highestPos = c.getInt(0);
            }

            c.close();

        } catch(Exception e) {
            return 0;
        } finally {
            closeDB();
        }

        return highestPos;
    }


    /**
     * Sums the COUNT column of the COUNTS rows that match the filters. Here -1 means no filter,
     * unlike getStats, where 0 does. Example: (1, -1, -1, -1) gives where MTYPE=? and totals the
     * normal Sudoku counts over all sizes and levels.
     */
    public int getPuzzleCount(int mtype, int sizer, int sizec, int difflvl) {
        int count = 0;

        try {
            String cmd = "select * from "+TABLE_COUNTS;

            String add = "";

            List<String> vals = new ArrayList<String>();

            // A condition is joined with and only after the first one, so any subset of filters
            // forms a valid where clause, and with no filters the clause is left out.
            if(mtype>-1) {
                add += TABLE_MTYPE+"=?";
                vals.add(""+mtype);
            }
            if(sizer>-1) {
                if(add.length()>0) add+=" and ";
                add += TABLE_SIZER + "=?";
                vals.add(""+sizer);
            }
            if(sizec>-1) {
                if(add.length()>0) add+=" and ";
                add += TABLE_SIZEC + "=?";
                vals.add(""+sizec);
            }
            if(difflvl>-1) {
                if(add.length()>0) add+=" and ";
                add += TABLE_DIFFLVL + "=?";
                vals.add(""+difflvl);
            }

            if(add.length()>0) {
                cmd += " where "+add;
            }

            String[] qVals = new String[vals.size()];
            vals.toArray(qVals);

            waitForLock();
            Cursor c =  getDB().rawQuery(cmd, qVals);
            c.moveToFirst();

            if(c.isFirst()) {
                do {
                    count += c.getInt(c.getColumnIndex(TABLE_COUNTS_COUNT));
                } while(c.moveToNext());
            }
            c.close();

        } catch(Exception e) {
            return 0;
        } finally {
            closeDB();
        }

        return count;
    }


    /**
     * Counts the rows actually stored in the family table for the filters, using the same -1
     * convention as getPuzzleCount; language is not filtered. fetchNewPuzzles uses it to size the
     * pro download.
     */
    public int getPuzzleCountDownloaded(int mtype, int sizer, int sizec, int difflvl) {
        int count = 0;

        try {
            String cmd = "";

            String table = typeToTable(mtype);
            // Aliasing count(*) as COUNT lets the reading loop below share getPuzzleCount's column
            // lookup; the query returns one row.
            cmd = "select count(*) as " + TABLE_COUNTS_COUNT + " from " + table;

            String add = "";

            List<String> vals = new ArrayList<String>();

            if(mtype>-1) {
                add += TABLE_MTYPE+"=?";
                vals.add(""+mtype);
            }
            if(sizer>-1) {
                if(add.length()>0) add+=" and ";
                add += TABLE_SIZER + "=?";
                vals.add(""+sizer);
            }
            if(sizec>-1) {
                if(add.length()>0) add+=" and ";
                add += TABLE_SIZEC + "=?";
                vals.add(""+sizec);
            }
            if(difflvl>-1) {
                if(add.length()>0) add+=" and ";
                add += TABLE_DIFFLVL + "=?";
                vals.add(""+difflvl);
            }

            if(add.length()>0) {
                cmd += " where "+add;
            }

            String[] qVals = new String[vals.size()];
            vals.toArray(qVals);

            waitForLock();
            Cursor c =  getDB().rawQuery(cmd, qVals);
            c.moveToFirst();

            if(c.isFirst()) {
                do {
                    count += c.getInt(c.getColumnIndex(TABLE_COUNTS_COUNT));
                } while(c.moveToNext());
            }
            c.close();

        } catch(Exception e) {
            return 0;
        } finally {
            closeDB();
        }

        return count;
    }



    public Context getContext() {
        return context;
    }

    /**
     * Routes the downloaded text by task id. Puzzle downloads go to PuzzleUpdaterAsyncTask, which
     * stores them and then retries getNextPuzzle; count downloads go to
     * PuzzleCountUpdaterAsyncTask with the listener stored by fetchPuzzleCount. Other task ids are
     * ignored, and the method always returns false.
     */
    @Override
    public boolean finishedHttpDownloading(String content, int taskId, String origin) {

        switch(taskId) {

            case TASK_DOWNLOAD_PUZZLE_ID :

                PuzzleUpdaterAsyncTask puat = new PuzzleUpdaterAsyncTask(context);
                puat.execute(content );

                break;
            case TASK_DOWNLOAD_COUNT_ID :

                PuzzleCountUpdaterAsyncTask pcu = new PuzzleCountUpdaterAsyncTask(clistener, context, true);

                pcu.execute(content);
                break;
        }
        return false;
    }



    /**
     * Stores one downloaded JSON batch of puzzles and then reloads the requested puzzle.
     * doInBackground inserts the whole batch in a single transaction under the lock, and
     * onPostExecute reruns getNextPuzzle with notLoaded true, using the stored plistener request.
     * Cancelling the progress dialog cancels the task.
     */
    public class PuzzleUpdaterAsyncTask extends AsyncTask<String, Integer, Integer> implements DialogInterface.OnCancelListener {

        private ProgressDialog pd = null;
        private boolean error = false;

        /**
         * Language of the stored puzzles, passed to the retry in onPostExecute; it stays empty if
         * no puzzle carried a language key.
         */
        private String lang = "";

        private Context caller;

        public PuzzleUpdaterAsyncTask(Context context){
            caller = context;
        }

        protected void onPreExecute() {
            pd  = new ProgressDialog(caller);
            pd.setTitle("Update Count");
            pd.setMessage(caller.getResources().getString(R.string.inprogress));
            pd.setCancelable(true);
            pd.setOnCancelListener(this);
            pd.setCanceledOnTouchOutside(true);
            pd.setIndeterminate(false);
            pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // A placeholder maximum until doInBackground knows how many puzzles arrived.
            pd.setMax(1);
            pd.show();
        }

        protected void onProgressUpdate(Integer... progress) {
            int progr = progress[0].intValue();
            if(pd!=null) {
                pd.setProgress(progr);
            }
        }

        /**
         * Runs on the UI thread after the background insert. The retry passes notLoaded true, so
         * if the batch held no matching puzzle the listener receives null instead of a second
         * download being started.
         */
        protected void onPostExecute(Integer err) {

            if(!error) {
                //start the game, all puzzles of this type have been loaded and stored
                getNextPuzzle(plistener_sizer, plistener_sizec, plistener_difflvl, plistener_mtype,lang, plistener, true);
            } else {
                //error updating puzzles
                if(plistener!=null) {
                    plistener.onPuzzlesLoaded(null);
                }
            }
            if(pd!=null) {
                pd.cancel();
            }
        }

        /**
         * Parses a JSON object whose values are puzzle objects and inserts each puzzle into the
         * table for its mtype. Every key of a puzzle is used as a column name with its string
         * value, and the text "null" becomes SQL NULL.
         */
        protected Integer doInBackground(String... contents) {

            String json_text = contents[0];

            // Empty content returns at once without touching the database; onPostExecute still
            // retries, and so reports null when nothing is cached.
            if(json_text.length() ==0 ) {
                return 1;
            }

            try {

                // The lock is taken on this background thread, so the closeDB in finally, running
                // on the same thread, is what releases it.
                waitForLock();

                // One transaction covers the whole batch: any exception skips
                // setTransactionSuccessful, and endTransaction then rolls back every insert.
                getDB().beginTransaction();

                // parse the downloaded puzzles
                JSONObject json = new JSONObject(json_text);

                if(pd!=null) {
                    pd.setMax(json.length());
                }

                // Counts stored puzzles, one per loop pass, and drives the progress bar whose
                // maximum is the number of puzzles in the batch.
                int count = 0;

                Iterator<String> keys = json.keys();

                String lang = "";

                while( keys.hasNext() ){
                    count++;
                    String pos = keys.next();
                    JSONObject puzzle = json.getJSONObject(pos);
                    int mtype = puzzle.getInt("mtype");

                    String table = typeToTable(mtype);

                    ContentValues args = new ContentValues();

                    Iterator<String> i = puzzle.keys();
                    while(i.hasNext()) {
                        String key = i.next();
                        String value = puzzle.getString(key);
                        if(value.equals("null")) {
                            value = null;
                        }

                        args.put(key, value);
                    }

                    // Looks for the lowercase key language; when several puzzles carry it, the
                    // last one wins.
                    if(args.containsKey("language")) {
                        lang = (String)args.get("language");
                    }


                    getDB().insert(table, TABLE_POS, args);

                    publishProgress(count);
                }

                // Copied to the field only after the loop; until here the local variable of the
                // same name shadows it.
                this.lang = lang;

                getDB().setTransactionSuccessful();

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Runs even after an exception, committing or rolling back before closeDB releases
                // the lock.
                getDB().endTransaction();
                closeDB();

            }
            return 1;
        }

        /**
         * Triggered by the cancelable progress dialog. A cancelled AsyncTask calls onCancelled
         * instead of onPostExecute, so neither the retry nor the listener runs.
         */
        @Override
        public void onCancel(DialogInterface dialog) {
            cancel(true);
        }
    }
}

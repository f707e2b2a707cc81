/*
 * Runs the shared screen of a number-puzzle game: a subclass names the layout and board by id, and
 * the activity loads a Game from mPuzzleDatabase. User puzzles are loaded directly; other puzzles
 * arrive through the onPuzzlesLoaded callback. Button, long-press, menu, shake and timer events
 * are then routed to the board's game. onPuzzlesLoaded is where a game becomes live: it restarts
 * the Timer from the saved play time, records the last puzzle in shared preferences and builds the
 * number bar. The hint button moves through hinttype 0, 1 and 2, note mode is held in two
 * checkboxes kept in step, and onPause saves the game and the usage time.
 */
package no.zalteto.android.mPuzzle.Common;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TableRow;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import no.zalteto.android.mPuzzle.AnalyticsApplication;
import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Dialogs.ClearDialogFragment;
import no.zalteto.android.mPuzzle.Dialogs.CombinationDialogFragment;
import no.zalteto.android.mPuzzle.Dialogs.GotoIdDialogFragment;
import no.zalteto.android.mPuzzle.Dialogs.HintDialogFragment;
import no.zalteto.android.mPuzzle.Dialogs.NextDialogFragment;
import no.zalteto.android.mPuzzle.Dialogs.NoGameDialogFragment;
import no.zalteto.android.mPuzzle.Dialogs.NoMoreUndoDialogFragment;
import no.zalteto.android.mPuzzle.Dialogs.NumberDialogFragment;
import no.zalteto.android.mPuzzle.Dialogs.RulesDialogFragment;
import no.zalteto.android.mPuzzle.Dialogs.SolvedDialogFragment;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.android.mPuzzle.Startup;
import no.zalteto.android.tools.Accelerometer;
import no.zalteto.android.tools.AccelerometerListener;
import no.zalteto.android.tools.Timer;
import no.zalteto.android.tools.TimerListener;
import no.zalteto.android.tools.Utils;
import no.zalteto.puzzle.common.Cell;
import no.zalteto.puzzle.common.Cells;
import no.zalteto.puzzle.common.PuzzleNotes;
import no.zalteto.puzzle.common.Undo;

public abstract class mPuzzleActivity extends FragmentActivity implements View.OnClickListener,
		PuzzleLoadListener, AccelerometerListener, TimerListener, View.OnLongClickListener, OrientationStatusListener {
	public static final String TAG = "mPuzzleActivity";
	/**
	 * Request code for the preferences activity; onActivityResult reloads the preferences only
	 * when this code comes back.
	 */
	public static final int INTENT_PREFERENCE = 1;

	protected static final int MENU_UNDO = 1;
	protected static final int MENU_NEXT = 2;
	protected static final int MENU_CLEAR = 3;
	protected static final int MENU_CLEAR_NOTES = 4;
	protected static final int MENU_CONFIG = 5;
	protected static final int MENU_RULES = 6;
	protected static final int MENU_GOTO_ID = 7;
	protected static final int MENU_TUTORIAL = 8;

	protected AlertDialog dialog;
	protected Accelerometer accelerometer;
	/**
	 * Hint button state: 0 shows the first hint, 1 opens the hint dialog, and 2 is set by
	 * nextButton once the puzzle is solved.
	 */
	protected int hinttype = 0;
	protected String language = "";
	protected String language_pref = "";
	protected CheckBox cbnote;
	protected CheckBox cbnote2;
	// Counts how many numbers that will be on the board. Set to 0 will pick
	// default
	protected int fixedNumberCount = 0;

	/**
	 * Wall-clock time of the last vibrate() call; onAccelerometerShake ignores shakes within 1000
	 * ms of it.
	 */
	protected long vibratedsince = 0;
	protected boolean showHint = true;
	protected boolean showTimer;
	protected Button bclear;
	protected Board board;
	protected Timer timer;
	protected Button bundo;
	protected Button bhint;
	protected Button bcomb;
	/**
	 * One button per puzzle number, where index i shows i + 1. It stays null until
	 * initNumberButtons builds it with the number bar enabled, and many methods test for null
	 * before using it.
	 */
	protected Button[] nums;
	/**
	 * SystemClock uptime at which the current usage interval began; saveUsageTime reads it and
	 * then moves it forward.
	 */
	protected long usage_timer_start;
	protected String puzzlename;
	protected String puzzlename_tutorial;
	protected boolean swapnumberbars = false;

	/**
	 * Application context stored in onCreate and handed out by getContext(); it is null until the
	 * first onCreate of any subclass.
	 */
	protected static Context myContext = null;
	/**
	 * onCreate passes activityID to setContentView and boardID to findViewById, so a subclass must
	 * hold real resource ids in them by then.
	 */
	protected int activityID = 0;
	protected int boardID = 0;
	protected int hintDialogID = 0;
	protected int rulesID = 0;
	protected boolean useNumberBar = false;
	protected boolean hasTutorial = false;

	// Google Analytics
	private Tracker mTracker;

	// Orientation
	private OrientationStatus orientationStatus;

	/*
	 * Runs only the base activity's onCreate, skipping the puzzle setup.
	 */
	public void onCreateSkip(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// onStart reports the screen through the tracker, also for screens that skip onCreate
		mTracker = ((AnalyticsApplication) getApplication()).getDefaultTracker();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Locks the screen to portrait; the orientation checks in onCreate and onPause tie loading
		// and saving to that orientation.
		super.onCreate(savedInstanceState);

		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

		myContext = getApplicationContext();
		setContentView(this.activityID);
		this.board = (Board) findViewById(this.boardID);
		// The board gets a back-reference to this activity before any puzzle is loaded.
		board.act = this;
		setupNumberBar();
		setupButtons();

		// Init must run before loadPuzzle, because it creates the Accelerometer that
		// onPuzzlesLoaded starts. A user puzzle reaches onPuzzlesLoaded synchronously, inside
		// loadPuzzle.
		Init();

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			loadPuzzle();
		}
		this.board.setDimScreen(this);
		// setupLang runs after this first load, so the stored language reaches the later
		// loadPuzzle calls through the LANG extra.
		setupLang();

		// Honeycomb
		setupHoneycomb();

		// Setup timer
		this.usage_timer_start = SystemClock.uptimeMillis();

		// Simulate orientation change
		if (App.isFakeTurnable())
			orientationStatus = new OrientationStatus(this, this);

		// Show the tutorial the first time this puzzle is played
		if (App.isFirstTimePuzzle(puzzlename_tutorial)) {
			// A first-time puzzle is marked as played even when this activity has no tutorial, so
			// the check does not repeat.
			if (hasTutorial) {
				showTutorial();
			}
			App.playedPuzzle(puzzlename_tutorial);
		}

		// Google Analytics
		// Obtain the shared Tracker instance.
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		mTracker = application.getDefaultTracker();

		// Obtain and set up AdView
		AdView mAdView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

	}

	public void onStart() {
		super.onStart();

		// The board is null on screens that used onCreateSkip, and those report no screen view.
		if (board != null) {
			Log.i(TAG, "Setting screen name: " + board.typename);
			mTracker.setScreenName("Screen~" + board.typename);
			mTracker.send(new HitBuilders.ScreenViewBuilder().build());
		}
	}

	public void onStop() {
		super.onStop();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void setupHoneycomb() {
		/* If this is 3.0 onwards, enable up navigation in the action bar */
		if (Utils.isHoneycomb()) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}

	}

	protected void setupLang() {
		// An empty language_pref means the puzzle has no language setting, and the intent is left
		// unchanged; so is a LANG the caller chose.
		if (!this.language_pref.equals("") && !getIntent().hasExtra("LANG")) {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
			// Falls back to "en" when no language has been saved under this preference key.
			String lang = settings.getString(this.language_pref, "en");
			getIntent().putExtra("LANG", lang);
		}
	}

	protected void setupNumberBar() {
		// Both number bars start hidden; initNumberButtons shows them later if the preference asks
		// for the bar.
		LinearLayout tn = (LinearLayout) findViewById(R.id.LLNumbers);
		if (tn != null)
			tn.setVisibility(android.view.View.GONE);
		LinearLayout tn2 = (LinearLayout) findViewById(R.id.LLNumbers2);
		if (tn2 != null)
			tn2.setVisibility(android.view.View.GONE);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		useNumberBar = settings.getBoolean("pref_usenumberbar", false);
		swapnumberbars = settings.getBoolean("pref_swapnumberbar", false);
	}

	protected void setupButtons() {
		bhint = (Button) findViewById(R.id.BHint);
		if (bhint != null)
			bhint.setOnClickListener(this);
		bclear = (Button) findViewById(R.id.BClear);
		if (bclear != null)
			bclear.setOnClickListener(this);
		bundo = (Button) findViewById(R.id.BUndo);
		if (bundo != null)
			bundo.setOnClickListener(this);

		bcomb = (Button) findViewById(R.id.BCombinations);
		if (bcomb != null) {
			bcomb.setOnClickListener(this);
			if (App.isHideKakuroComboButton()) {
				bcomb.setVisibility(View.GONE);
			}
		}

		cbnote = (CheckBox) findViewById(R.id.CBNote);
		if (cbnote != null) {
			cbnote.setOnClickListener(this);
		}
		cbnote2 = (CheckBox) findViewById(R.id.CBNote2);
		if (cbnote2 != null) {
			cbnote2.setOnClickListener(this);
		}
	}

	/*
	 * Specific implemented in subclasses: Any specific init for the application.
	 */
	protected void createInit() {
	}

	/*
	 * Create default number button
	 */
	protected Button createNumberButton(int num) {
		// Buttons are built in code, one per number. The "num" tag is how onClick and onLongClick
		// tell them apart from the fixed buttons.
		Button b = new Button(this, null, android.R.attr.buttonStyleSmall);
		TableRow.LayoutParams lp = new TableRow.LayoutParams(
				android.widget.TableRow.LayoutParams.WRAP_CONTENT,
				android.widget.TableRow.LayoutParams.WRAP_CONTENT);
		lp.weight = 20f;
		b.setBackgroundColor(Color.rgb(168, 231, 251)); // Very light blue
		b.setPadding(0, 0, 0, 0);
		lp.setMargins(0, 10, 0, 0);
		b.setTextSize(30);
		// The label is num + 1, so index 0 shows "1"; the click handlers parse this text back into
		// the number they act on.
		b.setText(String.valueOf(num + 1));
		b.setTag("num");
		b.setLayoutParams(lp);
		b.setOnClickListener(this);
		b.setOnLongClickListener(this);
		return b;
	}

	protected void initNumberButtons() {
		if (board != null) {
			// The names are crossed: tn starts as LLNumbers2 and tn2 as LLNumbers, and
			// swapnumberbars exchanges them. The outer null test uses whichever view tn holds at
			// that moment.
			LinearLayout tn2 = (LinearLayout) findViewById(R.id.LLNumbers);
			LinearLayout tn = (LinearLayout) findViewById(R.id.LLNumbers2);
			if (tn != null) {
				if (swapnumberbars) {
					tn2 = (LinearLayout) findViewById(R.id.LLNumbers2);
					tn = (LinearLayout) findViewById(R.id.LLNumbers);
				}
				if (!useNumberBar) {
					if (tn != null)
						tn.setVisibility(android.view.View.GONE);
					if (tn2 != null)
						tn2.setVisibility(android.view.View.GONE);
				} else {
					// Buttons already exist from an earlier call, so only the bars' visibility is
					// restored.
					if (nums != null) {
						if (tn != null)
							tn.setVisibility(android.view.View.VISIBLE);
						if (nums.length > 9 && tn2 != null)
							tn2.setVisibility(android.view.View.VISIBLE);
					} else {
						// The count of numbers comes from the loaded puzzle, so this branch needs
						// a game set on the board.
						int numbers = this.board.getGame().getPuzzle().GetNumberCount();
						nums = new Button[numbers];
						TableRow row1 = (TableRow) findViewById(R.id.TLNumbersRow2);
						TableRow row2 = (TableRow) findViewById(R.id.TLNumbersRow1);
						if (swapnumberbars) {
							row2 = (TableRow) findViewById(R.id.TLNumbersRow2);
							row1 = (TableRow) findViewById(R.id.TLNumbersRow1);
						}
						// The second row starts hidden and is shown again only for ten or more
						// numbers.
						row2.setVisibility(android.view.View.GONE);
						Button num0 = (Button) findViewById(R.id.num0);
						Button num1 = (Button) findViewById(R.id.num1);
						num0.setVisibility(android.view.View.GONE);
						num1.setVisibility(android.view.View.GONE);
						if (row1 == null) {
							Log.e("mPuzzle", "Didn't find row1");
						} else {
							for (int i = 0; i < numbers; i++) {
								Button b = createNumberButton(i);
								nums[i] = b;
							}

							int stop;
							// Fewer than ten numbers fit on one row. From ten up the first half
							// goes on row1 and the rest on row2: 16 numbers give 8 and 8, and 11
							// give 5 on row1 and 6 on row2.
							if (numbers < 10) {
								stop = numbers;
							} else {
								row2.setVisibility(android.view.View.VISIBLE);
								stop = numbers / 2;

							}
							for (int i = 0; i < stop; i++) {
								row1.addView(nums[i]);
							}
							for (int i = stop; i < numbers; i++) {
								row2.addView(nums[i]);
							}
							if (tn != null)
								tn.setVisibility(android.view.View.VISIBLE);
							if (nums.length > 9 && tn2 != null)
								tn2.setVisibility(android.view.View.VISIBLE);
							this.board.invalidate();
						}
					}
				}
			}
		}
	}

	@Override
	public void onPuzzlesLoaded(Game game) {
		Log.d("mPuzzle", "Puzzle loading");
		if (game == null) {
			DialogFragment df = NoGameDialogFragment.newInstance();
			df.show(this.getSupportFragmentManager(), "dialog_nogame");
		} else {
			// SIZER and SIZEC default to 3 when the intent does not carry them, matching
			// loadPuzzle's defaults.
			int sizer = getIntent().getIntExtra("SIZER", 3);
			int sizec = getIntent().getIntExtra("SIZEC", 3);
			this.board.setGame(game);
			setTitle(composeTitle());
			this.board.invalidate();
			// Hints are cleared before nextButton, so a solved puzzle ends with the "next" label
			// rather than "hint".
			clearHints();
			nextButton();

			accelerometer.start();
			// Any timer from an earlier puzzle is stopped and dropped. The new one counts in 1000
			// ms steps from the time already played on this game.
			if (timer != null) {
				timer.stop();
				timer = null;
			}
			timer = new Timer(this, 1000, this.board.getGame().getTimePlayed());
			// Is this solution view?
			if (this.board.getGame().isSolution()) {
				// A game loaded already solved shows a timer that does not advance.
				timer.setDoInc(false);
			}
			timer.start();
			usage_timer_start = SystemClock.uptimeMillis();

			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
			SharedPreferences.Editor editor = settings.edit();
			int mtype = getIntent().getIntExtra("MTYPE", 1);
			int level = getIntent().getIntExtra("LEVEL", 1);
			String puzzletype = getIntent().getStringExtra("TYPE");
			if (puzzletype == null) {
				puzzletype = "";
			}

			// Don't save last puzzle if it is user puzzle
			if (!game.isUserPuzzle()) {
				editor.putInt("last_mtype", mtype);
				editor.putInt("last_sizer", sizer);
				editor.putInt("last_sizec", sizec);
				editor.putInt("last_level", level);
				editor.putString("last_type", puzzletype);
				// For example, puzzlename "X", no TYPE extra, sizes 3 and 3 and level 1 give "X
				// size(3 3) level 1", with two spaces where the empty type sits.
				editor.putString("last_name", this.puzzlename + " " + puzzletype + " size(" + sizer + " " + sizec
						+ ") level " + level);
				editor.commit();
			}
			initNumberButtons();
			// This syncs note mode and the bar colours to whichever cell is selected when the game
			// first appears.
			selectedCellChanged();
		}
	}

	/*
	 * Runs the base activity's onResume and starts the orientation status,
	 * skipping Init().
	 */
	public void onResumeSkip() {
		super.onResume();
		if (orientationStatus != null) {
			orientationStatus.start();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// A tutorial's game replaces the static cell index; it describes this puzzle again
		if (board.getGame() != null)
			Cells.Init(board.getGame().getPuzzle());
		// Orientation
		if (orientationStatus != null) {
			orientationStatus.start();
		}
		// Init runs on every resume: it reloads preferences that may have changed and restarts the
		// timer stopped by savePuzzle in onPause.
		Init();

	}

	public void Init() {
		// The accelerometer is created once and reused across resumes.
		if (accelerometer == null)
			accelerometer = new Accelerometer(this, this);

		loadPreferences();
		if (timer != null) {
			// A solved game keeps its timer frozen when it resumes.
			if (this.board != null && this.board.getGame().isSolution()) {
				timer.setDoInc(false);
			}
			timer.start();
		}

		// Setup timer
		this.usage_timer_start = SystemClock.uptimeMillis();
	}

	/*
	 * Runs the base activity's onPause and stops the orientation status,
	 * without saving the puzzle.
	 */
	public void onPauseSkip() {
		super.onPause();
		if (orientationStatus != null) {
			orientationStatus.stop();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		// Saving happens only in portrait, mirroring onCreate, which loads only in portrait.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
			this.board.resetDimValue(this);
			this.savePuzzle();
		}
		if (orientationStatus != null) {
			orientationStatus.stop();
		}
	}

	public void savePuzzle() {
		// The timer is stopped before its time is copied into the game, so the stored play time
		// matches what the timer last showed.
		if (timer != null)
			timer.stop();
		if (timer != null)
			this.board.getGame().setTimePlayed(timer.getTime());
		if (this.board.getGame() != null) {
			Log.i("mPuzzle", "Saving puzzle");
			mPuzzleDatabase mdb = new mPuzzleDatabase(this);
			if (mdb.updatePuzzle(this.board.getGame())) {
				// Usage time is added to the stats only when the database update succeeds.
				saveUsageTime();
				Log.i("mPuzzle", "Save successfully");
			} else {
				Log.i("mPuzzle", "Save unsuccessfully");
			}

			if (accelerometer != null)
				accelerometer.stop();
		}
	}

	public void saveUsageTime() {
		mPuzzleDatabase mdb = new mPuzzleDatabase(this);
		// Each call counts only the time since the previous call or resume, then restarts the
		// interval. A start at 10000 ms and a call at 70000 ms add 60000 to both stats and move
		// the start to 70000.
		long usage = SystemClock.uptimeMillis() - usage_timer_start;
		usage_timer_start = SystemClock.uptimeMillis();

		// Add to general stats
		mdb.addToStats(this.board.getGame(), mPuzzleDatabase.TYPE_DATAID_TIMER, mPuzzleDatabase.TYPE_DATATYPE_UPLOAD, usage);
		// Add to gameplay stats
		mdb.addToStats(this.board.getGame(), mPuzzleDatabase.TYPE_DATAID_TIMER, mPuzzleDatabase.TYPE_DATATYPE_USER, usage);
	}

	public void clearPuzzle() {
		this.board.getGame().clearPuzzle();
		this.board.invalidate();
	}

	public void showHints() {
		// calculateHint takes this activity, and finishedCalculatingHints reads the result
		// afterwards. A false return skips that path and only redraws.
		if (!this.board.getGame().calculateHint(this)) {
			// Puzzle is already solved
			this.board.invalidate();
		}
	}

	public void finishedCalculatingHints() {
		int[] green = this.board.getGame().getGreenHint();
		// The green hint array holds the row at index 1 and the column at index 2, and the board
		// selects that cell.
		if (green != null) {
			this.board.setSelectedCell(green[1], green[2]);
		}
		this.board.invalidate();

	}

	public void showMoreHints() {
		// The hint dialog is opened and the button drops back to hinttype 0, so the next press
		// starts a new first hint.
		DialogFragment df = HintDialogFragment.newInstance(this.hintDialogID, this.board);
		df.show(this.getSupportFragmentManager(), "dialog_hint");
		this.board.invalidate();
		this.bhint.setText(getResources().getString(R.string.hint));
		this.hinttype = 0;
	}

	public void clearHints() {
		Game game = this.board.getGame();
		if (game == null) {
			Log.e("GAME", "Was null");
		} else {
			game.clearHints();
		}
		this.board.invalidate();
		// Don't change prompt on next button
		if (this.board == null || this.board.getGame() == null || !this.board.getGame().isSolution()) {

			if (this.bhint != null)
				bhint.setText(getResources().getString(R.string.hint));
			this.hinttype = 0;
		}
	}

	@Override
	public boolean onLongClick(View v) {
		// A long press only acts on number buttons; it always returns true, so the press is
		// consumed.
		if (v.getTag().equals("num")) {
			PuzzleNotes pn = this.board.getGame().getPuzzleNotes();
			int[] cell = this.board.getSelectedCell();
			int r = cell[0];
			int c = cell[1];
			// The number comes from the button label, which is its index plus one.
			int num = Integer.parseInt(((Button) v).getText().toString());
			// In note mode, a long press commits the number as the cell value.
			// hitNoteCheckbox(false) then leaves note mode for both boxes.
			if (cbnote.isChecked()) {
				// In note mode: set the value and clear the notes
				this.board.setCellValue(cell, num);
				pn.unsetNotesForCell(r, c);
				hitNoteCheckbox(false);
			} else {
				// Enable note mode
				cbnote.toggle();
				cbnote2.toggle();
				this.board.setCellValue(cell, 0);
				pn.setNoteForCell(r, c, num);
				setNoteColorOnNumbers(Cell.get(r, c));
			}

			this.board.invalidate();
			// Any change by long press discards the hints shown.
			this.clearHints();
		}
		return true;
	}

	@Override
	public void onClick(View v) {
		if (v instanceof Button) {
			if (v == bhint) {
				// Go to next puzzle?
				if (this.board != null && this.board.getGame() != null && this.board.getGame().isSolution()) {
					if (!this.board.getGame().isUserPuzzle()) {
						clearHints();
						DialogFragment df = NextDialogFragment.newInstance();
						df.show(this.getSupportFragmentManager(), "dialog_next");
					}
				} else {
					// The first press shows a hint and relabels the button; the second opens the
					// hint dialog through showMoreHints.
					if (hinttype == 0) {
						hinttype = 1;
						bhint.setText(getResources().getString(R.string.morehints));
						showHints();
					} else if (hinttype == 1) {
						showMoreHints();
					}
				}
			}

			else if (v == bundo) {
				undo();
				this.board.invalidate();
			}

			else if (v == bclear) {
				int[] cell = this.board.getSelectedCell();
				// Clear empties both the cell value and its notes, then leaves note mode.
				this.board.setCellValue(cell, 0);
				clearHints();
				PuzzleNotes pn = this.board.getGame().getPuzzleNotes();
				if (pn != null)
					pn.unsetNotesForCell(cell[0], cell[1]);
				hitNoteCheckbox(false);
				this.board.invalidate();
			}

			else if (v == bcomb) {
				DialogFragment df = CombinationDialogFragment.newInstance(this.board);
				df.show(this.getSupportFragmentManager(), "dialog_combination");
			}

			else if (v.getTag().equals("num")) {

				int num = Integer.parseInt(((Button) v).getText().toString());
				// Outside note mode, the number becomes the value of the selected cell.
				if (!cbnote.isChecked()) {
					this.board.setCellValue(this.board.getSelectedCell(), num);
				} else {
					// Notes mode
					PuzzleNotes pn = this.board.getGame().getPuzzleNotes();
					int[] cell = this.board.getSelectedCell();
					int r = cell[0];
					int c = cell[1];
					// Each press toggles that number's note on or off in the selected cell.
					if (pn.isNoteSet(r, c, num)) {
						pn.unsetNoteForCell(r, c, num);
					} else {
						pn.setNoteForCell(r, c, num);
					}
					// When the last note of a cell is removed, both boxes are toggled off directly
					// rather than through hitNoteCheckbox, so no cell value is cleared.
					if (!pn.hasNotes(r, c)) {
						cbnote.toggle();
						cbnote2.toggle();
					}
					setNoteColorOnNumbers(Cell.get(r, c));
					this.board.invalidate();
				}
				clearHints();
			}

			else if (v == cbnote) {
				hitNoteCheckbox(cbnote.isChecked());
			} else if (v == cbnote2) {
				hitNoteCheckbox(cbnote2.isChecked());
			}
		}
		// nextButton runs after every click, so a move that solves the puzzle switches the hint
		// button to "next".
		nextButton();
	}

	protected void hitNoteCheckbox(boolean value) {
		// Make sure both checkboxes are kept in sync
		if (this.cbnote != null && cbnote.isChecked() != value)
			cbnote.toggle();
		if (this.cbnote2 != null && cbnote2.isChecked() != value)
			cbnote2.toggle();
		// Unchecking clears the notes of the selected cell and resets the bar colours. Checking
		// clears the cell value instead, so a cell never keeps both.
		if (!value) {
			// Remove all pencilmarks
			int[] cell = this.board.getSelectedCell();
			int r = cell[0];
			int c = cell[1];
			this.board.getGame().getPuzzleNotes().unsetNotesForCell(r, c);
			setNoteColorOnNumbers(Cell.get(r, c));
			this.board.invalidate();
		} else {
			// remove value
			this.board.setCellValue(this.board.getSelectedCell(), 0);
		}
		clearHints();
	}

	/**
	 * The number bar mirrors the notes of the given cell: darker blue where a note is set, light
	 * blue elsewhere. nums[n] stands for number n + 1.
	 */
	public void setNoteColorOnNumbers(Cell c) {
		if (this.useNumberBar && nums != null) {
			PuzzleNotes pn = this.board.getGame().getPuzzleNotes();
			for (int n = 0; n < this.board.getGame().getPuzzle().GetNumberCount(); n++) {
				if (pn != null && pn.isNoteSet(c, n + 1)) {
					nums[n].setBackgroundColor(Color.rgb(0, 192, 255));
				} else {
					nums[n].setBackgroundColor(Color.rgb(168, 231, 251)); // Very
																			// light
																			// blue
				}
			}
		}
	}

	/* Creates the menu items */
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean result = super.onCreateOptionsMenu(menu);
		// The go-to-id entry needs a Version.isPro() build and a game that is not a user puzzle.
		if (Version.isPro()) {
			if (this.board != null && this.board.getGame() != null && !this.board.getGame().isUserPuzzle()) {
				menu.add(0, MENU_GOTO_ID, 0, getResources().getString(R.string.gotoid)).setIcon(
						android.R.drawable.ic_menu_info_details);
			}
		}
		if (hasTutorial) {
			menu.add(0, MENU_TUTORIAL, 0, getResources().getString(R.string.tutorial)).setIcon(
					android.R.drawable.ic_menu_info_details);
		}
		return result;
	}

	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		// The fixed ids MENU_UNDO through MENU_TUTORIAL map to actions here. Only MENU_GOTO_ID and
		// MENU_TUTORIAL are added by onCreateOptionsMenu in this class.
		DialogFragment df;
		switch (item.getItemId()) {
			case MENU_UNDO:
				undo();
				break;
			case MENU_NEXT:
				df = NextDialogFragment.newInstance();
				df.show(this.getSupportFragmentManager(), "dialog_next");
				break;
			case MENU_CLEAR:
				df = ClearDialogFragment.newInstance();
				df.show(this.getSupportFragmentManager(), "clear_dialog");
				break;
			case MENU_CLEAR_NOTES:
				this.board.getGame().getPuzzleNotes().unsetAllNotes();
				hitNoteCheckbox(false);
				this.board.invalidate();
				break;
			case MENU_CONFIG:
				// The preferences screen comes from the subclass, and its return is handled in
				// onActivityResult under INTENT_PREFERENCE.
				Intent config = new Intent(this, getPreferencesClass());
				startActivityForResult(config, INTENT_PREFERENCE);

				break;
			case MENU_RULES:
				df = RulesDialogFragment.newInstance(this.rulesID);
				df.show(this.getSupportFragmentManager(), "dialog_rules");
				break;
			case MENU_GOTO_ID:
				df = GotoIdDialogFragment.newInstance();
				df.show(this.getSupportFragmentManager(), "dialog_gotoid");
				break;
			case MENU_TUTORIAL:
				showTutorial();
				break;
			case android.R.id.home:
				/* When clicked on ActionBar's icon/logo */
				Intent i = new Intent(this, Startup.class);
				// FLAG_ACTIVITY_CLEAR_TOP returns to an existing Startup activity and closes the
				// activities above it.
				i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(i);
				break;
			default:
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}

	public void showTutorial() {
		Intent tutorial = new Intent(this, this.getTutorialClass());
		startActivity(tutorial);
	}

	public void undo() {
		// Load last undo and try to undo it. Avoid
		// nullpointer if undoes are empty
		Undo undo = null;
		// An empty undo stack or a missing game both throw here. Either way undo stays null, and
		// the no-more-undo dialog is shown instead.
		try {
			undo = this.board.getGame().getUndos().pop();
		} catch (Exception e) {
			;
		}
		if (undo == null) {
			DialogFragment df = NoMoreUndoDialogFragment.newInstance();
			df.show(this.getSupportFragmentManager(), "dialog_noundo");
		} else {
			Cell cell = undo.getCell();
			int num = undo.getNumber();
			// dontDoUndos stays true only while the popped change is applied, and is reset to
			// false straight after.
			this.board.getGame().getUndos().dontDoUndos = true;
			if (undo.getType() == Undo.TYPE_CELL) {
				this.board.setCellValue(cell, num);
			} else if (undo.getType() == Undo.TYPE_NOTE) {
				PuzzleNotes pn = this.board.getGame().getPuzzleNotes();
				if (pn.isNoteSet(cell, num)) {
					pn.unsetNoteForCell(cell, num);
				} else {
					pn.setNoteForCell(cell, num);
				}
			}

			// The undone cell becomes the selected cell, so the player sees where the change
			// happened.
			this.board.setSelectedCell(cell);
			this.board.getGame().getUndos().dontDoUndos = false;

			this.board.invalidate();
		}
	}

	public void loadPuzzle() {
		int level = getIntent().getIntExtra("LEVEL", 1);
		int sizer = getIntent().getIntExtra("SIZER", 3);
		int sizec = getIntent().getIntExtra("SIZEC", 3);
		int mtype = getIntent().getIntExtra("MTYPE", 1);
		String lang = "";
		if (getIntent().hasExtra("LANG")) {
			lang = getIntent().getStringExtra("LANG");
		}

		mPuzzleDatabase mdb = new mPuzzleDatabase(this);

		// USERPUZZLE greater than 0 names a stored user puzzle, which is fetched and passed to
		// onPuzzlesLoaded at once. Otherwise the database finds the next puzzle for these intent
		// settings and reports back through the listener.
		int idnr = getIntent().getIntExtra("USERPUZZLE", 0);
		// Is this a user puzzle?
		if (idnr > 0) {
			Game game = mdb.getUserPuzzle(mtype, idnr);
			onPuzzlesLoaded(game);
		} else {
			mdb.getNextPuzzle(sizer, sizec, level, mtype, lang, this, false);
		}

	}

	public void loadPuzzle(int id) {

		int level = getIntent().getIntExtra("LEVEL", 1);
		int sizer = getIntent().getIntExtra("SIZER", 3);
		int sizec = getIntent().getIntExtra("SIZEC", 3);
		int mtype = getIntent().getIntExtra("MTYPE", 1);

		String lang = "";
		if (getIntent().hasExtra("LANG")) {
			lang = getIntent().getStringExtra("LANG");
		}
		Log.i("mPuzzle", "loadPuzzle id: " + id);
		mPuzzleDatabase mdb = new mPuzzleDatabase(this);
		// The same intent settings as loadPuzzle() are used, but one puzzle is picked by its id,
		// and the result arrives through onPuzzlesLoaded.
		mdb.getPuzzleWithID(sizer, sizec, level, mtype, lang, this, id);
	}

	/* Load preferences */
	public void loadPreferences() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(this);
		this.showTimer = settings.getBoolean("pref_show_timer", true);
		// The stored preference hides hints, so its value is inverted, and the hint button is
		// enabled to match.
		this.showHint = !settings.getBoolean("pref_hide_hint", false);
		if (this.bhint != null)
			this.bhint.setEnabled(this.showHint);
		if (this.board != null)
			this.board.setPrefValues("");
	}

	public void nextButton() {
		if (this.board.getGame() != null && !this.board.getGame().isUserPuzzle() && this.board.getGame().isSolution()) {
			if (this.bhint != null)
				bhint.setText(getResources().getString(R.string.next));
			// hinttype 2 marks the button as "next". onClick checks isSolution itself, and
			// clearHints resets this only for unsolved games.
			this.hinttype = 2;
			if (this.bhint != null)
				this.bhint.invalidate();
			this.board.invalidate();
		}
	}

	public void checkSolution() {
		// When solved, the timer stops and stops counting, and the hint button is enabled even if
		// hints are hidden, so "next" stays usable. When not solved, the button follows showHint
		// and the timer counts again.
		if (this.board.getGame().isSolution()) {
			if (this.timer != null)
				this.timer.stop();
			nextButton();
			DialogFragment df = SolvedDialogFragment.newInstance();
			df.show(this.getSupportFragmentManager(), "dialog_solved");
			if (this.bhint != null)
				this.bhint.setEnabled(true);
			if (this.timer != null)
				this.timer.setDoInc(false);
		} else {
			if (this.bhint != null)
				this.bhint.setEnabled(this.showHint);
			if (this.timer != null)
				this.timer.setDoInc(true);
		}
	}

	public void nextPuzzle() {
		// Log finish puzzle
		mPuzzleDatabase mdb = new mPuzzleDatabase(this);
		Game game = this.board.getGame();

		// Stats: solved or skipped
		if (game.isSolution()) {
			mdb.addToStats(game, mPuzzleDatabase.TYPE_DATAID_COUNTSOLVED, mPuzzleDatabase.TYPE_DATATYPE_UPLOAD, 1);
			mdb.addToStats(game, mPuzzleDatabase.TYPE_DATAID_COUNTSOLVED, mPuzzleDatabase.TYPE_DATATYPE_USER, 1);
		} else {
			mdb.addToStats(game, mPuzzleDatabase.TYPE_DATAID_COUNTSKIPPED, mPuzzleDatabase.TYPE_DATATYPE_UPLOAD, 1);
			mdb.addToStats(game, mPuzzleDatabase.TYPE_DATAID_COUNTSKIPPED, mPuzzleDatabase.TYPE_DATATYPE_USER, 1);
		}

		saveUsageTime();

		// Only save solution for upload
		if (game.isSolution()) {
			// A solved game is saved and queued for upload before it is deleted; a skipped game is
			// only deleted.
			savePuzzle();
			mdb.saveForUpload(game);
		}
		mdb.deletePuzzle(game);
		// The replacement puzzle is fetched with the same intent settings as the first one.
		loadPuzzle();
	}

	@Override
	public void onAccelerometerShake(int type) {
		// Shakes within 1000 ms of vibrate() are ignored. Vibrator.vibrate returns at once, so the
		// 500 ms vibration runs after vibrate() has already restarted the accelerometer.
		if (System.currentTimeMillis() - this.vibratedsince >= 1000) {
			// A shake undoes only when the board has undo-on-shake enabled and the accelerometer
			// reports TYPE_SHAKE.
			if (board.isUndoOnShake() && type == Accelerometer.TYPE_SHAKE)
				undo();
		}
	}

	public void vibrate() {
		accelerometer.stop();
		Vibrator v = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		long milliseconds = 500;
		this.vibratedsince = System.currentTimeMillis();
		v.vibrate(milliseconds);
		accelerometer.start();
	}

	public String getPuzzleName() {
		return this.puzzlename;
	}

	public String composeTitle() {
		// The title format takes the puzzle name, the difficulty level and the puzzle's position,
		// in that order.
		return String.format(App.getStr(R.string.solve_puzzle_title), getPuzzleName(), this.board.getGame()
				.getPuzzle().getDifflvl(), this.board.getGame().getPuzzle().getPos());
	}

	@Override
	public void onTimerStep(long time, String stime) {
		// While the timer is shown, each timer step rewrites the title with the elapsed time
		// appended.
		if (this.showTimer) {
			setTitle(String.format(App.getStr(R.string.solve_puzzle_title_timer), getPuzzleName(), this.board.getGame()
					.getPuzzle().getDifflvl(), this.board.getGame().getPuzzle().getPos(), stime));
		}
	}

	protected abstract Class<?> getPreferencesClass();

	protected abstract Class<?> getTutorialClass();

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == INTENT_PREFERENCE) {
			loadPreferences();
			// With the timer hidden, onTimerStep no longer rewrites the title, so the plain title
			// is set here to remove the last time shown.
			if (!this.showTimer) {
				setTitle(composeTitle());
			}
		}
	}

	public static Context getContext() {
		return myContext;
	}

	public void showNumberDialog() {
		// If using numberBar ask for numbers directly
		if (!useNumberBar) {
			// fixedNumberCount above 0 overrides the puzzle's count. With 0 and a puzzle of 9
			// numbers, the dialog offers 9.
			NumberDialogFragment nf = NumberDialogFragment.newInstance(this.fixedNumberCount > 0 ? this.fixedNumberCount
					: this.board.getGame().getPuzzle().GetNumberCount(), this.board, true);
			nf.show(this.getSupportFragmentManager(), "number_dialog");
		}
	}

	public void selectedCellChanged() {
		// Note mode follows the newly selected cell: both boxes are checked if it has notes and
		// unchecked if not, and the bar is recoloured.
		if (useNumberBar && cbnote != null && board != null && board.getGame() != null
				&& board.getGame().getPuzzleNotes() != null) {
			PuzzleNotes pn = this.board.getGame().getPuzzleNotes();
			int[] cell = board.getSelectedCell();
			if (pn.hasNotes(cell)) {
				if (!cbnote.isChecked())
					cbnote.toggle();
				if (!cbnote2.isChecked())
					cbnote2.toggle();
			} else {
				if (cbnote.isChecked())
					cbnote.toggle();
				if (cbnote2.isChecked())
					cbnote2.toggle();
			}
			setNoteColorOnNumbers(Cell.get(cell));

		}
	}

	public void checkSharedPrefs() {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		boolean old = useNumberBar;
		useNumberBar = settings.getBoolean("pref_usenumberbar", false);
		boolean olds = swapnumberbars;
		swapnumberbars = settings.getBoolean("pref_swapnumberbar", false);
		// A changed useNumberBar alone rebuilds the bar in place. A changed swap restarts the
		// activity with its own intent, because the rows already hold the buttons in the old
		// order.
		if (old != useNumberBar || olds != swapnumberbars) {
			if (olds == swapnumberbars) {
				initNumberButtons();
			} else {
				Intent intent = getIntent();
				startActivity(intent);
				finish();
			}

		}
		if (bcomb != null) {
			if (App.isHideKakuroComboButton()) {
				bcomb.setVisibility(View.GONE);
			} else {
				bcomb.setVisibility(View.VISIBLE);
			}
		}
		if (board != null)
			board.isscalable = App.isScalable();

		// Orientation
		if (App.isFakeTurnable()) {
			if (orientationStatus == null) {
				orientationStatus = new OrientationStatus(this, this);
			}
		} else {
			if (orientationStatus != null)
				orientationStatus.stop();
			orientationStatus = null;
		}
	}

	@Override
	public void onOrientationStatusChanged(int orientation) {
		if (board != null) {
			board.invalidate();
		}
		rotateNumbers();
	}

	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public void rotateNumbers() {

		// View.setRotation exists only from Honeycomb on, so older systems keep the numbers
		// upright.
		if (Utils.isHoneycomb() && nums != null) {
			for (int i = 0; i < nums.length; i++) {
				Button b = nums[i];

				// Rotate the number by the number of degrees
				b.setRotation(getAngle());

				b.invalidate();
			}
		}
	}

	public int getOrientation() {
		// Without an orientation status, the orientation and angle are 0 and isLandscape is false.
		return orientationStatus == null ? 0 : orientationStatus.getOrientation();
	}

	public int getAngle() {
		return orientationStatus == null ? 0 : orientationStatus.getAngle();
	}

	public boolean isLandscape() {
		return orientationStatus == null ? false : orientationStatus.isLandscape();
	}
}

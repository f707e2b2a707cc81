/*
 * Lets the user enter a Sudoku by hand, check it and save it. onCreate sets up the layout and
 * board, then calls loadPuzzle. loadPuzzle starts an empty game or loads a stored user puzzle with
 * its progress wiped, and then applies any grid and notes strings that onPause left on the
 * activity's intent. The Check button reports whether the entries are legal and have one solution.
 * Save runs the same test through checkPuzzle and, if it passes, solves the grid and hands the
 * game and solution to the save dialog.
 */
package no.zalteto.android.mPuzzle.Sudoku;

import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import no.zalteto.android.mPuzzle.Common.Board;
import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.mPuzzle.Dialogs.NotOneSolutionDialogFragment;
import no.zalteto.android.mPuzzle.Dialogs.OneSolutionDialogFragment;
import no.zalteto.android.mPuzzle.Dialogs.SaveUserPuzzleDialogFragment;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.puzzle.common.Grid;

public class UserAdd extends mPuzzleActivity {
	
	Button bsave;
	Button bcheck;
	Button bcancel;
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	@Override
    public void onCreate(Bundle savedInstanceState) {
    	boardID = R.id.sudoku_board;
    	activityID = R.layout.user_sudoku_add;
    	// onCreateSkip is called instead of the base onCreate, and this method then does the
    	// layout, board and button setup itself; boardID and activityID must be set before it.
    	super.onCreateSkip(savedInstanceState);
    	
    	setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    	setContentView(activityID);
    	
    	board = (Board) findViewById(boardID);
    	board.setCheckForSolution(false);
    	board.act = this;
    	board.setDimScreen(this);
    	
    	setupNumberBar();
    	setupButtons();
    	setupHoneycomb();
    	// loadPuzzle must follow the findViewById above, since it calls board.setGame and
    	// board.invalidate.
    	loadPuzzle();
    	initNumberButtons();
    	
    	Toast.makeText(this, "Add your numbers", Toast.LENGTH_SHORT).show();
    	
	}
	
	@Override
	protected void setupButtons() {
		super.setupButtons();
		
		bcancel = (Button) findViewById(R.id.BCancel);
		// Each button is optional in the layout; a missing one stays null, and its branch in
		// onClick never matches.
		if (bcancel != null) bcancel.setOnClickListener(this);
		
		bcheck = (Button) findViewById(R.id.BCheck);
		if (bcheck != null) bcheck.setOnClickListener(this);
		
		bsave  = (Button) findViewById(R.id.BSave);
		if (bsave != null) bsave.setOnClickListener(this);		
	}
	
	@Override
    public void loadPuzzle() {
    	// An id of 0, which is also the default when USERPUZZLE is absent, means a new empty
    	// puzzle.
    	int idnr = getIntent().getIntExtra("USERPUZZLE", 0);
    	if (idnr == 0) {  //Make a new template puzzle
    		
    		createInitialGame();
    		
    	} else {  //Load from the database
        	Game game = new mPuzzleDatabase(this).getUserPuzzle(1, idnr);
            // A stored puzzle is reopened for editing, so its undos, timer, user entries and
            // puzzle grid are cleared before it goes on the board.
            game.clearUndos();
            game.clearTimer();
            game.clearUserPuzzle();
            game.getPuzzle().clearGrid();
            board.setGame(game);
    	}
    	
    	//Check if the board is more up-to-date than the database
    	Intent intent = getIntent();
    	Game game = board.getGame();
    	// When present, these strings replace the grid and notes just loaded; onPause is where
    	// they are written.
    	if (intent.hasExtra("GRID")) {
    		game.getUserPuzzle().StringToGrid(intent.getStringExtra("GRID"));
    	}
    	if (intent.hasExtra("NOTES")) {
    		game.getPuzzleNotes().StringToGrid(intent.getStringExtra("NOTES"));
    	}
    	
    	board.invalidate();
    }
	
	public void createInitialGame() {
		// Boxes of 3 by 3 give the 9x9 grid. SetType gets the same 1 that loadPuzzle passes to
		// getUserPuzzle.
		SudokuGame game = new SudokuGame(3, 3);
		board.setGame(game);
		game.getUserPuzzle().SetType(1);
		game.setIsUserPuzzle(true);
		board.invalidate();
	}
	
	@Override
	public void onPause() {
		// onPauseSkip is called instead of the base onPause; the grid and notes are then stored as
		// strings on the intent for loadPuzzle to read back.
		super.onPauseSkip();
		// Keep the board information for later
		Intent intent = getIntent();
		intent.putExtra("GRID", board.getGame().getUserPuzzle().GridToString());
		intent.putExtra("NOTES", board.getGame().getPuzzleNotes().GridToString());
	}
	
	@Override
	public void onResume() {
		super.onResumeSkip();
	}	

    @Override
	public void onClick(View v) {
    	if (v instanceof Button) {
    		
    		if (v == bcheck) {
    			SudokuGrid grid = (SudokuGrid) board.getGame().getUserPuzzle();
    			Solve solve = new Solve();
    			DialogFragment df;
    			SolutionGrid sgrid = new SolutionGrid(grid, null, null);
    			// Legality is tested first; only a legal grid goes on to the count and the solver.
    			sgrid.RemoveSolutionGridFound();
    			if(sgrid.CheckLegalSolutionGrid())  {
    				// 17 is the fewest givens a 9x9 Sudoku with one solution can have, and the &&
    				// skips the solver for sparser grids; e.g. 16 entries gives not_one_solution
    				// without calling isOneSolution.
    				if (grid.GetNumbersInGrid() >= 17 && solve.isOneSolution(grid)) {
    					df = OneSolutionDialogFragment.newInstance();
    				} else {
    					df = NotOneSolutionDialogFragment.newInstance(R.string.not_one_solution);
    				}
    			} else {
    				df = NotOneSolutionDialogFragment.newInstance(R.string.not_legal);
    			}
    			df.show(getSupportFragmentManager(), "solution");
    			
    		} else if (v == bsave) {
    			DialogFragment df;
    			
    			// checkPuzzle folds the illegal and not-unique cases together, so Save shows
    			// not_one_solution even for an illegal grid.
    			if (!checkPuzzle()) {
    				df = NotOneSolutionDialogFragment.newInstance(R.string.not_one_solution);
    			} else {
    				Solve solve = new Solve();
    				// The grid is solved only after checkPuzzle passed, so it has exactly one
    				// solution to return.
    				Grid solution = solve.SolveGrid((SudokuGrid) board.getGame().getUserPuzzle());
    				df = SaveUserPuzzleDialogFragment.newInstance(board.getGame(), solution);
    			}
    			df.show(getSupportFragmentManager(), "save_puzzle");
    			
    		} else if (v == bcancel) {
    			finish();
    		}

    	}
		// Every click, including the three buttons above, is passed on to the base class after
		// these branches.
		super.onClick(v);		
	}
	
	/**
	 * Same test as the Check button, in a different order: the 17-entry count comes first, so the
	 * legality check and the solver run only on grids with at least 17 numbers.
	 */
	protected boolean checkPuzzle() {
		boolean result = false;
		
		SudokuGrid grid = (SudokuGrid) board.getGame().getUserPuzzle();
		if (grid.GetNumbersInGrid() >= 17) {
			Solve solve = new Solve();
			SolutionGrid sgrid = new SolutionGrid(grid, null, null);
			sgrid.RemoveSolutionGridFound();
			if(sgrid.CheckLegalSolutionGrid() && solve.isOneSolution(grid)) {
				result = true;
			}
		}
		
		return result;
	}
	
	@Override
	protected Class<Sudoku_Preferences> getPreferencesClass() {
    	return Sudoku_Preferences.class;
    }

	@Override
	protected Class<Sudoku_Tutorial> getTutorialClass() {
		return Sudoku_Tutorial.class;
	}

}

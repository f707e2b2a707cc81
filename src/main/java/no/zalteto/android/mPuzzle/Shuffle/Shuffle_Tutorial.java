/*
 * Runs a six-step tutorial for the Shuffle puzzle on a 3 by 3 board. onCreate builds the board,
 * game and puzzle and then calls start(). Each doStep call resets the user grid, notes and hints,
 * shows that step's text and applies the step's own placements, notes and hints, so any step can
 * be shown without the ones before it.
 */
package no.zalteto.android.mPuzzle.Shuffle;

import android.os.Bundle;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.mTutorialActivity;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.puzzle.common.PuzzleNotes;

public class Shuffle_Tutorial extends mTutorialActivity
{
	/**
	 * One text per step, indexed by the position given to doStep; the six entries match the six
	 * switch cases and max_position.
	 */
	protected String[] text =
		{
			App.getStr( R.string.tutorial_shuffle_1 ),
			App.getStr( R.string.tutorial_shuffle_2 ),
			App.getStr( R.string.tutorial_shuffle_3 ),
			App.getStr( R.string.tutorial_shuffle_4 ),
			App.getStr( R.string.tutorial_shuffle_5 ),
			App.getStr( R.string.tutorial_shuffle_6 )
		};

	@Override
	public void onCreate( Bundle savedInstanceState)
	{
		// Set before super.onCreate, so the step count and title are already in place when the
		// base class's onCreate runs.
		this.max_position = 6;
		title = R.string.tutorial_shuffle_title;

		super.onCreate(savedInstanceState);

		ShuffleBoard b = new ShuffleBoard( this );
		ShuffleGame g = new ShuffleGame();
		ShuffleGrid puzzle = new ShuffleGrid( 3, 3 );
		puzzle.StringToGrid( "300009007" );
		puzzle.StringToSums( "13 12 20 13 12 20" );
		g.setPuzzle( puzzle );
		g.Init( 3, 3 );
		b.setGame( g );
		setBoard( b );

		start();
	}

    @Override
	public void doStep( int pos )
	{
        // pos must be 0 to 5, because text has six entries and any other index throws here.
        setText( text[pos] );

		ShuffleGame game = (ShuffleGame) board.getGame();
        // Each step starts from a fresh clone of the game's puzzle, so edits from the previous
        // step never carry over; notes and hints are cleared for the same reason.
        game.setUserPuzzle( (ShuffleGrid) game.getPuzzle().clone() );
        game.getPuzzleNotes().unsetAllNotes();
        board.getGame().clearHints();

		switch ( pos )
		{
			case 0 : doStep0(); break;
			case 1 : doStep1(); break;
			case 2 : doStep2(); break;
			case 3 : doStep3(); break;
			case 4 : doStep4(); break;
			case 5 : doStep5(); break;
		}
	}

	/**
	 * Step 0 shows only the reset puzzle, with no placements or hints.
	 */
	public void doStep0()
	{
	}

	public void doStep1()
	{
		ShuffleGrid userPuzzle = (ShuffleGrid) board.getGame().getUserPuzzle();
		Game game = board.getGame();

		userPuzzle.grid[0][2] = 4;

		game.addHint( new int[]{0,0,2,0,0} );
		game.addHint( new int[]{2,1,2,0,0} );
		game.addHint( new int[]{2,2,2,0,0} );
		game.addHint( new int[]{4,3,2,0,0} );

	}

	public void doStep2()
	{
		ShuffleGrid userPuzzle = (ShuffleGrid) board.getGame().getUserPuzzle();
		Game game = board.getGame();

		userPuzzle.grid[0][2] = 4;
		userPuzzle.grid[0][1] = 6;
		game.addHint( new int[]{0,0,1,0,0} );
		game.addHint( new int[]{2,0,0,0,0} );
		game.addHint( new int[]{2,0,2,0,0} );
		game.addHint( new int[]{4,0,3,0,0} );
	}

	public void doStep3()
	{
		ShuffleGrid userPuzzle = (ShuffleGrid) board.getGame().getUserPuzzle();
		Game game = board.getGame();

		userPuzzle.grid[0][2] = 4;
		userPuzzle.grid[0][1] = 6;
		PuzzleNotes pn = game.getPuzzleNotes();
		pn.setNoteForCell( 1, 0, 2 );
		pn.setNoteForCell( 1, 0, 8 );
		pn.setNoteForCell( 2, 0, 2 );
		pn.setNoteForCell( 2, 0, 8 );

		game.addHint( new int[]{0,1,0,0,0} );
		game.addHint( new int[]{0,2,0,0,0} );
		game.addHint( new int[]{2,0,0,0,0} );
		game.addHint( new int[]{2,3,0,0,0} );
	}

	public void doStep4()
	{
		ShuffleGrid userPuzzle = (ShuffleGrid) board.getGame().getUserPuzzle();
		Game game = board.getGame();

		// Repeats the placements from the earlier steps because doStep has just reset the grid,
		// then adds two more in row 1.
		userPuzzle.grid[0][2] = 4;
		userPuzzle.grid[0][1] = 6;
		userPuzzle.grid[1][0] = 2;
		userPuzzle.grid[1][1] = 1;

		PuzzleNotes pn = game.getPuzzleNotes();
		pn.setNoteForCell( 1, 0, 2 );
		pn.setNoteForCell( 1, 0, 8 );
		pn.setNoteForCell( 2, 0, 2 );
		pn.setNoteForCell( 2, 0, 8 );

		game.addHint( new int[]{2,1,2,0,0} );
		game.addHint( new int[]{2,1,3,0,0} );
		game.addHint( new int[]{0,1,0,0,0} );
		game.addHint( new int[]{0,1,1,0,0} );
	}

	public void doStep5()
	{
		ShuffleGrid userPuzzle = (ShuffleGrid) board.getGame().getUserPuzzle();
		Game game = board.getGame();

		userPuzzle.grid[0][2] = 4;
		userPuzzle.grid[0][1] = 6;
		userPuzzle.grid[1][0] = 2;
		userPuzzle.grid[1][1] = 1;

		// Adds the row 2 placements on top of step 4's, but the notes from steps 3 and 4 are not
		// set again.
		userPuzzle.grid[2][0] = 8;
		userPuzzle.grid[2][1] = 5;

		game.addHint( new int[]{0,2,0,0,0} );
		game.addHint( new int[]{0,2,1,0,0} );
	}
}

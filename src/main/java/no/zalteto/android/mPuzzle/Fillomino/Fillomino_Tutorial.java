/*
 * Runs the Fillomino tutorial: onCreate parses a fixed 6x6 clue grid from a digit string, gives it
 * to a new game and board, then calls start(). Each tutorial step goes through doStep(pos), which
 * shows text[pos] and resets the user grid to a clone of the clue puzzle. It then clears notes and
 * hints and dispatches to doStepN. Each doStepN rewrites every cell filled by the earlier steps,
 * adds its own new cells, and registers that step's hint arrays.
 */
package no.zalteto.android.mPuzzle.Fillomino;

import android.os.Bundle;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.mTutorialActivity;
import no.zalteto.android.mPuzzle.R;

/**
 * Tutorial for Fillomino puzzle
 */

public class Fillomino_Tutorial extends mTutorialActivity {

	/**
	 * Thirteen strings, one per step: doStep(i) shows text[i], so index i lines up with case i of
	 * the switch and with doStepi.
	 */
	protected String[] text = {
			App.getStr(R.string.tutorial_fillomino_1),
			App.getStr(R.string.tutorial_fillomino_2),
			App.getStr(R.string.tutorial_fillomino_3),
			App.getStr(R.string.tutorial_fillomino_4),
			App.getStr(R.string.tutorial_fillomino_5),
			App.getStr(R.string.tutorial_fillomino_6),
			App.getStr(R.string.tutorial_fillomino_7),
			App.getStr(R.string.tutorial_fillomino_8),
			App.getStr(R.string.tutorial_fillomino_9),
			App.getStr(R.string.tutorial_fillomino_10),
			App.getStr(R.string.tutorial_fillomino_11),
			App.getStr(R.string.tutorial_fillomino_12),
			App.getStr(R.string.tutorial_fillomino_13)
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate so they are already in place when the superclass runs; 13
		// matches the length of text and the cases 0 to 12.
		max_position = 13;
		title = R.string.tutorial_fillomino_title;
		// Set layout stuff and default board
		super.onCreate(savedInstanceState);

		// Create Game object
		FillominoBoard b = new FillominoBoard(this);
		FillominoGame g = new FillominoGame();
		
		// Set up the puzzle for the Game
		FillominoGrid puzzle = new FillominoGrid(6,6);
		// The string has 36 digits, one per cell of the 6x6 grid built on the line above.
		puzzle.StringToGrid("040400030141000034130000313030004010");
		g.setPuzzle(puzzle);
		g.Init(6,6);
		
		// Assign interface elements
		b.setGame(g);
		// doStep reads board.getGame(), so the board and its game must be attached before start().
		setBoard(b);
		
		start();
		
	}

	@Override
	public void doStep(int pos) {
		// text is indexed before the switch, so a pos outside 0 to 12 throws here instead of being
		// ignored by the switch.
		setText(text[pos]);
		FillominoGame g = (FillominoGame) board.getGame();
		// Every step starts again from a clone of the clue puzzle. Cells written by an earlier
		// step therefore never carry over, and each doStepN must rewrite them itself.
		g.setUserPuzzle((FillominoGrid) g.getPuzzle().clone());
		// Notes and hints are cleared before dispatch, so the doStepN that follows adds its hints
		// onto a cleared game.
		g.getPuzzleNotes().unsetAllNotes();
		board.getGame().clearHints();
		switch(pos)
		{
		case 0:
			doStep0();
			break;
		case 1:
			doStep1();
			break;
		case 2:
			doStep2();
			break;
		case 3:
			doStep3();
			break;
		case 4:
			doStep4();
			break;
		case 5:
			doStep5();
			break;
		case 6:
			doStep6();
			break;
		case 7:
			doStep7();
			break;
		case 8:
			doStep8();
			break;
		case 9:
			doStep9();
			break;
		case 10:
			doStep10();
			break;
		case 11:
			doStep11();
			break;
		case 12:
			doStep12();
			break;
		}
	}

	/**
	 * Step 0 writes no cells and adds no hints, so only the reset clue grid from doStep is shown.
	 */
	public void doStep0() { 
		return; 
	}
	
	public void doStep1() { 
		FillominoGrid u = (FillominoGrid) board.getGame().getUserPuzzle();
		Game g = board.getGame();
		// Writes go only into the user grid; the clue puzzle held by the game stays as parsed.
		u.grid[0][4] = 4;
		// The second and third entries of each five-int hint match grid coordinates: {0, 0, 4}
		// lines up with grid[0][4], the cell written just above.
		int[] hint = {2, 1, 4, 0, 0};
		int[] hint2 = {0, 0, 4, 0, 0};
		g.addHint(hint);
		g.addHint(hint2);
		
		return; 
	}
	
	public void doStep2() { 
		FillominoGrid u = (FillominoGrid) board.getGame().getUserPuzzle();
		Game g = board.getGame();
		// Repeats step 1's write to grid[0][4] because doStep reset the grid; only grid[0][5] is
		// new here.
		u.grid[0][4] = 4;
		u.grid[0][5] = 4;
		int[] hint = {4, 0, 2, 0, 0};
		int[] hint2 = {0, 0, 5, 0, 0};
		g.addHint(hint);
		g.addHint(hint2);
		
		return; 
	}
	
	public void doStep3() { 
		FillominoGrid u = (FillominoGrid) board.getGame().getUserPuzzle();
		Game g = board.getGame();
		u.grid[0][4] = 4;
		u.grid[0][5] = 4;
		u.grid[3][5] = 4;
		u.grid[5][0] = 3;
		// The hints {0, 5, 0} and {0, 3, 5} line up with the two new cells, grid[5][0] and
		// grid[3][5].
		int[] hint = {0, 5, 0, 0, 0};
		int[] hint2 = {0, 3, 5, 0, 0};
		int[] hint3 = {2, 4, 0, 0, 0};
		int[] hint4 = {2, 2, 5, 0, 0};
		g.addHint(hint);
		g.addHint(hint2);
		g.addHint(hint3);
		g.addHint(hint4);
		
		return; 
	}
	
	public void doStep4() { 
		FillominoGrid u = (FillominoGrid) board.getGame().getUserPuzzle();
		Game g = board.getGame();
		u.grid[0][4] = 4;
		u.grid[0][5] = 4;
		u.grid[3][5] = 4;
		u.grid[5][0] = 3;
		u.grid[5][1] = 3;
		int[] hint = {0, 5, 1, 0, 0};
		int[] hint2 = {2, 5, 0, 0, 0};
		int[] hint3 = {2, 4, 0, 0, 0};
		g.addHint(hint);
		g.addHint(hint2);
		g.addHint(hint3);
		
		return; 
	}
	
	public void doStep5() { 
		FillominoGrid u = (FillominoGrid) board.getGame().getUserPuzzle();
		Game g = board.getGame();
		u.grid[0][4] = 4;
		u.grid[0][5] = 4;
		u.grid[3][5] = 4;
		u.grid[5][0] = 3;
		u.grid[5][1] = 3;
		// New in this step is the vertical run grid[5][3], grid[4][3], grid[3][3], all set to 4;
		// the first three hints cover those three cells.
		u.grid[5][3] = 4;
		u.grid[4][3] = 4;
		u.grid[3][3] = 4;
		int[] hint = {0, 5, 3, 0, 0};
		int[] hint2 = {0, 4, 3, 0, 0};
		int[] hint3 = {0, 3, 3, 0, 0};
		int[] hint4 = {2, 5, 2, 0, 0};
		g.addHint(hint);
		g.addHint(hint2);
		g.addHint(hint3);
		g.addHint(hint4);
		
		return; 
	}
	
	
	public void doStep6() { 
		FillominoGrid u = (FillominoGrid) board.getGame().getUserPuzzle();
		Game g = board.getGame();
		u.grid[0][4] = 4;
		u.grid[0][5] = 4;
		u.grid[3][5] = 4;
		u.grid[5][0] = 3;
		u.grid[5][1] = 3;
		u.grid[5][3] = 4;
		u.grid[4][3] = 4;
		u.grid[3][3] = 4;
		u.grid[3][2] = 3;
		int[] hint = {0, 3, 2, 0, 0};
		int[] hint2 = {2, 4, 2, 0, 0};
		g.addHint(hint);
		g.addHint(hint2);
		
		return; 
	}
	
	public void doStep7() {
		FillominoGrid u = (FillominoGrid) board.getGame().getUserPuzzle();
		Game g = board.getGame();
		u.grid[0][4] = 4;
		u.grid[0][5] = 4;
		u.grid[3][5] = 4;
		u.grid[5][0] = 3;
		u.grid[5][1] = 3;
		u.grid[5][3] = 4;
		u.grid[4][3] = 4;
		u.grid[3][3] = 4;
		u.grid[3][2] = 3;
		// New in this step is the column-0 run grid[0][0] to grid[2][0], all set to 4, for twelve
		// written cells in total.
		u.grid[0][0] = 4;
		u.grid[1][0] = 4;
		u.grid[2][0] = 4;
		// Nine hints, the most of any step. The first three cover the three cells just written.
		int[] hint = {0, 0, 0, 0, 0};
		int[] hint2 = {0, 1, 0, 0, 0};
		int[] hint3 = {0, 2, 0, 0, 0};
		int[] hint4 = {2, 0, 1, 0, 0};
		int[] hint5 = {4, 0, 2, 0, 0};
		int[] hint6 = {4, 0, 3, 0, 0};
		int[] hint7 = {4, 0, 4, 0, 0};
		int[] hint8 = {4, 0, 5, 0, 0};
		int[] hint9 = {4, 1, 4, 0, 0};
		g.addHint(hint);
		g.addHint(hint2);
		g.addHint(hint3);
		g.addHint(hint4);
		g.addHint(hint5);
		g.addHint(hint6);
		g.addHint(hint7);
		g.addHint(hint8);
		g.addHint(hint9);
		
		return; 
	}
	
	public void doStep8() {
		FillominoGrid u = (FillominoGrid) board.getGame().getUserPuzzle();
		Game g = board.getGame();
		u.grid[0][4] = 4;
		u.grid[0][5] = 4;
		u.grid[3][5] = 4;
		u.grid[5][0] = 3;
		u.grid[5][1] = 3;
		u.grid[5][3] = 4;
		u.grid[4][3] = 4;
		u.grid[3][3] = 4;
		u.grid[3][2] = 3;
		u.grid[0][0] = 4;
		u.grid[1][0] = 4;
		u.grid[2][0] = 4;
		u.grid[1][2] = 3;
		u.grid[0][2] = 3;
		int[] hint = {0, 1, 2, 0, 0};
		int[] hint2 = {0, 0, 2, 0, 0};
		int[] hint3 = {2, 1, 1, 0, 0};
		int[] hint4 = {4, 3, 1, 0, 0};
		int[] hint5 = {4, 3, 2, 0, 0};
		int[] hint6 = {4, 4, 2, 0, 0};
		int[] hint7 = {4, 2, 2, 0, 0};
		int[] hint8 = {4, 2, 1, 0, 0};
		g.addHint(hint);
		g.addHint(hint2);
		g.addHint(hint3);
		g.addHint(hint4);
		g.addHint(hint5);
		g.addHint(hint6);
		g.addHint(hint7);
		g.addHint(hint8);
		
		return; 
	}
	
	public void doStep9() {
		FillominoGrid u = (FillominoGrid) board.getGame().getUserPuzzle();
		Game g = board.getGame();
		u.grid[0][4] = 4;
		u.grid[0][5] = 4;
		u.grid[3][5] = 4;
		u.grid[5][0] = 3;
		u.grid[5][1] = 3;
		u.grid[5][3] = 4;
		u.grid[4][3] = 4;
		u.grid[3][3] = 4;
		u.grid[3][2] = 3;
		u.grid[0][0] = 4;
		u.grid[1][0] = 4;
		u.grid[2][0] = 4;
		u.grid[1][2] = 3;
		u.grid[0][2] = 3;
		// Step 9 adds grid[4][5] and grid[5][5]; the first two hints point at exactly those cells.
		u.grid[4][5] = 4;
		u.grid[5][5] = 4;
		int[] hint = {0, 4, 5, 0, 0};
		int[] hint2 = {0, 5, 5, 0, 0};
		int[] hint3 = {2, 3, 5, 0, 0};
		int[] hint4 = {4, 3, 4, 0, 0};
		int[] hint5 = {4, 3, 3, 0, 0};
		int[] hint6 = {4, 4, 3, 0, 0};
		int[] hint7 = {4, 5, 3, 0, 0};
		int[] hint8 = {4, 5, 2, 0, 0};
		g.addHint(hint);
		g.addHint(hint2);
		g.addHint(hint3);
		g.addHint(hint4);
		g.addHint(hint5);
		g.addHint(hint6);
		g.addHint(hint7);
		g.addHint(hint8);
		
		return; 
	}
	
	public void doStep10() {
		FillominoGrid u = (FillominoGrid) board.getGame().getUserPuzzle();
		Game g = board.getGame();
		u.grid[0][4] = 4;
		u.grid[0][5] = 4;
		u.grid[3][5] = 4;
		u.grid[5][0] = 3;
		u.grid[5][1] = 3;
		u.grid[5][3] = 4;
		u.grid[4][3] = 4;
		u.grid[3][3] = 4;
		u.grid[3][2] = 3;
		u.grid[0][0] = 4;
		u.grid[1][0] = 4;
		u.grid[2][0] = 4;
		u.grid[1][2] = 3;
		u.grid[0][2] = 3;
		u.grid[4][5] = 4;
		u.grid[5][5] = 4;
		// The only new cell is grid[3][4]; the hint {0, 3, 4} marks it.
		u.grid[3][4] = 3;
		int[] hint = {0, 3, 4, 0, 0};
		int[] hint2 = {2, 4, 4, 0, 0};
		g.addHint(hint);
		g.addHint(hint2);
		
		return; 
	}
	
	public void doStep11() {
		FillominoGrid u = (FillominoGrid) board.getGame().getUserPuzzle();
		Game g = board.getGame();
		u.grid[0][4] = 4;
		u.grid[0][5] = 4;
		u.grid[3][5] = 4;
		u.grid[5][0] = 3;
		u.grid[5][1] = 3;
		u.grid[5][3] = 4;
		u.grid[4][3] = 4;
		u.grid[3][3] = 4;
		u.grid[3][2] = 3;
		u.grid[0][0] = 4;
		u.grid[1][0] = 4;
		u.grid[2][0] = 4;
		u.grid[1][2] = 3;
		u.grid[0][2] = 3;
		u.grid[4][5] = 4;
		u.grid[5][5] = 4;
		u.grid[3][4] = 3;
		// Two cells get the value 2 here, grid[2][2] and grid[2][3], and each gets a matching
		// hint.
		u.grid[2][2] = 2;
		u.grid[2][3] = 2;
		int[] hint = {0, 2, 3, 0, 0};
		int[] hint2 = {0, 2, 2, 0, 0};
		
		g.addHint(hint);
		g.addHint(hint2);
		
		return; 
	}
	
	public void doStep12() {
		FillominoGrid u = (FillominoGrid) board.getGame().getUserPuzzle();
		Game g = board.getGame();
		u.grid[0][4] = 4;
		u.grid[0][5] = 4;
		u.grid[3][5] = 4;
		u.grid[5][0] = 3;
		u.grid[5][1] = 3;
		u.grid[5][3] = 4;
		u.grid[4][3] = 4;
		u.grid[3][3] = 4;
		u.grid[3][2] = 3;
		u.grid[0][0] = 4;
		u.grid[1][0] = 4;
		u.grid[2][0] = 4;
		u.grid[1][2] = 3;
		u.grid[0][2] = 3;
		u.grid[4][5] = 4;
		u.grid[5][5] = 4;
		u.grid[3][4] = 3;
		u.grid[2][2] = 2;
		u.grid[2][3] = 2;
		// Last step: 20 cell writes, ending with the value 1 at grid[2][1], which the single hint
		// {0, 2, 1} marks.
		u.grid[2][1] = 1;
		int[] hint = {0, 2, 1, 0, 0};
		
		g.addHint(hint);
		
		return; 
	}
	
}

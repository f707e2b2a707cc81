/*
 * Runs the Sudoku tutorial on a small board. onCreate sets the page count and title, builds a game
 * with 2x2 boxes from a 16-digit string, hands the board to the base activity and calls start.
 * Each page goes through doStep, which shows that page's text, resets the user grid to a fresh
 * copy of the puzzle, clears hints and calls one doStepN. That method places the page's numbers
 * and hints. Because every page starts from the clean puzzle, each later doStepN repeats the
 * placements of earlier ones before adding its own.
 */
package no.zalteto.android.mPuzzle.Sudoku;

import android.os.Bundle;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.mTutorialActivity;
import no.zalteto.android.mPuzzle.R;

public class Sudoku_Tutorial extends mTutorialActivity {
	
	/**
	 * One text per page, indexed by position in doStep; its seven entries cover cases 0 to 6, and
	 * a position of 7 or more would throw.
	 */
	protected String[] text = {
				App.getStr(R.string.tutorial_sudoku_1),
				App.getStr(R.string.tutorial_sudoku_2),
				App.getStr(R.string.tutorial_sudoku_3),
				App.getStr(R.string.tutorial_sudoku_4),
				App.getStr(R.string.tutorial_sudoku_5),
				App.getStr(R.string.tutorial_sudoku_6),
				App.getStr(R.string.tutorial_sudoku_7)
	};
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	
    	// Set before super.onCreate, so they are in place when the base activity sets itself up.
    	max_position = 7;
    	title = R.string.tutorial_sudoku_title;
    	
		super.onCreate(savedInstanceState);
		
		SudokuBoard b = new SudokuBoard(this);
		
		// Boxes of 2 by 2 give a 4x4 grid, which the 16-digit string fills cell by cell.
		SudokuGame g = new SudokuGame(2, 2);
		SudokuGrid puzzle = new SudokuGrid(2, 2);
		puzzle.StringToGrid("0034002003001200");
		g.setPuzzle(puzzle);
		// The user grid is a clone, so digits placed by the steps never touch the original puzzle
		// that doStep copies from.
		g.setUserPuzzle((SudokuGrid) puzzle.clone());
		
		b.setGame(g);
		
		setBoard(b);
		
		start();
    	
    }
    
    @Override
    public void doStep(int pos) {
    	setText(text[pos]);
		SudokuGame game = (SudokuGame) board.getGame();
		// Rebuilding the user grid and clearing hints here makes each page independent of
		// whichever page was shown before.
		game.setUserPuzzle((SudokuGrid) game.getPuzzle().clone());
		game.clearHints();
		switch (pos) {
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
		}
    }
    
    public void doStep0() {
    	SudokuGrid userPuzzle = (SudokuGrid) board.getGame().getUserPuzzle();
    	Game game = board.getGame();
    	// Hints are five-int arrays passed to Game.addHint; in this tutorial only the first three
    	// entries vary and the last two are always zero.
    	game.addHint(new int[] {0,0,0,0,0});
    	game.addHint(new int[] {0,0,1,0,0});
    	game.addHint(new int[] {0,0,2,0,0});
    	game.addHint(new int[] {0,0,3,0,0});
    	game.addHint(new int[] {3,0,0,0,0});
    	game.addHint(new int[] {3,1,0,0,0});
    	game.addHint(new int[] {3,2,0,0,0});
    	game.addHint(new int[] {3,3,0,0,0});
    	game.addHint(new int[] {2,2,2,0,0});
    	game.addHint(new int[] {2,2,3,0,0});
    	game.addHint(new int[] {2,3,2,0,0});
    	game.addHint(new int[] {2,3,3,0,0});
    }
    
    public void doStep1() {
    	SudokuGrid grid = (SudokuGrid) board.getGame().getUserPuzzle();
    	Game game = board.getGame();
    	grid.grid[2][0] = 4;
    	game.addHint(new int[] {2,3,0,0,0});
    	game.addHint(new int[] {2,3,1,0,0});
    	game.addHint(new int[] {2,2,1,0,0});
    	game.addHint(new int[] {0,2,0,0,0});
    }
    
    public void doStep2() {
    	SudokuGrid grid = (SudokuGrid) board.getGame().getUserPuzzle();
    	Game game = board.getGame();
    	grid.grid[2][0] = 4;
    	grid.grid[1][3] = 1;
    	game.addHint(new int[] {2,0,2,0,0});
    	game.addHint(new int[] {2,0,3,0,0});
    	game.addHint(new int[] {2,1,2,0,0});
    	game.addHint(new int[] {0,1,3,0,0});
    }
    
    public void doStep3() {
    	SudokuGrid grid = (SudokuGrid) board.getGame().getUserPuzzle();
    	Game game = board.getGame();
    	grid.grid[2][0] = 4;
    	grid.grid[1][3] = 1;
    	grid.grid[3][2] = 4;
    	game.addHint(new int[] {2,3,0,0,0});
    	game.addHint(new int[] {2,3,1,0,0});
    	game.addHint(new int[] {0,3,2,0,0});
    	game.addHint(new int[] {2,3,3,0,0});
    	game.addHint(new int[] {4,0,2,0,0});
    }
    
    public void doStep4() {
    	SudokuGrid grid = (SudokuGrid) board.getGame().getUserPuzzle();
    	Game game = board.getGame();
    	grid.grid[2][0] = 4;
    	grid.grid[1][3] = 1;
    	grid.grid[3][2] = 4;
    	
    	// Steps 4 to 6 keep the three digits of steps 1 to 3 and add more; each doStepN writes a
    	// full snapshot of the grid, not a change from the previous page.
    	grid.grid[2][2] = 1;
    	grid.grid[2][3] = 2;
    	grid.grid[3][3] = 3;
    	
    	game.addHint(new int[] {0,2,2,0,0});
    	game.addHint(new int[] {0,2,3,0,0});
    	game.addHint(new int[] {0,3,3,0,0});
    }
    
    public void doStep5() {
    	SudokuGrid grid = (SudokuGrid) board.getGame().getUserPuzzle();
    	Game game = board.getGame();
    	grid.grid[2][0] = 4;
    	grid.grid[1][3] = 1;
    	grid.grid[3][2] = 4;
    	
    	grid.grid[2][2] = 1;
    	grid.grid[2][3] = 2;
    	grid.grid[3][3] = 3;
    	
    	grid.grid[1][0] = 3;
    	
    	game.addHint(new int[] {0,1,0,0,0});
    	game.addHint(new int[] {4,0,0,0,0});
    	game.addHint(new int[] {4,0,1,0,0});
    	game.addHint(new int[] {2,0,2,0,0});
    	game.addHint(new int[] {2,0,3,0,0});
    	game.addHint(new int[] {4,1,1,0,0});
    	game.addHint(new int[] {2,2,1,0,0});
    	game.addHint(new int[] {2,3,1,0,0});
    }
    
    public void doStep6() {
    	SudokuGrid grid = (SudokuGrid) board.getGame().getUserPuzzle();
    	Game game = board.getGame();
    	grid.grid[2][0] = 4;
    	grid.grid[1][3] = 1;
    	grid.grid[3][2] = 4;
    	
    	grid.grid[2][2] = 1;
    	grid.grid[2][3] = 2;
    	grid.grid[3][3] = 3;
    	
    	grid.grid[1][0] = 3;
    	
    	grid.grid[0][0] = 2;
    	grid.grid[0][1] = 1;
    	grid.grid[1][1] = 4;
    	
    	game.addHint(new int[] {0,0,0,0,0});
    	game.addHint(new int[] {0,0,1,0,0});
    	game.addHint(new int[] {0,1,1,0,0});
    }
    
}

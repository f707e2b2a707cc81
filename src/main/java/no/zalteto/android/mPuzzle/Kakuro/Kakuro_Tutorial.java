/*
 * Runs a seven-step Kakuro tutorial on a fixed 5x5 puzzle. onCreate sets the step count and title,
 * builds a board and a game, and gives the game a user grid that starts as a copy of the puzzle
 * before it calls start. Each call to doStep shows that step's text and wipes the user grid and
 * hints. It then writes back every digit entered up to that step and adds that step's hints. Each
 * step rebuilds its state from an empty grid, so it never depends on which step was shown before.
 */
package no.zalteto.android.mPuzzle.Kakuro;

import android.os.Bundle;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.mTutorialActivity;
import no.zalteto.android.mPuzzle.R;

public class Kakuro_Tutorial extends mTutorialActivity {
	/**
	 * Tutorial texts indexed by step position; the seven entries match max_position and cases 0 to
	 * 6 in doStep.
	 */
	protected String[] text = {
			App.getStr(R.string.tutorial_kakuro_1),
			App.getStr(R.string.tutorial_kakuro_2),
			App.getStr(R.string.tutorial_kakuro_3),
			App.getStr(R.string.tutorial_kakuro_4),
			App.getStr(R.string.tutorial_kakuro_5),
			App.getStr(R.string.tutorial_kakuro_6),
			App.getStr(R.string.tutorial_kakuro_7)
	};
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Seven steps, one per entry of text; both fields are assigned ahead of super.onCreate.
		max_position = 7;
		title = R.string.tutorial_kakuro_title;
		super.onCreate(savedInstanceState);

		KakuroBoard b = new KakuroBoard(this);
		KakuroGame g = new KakuroGame(5,5);
		KakuroGrid puzzle = new KakuroGrid(5,5);
		// Loads the fixed tutorial layout from its serialized form.
		puzzle.StringToGrid("*0:0:0#*6:0:0#*8:0:0#*0:0:0#*0:0:0#*0:3:0#-6:3:2#-8:3:1#*6:0:0#*0:0:0#*0:9:0#-6:9:4#-8:9:3#-6:9:2#*6:0:0#*0:0:0#*0:9:0#-8:9:4#-6:9:3#-6:9:2#*0:0:0#*0:0:0#*0:5:0#-6:5:1#-6:5:4#");
		g.setPuzzle(puzzle);
		// The user grid is a clone, so the digits each step writes into it leave the puzzle grid
		// itself untouched.
		g.setUserPuzzle((KakuroGrid)puzzle.clone());
		b.setGame(g);
		setBoard(b);

		start();
	}
	@Override
	public void doStep(int pos) {
		// Clearing first means the step methods below only add to an empty state; without it,
		// digits and hints from a later step would stay visible when moving back.
		setText(text[pos]);
		board.getGame().getUserPuzzle().clearGrid();
		board.getGame().clearHints();
		
		switch (pos) {
		case 0: doStep0(); break;
		case 1: doStep1(); break;
		case 2: doStep2(); break;
		case 3: doStep3(); break;
		case 4: doStep4(); break;
		case 5: doStep5(); break;
		case 6: doStep6(); break;
		}
		
	}
	public void doStep0() {
	}
	/**
	 * Each later step repeats the digits of the earlier ones before adding its own. For example,
	 * doStep2 writes (1,1)=2 again and then adds (1,2)=1 and (2,1)=4. Hints are handed to the game
	 * as five-int arrays.
	 */
	public void doStep1() {
		KakuroGrid userPuzzle = (KakuroGrid)board.getGame().getUserPuzzle();
		Game g = board.getGame();

		userPuzzle.grid[1][1] = 2;
		
		g.addHint(new int[]{0,1,1,0,0});
		g.addHint(new int[]{2,1,2,0,0});
		g.addHint(new int[]{2,2,1,0,0});
	}
	public void doStep2() {
		KakuroGrid userPuzzle = (KakuroGrid)board.getGame().getUserPuzzle();
		Game g = board.getGame();
		
		userPuzzle.grid[1][1] = 2;
		userPuzzle.grid[1][2] = 1;
		userPuzzle.grid[2][1] = 4;
		
		g.addHint(new int[]{0,2,1,0,0});
		g.addHint(new int[]{0,1,2,0,0});
	}
	public void doStep3() {
		KakuroGrid userPuzzle = (KakuroGrid)board.getGame().getUserPuzzle();
		Game g = board.getGame();
		
		userPuzzle.grid[1][1] = 2;
		userPuzzle.grid[1][2] = 1;
		userPuzzle.grid[2][1] = 4;
		userPuzzle.grid[2][2] = 3;
		
		g.addHint(new int[]{0,2,2,0,0});
		g.addHint(new int[]{2,2,1,0,0});
		g.addHint(new int[]{2,1,2,0,0});
		g.addHint(new int[]{2,2,3,0,0});
		g.addHint(new int[]{2,3,2,0,0});
	}
	public void doStep4() {
		KakuroGrid userPuzzle = (KakuroGrid)board.getGame().getUserPuzzle();
		Game g = board.getGame();
		
		userPuzzle.grid[1][1] = 2;
		userPuzzle.grid[1][2] = 1;
		userPuzzle.grid[2][1] = 4;
		userPuzzle.grid[2][2] = 3;
		userPuzzle.grid[2][3] = 2;
		userPuzzle.grid[3][2] = 4;
		
		g.addHint(new int[]{0,2,3,0,0});
		g.addHint(new int[]{0,3,2,0,0});
	}
	public void doStep5() {
		KakuroGrid userPuzzle = (KakuroGrid)board.getGame().getUserPuzzle();
		Game g = board.getGame();
		
		userPuzzle.grid[1][1] = 2;
		userPuzzle.grid[1][2] = 1;
		userPuzzle.grid[2][1] = 4;
		userPuzzle.grid[2][2] = 3;
		userPuzzle.grid[2][3] = 2;
		userPuzzle.grid[3][2] = 4;
		userPuzzle.grid[3][3] = 3;
		
		g.addHint(new int[]{0,3,3,0,0});
		g.addHint(new int[]{2,3,2,0,0});
		g.addHint(new int[]{2,3,4,0,0});
		g.addHint(new int[]{4,2,3,0,0});
	}
	public void doStep6() {
		KakuroGrid userPuzzle = (KakuroGrid)board.getGame().getUserPuzzle();
		Game g = board.getGame();
		
		userPuzzle.grid[1][1] = 2;
		userPuzzle.grid[1][2] = 1;
		userPuzzle.grid[2][1] = 4;
		userPuzzle.grid[2][2] = 3;
		userPuzzle.grid[2][3] = 2;
		userPuzzle.grid[3][2] = 4;
		userPuzzle.grid[3][3] = 3;
		// The final step fills the remaining three cells (4,3), (3,4) and (4,4).
		userPuzzle.grid[4][3] = 1;
		userPuzzle.grid[3][4] = 2;
		userPuzzle.grid[4][4] = 4;
		
		g.addHint(new int[]{0,4,3,0,0});
		g.addHint(new int[]{0,3,4,0,0});
		g.addHint(new int[]{0,4,4,0,0});
	}
}

/*
 * Runs a five-step Woggle tutorial on a hand-built 4 by 4 board with a Q to Qu transcode, showing
 * one text per step. Each step first clears the path, so steps never build on one another; some
 * steps then place letters directly.
 */
package no.zalteto.android.mPuzzle.Woggle;

import android.os.Bundle;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Common.mTutorialActivity;
import no.zalteto.android.mPuzzle.R;

public class Woggle_Tutorial extends mTutorialActivity
{
	protected String text[] = {App.getStr(R.string.tutorial_woggle_1), App.getStr(R.string.tutorial_woggle_2), App.getStr(R.string.tutorial_woggle_3), App.getStr(R.string.tutorial_woggle_4), App.getStr(R.string.tutorial_woggle_5)};

	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		//RMEMBER to set max_position here!!!
		max_position = 5;
		title = R.string.tutorial_woggle_title;
		super.onCreate(savedInstanceState);
			
		WoggleBoard b = new WoggleBoard(this);
		WoggleGame g = new WoggleGame(4, 4);		
		WoggleGrid puzzle = new WoggleGrid(4, 4);
			
		puzzle.StringToGrid("ECOSSNNESLQNAITE");
		// Set before setWord so the Q in the word is stored as Qu, matching what the board shows
		// for the Q cell.
		puzzle.setTranscode("Q=QU");
		puzzle.setWord("CONSEQENTIALNESS");
		
		g.setPuzzle(puzzle);
		g.setUserPuzzle((WoggleGrid)puzzle.clone());
		b.setGame(g);
		setBoard(b);
		start();
	}
	
	@Override
	public void doStep(int step) 
	{
		setText(text[step]);
		WoggleGame game = (WoggleGame)board.getGame();	
		game.getPuzzle().removeUserLetters();
		
		switch(step)
		{
			case 0: doStep0();break;
			case 1: doStep1();break;
			case 2: doStep2();break;
			case 3: doStep3();break;
			case 4: doStep4();break;
		}
		
	}
	
	public void doStep0()
	{
	}
	
	public void doStep1()
	{
		WoggleGrid grid = (WoggleGrid)board.getGame().getPuzzle();
		// Added directly, bypassing editCell's neighbour check, so cells two rows apart can share
		// a path.
		grid.addUserLetter(new int[] {2,1});
		grid.addUserLetter(new int[] {0,0});
	}
	
	public void doStep2()
	{
		WoggleGrid grid = (WoggleGrid)board.getGame().getPuzzle();
		grid.addUserLetter(new int[] {0,1});
		grid.addUserLetter(new int[] {1,0});
		grid.addUserLetter(new int[] {1,1});
	}
	
	
	public void doStep3()
	{
	}
	
	public void doStep4()
	{
	}
}

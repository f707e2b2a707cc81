/*
 * Runs a fixed walkthrough of one 6x6 Hitori puzzle on top of the mTutorialActivity base. onCreate
 * sets the step count and title, lets the base class set up, then builds a board, game and grid
 * from a 36-digit string and passes the board to setBoard before calling start. The doStep
 * override shows the caption for a position, replaces the user grid with a clone of the stored
 * puzzle, clears all hints, and hands off to the doStepN method with the same number. That method
 * paints and circles cells and adds hints. Because every step rebuilds its marks from the unmarked
 * puzzle, no step depends on state left by another.
 */
package no.zalteto.android.mPuzzle.Hitori;

import android.os.Bundle;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.mTutorialActivity;
import no.zalteto.android.mPuzzle.R;

public class Hitori_Tutorial extends mTutorialActivity{

	/**
	 * One caption per step: index i is shown by doStep(i), so the 15 entries line up with switch
	 * cases 0 to 14. The strings are looked up through App.getStr when the activity object is
	 * constructed, before onCreate runs.
	 */
	protected String[] text = {
    	App.getStr(R.string.tutorial_hitori_1),
    	App.getStr(R.string.tutorial_hitori_2),
    	App.getStr(R.string.tutorial_hitori_3),
    	App.getStr(R.string.tutorial_hitori_4),
    	App.getStr(R.string.tutorial_hitori_5),
    	App.getStr(R.string.tutorial_hitori_6),
    	App.getStr(R.string.tutorial_hitori_7),
    	App.getStr(R.string.tutorial_hitori_8),
    	App.getStr(R.string.tutorial_hitori_9),
    	App.getStr(R.string.tutorial_hitori_10),
    	App.getStr(R.string.tutorial_hitori_11),
    	App.getStr(R.string.tutorial_hitori_12),
    	App.getStr(R.string.tutorial_hitori_13),
    	App.getStr(R.string.tutorial_hitori_14),
    	App.getStr(R.string.tutorial_hitori_15)
    };
	
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// Both fields are assigned before super.onCreate(), so they already hold these values
    	// while the base class's onCreate runs; 15 matches the number of entries in text.
    	max_position = 15;
    	title = R.string.tutorial_hitori_title;
        super.onCreate(savedInstanceState);
        
        HitoriBoard hitoriBoard = new HitoriBoard(this);
        // The 6 by 6 sizes here must agree with the 36 digits passed to StringToGrid below (6 × 6
        // = 36).
        HitoriGame hitoriGame = new HitoriGame(6, 6);
        HitoriGrid puzzle = new HitoriGrid(6, 6);
        puzzle.StringToGrid("356544531623311215412136121344434514");
        
        
        // The stored puzzle itself is never marked; every doStepN marks only the grid returned by
        // getUserPuzzle.
        hitoriGame.setPuzzle(puzzle);
        hitoriGame.setUserPuzzle((HitoriGrid) puzzle.clone());
        
        hitoriBoard.setGame(hitoriGame);
        
        // The board already holds its game at this point, so it is fully wired before start()
        // runs.
        setBoard(hitoriBoard);
        start();
    }

    @Override
    public void doStep(int pos){
    	// text[pos] is evaluated first, so pos must be 0 to 14; any other value throws
    	// ArrayIndexOutOfBoundsException before the grid is reset.
    	setText(text[pos]);
    	HitoriGrid puzzle = ((HitoriGame)board.getGame()).getPuzzle(); 

    	// every step starts again from the unsolved puzzle
    	((HitoriGame)board.getGame()).setUserPuzzle((HitoriGrid) puzzle.clone());
    	// Clearing hints here means only the hints the chosen doStepN adds are on the board.
    	board.getGame().clearHints();

    	switch(pos){
    		case 0: doStep0();
    				break;
    		case 1: doStep1();
    				break;
    		case 2: doStep2();
    				break;
    		case 3: doStep3();
    				break;
    		case 4: doStep4();
    				break;
    		case 5: doStep5();
					break;
    		case 6: doStep6();
					break;
    		case 7: doStep7();
					break;
    		case 8: doStep8();
					break;
    		case 9: doStep9();
					break;
    		case 10: doStep10();
			  		break;
    		case 11: doStep11();
			  		break;
    		case 12: doStep12();
					break;
    		case 13: doStep13();
					break;
    		case 14: doStep14();
					break;
    	}
    }
    
    /**
     * Adds hints only and marks no cells; the two arrays differ only in their third value, 4 then
     * 5, and how the five values are read is up to the game.
     */
    public void doStep0(){
    	HitoriGrid userPuzzle = ((HitoriGrid) board.getGame().getUserPuzzle());
    	Game game = board.getGame();
    	game.addHint(new int[]{0,0,4,0,0});
    	game.addHint(new int[]{0,0,5,0,0});
    }
    
    /**
     * Paints two cells that share first index 1 and sit side by side, (1,1) and (1,2).
     */
    public void doStep1(){
    	HitoriGrid userPuzzle = ((HitoriGrid) board.getGame().getUserPuzzle());
    	Game game = board.getGame();
    	userPuzzle.setPainted(1,1);
    	userPuzzle.setPainted(1,2);
    }
    
    /**
     * Paints (1,1) and (2,2), which touch only at a corner, unlike the pair in doStep1.
     */
    public void doStep2(){
    	HitoriGrid userPuzzle = ((HitoriGrid) board.getGame().getUserPuzzle());
    	Game game = board.getGame();
    	userPuzzle.setPainted(1,1);
    	userPuzzle.setPainted(2,2);
    }
    
    /**
     * Paints (0,1) and (1,0), the two orthogonal neighbours of corner (0,0), and circles (0,0)
     * itself.
     */
    public void doStep3(){
    	HitoriGrid userPuzzle = ((HitoriGrid) board.getGame().getUserPuzzle());
    	Game game = board.getGame();

    	userPuzzle.setPainted(0,1);
    	userPuzzle.setPainted(1,0);
    	userPuzzle.setCircled(0,0);
    }
    
    public void doStep4(){
    	HitoriGrid userPuzzle = ((HitoriGrid) board.getGame().getUserPuzzle());
    	Game game = board.getGame();

    	// Hints only; their second and third values are 5,5, 4,4 and 4,5, the same coordinates
    	// that doStep5 and doStep6 mark.
    	game.addHint(new int[]{0,5,5,0,0});
    	game.addHint(new int[]{0,4,4,0,0});
    	game.addHint(new int[]{0,4,5,0,0});
    }
    
    public void doStep5(){
    	HitoriGrid userPuzzle = ((HitoriGrid) board.getGame().getUserPuzzle());
    	Game game = board.getGame();
    	
    	// Marks the 2x2 block at rows and columns 4 to 5: paints one diagonal and circles the
    	// other.
    	userPuzzle.setPainted(4,4);
    	userPuzzle.setPainted(5,5);
    	userPuzzle.setCircled(4,5);
    	userPuzzle.setCircled(5,4);
    }
    
    public void doStep6(){
    	HitoriGrid userPuzzle = ((HitoriGrid) board.getGame().getUserPuzzle());
    	Game game = board.getGame();
    	
    	// Same 2x2 block as doStep5 with a different split: only (4,5) is painted and the other
    	// three cells are circled.
    	userPuzzle.setPainted(4,5);
    	userPuzzle.setCircled(4,4);
    	userPuzzle.setCircled(5,5);
    	userPuzzle.setCircled(5,4);
    }
    
    public void doStep7(){
    	HitoriGrid userPuzzle = ((HitoriGrid) board.getGame().getUserPuzzle());
    	Game game = board.getGame();
    	
    	userPuzzle.setCircled(5,4);

    	// The pair 2,4 in this hint is the cell doStep8 paints.
    	game.addHint(new int[]{0,2,4,0,0});
    }
    
    public void doStep8(){
    	HitoriGrid userPuzzle = ((HitoriGrid) board.getGame().getUserPuzzle());
    	Game game = board.getGame();
    	
    	userPuzzle.setCircled(5,4);
    	// Paints (2,4) and circles its four orthogonal neighbours (2,3), (2,5), (1,4) and (3,4);
    	// (5,4) above is circled again because doStep reset the grid.
    	userPuzzle.setPainted(2,4);
    	userPuzzle.setCircled(2,3);
    	userPuzzle.setCircled(2,5);
    	userPuzzle.setCircled(1,4);
    	userPuzzle.setCircled(3,4);    	
    }
    
    public void doStep9(){
    	HitoriGrid userPuzzle = ((HitoriGrid) board.getGame().getUserPuzzle());
    	Game game = board.getGame();
    	
    	// Repeats every mark of doStep8 in full, since doStep discarded them before calling this
    	// method.
    	userPuzzle.setCircled(5,4);
    	userPuzzle.setPainted(2,4);
    	userPuzzle.setCircled(2,3);
    	userPuzzle.setCircled(2,5);
    	userPuzzle.setCircled(1,4);
    	userPuzzle.setCircled(3,4);
    	
    	game.addHint(new int[]{2,0,4,0,0});
    	game.addHint(new int[]{2,0,5,0,0});
    	// The pair 1,5 in this hint is a cell that doStep10 circles.
    	game.addHint(new int[]{0,1,5,0,0});
    }
    
    public void doStep10() {
    	HitoriGrid userPuzzle = ((HitoriGrid) board.getGame().getUserPuzzle());
    	
    	// Draws 21 circles and 10 painted cells, leaving (0,0), (2,0), (3,3), (3,5) and (5,3)
    	// unmarked; steps 11 to 14 repeat this whole set and circle one more cell each time.
    	userPuzzle.setCircled(0,1);
    	userPuzzle.setCircled(0,2);
    	userPuzzle.setCircled(0,4);

    	userPuzzle.setCircled(1,0);
    	userPuzzle.setCircled(1,2);
    	userPuzzle.setCircled(1,3);
    	userPuzzle.setCircled(1,4);
    	userPuzzle.setCircled(1,5);

    	userPuzzle.setCircled(2,1);
    	userPuzzle.setCircled(2,3);
    	userPuzzle.setCircled(2,5);
    	
    	userPuzzle.setCircled(3,0);
    	userPuzzle.setCircled(3,2);
    	userPuzzle.setCircled(3,4);

    	userPuzzle.setCircled(4,0);
    	userPuzzle.setCircled(4,1);
    	userPuzzle.setCircled(4,3);
    	userPuzzle.setCircled(4,5);

    	userPuzzle.setCircled(5,1);
    	userPuzzle.setCircled(5,2);
    	userPuzzle.setCircled(5,4);

    	userPuzzle.setPainted(0,3);
    	userPuzzle.setPainted(0,5);

    	userPuzzle.setPainted(1,1);

    	userPuzzle.setPainted(2,2);
    	userPuzzle.setPainted(2,4);
    	
    	userPuzzle.setPainted(3,1);
    	
    	userPuzzle.setPainted(4,2);
    	userPuzzle.setPainted(4,4);

    	userPuzzle.setPainted(5,0);
    	userPuzzle.setPainted(5,5);
    }
    
    public void doStep11() {
    	HitoriGrid userPuzzle = ((HitoriGrid) board.getGame().getUserPuzzle());
    	Game game = board.getGame();
    	
    	userPuzzle.setCircled(0,1);
    	userPuzzle.setCircled(0,2);
    	userPuzzle.setCircled(0,4);

    	userPuzzle.setCircled(1,0);
    	userPuzzle.setCircled(1,2);
    	userPuzzle.setCircled(1,3);
    	userPuzzle.setCircled(1,4);
    	userPuzzle.setCircled(1,5);

    	userPuzzle.setCircled(2,1);
    	userPuzzle.setCircled(2,3);
    	userPuzzle.setCircled(2,5);
    	
    	userPuzzle.setCircled(3,0);
    	userPuzzle.setCircled(3,2);
    	userPuzzle.setCircled(3,4);

    	userPuzzle.setCircled(4,0);
    	userPuzzle.setCircled(4,1);
    	userPuzzle.setCircled(4,3);
    	userPuzzle.setCircled(4,5);

    	userPuzzle.setCircled(5,1);
    	userPuzzle.setCircled(5,2);
    	userPuzzle.setCircled(5,4);

    	userPuzzle.setPainted(0,3);
    	userPuzzle.setPainted(0,5);

    	userPuzzle.setPainted(1,1);

    	userPuzzle.setPainted(2,2);
    	userPuzzle.setPainted(2,4);
    	
    	userPuzzle.setPainted(3,1);
    	
    	userPuzzle.setPainted(4,2);
    	userPuzzle.setPainted(4,4);

    	userPuzzle.setPainted(5,0);
    	userPuzzle.setPainted(5,5);
    	
    	
    	// The pair 5,4 is a cell circled here; the pair 5,3 in the next hint is the cell doStep12
    	// adds.
    	game.addHint(new int[]{2,5,4,0,0});
    	game.addHint(new int[]{0,5,3,0,0});    	
    }
    
    public void doStep12() {
    	HitoriGrid userPuzzle = ((HitoriGrid) board.getGame().getUserPuzzle());
    	Game game = board.getGame();
    	
    	userPuzzle.setCircled(0,1);
    	userPuzzle.setCircled(0,2);
    	userPuzzle.setCircled(0,4);

    	userPuzzle.setCircled(1,0);
    	userPuzzle.setCircled(1,2);
    	userPuzzle.setCircled(1,3);
    	userPuzzle.setCircled(1,4);
    	userPuzzle.setCircled(1,5);

    	userPuzzle.setCircled(2,1);
    	userPuzzle.setCircled(2,3);
    	userPuzzle.setCircled(2,5);
    	
    	userPuzzle.setCircled(3,0);
    	userPuzzle.setCircled(3,2);
    	userPuzzle.setCircled(3,4);

    	userPuzzle.setCircled(4,0);
    	userPuzzle.setCircled(4,1);
    	userPuzzle.setCircled(4,3);
    	userPuzzle.setCircled(4,5);

    	userPuzzle.setCircled(5,1);
    	userPuzzle.setCircled(5,2);
    	userPuzzle.setCircled(5,4);
    	// The only mark beyond doStep11's set.
    	userPuzzle.setCircled(5,3);

    	userPuzzle.setPainted(0,3);
    	userPuzzle.setPainted(0,5);

    	userPuzzle.setPainted(1,1);

    	userPuzzle.setPainted(2,2);
    	userPuzzle.setPainted(2,4);
    	
    	userPuzzle.setPainted(3,1);
    	
    	userPuzzle.setPainted(4,2);
    	userPuzzle.setPainted(4,4);

    	userPuzzle.setPainted(5,0);
    	userPuzzle.setPainted(5,5);
    	
    	
    	game.addHint(new int[]{2,4,5,0,0});
    	// The pair 3,5 is the cell doStep13 adds.
    	game.addHint(new int[]{0,3,5,0,0});    	
    }
    
    public void doStep13() {
    	HitoriGrid userPuzzle = ((HitoriGrid) board.getGame().getUserPuzzle());
    	Game game = board.getGame();
    	
    	userPuzzle.setCircled(0,1);
    	userPuzzle.setCircled(0,2);
    	userPuzzle.setCircled(0,4);

    	userPuzzle.setCircled(1,0);
    	userPuzzle.setCircled(1,2);
    	userPuzzle.setCircled(1,3);
    	userPuzzle.setCircled(1,4);
    	userPuzzle.setCircled(1,5);

    	userPuzzle.setCircled(2,1);
    	userPuzzle.setCircled(2,3);
    	userPuzzle.setCircled(2,5);
    	
    	userPuzzle.setCircled(3,0);
    	userPuzzle.setCircled(3,2);
    	userPuzzle.setCircled(3,4);

    	userPuzzle.setCircled(4,0);
    	userPuzzle.setCircled(4,1);
    	userPuzzle.setCircled(4,3);
    	userPuzzle.setCircled(4,5);

    	userPuzzle.setCircled(5,1);
    	userPuzzle.setCircled(5,2);
    	userPuzzle.setCircled(5,4);
    	userPuzzle.setCircled(5,3);

    	// The only mark beyond doStep12's set.
    	userPuzzle.setCircled(3,5);
    	
    	userPuzzle.setPainted(0,3);
    	userPuzzle.setPainted(0,5);

    	userPuzzle.setPainted(1,1);

    	userPuzzle.setPainted(2,2);
    	userPuzzle.setPainted(2,4);
    	
    	userPuzzle.setPainted(3,1);
    	
    	userPuzzle.setPainted(4,2);
    	userPuzzle.setPainted(4,4);

    	userPuzzle.setPainted(5,0);
    	userPuzzle.setPainted(5,5);
    	
    	
    	game.addHint(new int[]{2,2,1,0,0});
    	// The pair 2,0 is the cell doStep14 adds.
    	game.addHint(new int[]{0,2,0,0,0});
    }
    
    public void doStep14() {
    	HitoriGrid userPuzzle = ((HitoriGrid) board.getGame().getUserPuzzle());
    	Game game = board.getGame();
    	
    	userPuzzle.setCircled(0,1);
    	userPuzzle.setCircled(0,2);
    	userPuzzle.setCircled(0,4);

    	userPuzzle.setCircled(1,0);
    	userPuzzle.setCircled(1,2);
    	userPuzzle.setCircled(1,3);
    	userPuzzle.setCircled(1,4);
    	userPuzzle.setCircled(1,5);

    	userPuzzle.setCircled(2,1);
    	userPuzzle.setCircled(2,3);
    	userPuzzle.setCircled(2,5);
    	
    	userPuzzle.setCircled(3,0);
    	userPuzzle.setCircled(3,2);
    	userPuzzle.setCircled(3,4);

    	userPuzzle.setCircled(4,0);
    	userPuzzle.setCircled(4,1);
    	userPuzzle.setCircled(4,3);
    	userPuzzle.setCircled(4,5);

    	userPuzzle.setCircled(5,1);
    	userPuzzle.setCircled(5,2);
    	userPuzzle.setCircled(5,4);
    	userPuzzle.setCircled(5,3);

    	userPuzzle.setCircled(3,5);
    	// Added beyond doStep13's set; (0,0) and (3,3) are still unmarked after this.
    	userPuzzle.setCircled(2,0);
    	
    	userPuzzle.setPainted(0,3);
    	userPuzzle.setPainted(0,5);

    	userPuzzle.setPainted(1,1);

    	userPuzzle.setPainted(2,2);
    	userPuzzle.setPainted(2,4);
    	
    	userPuzzle.setPainted(3,1);
    	
    	userPuzzle.setPainted(4,2);
    	userPuzzle.setPainted(4,4);

    	userPuzzle.setPainted(5,0);
    	userPuzzle.setPainted(5,5);
    	
    	
    	// A single hint with pair 0,0, one of the two cells this step leaves unmarked.
    	game.addHint(new int[]{0,0,0,0,0});
    }
}

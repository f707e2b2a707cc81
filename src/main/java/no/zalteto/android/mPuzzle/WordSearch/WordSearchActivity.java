/*
 * Sets up the word search screen for the shared puzzle activity and builds its menu. On load it
 * creates a fixed 10x10 game and fills the word line with that game's words, striking through the
 * ones already found. It then hands the game to onPuzzlesLoaded. Saving does nothing, so each load
 * starts from the same built-in game.
 */
package no.zalteto.android.mPuzzle.WordSearch;

import android.os.Bundle;
import android.text.Spannable;
import android.text.style.StrikethroughSpan;
import android.view.Menu;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import no.zalteto.android.mPuzzle.Common.mPuzzleActivity;
import no.zalteto.android.mPuzzle.R;

public class WordSearchActivity extends mPuzzleActivity {
	/** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    	// These are assigned before super.onCreate, so they already hold these values during that
    	// call.
    	puzzlename = "WordSearch";
    	activityID = R.layout.wordsearch_activity;
    	boardID = R.id.wordsearch_board;
    	hintDialogID = R.layout.sudokuhints_dialog;
    	rulesID = R.layout.sudoku_rules;
    	super.onCreate(savedInstanceState);  		
    }

    @Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Items get ids 1 to 6. Next (id 2) is left out only for a user puzzle. If board or game
		// is null, the menu is built as for a normal puzzle.
		boolean result = super.onCreateOptionsMenu(menu);
    	boolean isuserpuzzle = false;
    	if (board != null && board.getGame() != null && board.getGame().isUserPuzzle())
    		isuserpuzzle = true;
		menu.add(0,1,0,getResources().getString(R.string.undo)).setIcon(android.R.drawable.ic_input_delete);
    	if (!isuserpuzzle)
    		menu.add(0,2,0,getResources().getString(R.string.next)).setIcon(android.R.drawable.ic_media_next);
    	menu.add(0,3,0,getResources().getString(R.string.clear)).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
    	menu.add(0,4,0,getResources().getString(R.string.clear_notes)).setIcon(android.R.drawable.ic_menu_close_clear_cancel);
    	menu.add(0,5,0,getResources().getString(R.string.config)).setIcon(android.R.drawable.ic_menu_preferences);
    	menu.add(0,6,0,getResources().getString(R.string.rules)).setIcon(android.R.drawable.ic_menu_info_details);
		return result;
	}  
    
    @Override
    protected Class<WordSearch_Preferences> getPreferencesClass() {
    	return WordSearch_Preferences.class;
    }
    
    @Override
    protected Class<WordSearch_Tutorial> getTutorialClass() {
    	return WordSearch_Tutorial.class;
    }
    
    @Override
    public void savePuzzle() {
    	//Nothing todo
    }
    
    @Override
    public void loadPuzzle() {
    	WordSearchGame g = new WordSearchGame(10,10);
    	// The word line is filled before the game is handed on, using the words found in the user
    	// grid.
    	markWordsInLine(g);
    	onPuzzlesLoaded(g);
    }
    
    /*Mark the words that are found and mark them in the 
     * word line.
     */
    public void markWordsInLine(WordSearchGame g) {
    	TextView tv = (TextView)findViewById(R.id.TV_words);
    	List<String> words = g.getPuzzle().GetWords();
    	WordSearchGrid grid = g.getUserPuzzle();
    	// Words still to find and found words are collected into two separate space-separated
    	// strings. Found words are placed after the unsolved ones.
    	String unsolved = "";
    	String solved = "";
    	List<Integer[]> strikethroughs = new ArrayList<Integer[]>();
    	for (String word : words) {
    		if (grid.hasWord(word)) {
    			if (solved.length() > 0)
    				solved += " ";
    			// The span is recorded after the separator is added and before the word is
    			// appended, so it covers exactly the word. Example: solved is "CAT" and the next
    			// word is "DOG", so the span is {4,7}.
    			strikethroughs.add(new Integer[] {solved.length(),solved.length()+word.length()});
    			solved += word;
    		}
    		else {
    			if (unsolved.length() > 0)
    				unsolved+= " ";
    			unsolved += word;
    		}
    	}
    	// The single joining space shifts every found-word span by unsolved.length()+1. Example:
    	// with unsolved "AB", a span of {0,3} becomes {3,6}.
    	String line = unsolved + " "+solved;
    	tv.setText(line, TextView.BufferType.SPANNABLE);
    	// BufferType.SPANNABLE makes getText return text that can be cast to Spannable, so spans
    	// can be added in place.
    	Spannable str = (Spannable)tv.getText();
    	int unsolvedLength = unsolved.length()+1;
    	for (Integer[] pos : strikethroughs)
    		str.setSpan(new StrikethroughSpan(), pos[0]+unsolvedLength, pos[1]+unsolvedLength, 0);
    	  	
    }
    
}

/*
 * Runs the two-player Sudoku screen. It loads a puzzle through mPuzzleDatabase, shows it on
 * SudokuToBoard and alternates turns between the user and SudokuToAI. onPuzzlesLoaded is the load
 * callback that hands the loaded or newly built game to both the AI and the board. checkSolution
 * judges the latest move and, while play continues, passes the turn and plays the computer's move
 * itself. onPause saves the current game back to the database.
 */
package no.zalteto.android.mPuzzle.SudokuTo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.TableLayout;
import android.widget.ToggleButton;

import java.util.List;

import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.PuzzleLoadListener;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.android.mPuzzle.Startup;
import no.zalteto.android.mPuzzle.Sudoku.SudokuGrid;
import no.zalteto.android.tools.Utils;
import no.zalteto.puzzle.common.Cell;
import no.zalteto.puzzle.common.Cells;

public class SudokuToActivity extends Activity implements OnClickListener, PuzzleLoadListener {
	
	protected SudokuToAI sudokuai;
	
	protected Button bnewgame;
	
	protected SudokuToBoard board;	
	
	/**
	 * Dialog ids passed to showDialog; onCreateDialog builds the dialog for each one and
	 * onPrepareDialog wires up the number dialog.
	 */
	public static final int DIALOG_NUMBERS = 0;
	public static final int DIALOG_NEXT = 1;
	public static final int DIALOG_CLEAR = 2;
	public static final int DIALOG_RULES = 6;
	public static final int DIALOG_ILLEGALGRID = 7;
	public static final int DIALOG_WON = 8;
	public static final int DIALOG_LOST = 9;
	
	public static final int DIALOG_WON_LAST = 10;
	public static final int DIALOG_LOST_LAST = 11;
	
	
	
	private static final int MENU_CLEAR = Menu.FIRST+1;
	private static final int MENU_CONFIG = Menu.FIRST+2;
	private static final int MENU_RULES = Menu.FIRST+3;
	
	/**
	 * True while the user is to move. checkSolution reads it to credit the last move to the right
	 * player, and flips it when play continues.
	 */
	private boolean yourturn = true;
	
	/**
	 * Holds the number dialog so onClick can find its button table and cancel it.
	 */
	protected AlertDialog dialog;
	
	
    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
    
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sudokuto_activity);
        
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // The AI and the board must exist before loadPuzzle, because onPuzzlesLoaded hands the
        // game to both.
        this.sudokuai = new SudokuToAI();
        
        this.board = (SudokuToBoard) findViewById(R.id.sudokuto_board);
        // Gives the board a reference back to this activity.
        this.board.act = this;
        
        this.loadPuzzle();
        
        this.board.setDimScreen(this);
        
        this.bnewgame = (Button) findViewById(R.id.BNewGame);
        this.bnewgame.setOnClickListener(this);
        
        this.setupHoneycomb();
        
    }
    
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void setupHoneycomb() {
    	// Up navigation is turned on only where isHoneycomb allows; the press is handled as
    	// android.R.id.home in onOptionsItemSelected.
    	if (Utils.isHoneycomb())
    	{
    		this.getActionBar().setDisplayHomeAsUpEnabled(true);
    	}
	}

	public void loadPuzzle()
    {
    	// If the extras are missing, the defaults are level 1, a 3 by 3 size and type 1;
    	// onPuzzlesLoaded repeats the same defaults.
    	int level = this.getIntent().getIntExtra("LEVEL", 1);
    	int sizer  = this.getIntent().getIntExtra("SIZER", 3);
    	int sizec = this.getIntent().getIntExtra("SIZEC", 3);       	
    	int mtype = this.getIntent().getIntExtra("MTYPE", 1);
    	
    	mPuzzleDatabase mdb  = new mPuzzleDatabase(this);
    	// This activity is the load listener, so the result arrives in onPuzzlesLoaded.
    	mdb.getNextPuzzle(sizer, sizec, level, mtype, "", this, false);
    }
    
    @Override
    protected void onResume()
    {
    	super.onResume();
    
    }
    
	/*
	 * (non-Javadoc)
	 * @see android.app.Activity#onCreateDialog(int)
	 */
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;
		LayoutInflater factory = LayoutInflater.from(this);
		switch (id)
		{
			case DIALOG_NUMBERS: {
				final View textEntryView;
				// Picks a layout with 4, 6 or 9 number buttons to match the puzzle's value count;
				// any other count uses the 9-button layout.
				switch (this.board.getGame().getPuzzle().GetNumberCount())
				{
					case 4:
						textEntryView = factory.inflate(R.layout.number_select_4_only, null);
						break;
					case 6:
						textEntryView = factory.inflate(R.layout.number_select_6_only, null);
						break;
					case 9:
						textEntryView = factory.inflate(R.layout.number_select_9_only, null);
						break;
					default:
						textEntryView = factory.inflate(R.layout.number_select_9_only, null);
						break;
				}
				dialog = new AlertDialog.Builder(this)
					.setIcon(android.R.drawable.ic_dialog_dialer)
					.setTitle(getResources().getString(R.string.choosenumber))
	                .setView(textEntryView)
	                .create();
				this.dialog = (AlertDialog)dialog;
			}
			break;
		case DIALOG_CLEAR:
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.clearpuzzle))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						clearPuzzle(); 
					}		
				})
				.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}			
				});
			AlertDialog alert = builder.create();
			dialog = alert;
		}
		break;
		case DIALOG_WON:
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getResources().getString(R.string.nicemove))
					.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.iminvincible), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							// After a win or loss is confirmed the board becomes read-only, so no
							// moves are possible until a clear or a new puzzle.
							board.setReadOnly();
						}
					});
				AlertDialog alert = builder.create();
				dialog = alert;
			}
			break;
		case DIALOG_WON_LAST:
			{
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getResources().getString(R.string.nicemovenocells))
					.setCancelable(false)
					.setPositiveButton(getResources().getString(R.string.iminvincible), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							board.setReadOnly();
						}
					});
				AlertDialog alert = builder.create();
				dialog = alert;
			}
			break;
		case DIALOG_LOST:
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.phonebeatyou))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ohno), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						board.setReadOnly();
					}
				});
			AlertDialog alert = builder.create();
			dialog = alert;
		}
		break;
		case DIALOG_LOST_LAST:
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.phonebeatyounocells))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ohno), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						board.setReadOnly();
					}
				});
			AlertDialog alert = builder.create();
			dialog = alert;
		}
		break;
		case DIALOG_NEXT:
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.gotonextpuzzle))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.yes), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						nextPuzzle(); 
					}		
				})
				.setNegativeButton(getResources().getString(R.string.no), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}			
				});
			AlertDialog alert = builder.create();
			dialog = alert;
		}
		break;
		case DIALOG_ILLEGALGRID:
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage(getResources().getString(R.string.illegalmovelost))
				.setCancelable(false)
				.setPositiveButton(getResources().getString(R.string.ohno), new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int id) {
							board.setReadOnly();				
						}
				});
			AlertDialog alert = builder.create();
			dialog = alert;
		}
		break;
		case DIALOG_RULES: {
			final View textEntryView;

	    	
			textEntryView = factory.inflate(R.layout.sudokuto_rules, null);
			
			dialog = new AlertDialog.Builder(this)
				.setIcon(android.R.drawable.btn_star)
				.setTitle(getResources().getString(R.string.rules))
            	.setView(textEntryView)
            	.create();
		}
		break;
		default:
			break;
		}
	    return dialog;
	}
	
	
	protected void onPrepareDialog(int id, Dialog dialog) {
		switch (id)
		{
			case DIALOG_NUMBERS: {
				// onPrepareDialog runs every time the dialog is shown, so the buttons tagged "1"
				// to numbercount get this activity as their listener again.
				TableLayout tl = (TableLayout) dialog.findViewById(R.id.TableLayout01);
				
				int[] cell = board.getSelectedCell();
				
				int row = cell[0];
				int column = cell[1];
				
				int numbercount = board.getGame().getPuzzle().GetNumberCount();
				
				//Loop through numbers in puzzle
				for (int number = 1; number <= numbercount; number++)
				{
					ToggleButton b = (ToggleButton) tl.findViewWithTag(String.valueOf(number));
					b.setOnClickListener(this);
				}
			}
			break;
		}
	}
	
	@Override
	public void onClick(View v) {
		
		// ToggleButton is a subclass of Button, so this test must come before the Button branch;
		// otherwise value buttons would fall into that branch.
		if (v instanceof ToggleButton)
		{
			ToggleButton b = (ToggleButton) v;
			TableLayout layout = (TableLayout) this.dialog.findViewById(R.id.TableLayout01);
			
			// The value is parsed from the toggle's on-text, so that text must be the plain
			// number.
			int num = Integer.parseInt(b.getTextOn().toString());
			board.setCellValue(this.board.getSelectedCell(), num);
			board.invalidate();
			
			this.dialog.cancel();	
		}
		else if (v instanceof Button)
		{
			if (v == this.bnewgame)
			{
				nextPuzzle();
			}
		}
	}

	@Override
	public void onPuzzlesLoaded(Game game) {
		
		//Hvis vi ikke fikk lastet noe, lag nytt
		if (game == null)
		{
	    	int level = this.getIntent().getIntExtra("LEVEL", 1);
	    	int sizer  = this.getIntent().getIntExtra("SIZER", 3);
	    	int sizec = this.getIntent().getIntExtra("SIZEC", 3);       	
	    	int mtype = this.getIntent().getIntExtra("MTYPE", 1);
			
	    	game = new SudokuToGame(sizer, sizec, mtype, level);
		}

		
		// Sets up the Cells tables for the new game's size before the AI and board use them;
		// setGame on the AI does this again.
		Cells.Init(game.getPuzzle().GetRSize(), game.getPuzzle().GetCSize(), ((SudokuGrid)game.getPuzzle()).boxes);
		
		SudokuToGame sgame = (SudokuToGame)game;
		this.sudokuai.setGame(sgame);
		
		this.board.setGame(sgame);
		
		this.board.setNotReadOnly();
		
		this.yourturn = true;
		
		this.setTitle("SudokuTo - LVL "+sgame.getPuzzle().getDifflvl());
		
		this.board.invalidate();
		
	}

	@Override 
	public void onPause()
	{
		super.onPause();
		this.board.resetDimValue(this);
		// Saves only when a game is set, because onPause can run before onPuzzlesLoaded has
		// delivered one.
		if (this.board.getGame() != null)
		{
			Log.i("DB", "Saving puzzle");
			//Save puzzle
			mPuzzleDatabase mdb  = new mPuzzleDatabase(this);
			if (mdb.updatePuzzle(this.board.getGame()))
			{
				Log.i("DB", "Save successfully");
			}
			else
			{
				Log.i("DB", "Save UNsuccessfully");
			}
		}
	}

	
	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		
		boolean result = super.onCreateOptionsMenu(menu);
	
		// Menu item ids are Menu.FIRST+1 to +3, matched in onOptionsItemSelected.
		menu.add(0, MENU_CLEAR, 0, getResources().getString(R.string.clear))
				.setIcon(android.R.drawable.ic_menu_close_clear_cancel);
		menu.add(0, MENU_CONFIG, 0, getResources().getString(R.string.config))
				.setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0, MENU_RULES, 0, getResources().getString(R.string.rules))
				.setIcon(android.R.drawable.ic_menu_info_details);
					
		return result;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		
		boolean result = true;
		
		 int id = item.getItemId();
		 switch (id) {
		        
		        case MENU_CLEAR:
		        	showDialog(DIALOG_CLEAR);
		        	break;
		        		        
		        case MENU_CONFIG:
		        {
					Intent config = new Intent(SudokuToActivity.this, SudokuTo_Preferences.class);
					startActivity(config);
		        }
		        break;
		        
		        case MENU_RULES:
			        showDialog(DIALOG_RULES);
			     break;
		        
		        case android.R.id.home: {
		        	Intent upIntent = new Intent(this, Startup.class);
		        	
		        	// CLEAR_TOP closes the activities above an existing Startup instead of
		        	// stacking a new one on top.
		        	upIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		        	startActivity(upIntent);
		        } break;
		        
		        default:
		        	result = super.onOptionsItemSelected(item);
		 	}
		 return result;
	}
	
	public void nextPuzzle() 
	{
		//Delete old puzzle from DB
		mPuzzleDatabase mdb  = new mPuzzleDatabase(this);
		// Removes the current game from the database, then requests the next one; the new game
		// arrives through onPuzzlesLoaded.
		mdb.deletePuzzle(this.board.getGame());
		
		//Load new one
		this.loadPuzzle();
	}

	public void clearPuzzle()
	{
		this.board.getGame().clearPuzzle();
		// The AI is bound again after clearing, so its grid reference and the Cells tables follow
		// the game's current user puzzle.
		this.sudokuai.setGame(this.board.getGame());
		this.board.setNotReadOnly();
		this.yourturn = true;
		this.board.invalidate();
	}

	/**
	 * Checks run in a fixed order: an illegal grid, then any complete row, column or box, then no
	 * playable cell left. Otherwise the turn passes. yourturn still names the player who just
	 * moved, so the result is credited to that player. For example, if the user completes a row
	 * the result is DIALOG_WON. If the computer fills the last playable cell without completing a
	 * group, the result is DIALOG_LOST_LAST.
	 */
	public void checkSolution()
	{
		//Tjekk lovlig
		if (!this.board.getGame().getUserPuzzle().CheckLegal(true))
		{
			//Vis dialog som du ikk har valget
			if (this.yourturn)
			{
				this.showDialog(DIALOG_ILLEGALGRID);
			}
			else
			{
				// An illegal grid after a computer move is only logged; no dialog is shown.
				Log.e("TURN", "Computer made wrong turn");
			}
		}
		else if (checkFullRCB())
		{
			if (this.yourturn)
			{
				this.showDialog(DIALOG_WON);
			}
			else
			{
				this.showDialog(DIALOG_LOST);
			}
		}
		else if (this.sudokuai.getAllAvailableCoords().size() == 0)
		{
			if (this.yourturn)
			{
				this.showDialog(DIALOG_WON_LAST);
			}
			else
			{
				this.showDialog(DIALOG_LOST_LAST);				
			}
		}
		else
		{
			// On the computer's turn the board is locked, the AI moves, and the recursive call
			// judges that move with yourturn false. If play still continues, that call hands the
			// turn back and unlocks the board.
			this.yourturn = !this.yourturn;
			if (!this.yourturn)
			{
				//Setter brettet som readonly når computeren jobber
				this.board.setReadOnly();
				
				if (this.sudokuai.doComputerTurn())
				{
					this.board.invalidate();
					this.checkSolution();
				}
			}
			else
			{
				this.board.setNotReadOnly();
			}
		}
	}
	
	

	/**
	 * Returns true as soon as any one row, column or box has no empty cell. One full row is enough
	 * even when every other cell is empty.
	 */
	public boolean checkFullRCB()
	{
		boolean found = true;
		SudokuGrid grid = this.board.getGame().getUserPuzzle();
		
		int rsize = grid.GetRSize();
		int csize = grid.GetCSize();
		
		for (int r = 0; r < rsize; r++)
		{
			List<Cell> row = Cells.row(r);
			if (checkCellsRCB(row)) return found;
		}
		
		for (int c = 0; c < csize; c++)
		{
			List<Cell> column = Cells.column(c);
			if (checkCellsRCB(column)) return found;
		}
		
		for (int box = 0; box < grid.GetBoxCount(); box++)
		{
			
			List<Cell> cells = Cells.box(box);
			if (checkCellsRCB(cells)) return found;
		}
		
		return false;
	}
	
	
	/**
	 * Returns true when every cell in the list is non-zero, and also for an empty list.
	 */
	public boolean checkCellsRCB(List<Cell> cells) {
        
		SudokuGrid grid = this.board.getGame().getUserPuzzle();
		
        int rsize = grid.GetRSize();
        int csize = grid.GetCSize();
		
		for (Cell cell : cells) {
			if (grid.Get(cell) == 0) return false;
		}
		
		return true;
	}
	
	
}

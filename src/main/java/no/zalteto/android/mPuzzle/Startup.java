/*
 * Shows a list of puzzle families, each with an icon and its available and downloaded counts, plus
 * a Resume row that reopens the puzzle described by the saved last_* preferences. onCreate either
 * shows the disclaimer or starts UpdatePuzzleCountService, the setup wizards, the pro prompt and
 * the usage and stats services. onPuzzlesCountLoaded, reached from onCreate, from onResume and as
 * the PuzzleCountListener method, sums counts per family from mPuzzleDatabase and builds or
 * refreshes the PicAdapter. ListListener routes taps to a per-family selection screen or, for
 * Resume, straight into the matching game activity.
 */
package no.zalteto.android.mPuzzle;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import no.zalteto.android.mPuzzle.Calcudoku.CalcudokuActivity;
import no.zalteto.android.mPuzzle.Common.PuzzleCountListener;
import no.zalteto.android.mPuzzle.Common.Version;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.mPuzzle.Dialogs.AboutDialogFragment;
import no.zalteto.android.mPuzzle.Dialogs.DisclaimerDialogFragment;
import no.zalteto.android.mPuzzle.Dialogs.ProDialogFragment;
import no.zalteto.android.mPuzzle.Dialogs.StatsDialogFragment;
import no.zalteto.android.mPuzzle.Fillomino.FillominoActivity;
import no.zalteto.android.mPuzzle.Hitori.HitoriActivity;
import no.zalteto.android.mPuzzle.Kakuro.KakuroActivity;
import no.zalteto.android.mPuzzle.Shuffle.ShuffleActivity;
import no.zalteto.android.mPuzzle.Sudoku.SudokuActivity;
import no.zalteto.android.mPuzzle.Woggle.WoggleActivity;
import no.zalteto.android.mPuzzle.WordSearch.WordSearchActivity;
import no.zalteto.android.mPuzzle.services.UpdatePuzzleCountService;
import no.zalteto.android.mPuzzle.services.UpdatePuzzleStatsService;
import no.zalteto.android.mPuzzle.services.UpdateUsageService;
import no.zalteto.android.mPuzzle.wizards.WizardFakeTurnable;
import no.zalteto.android.mPuzzle.wizards.WizardNumberBar;
import no.zalteto.android.mPuzzle.wizards.WizardSuper;
import no.zalteto.android.tools.PicAdapter;

public class Startup extends FragmentActivity implements PuzzleCountListener, AdapterView.OnItemClickListener
{
	private Tracker mTracker;

	public static final String TAG				= "Startup";

	/**
	 * Row positions in the list; the switch in ListListener relies on them matching the order of
	 * the puzzles and puzzlepics arrays.
	 */
	public static final int PROGRAM_RESUME		= 0;
	public static final int PROGRAM_SUDOKU		= 1;
	public static final int PROGRAM_SUDOKUTO	= 2;
	public static final int PROGRAM_KAKURO		= 3;
	public static final int PROGRAM_HITORI		= 4;
	public static final int PROGRAM_WOGGLE		= 5;
	public static final int PROGRAM_SHUFFLE		= 6;
	public static final int PROGRAM_FILLOMINO	= 7;
	public static final int PROGRAM_CALCUDOKU	= 8;
	public static final int PROGRAM_USERPUZZLES	= 9;
	public static final int PROGRAM_WORDSEARCH	= 10;

	public static final int NOTIFICATION_VERSION_ID			= 1;
	public static final int NOTIFICATION_MOREPUZZLES_ID		= 2;

	public static final int MENU_ABOUT 			= Menu.FIRST;
	public static final int MENU_CONFIG 		= Menu.FIRST+1;
	public static final int MENU_STATS 			= Menu.FIRST+2;
	public static final int MENU_SETUP 			= Menu.FIRST+3;
	public static final int MENU_PRO 			= Menu.FIRST+4;

	/**
	 * Row titles, filled in onCreate in PROGRAM_* order, with index 0 as the Resume row.
	 */
	public String[] puzzles				= null;
	/**
	 * Static and shared by every instance; entry 0 is overwritten in onPuzzlesCountLoaded with the
	 * picture of the family holding last_mtype, so the Resume row shows that family's icon.
	 */
	public static final int puzzlepics[]  	= {
			R.drawable.sudoku, R.drawable.sudoku, R.drawable.sudokuto, R.drawable.kakuro, R.drawable.hitori, R.drawable.woggle, R.drawable.shuffle, R.drawable.fillomino, R.drawable.calcudoku, R.drawable.sudoku
	};
	/**
	 * Created once, on the first count load that finds Sudoku puzzles; later loads only swap its
	 * subtext strings.
	 */
	private PicAdapter ladapter	= null;
	/**
	 * Static guard raised when a wizard is shown so doUpdateCheck shows no further one; nothing in
	 * this class clears it.
	 */
	public static boolean running_wizard = false;
	/**
	 * Kept so ListListener can reach the activity as a Context.
	 */
	public Context context = null;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{		
		Resources r = getResources();
		puzzles = new String[] {
				r.getString(R.string.resumelastpuzzle),
				r.getString(R.string.sudoku),
				r.getString(R.string.sudokuto),
				r.getString(R.string.kakuro),
				r.getString(R.string.hitori),
				r.getString(R.string.woggle),
				r.getString(R.string.shuffle),
				r.getString(R.string.fillomino),
				r.getString(R.string.calcudoku),
				r.getString(R.string.userpuzzles)
		};
		
		setTheme(android.R.style.Theme_Holo_Light);
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.main);
				
		// While the disclaimer is unanswered, counting, services and wizards are held back; Agree
		// starts the count fetch and the usage and stats services once it is accepted.
		if( checkFirstRunForVersion() == false )
		{
			// Passing -1 lets onPuzzlesCountLoaded start a count fetch when no Sudoku puzzles are
			// stored yet.
			onPuzzlesCountLoaded(-1); 
			
			// Start UpdatePuzzleCountService
			Intent uc_service		= new Intent(this, UpdatePuzzleCountService.class);
			startService(uc_service);
			
			doUpdateCheck();
			if( !Version.isPro() ) checkShowedProVersion();
        
			// Start UpdateUsageService
			Intent uu_service		= new Intent(this, UpdateUsageService.class);
			startService(uu_service);
		
			// Start UpdatePuzzleStatsService
			Intent pu_service		= new Intent(this, UpdatePuzzleStatsService.class);
			startService(pu_service);
		}
		
		// Google Analytics
		AnalyticsApplication application = (AnalyticsApplication) getApplication();
		// onResume needs this tracker, since it sends a screen view hit each time the activity
		// returns.
		mTracker = application.getDefaultTracker();
	}

	@Override
	public void onStart() {
		super.onStart();		
	}

	@Override
	public void onStop()
	{
		super.onStop();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		// Called with 0 on every resume, so the list is rebuilt or refreshed but no fetch is
		// started from here even if no puzzles are stored.
		onPuzzlesCountLoaded(0);
		Log.i(TAG, "Setting screen name: " + "Startup");
		mTracker.setScreenName("Screen~Startup");
		mTracker.send(new HitBuilders.ScreenViewBuilder().build());
	}

	@Override
	public void onItemClick(AdapterView<?> l, View v, int position, long id)
	{
		// Not attached to the list; taps are handled by ListListener, which is set on the ListView
		// in onPuzzlesCountLoaded.
		Log.e("mPuzzle", "item click" );		
	}

	/**
	 * Shows the first unfinished setup wizard, number bar before fake turnable, unless one is
	 * already running, and next_df tells it whether another is still pending. With both
	 * setup_numberbar and setup_isfaketurnable false, WizardNumberBar is shown with next true;
	 * with only the second false, WizardFakeTurnable is shown with next false.
	 */
	public void doUpdateCheck()
	{
		if( !running_wizard )
		{
			SharedPreferences settings 	= PreferenceManager.getDefaultSharedPreferences(App.getContext());
			boolean setup_numberbar		= settings.getBoolean("setup_numberbar", false);
			boolean setup_faketurnable	= settings.getBoolean("setup_isfaketurnable", false);			
			boolean next_df				= false;
			WizardSuper df				= null;

			if( setup_numberbar==false )
			{
				if( df==null )
				{
					df = WizardNumberBar.newInstance();
				}
				else next_df	= true;
			}

			if( setup_faketurnable==false )
			{
				if( df==null )
				{
					df			= WizardFakeTurnable.newInstance();
				}
				else next_df	= true;
			}

			// The flag is raised before show so later calls, such as the one after each count
			// refresh, do not stack another wizard.
			if( df != null )
			{
				running_wizard	= true;
				df.setNext( next_df );
				df.show(getSupportFragmentManager(), "wizard");
			}
		}
	}

	/**
	 * Returns true and shows the disclaimer while disclaimer_id is still 0, its default before
	 * Agree stores a version code; onCreate then skips the startup work.
	 */
	protected boolean checkFirstRunForVersion()
	{
		final SharedPreferences settings 	= PreferenceManager.getDefaultSharedPreferences(this);
		int disclaimerid					= settings.getInt("disclaimer_id", 0);
		boolean ret							= false;

		if( disclaimerid == 0 )
		{
			//Disclaimer
			DialogFragment df = DisclaimerDialogFragment.newInstance();
			df.show(getSupportFragmentManager(), "dialog_disclaimer");
			ret = true;
		}

		return ret;
	}

	protected void checkShowedProVersion()
	{
		final SharedPreferences settings	= PreferenceManager.getDefaultSharedPreferences(this);
		boolean showedpro					= settings.getBoolean("showedpro", false);

		// showedpro is saved before the dialog is shown, so the pro dialog appears on one startup
		// only, even if it is dismissed without action.
		if( showedpro == false )
		{
			final SharedPreferences.Editor editor	= settings.edit();
			editor.putBoolean("showedpro", true);
			editor.commit();

			//Disclaimer
			DisclaimerDialogFragment.newInstance();

			//Pro version
			DialogFragment df = ProDialogFragment.newInstance();
			df.show(getSupportFragmentManager(), "dialog_pro");
		}
	}

	/**
	 * Records acceptance by storing this package's version code as disclaimer_id, then starts the
	 * count fetch and services that onCreate skipped. If the package lookup fails it returns
	 * before saving, so disclaimer_id stays 0 and the disclaimer is shown again on the next
	 * launch.
	 */
	public void Agree( DialogInterface dialog )
	{
		dialog.cancel();
		PackageInfo pi;
		PackageManager packageManager	= getPackageManager();
		try
		{
			pi = packageManager.getPackageInfo("no.zalteto.android.mPuzzle", 0);
		}
		catch (PackageManager.NameNotFoundException e)
		{
			e.printStackTrace();
			return;
		}
		final SharedPreferences settings 	= PreferenceManager.getDefaultSharedPreferences(this);
		int programid						= pi.versionCode;
		final SharedPreferences.Editor editor 	= settings.edit();
		editor.putInt("disclaimer_id", programid);
		editor.commit();
		
		checkForNewPuzzleCount(true);
		startService(new Intent(this, UpdateUsageService.class));
		startService(new Intent(this, UpdatePuzzleStatsService.class));
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu)
	{
		boolean result	= super.onCreateOptionsMenu(menu);
		menu.add(0,MENU_ABOUT,0,getResources().getString(R.string.about)).setIcon(android.R.drawable.ic_menu_help);
		menu.add(0,MENU_CONFIG,0,getResources().getString(R.string.config)).setIcon(android.R.drawable.ic_menu_preferences);
		menu.add(0,MENU_STATS,0,getResources().getString(R.string.statistics)).setIcon(android.R.drawable.stat_notify_more);
		menu.add(0,MENU_SETUP,0,getResources().getString(R.string.setup)).setIcon(android.R.drawable.ic_dialog_info);
		// The Pro entry is only added when Version.isPro() is false, so MENU_PRO can only be
		// selected then.
		if( !Version.isPro() ) menu.add(0,MENU_PRO,0,getResources().getString(R.string.proversion)).setIcon(android.R.drawable.ic_menu_more);

		return result;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item)
	{
		boolean result	= true;

		switch(item.getItemId())
		{
		case MENU_ABOUT:
			DialogFragment df = AboutDialogFragment.newInstance();
			df.show(getSupportFragmentManager(), "dialog_about");
			break;
		case MENU_CONFIG:
			Intent config	= new Intent(this,Preferences.class);
			startActivity(config);
			break;
		case MENU_STATS:
			DialogFragment df_stats = StatsDialogFragment.newInstance(R.layout.stats);
			df_stats.show(getSupportFragmentManager(), "stats");
			break;
		case MENU_SETUP:
			DialogFragment df_setup = WizardNumberBar.newInstance();
			df_setup.show(getSupportFragmentManager(), "numberbar");
			break;
		case MENU_PRO:
			// df is declared in the About case; Java scopes it to the whole switch block, and it
			// is assigned here before use.
			df = ProDialogFragment.newInstance();
			df.show(getSupportFragmentManager(), "dialog_pro");
			break;
		default:
			// Unknown ids go to the framework and its result is returned.
			result	= super.onOptionsItemSelected(item);
			break;
		}

		return result;
	}

	public final void checkForNewPuzzleCount( boolean force )
	{
		mPuzzleDatabase mdb	= new mPuzzleDatabase(Startup.this);
		// Passes this activity, as the PuzzleCountListener, to fetchPuzzleCount.
		mdb.fetchPuzzleCount(Startup.this);
	}

	// Called when new puzzles has been loaded
	@Override
	public void onPuzzlesCountLoaded( int newpuzzles )
	{
		Log.e("mPuzzle", "New puzzle count" );

		mPuzzleDatabase mdb	= new mPuzzleDatabase(Startup.this);
		int sudoku			= 0;
		int sudokud			= 0;
		int kakuro			= 0;
		int kakurod			= 0;
		int hitori			= 0;
		int hitorid			= 0;
		int woggle			= 0;
		int woggled			= 0;
		int shuffle			= 0;
		int shuffled		= 0;
		int fillomino		= 0;
		int fillominod		= 0;
		int calcudoku		= 0;
		int calcudokud		= 0;
		final SharedPreferences settings 	= PreferenceManager.getDefaultSharedPreferences(this);
		// The default 1 here differs from the 0 used by the Resume click handler; the value only
		// chooses the Resume row's icon.
		int mtype	= settings.getInt( "last_mtype", 1 );
		
		// Each family spans a contiguous range of type ids from its _NORMAL to its _LAST constant;
		// counts are summed over that range with -1 for the other three arguments, and the range
		// holding last_mtype sets the Resume icon. For example, if last_mtype lies in the Kakuro
		// range, puzzlepics[0] becomes the Kakuro picture.
		for(int i=mPuzzleDatabase.TYPE_SUDOKU_NORMAL;i<=mPuzzleDatabase.TYPE_SUDOKU_LAST;i++)
		{
			sudoku	+= mdb.getPuzzleCount(i,-1,-1,-1);
			sudokud	+= mdb.getPuzzleCountDownloaded(i,-1,-1,-1);
			if( mtype == i ) puzzlepics[PROGRAM_RESUME] = R.drawable.sudoku;
		}
		for(int i=mPuzzleDatabase.TYPE_KAKURO_NORMAL;i<=mPuzzleDatabase.TYPE_KAKURO_LAST;i++)
		{
			kakuro	+= mdb.getPuzzleCount(i,-1,-1,-1);
			kakurod	+= mdb.getPuzzleCountDownloaded(i,-1,-1,-1);
			if( mtype == i ) puzzlepics[PROGRAM_RESUME] = R.drawable.kakuro;
		}
		for(int i=mPuzzleDatabase.TYPE_HITORI_NORMAL;i<=mPuzzleDatabase.TYPE_HITORI_LAST;i++)
		{
			hitori	+= mdb.getPuzzleCount(i,-1,-1,-1);
			hitorid	+= mdb.getPuzzleCountDownloaded(i,-1,-1,-1);
			if( mtype == i ) puzzlepics[PROGRAM_RESUME] = R.drawable.hitori;
		}
		for(int i=mPuzzleDatabase.TYPE_WOGGLE_NORMAL;i<=mPuzzleDatabase.TYPE_WOGGLE_LAST;i++)
		{
			woggle	+= mdb.getPuzzleCount(i,-1,-1,-1);
			woggled	+= mdb.getPuzzleCountDownloaded(i,-1,-1,-1);
			if( mtype == i ) puzzlepics[PROGRAM_RESUME] = R.drawable.woggle;
		}
		for(int i=mPuzzleDatabase.TYPE_SHUFFLE_NORMAL;i<=mPuzzleDatabase.TYPE_SHUFFLE_LAST;i++)
		{
			shuffle	+= mdb.getPuzzleCount(i,-1,-1,-1);
			shuffled+= mdb.getPuzzleCountDownloaded(i,-1,-1,-1);
			if( mtype == i ) puzzlepics[PROGRAM_RESUME] = R.drawable.shuffle;
		}
		for(int i=mPuzzleDatabase.TYPE_FILLOMINO_NORMAL;i<=mPuzzleDatabase.TYPE_FILLOMINO_LAST;i++)
		{
			fillomino	+= mdb.getPuzzleCount(i,-1,-1,-1);
			fillominod	+= mdb.getPuzzleCountDownloaded(i,-1,-1,-1);
			if( mtype == i ) puzzlepics[PROGRAM_RESUME] = R.drawable.fillomino;
		}
		for(int i=mPuzzleDatabase.TYPE_CALCUDOKU_NORMAL;i<=mPuzzleDatabase.TYPE_CALCUDOKU_LAST;i++)
		{
			calcudoku	+= mdb.getPuzzleCount(i,-1,-1,-1);
			calcudokud	+= mdb.getPuzzleCountDownloaded(i,-1,-1,-1);
			if( mtype == i ) puzzlepics[PROGRAM_RESUME] = R.drawable.calcudoku;
		}
		
		String avp = getResources().getString(R.string.availablepuzzles);
		String dp = getResources().getString(R.string.downloadedpuzzles);		
		// Subtext per row in PROGRAM_* order: row 0 shows the saved last_name, rows 2 and 9 are
		// blank, and the rest show two lines, such as an available total of 120 over a downloaded
		// total of 40.
		String availablepuzzles[] = {
				settings.getString("last_name", ""),
				avp+": "+sudoku+"\n"+dp+": "+sudokud,
				"",
				avp+": "+kakuro+"\n"+dp+": "+kakurod,
				avp+": "+hitori+"\n"+dp+": "+hitorid,
				avp+": "+woggle+"\n"+dp+": "+woggled,
				avp+": "+shuffle+"\n"+dp+": "+shuffled,
				avp+": "+fillomino+"\n"+dp+": "+fillominod,
				avp+": "+calcudoku+"\n"+dp+": "+calcudokud,
				""
		};

		// The list only appears once Sudoku puzzles exist; until then the loading view stays
		// visible.
		if( sudoku > 0 )
		{
			if( ladapter == null )
			{
				// The adapter is built on the calling thread, while attaching it and touching
				// views goes through runOnUiThread, which runs at once on the main thread and
				// otherwise posts there, so view work stays on the main thread whichever thread
				// calls this method.
				ladapter = new PicAdapter( this, R.layout.listview_pic_text, R.id.puzzlename, R.id.AvailablePuzzles, R.id.picture, puzzles, availablepuzzles, puzzlepics);										
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{        
						ListView lv = (ListView) findViewById(android.R.id.list);
						lv.setAdapter(ladapter);
						ListListener ll = new ListListener();
						lv.setOnItemClickListener(ll);
						findViewById(R.id.loading).setVisibility(View.GONE);
						ladapter.notifyDataSetChanged();
					}
				});
			}
			else
			{
				// The new texts replace the adapter's array and the list is redrawn on the main
				// thread.
				ladapter.subtextString = availablepuzzles;
				runOnUiThread(new Runnable()
				{
					@Override
					public void run()
					{        
						ladapter.notifyDataSetChanged();
					}
				});
			}
			
			// Wizards are checked after every count that finds Sudoku puzzles, but running_wizard
			// keeps this from showing a second one.
			doUpdateCheck();
		}
		else if( newpuzzles == -1 )
		{
			// Only the -1 call from onCreate reaches this fetch, when no Sudoku puzzles are
			// stored; the 0 passed from onResume does nothing in that case.
			Log.e("mPuzzle", "checkForNewPuzzleCount force" );
			checkForNewPuzzleCount(true);
		}
	}

	/**
	 * Routes list taps: the Resume row rebuilds the last game's intent from preferences, other
	 * rows open a per-family screen, and an unmatched position starts nothing.
	 */
	public class ListListener implements AdapterView.OnItemClickListener
	{
		@Override
		public void onItemClick(AdapterView<?> l, View v, int position, long id)
		{
			Intent intent	= null;

			switch(position)
			{
			case PROGRAM_RESUME:
			{
				final Context context			= Startup.this.context;
				final SharedPreferences settings 	= PreferenceManager.getDefaultSharedPreferences(context);
				
				final int mtype					= settings.getInt("last_mtype", 0);
				final int sizer					= settings.getInt("last_sizer", 0);
				final int sizec					= settings.getInt("last_sizec", 0);
				final int level					= settings.getInt("last_level", 0);
				final String type				= settings.getString("last_type", "");

				// The saved mtype picks the game through the family ranges from _START to _END; if
				// it lies in none, intent stays null and the tap does nothing.
				if( mtype>=mPuzzleDatabase.TYPE_SUDOKU_START && mtype<=mPuzzleDatabase.TYPE_SUDOKU_END )
				{
					intent = new Intent(context, SudokuActivity.class);
				}
				else if( mtype>=mPuzzleDatabase.TYPE_KAKURO_START && mtype<=mPuzzleDatabase.TYPE_KAKURO_END )
				{
					intent = new Intent(context, KakuroActivity.class);
				}
				else if( mtype>=mPuzzleDatabase.TYPE_HITORI_START && mtype<=mPuzzleDatabase.TYPE_HITORI_END )
				{
					intent = new Intent(context, HitoriActivity.class);
				}
				else if( mtype>=mPuzzleDatabase.TYPE_WOGGLE_START && mtype<=mPuzzleDatabase.TYPE_WOGGLE_END )
				{
					intent = new Intent(context, WoggleActivity.class);
					// The language is the entry at mtype's offset within the Woggle range; for
					// example, mtype equal to TYPE_WOGGLE_START+2 picks the third entry of
					// woggle_language_entryvalues.
					intent.putExtra("LANG", getResources().getStringArray(R.array.woggle_language_entryvalues)[mtype-mPuzzleDatabase.TYPE_WOGGLE_START]);
				}
				else if( mtype>=mPuzzleDatabase.TYPE_SHUFFLE_START && mtype<=mPuzzleDatabase.TYPE_SHUFFLE_END )
				{
					intent = new Intent(context, ShuffleActivity.class);
				}
				else if( mtype>=mPuzzleDatabase.TYPE_FILLOMINO_START && mtype<=mPuzzleDatabase.TYPE_FILLOMINO_END )
				{
					intent = new Intent(context, FillominoActivity.class);
				}
				else if( mtype>=mPuzzleDatabase.TYPE_CALCUDOKU_START && mtype<=mPuzzleDatabase.TYPE_CALCUDOKU_END )
				{
					intent = new Intent(context, CalcudokuActivity.class);
				}
				if( intent != null )
				{
					// Size, type id, level and TYPE string are forwarded as saved, with 0 or an
					// empty string where a value was never stored.
					intent.putExtra("SIZER", sizer);
					intent.putExtra("SIZEC", sizec);
					intent.putExtra("MTYPE", mtype);
					intent.putExtra("LEVEL", level);
					intent.putExtra("TYPE", type);
				}
				break;
			}
			case PROGRAM_SUDOKU:
				intent = new Intent(Startup.this, SudokuTypeStart.class);
				break;
			case PROGRAM_SUDOKUTO:
				intent = new Intent(Startup.this, SudokuToSizeStart.class);
				break;
			case PROGRAM_KAKURO:
				intent = new Intent(Startup.this, KakuroTypeStart.class);
				break;
			case PROGRAM_HITORI:
				intent = new Intent(Startup.this, HitoriSizeStart.class);
				break;
			case PROGRAM_WOGGLE:
				intent = new Intent(Startup.this, WoggleLanguageStart.class);
				break;
			case PROGRAM_SHUFFLE:
				intent = new Intent(Startup.this, ShuffleSizeStart.class);
				break;
			case PROGRAM_FILLOMINO:
				intent = new Intent(Startup.this, FillominoSizeStart.class);
				break;
			case PROGRAM_CALCUDOKU:
				intent = new Intent(Startup.this, CalcudokuTypeStart.class);
				break;
			case PROGRAM_USERPUZZLES:
				intent = new Intent(Startup.this, UserPuzzlesTypeStart.class);
				break;
			case PROGRAM_WORDSEARCH:
				intent = new Intent(Startup.this, WordSearchActivity.class);
				break;
			}

			// Null when the Resume row's mtype matched no family or the position fell outside the
			// switch cases.
			if( intent != null )
			{
				startActivity(intent);
			}
		}
	}
}

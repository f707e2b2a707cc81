/*
 * Lists five languages for WoggleActivity with their available and downloaded puzzle counts, and
 * starts WoggleActivity for a tapped language that has at least one puzzle. Each row position
 * selects two values: a language code taken from a second string array at the same index, and a
 * database type constant sent as MTYPE. Counts are fetched in onResume, and the launch check on
 * tap uses the same query.
 */
package no.zalteto.android.mPuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import no.zalteto.android.mPuzzle.Common.HomeListActivity;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.mPuzzle.Woggle.WoggleActivity;
import no.zalteto.android.tools.TextAdapter;

public class WoggleLanguageStart extends HomeListActivity {
	/**
	 * These are row positions, in the same order as the count rows built in onResume and the cases
	 * of the click switch.
	 */
	protected static final int TYPE_ENGLISH = 0;
	protected static final int TYPE_NORWEGIAN = 1;
	protected static final int TYPE_GERMAN = 2;
	protected static final int TYPE_FRENCH = 3;
	protected static final int TYPE_SPANISH = 4;

	protected String[] maintype = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        maintype = getResources().getStringArray(R.array.woggle_language_entries);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wogglelanguage);
        setTitle(App.getStr(R.string.lists_woggle_title));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPuzzleDatabase mdb=new mPuzzleDatabase(this);
        String avp = getResources().getString(R.string.availablepuzzles);
        String dp = getResources().getString(R.string.downloadedpuzzles);
        // Each row passes -1 for both box sizes and the level, the same arguments the launch check
        // uses, so a language shown with zero available does not launch. The rows are rebuilt on
        // every resume, so database changes made elsewhere appear on return.
        String[] ap={avp+": "+mdb.getPuzzleCount(mPuzzleDatabase.TYPE_WOGGLE_ENGLISH, -1, -1, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_WOGGLE_ENGLISH, -1, -1, -1),
        		avp+": "+mdb.getPuzzleCount(mPuzzleDatabase.TYPE_WOGGLE_NORWEGIAN, -1, -1, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_WOGGLE_NORWEGIAN, -1, -1, -1),
        		avp+": "+mdb.getPuzzleCount(mPuzzleDatabase.TYPE_WOGGLE_GERMAN, -1, -1, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_WOGGLE_GERMAN, -1, -1, -1),
        		avp+": "+mdb.getPuzzleCount(mPuzzleDatabase.TYPE_WOGGLE_FRENCH, -1, -1, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_WOGGLE_FRENCH, -1, -1, -1),
        		avp+": "+mdb.getPuzzleCount(mPuzzleDatabase.TYPE_WOGGLE_SPANISH, -1, -1, -1)+"\n"+dp+": "+mdb.getPuzzleCountDownloaded(mPuzzleDatabase.TYPE_WOGGLE_SPANISH, -1, -1, -1)};
        setListAdapter(new TextAdapter(this, R.layout.listview_text, R.id.puzzlename, R.id.AvailablePuzzles, maintype, ap));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent=new Intent(this, WoggleActivity.class);
		// woggle_language_entryvalues is read at the tapped index, so its values must be in the
		// same order as woggle_language_entries, the labels shown in the list.
		intent.putExtra("LANG", getResources().getStringArray(R.array.woggle_language_entryvalues)[position]);
        switch (position)
        {
        case TYPE_ENGLISH:
            intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_WOGGLE_ENGLISH);
            break;
        case TYPE_NORWEGIAN:
            intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_WOGGLE_NORWEGIAN);
            break;
        case TYPE_GERMAN:
        	intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_WOGGLE_GERMAN);
            break;
        case TYPE_FRENCH:
            intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_WOGGLE_FRENCH);
            break;
        case TYPE_SPANISH:
            intent.putExtra("MTYPE", mPuzzleDatabase.TYPE_WOGGLE_SPANISH);
            break;
        }
        // MTYPE is read back from the intent so the check uses the constant the switch just chose.
        mPuzzleDatabase mdb=new mPuzzleDatabase(this);
        //Do not launch if no puzzles available
        if (mdb.getPuzzleCount(intent.getIntExtra("MTYPE", 0), -1, -1, -1)==0)
        	return;
        if (intent!=null)
            startActivity(intent);
    }

}

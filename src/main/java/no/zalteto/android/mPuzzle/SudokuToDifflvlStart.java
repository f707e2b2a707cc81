/*
 * Lists three difficulty levels for one variant and shape, and starts SudokuToActivity with the
 * level the user taps. The sizes, the variant and the TYPE label come from the launching intent
 * and are forwarded as they are. No puzzle counts are looked up, so every tap launches.
 */
package no.zalteto.android.mPuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import no.zalteto.android.mPuzzle.Common.HomeListActivity;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.mPuzzle.SudokuTo.SudokuToActivity;
import no.zalteto.android.tools.TextAdapter;

public class SudokuToDifflvlStart extends HomeListActivity {
    /**
     * These are row positions. LEVEL_EASY (2) is the third row, and tapping it sends LEVEL 3.
     */
    public static final int LEVEL_EASY = 2;
    public static final int LEVEL_MEDIUM = 3;
    public static final int LEVEL_HARD = 4;

    private int sizer = 3;
    private int sizec = 3;
    private int mtype = mPuzzleDatabase.TYPE_SUDOKUTO_NORMAL;

    protected String[] maintype = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
    	maintype = getResources().getStringArray(R.array.diff_3);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sudokutodifflvl);
        sizer = getIntent().getIntExtra("SIZER", sizer);
        sizec = getIntent().getIntExtra("SIZEC", sizec);
        mtype = getIntent().getIntExtra("MTYPE", mtype);
        setTitle(App.getStr(R.string.lists_sudokuto_title));
        // One empty string per level row leaves each row's count line blank without any database
        // query.
        String[] ap={"", "", ""};
        setListAdapter(new TextAdapter(this, R.layout.listview_text, R.id.puzzlename, R.id.AvailablePuzzles, maintype, ap));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        Intent intent=new Intent(this, SudokuToActivity.class);
        intent.putExtra("SIZER", sizer);
        intent.putExtra("SIZEC", sizec);
        intent.putExtra("MTYPE", mtype);
        // Position 0 becomes LEVEL 1, position 2 becomes LEVEL 3.
        intent.putExtra("LEVEL", position+1);
        intent.putExtra("TYPE", getIntent().getStringExtra("TYPE"));
        if (intent!=null) {
        	startActivity(intent);
        }
    }

}

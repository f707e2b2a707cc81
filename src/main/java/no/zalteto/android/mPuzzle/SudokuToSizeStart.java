/*
 * Lists three grid shapes for the variant given in the MTYPE extra, and opens SudokuToDifflvlStart
 * with the chosen box sizes. No puzzle counts are shown or checked, so every tap on a listed row
 * launches.
 */
package no.zalteto.android.mPuzzle;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import no.zalteto.android.mPuzzle.Common.HomeListActivity;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.tools.TextAdapter;

public class SudokuToSizeStart extends HomeListActivity {
    /**
     * These are row positions. The side length is SIZER times SIZEC, so TYPE_4X4 sends 2 and 2 (2
     * * 2 = 4), and TYPE_6X6 sends 2 and 3 (6).
     */
    public static final int TYPE_4X4 = 0;
    public static final int TYPE_6X6 = 1;
    public static final int TYPE_9X9 = 2;

    /**
     * Fallback sizes, used only when the tapped position matches no case.
     */
    private int sizer = 3;
    private int sizec = 3;
    private int mtype = mPuzzleDatabase.TYPE_SUDOKUTO_NORMAL;

    protected String[] maintype = null;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        maintype = getResources().getStringArray(R.array.sudokutosizes);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sudokutosize);
        mtype = getIntent().getIntExtra("MTYPE", mtype);
        setTitle(App.getStr(R.string.lists_sudokuto_title));
        // A blank second line for each of the three rows; no counts are queried on this screen.
        String[] ap={"", "", ""};
        setListAdapter(new TextAdapter(this, R.layout.listview_text, R.id.puzzlename, R.id.AvailablePuzzles, maintype, ap));
    }

    @Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
        // MTYPE is passed through so the level screen keeps the variant chosen earlier.
        Intent intent=new Intent(this, SudokuToDifflvlStart.class);
        intent.putExtra("MTYPE", mtype);
        switch (position)
        {
        case TYPE_4X4:
            intent.putExtra("SIZER", 2);
            intent.putExtra("SIZEC", 2);
            break;
        case TYPE_6X6:
            intent.putExtra("SIZER", 2);
            intent.putExtra("SIZEC", 3);
            break;
        case TYPE_9X9:
            intent.putExtra("SIZER", 3);
            intent.putExtra("SIZEC", 3);
            break;
        default:
            intent.putExtra("SIZER", sizer);
            intent.putExtra("SIZEC", sizec);
            break;
        }
        if (intent!=null) {
        	startActivity(intent);
        }
    }
}

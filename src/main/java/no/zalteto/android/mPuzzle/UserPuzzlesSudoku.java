/*
 * Shows the user's own normal Sudoku puzzles from mPuzzleDatabase in a list and opens a tapped one
 * in SudokuActivity. An add button and a long-press menu let the user create, edit or delete
 * entries. The rows live in an inner BaseAdapter: onCreate fills it once and onResume replaces its
 * contents, so changes made in UserAdd appear when this screen returns. A delete removes the
 * puzzle from the database first and removes the row from the adapter only if that succeeds.
 */
package no.zalteto.android.mPuzzle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.mPuzzleDatabase;
import no.zalteto.android.mPuzzle.Sudoku.SudokuActivity;
import no.zalteto.android.mPuzzle.Sudoku.UserAdd;
import no.zalteto.puzzle.common.Grid;

public class UserPuzzlesSudoku  extends FragmentActivity implements AdapterView.OnItemClickListener, View.OnClickListener
{
	/**
	 * Holds the rows shown. Its item ids equal positions, which the context menu relies on.
	 */
	private MyCustomAdapter mAdapter;
    private Button add;
    
	@Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        mAdapter = new MyCustomAdapter();
        mPuzzleDatabase mdb=new mPuzzleDatabase(this);
        // Android calls onResume right after onCreate, and setItems there clears the list before
        // adding, so this first load is replaced rather than doubled.
        List<Game> items = mdb.getUserPuzzlesForList(mPuzzleDatabase.TYPE_SUDOKU_NORMAL);
        mAdapter.addItems(items);
        setContentView(R.layout.user_sudoku);
        add = (Button) findViewById(R.id.Badd);
        add.setOnClickListener(this);
        ListView lv = (ListView)findViewById(R.id.puzzle_list);
        lv.setAdapter(mAdapter);
        lv.setOnItemClickListener(this);
        registerForContextMenu(lv);
    }
	
	@Override
	protected void onResume()
	{
		super.onResume();
		mPuzzleDatabase mdb=new mPuzzleDatabase(this);
        List<Game> items = mdb.getUserPuzzlesForList(mPuzzleDatabase.TYPE_SUDOKU_NORMAL);
        mAdapter.setItems(items);
	}


	@Override
    public void onItemClick(AdapterView<?> arg0, View arg1, int pos, long arg3)
    {
		// The box sizes and type come from the tapped game's stored grid, so a puzzle of any shape
		// opens with its own dimensions.
		Game game = mAdapter.getItem(pos);
		Grid grid = game.getPuzzle();
        Intent intent=new Intent(this, SudokuActivity.class);
        intent.putExtra("SIZER", grid.GetRSize());
        intent.putExtra("SIZEC", grid.GetCSize());
        intent.putExtra("MTYPE", grid.GetType());
        intent.putExtra("USERPUZZLE", grid.getIdnr());
        startActivity(intent);
    }

    public void onClick(View v)
    {
        Intent intent;
        // Only the add button is registered with this listener, so other views are ignored.
        if (v == add)
        {
            intent=new Intent(this, UserAdd.class);
            if (intent!=null)
                startActivity(intent);
        }
    }
    
    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo)
    {
    	super.onCreateContextMenu(menu, v, menuInfo);
    	MenuInflater inflater = getMenuInflater();
    	inflater.inflate(R.menu.user_puzzle_list_menu, menu);
    }
    
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
    	AdapterView.AdapterContextMenuInfo info = (AdapterView.AdapterContextMenuInfo) item.getMenuInfo();
    	// info.id is the value from getItemId, which returns the position, so it indexes the
    	// adapter's list directly.
    	int pos = (int) info.id;
    	Game game = mAdapter.getItem(pos);
    	int idnr = game.getPuzzle().getIdnr();
    	switch (item.getItemId())
    	{
    	case R.id.M_edit:
    		// Editing reuses UserAdd with the puzzle's id number, and onResume reloads the list
    		// when the user comes back.
    		Intent intent = new Intent(this, UserAdd.class);
    		//start sub-activity
    		intent.putExtra("USERPUZZLE", idnr);
    		startActivity(intent);
    		return true;
    	case R.id.M_delete:
    		mPuzzleDatabase mdb = new mPuzzleDatabase(this);
    		// The row is removed only when the database reports success, which keeps the list in
    		// step with the stored puzzles. A failed delete still consumes the menu event.
    		if (mdb.deleteUserPuzzle(game))
    		{
    			mAdapter.deleteItem(pos);
                Log.i("mPuzzle", "Deleted user puzzle: "+idnr);
    		}
    		return true;
    	default:
    		return super.onContextItemSelected(item);
    	}
    }

    private class MyCustomAdapter extends BaseAdapter
    {
    	private List<Game> mData = new ArrayList<Game>();
    	private LayoutInflater mInflater;
     
    	public MyCustomAdapter()
    	{
    		mInflater = (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	}
     
    	/**
    	 * Replaces all rows. addItems appends instead, so calling it twice with the same list
    	 * would show each game twice.
    	 */
    	public void setItems(List<Game> items)
    	{
    		mData.clear();
    		mData.addAll(items);
    		notifyDataSetChanged();
    	}
    	
    	public void addItems(List<Game> items)
    	{
    		mData.addAll(items);
    		notifyDataSetChanged();
    	}
          
    	public void addItem(Game item)
    	{
    		mData.add(item);
    		notifyDataSetChanged();
    	}
        
    	public void deleteItem(int pos)
    	{
    		// Removes by index, not by object, so pos must be a current position in mData.
    		mData.remove(pos);
    		notifyDataSetChanged();
    	}
     
    	@Override
    	public int getCount()
    	{
    		return mData.size();
    	}
     
    	@Override
    	public Game getItem(int position)
    	{
    		return mData.get(position);
    	}
     
    	@Override
    	public long getItemId(int position)
    	{
    		return position;
    	}
     
    	@Override
    	public View getView(int position, View convertView, ViewGroup parent)
    	{
    		// A recycled row is reused as it is. Every text field is set below, so no text from
    		// its previous game remains.
    		if (convertView == null)
    		{
    			convertView = mInflater.inflate(R.layout.user_puzzle_list_item, null);
    		}
    		Game game = mData.get(position);
    		TextView name = (TextView)convertView.findViewById(R.id.LV_name);
    		TextView source = (TextView)convertView.findViewById(R.id.LV_source);
    		TextView date = (TextView)convertView.findViewById(R.id.LV_date);
    		// Joins the name and the puzzle number with " - "; for example, puzzle number 12 is
    		// shown as "<name> - 12".
    		name.setText(game.getName() + " - " + game.getPuzzleNumber());
    		date.setText(game.getDate());
    		source.setText(game.getSource());
    		return convertView;
    	}
    }
}

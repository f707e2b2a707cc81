/*
 * Inflates the given layout for each list position and writes that position's main and sub strings
 * into the two named text views. ArrayAdapter takes its row count from the main text array, so the
 * subtext array must hold at least that many entries.
 */
package no.zalteto.android.tools;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

public class TextAdapterFragment extends ArrayAdapter{
    Activity context;
    String[] maintextString;
    String[] subtextString;
    
    int maintextId;
    int subtextId;
    int resource;
    
    public TextAdapterFragment(Activity context, int resource, int maintextId, int subtextId, String[] maintext, String[] subtext) {
 
        super(context, resource, maintextId, maintext);
        
        this.context = context;
        
        this.maintextId = maintextId;
        this.subtextId = subtextId;

        this.resource = resource;
        
        maintextString = maintext;
        subtextString = subtext;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        LayoutInflater inflater = context.getLayoutInflater();
        // Each call inflates a new row rather than reusing convertView.
        View row = inflater.inflate(resource, null);
        
        TextView maintext = (TextView)row.findViewById(maintextId);
        if (maintextString != null) {
            maintext.setText(maintextString[position]);
        }
        
        TextView subtext = (TextView)row.findViewById(subtextId);
        // With a null subtext array the sub text view is left as the layout defines it.
        if (subtextString != null) {
        	subtext.setText(subtextString[position]);
        }
        
        return row;
    }
}

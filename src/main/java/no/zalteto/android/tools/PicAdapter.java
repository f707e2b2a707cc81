/*
 * Builds list rows from parallel arrays: for each position a layout is inflated and its main text,
 * optional subtext and picture views are filled from the entries at that position. The row count
 * comes from the main text array passed to ArrayAdapter, so the subtext and picture arrays need at
 * least as many entries.
 */
package no.zalteto.android.tools;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

public class PicAdapter extends ArrayAdapter{
    Activity context;
    String[] maintextString;
    public String[] subtextString;
    int[] pictureIds;
    
    int maintextId;
    int subtextId;
    int pictureId;
    int resource;
    
    public PicAdapter(Activity context, int resource, int maintextId, int subtextId, int pictureId, String[] maintext, String[] subtext, int[] pictureIds) {
 
        super(context, resource, maintextId, maintext);
        
        this.context = context;
        
        this.maintextId = maintextId;
        this.subtextId = subtextId;
        this.pictureId = pictureId;
        
        this.resource = resource;
        
        maintextString = maintext;
        subtextString = subtext;
        this.pictureIds = pictureIds;
    }
    
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        
        LayoutInflater inflater = context.getLayoutInflater();
        // A fresh row is inflated on every call; convertView is not used.
        View row = inflater.inflate(resource, null);
        
        TextView maintext = (TextView)row.findViewById(maintextId);
        maintext.setText(maintextString[position]);
        
        TextView subtext = (TextView)row.findViewById(subtextId);
        // A null subtext array leaves the subtext view as the layout defines it.
        if (subtextString != null) {
        	subtext.setText(subtextString[position]);
        }
        
        ImageView pic = (ImageView)row.findViewById(pictureId);
        int p = pictureIds[position];
        // Ids of zero or below clear the image instead of loading a resource.
        if (p > 0) {
            pic.setImageResource(p);
        } else {
            pic.setImageBitmap(null);
        }
 
        return row;
    }
}

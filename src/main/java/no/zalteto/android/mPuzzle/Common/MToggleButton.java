package no.zalteto.android.mPuzzle.Common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class MToggleButton extends Button 
{
	// pressed state kept by the button itself instead of the view
	private boolean mpressed = false;
	
    public MToggleButton(Context context) 
    {
        super(context);
    }

    public MToggleButton(Context context, AttributeSet attrs) 
    {
        super(context, attrs);
    }

	/**
	 * super is not called, so the view's own pressed state and drawable never change through this
	 * method.
	 */
	public void setPressed(boolean pressed) 
	{
		mpressed = pressed;
	}

	public boolean isPressed() 
	{
		return mpressed;
	}
}

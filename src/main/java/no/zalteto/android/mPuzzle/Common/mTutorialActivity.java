/*
 * Runs a step-by-step tutorial over a board that cannot be edited. onCreate wires the layout and
 * buttons, setBoard adds the board, and start shows step 0. Each button press moves position by
 * one, and showStep calls doStep, redraws the board, and enables or disables the buttons from
 * position. setBoard must run before start, since showStep invalidates board.
 */
package no.zalteto.android.mPuzzle.Common;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import no.zalteto.android.mPuzzle.R;

/**
 * Base screen of the tutorials: a read-only board, a step text and previous, next and finish
 * buttons. Subclasses set max_position and title before super.onCreate, then call setBoard and
 * start, and draw each step in doStep.
 */
public abstract class mTutorialActivity extends Activity implements View.OnClickListener {

	/**
	 * Number of steps; positions run from 0 to max_position-1.
	 */
	protected int max_position = 0;
	/**
	 * String resource id of the heading.
	 */
	protected int title = 0;
	protected Board board;
	/**
	 * This is the step now shown. Only showStep changes it, and the button states keep it within 0
	 * to max_position-1.
	 */
	private int position = 0;

	private TextView text;
	private Button bprevious;
	private Button bnext;

	/**
	 * title must already be set when this runs, since the heading is read from it here.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tutorial);

		((TextView) findViewById(R.id.tutorial_title)).setText(title);
		text = (TextView) findViewById(R.id.tutorial_text);
		bprevious = (Button) findViewById(R.id.tutorials_button_previous);
		bnext = (Button) findViewById(R.id.tutorials_button_next);
		bprevious.setOnClickListener(this);
		bnext.setOnClickListener(this);
		findViewById(R.id.tutorials_button_cancel).setOnClickListener(this);
	}

	/**
	 * The tutorial board has no activity to report to, so it only shows; it also shows the blue
	 * marks the steps use.
	 */
	public void setBoard(Board b) {
		board = b;
		b.setReadOnly();
		b.setShowBlue();
		((LinearLayout) findViewById(R.id.tutorial_ll)).addView(b);
	}

	public void start() {
		showStep(0);
	}

	public void setText(String s) {
		text.setText(s);
	}

	/**
	 * Sets the board and text for step pos.
	 */
	public abstract void doStep(int pos);

	private void showStep(int pos) {
		position = pos;
		doStep(position);
		board.invalidate();
		bprevious.setEnabled(position > 0);
		// Example: max_position 5 enables next up to position 3, and at position 4 only previous
		// stays on. With max_position 0 or 1, next is never enabled.
		bnext.setEnabled(position < max_position - 1);
	}

	@Override
	public void onClick(View v) {
		// previous and next are disabled at the first and last step.
		if (v == bprevious) {
			showStep(position - 1);
		} else if (v == bnext) {
			showStep(position + 1);
		} else {
			// The only other view wired to this listener is the cancel button, so this branch
			// closes the tutorial.
			finish();
		}
	}
}

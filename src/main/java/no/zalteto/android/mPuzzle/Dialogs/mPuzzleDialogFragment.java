/*
 * Base dialog fragment that holds the board its subclasses act on, plus a helper that turns a view
 * to the board activity's angle.
 */
package no.zalteto.android.mPuzzle.Dialogs;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v4.app.DialogFragment;
import android.view.View;

import no.zalteto.android.mPuzzle.Common.Board;
import no.zalteto.android.tools.Utils;

public class mPuzzleDialogFragment extends DialogFragment {
	public Board board = null;

	/**
	 * setRotation exists from Honeycomb on; on older devices, or with no board set, the view stays
	 * unrotated.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	protected void rotateBoard(View view) {
		if (Utils.isHoneycomb() && board != null)
			view.setRotation(board.getActivity().getAngle());
	}
}

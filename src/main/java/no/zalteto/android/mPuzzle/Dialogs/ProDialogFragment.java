/*
 * Shows the pro layout with a buy button and a not-now button that only closes. The buy button's
 * label and target store depend on App.isSlideMe. The link is built from this app's package name
 * plus .pro.
 */
package no.zalteto.android.mPuzzle.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.R;

/**
 * Tells about the pro version and offers to open its store page. The purchase happens in the
 * store; nothing here changes what the app unlocks.
 */
public class ProDialogFragment extends DialogFragment {
	
	public static ProDialogFragment newInstance() {
		ProDialogFragment frag = new ProDialogFragment();
		return frag;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View proView = getActivity().getLayoutInflater().inflate(R.layout.pro, null);
		// With the SlideMe store installed the page is opened there, otherwise on Google Play.
		final boolean slideme = App.isSlideMe();
		
		return new AlertDialog.Builder(getActivity())
			.setIcon(android.R.drawable.ic_dialog_info)
			.setTitle(getResources().getString(R.string.proversion))
			.setView(proView)
			.setPositiveButton(getResources().getString(slideme ? R.string.buy_slideme : R.string.buy_pro), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					// The pro package is named after this package, for example a.b becomes
					// a.b.pro.
					String pro = getActivity().getPackageName()+".pro";
					String link = slideme ? "sam://details?id="+pro : "market://details?id="+pro;
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
				}
			})
			.setNegativeButton(getResources().getString(R.string.notnow), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			})
			.create();
	}
}

/*
 * Shows an About dialog with an info icon, a title and an OK button that cancels it. Before the
 * dialog is built, the text view in the inflated layout is filled with app text plus the installed
 * package's version code and version name.
 */
package no.zalteto.android.mPuzzle.Dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.TextView;

import no.zalteto.android.mPuzzle.R;

public class AboutDialogFragment extends DialogFragment {
	
	/**
	 * Takes no arguments, so a re-created fragment has nothing to restore.
	 */
	public static AboutDialogFragment newInstance() {
		AboutDialogFragment frag = new AboutDialogFragment();
		return frag;
	}

	public Dialog onCreateDialog(Bundle savedInstanceState) {
		View aboutView = getActivity().getLayoutInflater().inflate(R.layout.mpuzzle_about, null);
		
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity())
			.setIcon(android.R.drawable.ic_dialog_info)
			.setTitle(getResources().getString(R.string.about))
			.setView(aboutView)
			.setPositiveButton(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int id) {
					dialog.cancel();
				}
			});
		
		// Runs before create() so the text is already in place when the dialog first shows.
		init(aboutView);
		
		return builder.create();
	}
	
	public void init(View dialog) {
		TextView about = (TextView)dialog.findViewById(R.id.TAbout);
		PackageManager packageManager = dialog.getContext().getPackageManager();
		
		try {
			// The package is looked up by this fixed name; if it is not found, the exception is
			// caught and the text view keeps whatever its layout holds.
			PackageInfo pi = packageManager.getPackageInfo("no.zalteto.android.mPuzzle", 0);
			CharSequence text = getResources().getString(R.string.mpuzzle_l1);
			// Lines are joined with "\n", and blank lines ("\n\n") separate the version block, the
			// translations block and the closing text.
			text = text+getResources().getString(R.string.versioncode)+": "+Integer.toString(pi.versionCode)+"\n";
			text = text+getResources().getString(R.string.version)+": "+pi.versionName+"\n\n";
			text = text+getResources().getString(R.string.translations)+":\n";
			text = text+getResources().getString(R.string.translations_link)+"\n\n";
			text = text+getResources().getString(R.string.mpuzzle_l2);
			about.setText(text);
		} catch (PackageManager.NameNotFoundException e) {
		}
	}
}

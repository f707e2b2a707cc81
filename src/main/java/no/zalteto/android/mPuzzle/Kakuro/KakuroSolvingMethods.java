package no.zalteto.android.mPuzzle.Kakuro;

import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import java.util.List;

import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.SolvingMethods;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.puzzle.common.PuzzleNotes;

public class KakuroSolvingMethods extends SolvingMethods {
    // Specific method to only Kakuro game
    @Override
    public void prepareDialog(Game game, View dialog) {
        KakuroGame sgame = (KakuroGame) game;
        // Method code: greenhint[4] when there is a green hint. Otherwise 9 if wrong-cell hints
        // exist, else 8 for no logical step.
        int method = 0;
        int[] greenhint = game.getGreenHint();
        if (greenhint == null) {
            if (game.hasHints()) {
                method = 9;
            } else {
                method = 8;
            }
        } else {
            method = greenhint[4];
        }

        String title = GetLongTypeText(method, dialog);

        KakuroBoard sb = (KakuroBoard)dialog.findViewById(R.id.SBOne);
        TextView TVtitle = (TextView)dialog.findViewById(R.id.TTitle);
        TextView res = (TextView)dialog.findViewById(R.id.TResult);
        TextView info = (TextView)dialog.findViewById(R.id.TInfo);

        sb.setReadOnly();
        sb.setShowBlue();

        TVtitle.setText(title);
        res.setFocusable(true);
        ScrollView sv = (ScrollView)dialog.findViewById(R.id.SVResult);
        sv.fullScroll(View.FOCUS_UP);

        sb.setGame(game);
        // It has already been calculated here, check for current setting
        doAutoFillNote(sgame, dialog);
        Resources rs = dialog.getContext().getResources();    // To load strings.xml

        switch (method) {
			case 1: // SOLUTION
                if (greenhint != null) {
                    // Here the value in greenhint[3] is appended after the message.
                    res.setText(rs.getString(R.string.notelackingsolution) + ": " + greenhint[3]);
                    info.setText(rs.getString(R.string.removedsolution));
                }
				break;
			case 2: // WRONGPERM
                if (greenhint != null) {
                    res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
                    info.setText(game.hintText);
                }
				break;
			case 3: // SINGLESUM
                if (greenhint != null) {
                    res.setText(String.format(rs.getString(R.string.greenmustbe), greenhint[3]));
                    info.setText(String.format(rs.getString(R.string.onlyoneleftsumbe), greenhint[3]) );
                }
				break;
			case 4: // ROWSUM
                if (greenhint != null) {
                    res.setText(String.format(rs.getString(R.string.greenmustbe), greenhint[3]));
                    info.setText(game.hintText);
                }
				break;
			case 5: // BLOCKSETT
                if (greenhint != null) {
                    res.setText(String.format(rs.getString(R.string.greenmustbe), greenhint[3]));
                    info.setText(game.hintText);
                }
				break;
			case 6: // SETT
                if (greenhint != null) {
                    res.setText(String.format(rs.getString(R.string.greenmustbe), greenhint[3]));
                    info.setText(String.format(rs.getString(R.string.cellsinthequadrat), greenhint[3]));
                }
				break;
			case 7: // PERMUTATION
                if (greenhint != null) {
                    res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
                    info.setText("");
                }
				break;
			case 8: // NONE
                res.setText( rs.getString(R.string.nologicsolution) );
                info.setText( rs.getString(R.string.onyourown) );
                break;
            case 9: // Wrong cells
                res.setText( rs.getString(R.string.redcellwrong) );
                info.setText( rs.getString(R.string.notthesolution) );
                break;
        }
    }


	/**
	 * Fixed English titles, where 3 and 4 share a text. Unknown codes give "".
	 */
	public String GetLongTypeText(int stype, View dialog) {
        String s = "";

        switch(stype) {
        case 0: s = "Initial grid";
                break;
        case 1: s = "Lacking solution";
                break;
        case 2: s = "Wrong Notes";
                break;
        case 3: s = "Single Solution";
                break;
        case 4: s = "Single Solution";
                break;
        case 5: s = "Single Block";
                break;
        case 6: s = "Quadratic";
                break;
        case 7: s = "Illegal permutation";
                break;
        case 8: s = "No logic solution";
                break;
        case 9: s = "Wrong solution";
                break;
        }
        return s;
    }

        public void doAutoFillNote(KakuroGame game, View dialog) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(dialog.getContext());
        // Off by default. When on, the green cell's notes are replaced by the hint's note numbers.
        boolean b = sharedPrefs.getBoolean("pref_kakuro_autofill", false);
        if (b) {
            List<Integer> nums = game.getNoteNumbersHint();
            if (nums != null) {
                // A null or empty list leaves the cell's notes untouched.
                if (nums.size() != 0) {
                    int[] greenhint = game.getGreenHint();
                    if (greenhint != null) {
                        int r = greenhint[1];
                        int c = greenhint[2];
                        PuzzleNotes pn = game.getPuzzleNotes();
                        pn.unsetNotesForCell(r, c);
                        for (int i = 0; i < nums.size(); i++) {
                            int num = nums.get(i);
                            pn.setNoteForCell(r,c, num);
                        }
                    }
                }
            }
        }
    }

}

/*
 * Fills the Kakuro hint dialog. prepareDialog picks the hint type from element 4 of the game's
 * green hint; without one it picks WRONGSOLUTION when the game holds hints, as checkWrongCells
 * leaves them, and NOLOGICSOLUTION otherwise. It then sets a title from GetLongTypeText, shows the
 * board read-only, and may write the hinted notes into the game. Finally it fills the result and
 * info texts. doAutoFillNote changes notes only when the pref_kakuro_autofill preference is on.
 */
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
        // A green hint is an int array whose index 1 and 2 hold the cell, index 3 the number shown
        // in the texts, and index 4 the hint type.
        int method = 0;
        int[] greenhint = game.getGreenHint();
        if (greenhint == null) {
            if (game.hasHints()) {
                method = SolutionGrid.WRONGSOLUTION;
            } else {
                method = SolutionGrid.NOLOGICSOLUTION;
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
        // Scrolls to the top so each new result is shown from its start.
        sv.fullScroll(View.FOCUS_UP);

        sb.setGame(game);
        // It has already been calculated here, check for current setting
        doAutoFillNote(sgame, dialog);
        Resources rs = dialog.getContext().getResources();    // To load strings.xml

        // Cases that need a green hint leave both texts unchanged when it is null. NOLOGICSOLUTION
        // and WRONGSOLUTION use fixed strings only. A type matching no case, such as INITIALGRID,
        // sets no text.
        switch (method) {
			case SolutionGrid.NOTELACKINGSOLUTION:
                if (greenhint != null) {
                    // NOTELACKINGSOLUTION appends the hint number after a colon; the other green
                    // cases format it into a resource string.
                    res.setText(rs.getString(R.string.notelackingsolution) + ": " + greenhint[3]);
                    info.setText(rs.getString(R.string.removedsolution));
                }
				break;
			case SolutionGrid.INITIALCELL:
                if (greenhint != null) {
                    res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
                    info.setText(game.hintText);
                }
				break;
			case SolutionGrid.SINGLESOLUTION:
                if (greenhint != null) {
                    res.setText(String.format(rs.getString(R.string.greenmustbe), greenhint[3]));
                    info.setText(String.format(rs.getString(R.string.onlyoneleftsumbe), greenhint[3]) );
                }
				break;
			case SolutionGrid.SINGLESOLUTIONUPDOWN:
                if (greenhint != null) {
                    res.setText(String.format(rs.getString(R.string.greenmustbe), greenhint[3]));
                    info.setText(game.hintText);
                }
				break;
			case SolutionGrid.SINGLESOLUTIONBLOCK:
                if (greenhint != null) {
                    res.setText(String.format(rs.getString(R.string.greenmustbe), greenhint[3]));
                    info.setText(game.hintText);
                }
				break;
			case SolutionGrid.QUADRATICSOLUTION:
                if (greenhint != null) {
                    res.setText(String.format(rs.getString(R.string.greenmustbe), greenhint[3]));
                    info.setText(String.format(rs.getString(R.string.cellsinthequadrat), greenhint[3]));
                }
				break;
			case SolutionGrid.ILLEGALPERMUTATION:
                if (greenhint != null) {
                    res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
                    info.setText("");
                }
				break;
			case SolutionGrid.NOLOGICSOLUTION:
                res.setText( rs.getString(R.string.nologicsolution) );
                info.setText( rs.getString(R.string.onyourown) );
                break;
            case SolutionGrid.WRONGSOLUTION:
                res.setText( rs.getString(R.string.redcellwrong) );
                info.setText( rs.getString(R.string.notthesolution) );
                break;
        }
    }


	/**
	 * Returns fixed English titles rather than resource strings, and an empty string for an
	 * unknown type. SINGLESOLUTION and SINGLESOLUTIONUPDOWN share one title.
	 */
	public String GetLongTypeText(int stype, View dialog) {
        String s = "";

        switch(stype) {
        case SolutionGrid.INITIALGRID: s = "Initial grid";
                break;
        case SolutionGrid.NOTELACKINGSOLUTION: s = "Lacking solution";
                break;
        case SolutionGrid.INITIALCELL: s = "Wrong Notes";
                break;
        case SolutionGrid.SINGLESOLUTION: s = "Single Solution";
                break;
        case SolutionGrid.SINGLESOLUTIONUPDOWN: s = "Single Solution";
                break;
        case SolutionGrid.SINGLESOLUTIONBLOCK: s = "Single Block";
                break;
        case SolutionGrid.QUADRATICSOLUTION: s = "Quadratic";
                break;
        case SolutionGrid.ILLEGALPERMUTATION: s = "Illegal permutation";
                break;
        case SolutionGrid.NOLOGICSOLUTION: s = "No logic solution";
                break;
        case SolutionGrid.WRONGSOLUTION: s = "Wrong solution";
                break;
        }
        return s;
    }

        /**
         * Off by default. It acts only with a non-empty note-number list and a green hint: that
         * cell's notes are first cleared, then one note is set per listed number, so [1, 3] leaves
         * the notes 1 and 3.
         */
        public void doAutoFillNote(KakuroGame game, View dialog) {
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(dialog.getContext());
        boolean b = sharedPrefs.getBoolean("pref_kakuro_autofill", false);
        if (b) {
            List<Integer> nums = game.getNoteNumbersHint();
            if (nums != null) {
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

/*
 * Fills the Calcudoku hint dialog. prepareDialog reads the game's green hint and takes a
 * solving-method id from its fifth element, or a fallback id when there is no green hint. It then
 * sets the dialog title through GetLongTypeText and calls doAutoFillNote before it writes the
 * result and info texts from string resources. When the autofill preference is on, doAutoFillNote
 * replaces the hinted cell's notes with the game's note-number hint. Both methods read the same
 * int array from CalcudokuGame.getGreenHint: indices 1 and 2 give the cell, 3 the number shown in
 * messages and 4 the method id.
 */
package no.zalteto.android.mPuzzle.Calcudoku;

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

public class CalcudokuSolvingMethods extends SolvingMethods {

    @Override
    public void prepareDialog(Game game, View dialog) {
        CalcudokuGame sgame = (CalcudokuGame) game;
        CalcudokuBoard sb = (CalcudokuBoard) dialog.findViewById(R.id.SBOne);
        TextView TVtitle = (TextView) dialog.findViewById(R.id.TTitle);
        TextView res = (TextView) dialog.findViewById(R.id.TResult);
        TextView info = (TextView) dialog.findViewById(R.id.TInfo);
        Resources rs = dialog.getContext().getResources();
        int method;
        // Null means the game has no green hint, so the choice below falls back on whether the
        // game holds any hints at all.
        int[] greenhint = sgame.getGreenHint();
        // without a green hint: 18 = no logical step found, 19 = wrong solution
        if (greenhint == null)
            if (!game.hasHints())
                method = SolutionGrid.NOLOGICSOLUTION;
            else
                method = SolutionGrid.WRONGSOLUTION;
        else
            method = greenhint[4];
        // Ids with no case in GetLongTypeText, here NOTELACKINGSOLUTION, INITIALCELL and XWING,
        // give an empty title.
        String title = GetLongTypeText(method, dialog);

        sb.setReadOnly();
        sb.setShowBlue();
        TVtitle.setText(title);

        // The result text is made focusable and its ScrollView is scrolled to the top, so a long
        // result opens at its first line.
        res.setFocusable(true);
        ScrollView sv = (ScrollView) dialog.findViewById(R.id.SVResult);
        sv.fullScroll(ScrollView.FOCUS_UP);

        // The board gets the game before doAutoFillNote changes that game's notes, so both act on
        // the same CalcudokuGame instance.
        sb.setGame(sgame);
        this.doAutoFillNote(sgame, dialog);

        // Each case sets res and most set info as well. Cases that set only res, such as the
        // hintlater ones, leave info as it was, and an id with no case leaves both untouched. Only
        // NOLOGICSOLUTION and WRONGSOLUTION never read greenhint, and they are the only ids
        // reached when it is null.
        switch (method) {

            case SolutionGrid.NOTELACKINGSOLUTION:
                //red wrong number
                if (greenhint != null) {
                    // The hinted number follows a colon, so a value of 3 shows as the resource
                    // text followed by ": 3".
                    res.setText(rs.getString(R.string.notelackingsolution) + ": " + greenhint[3]);
                    info.setText(rs.getString(R.string.removedsolution));
                }
                break;
            case SolutionGrid.INITIALCELL:
                if (greenhint != null) {
                    // greencannotbe is used as a format string, and greenhint[3] is boxed to
                    // Integer to fill its placeholder.
                    res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
                    // Shows the game's hintText field as the explanation, where the other cases
                    // use string resources.
                    info.setText(game.hintText);
                }
                break;
            case SolutionGrid.SINGLECELL:
                //green single cell
                if (greenhint != null) {
                    res.setText(String.format(rs.getString(R.string.greenmustbe), greenhint[3]));
                    info.setText(rs.getString(R.string.singlecelltext));
                }
                break;
            case SolutionGrid.SINGLEPLUSCELL:
                //green single cell  with plussing
                if (greenhint != null) {
                    res.setText(String.format(rs.getString(R.string.greenmustbe), greenhint[3]));
                    info.setText(rs.getString(R.string.singlepluscelltext));
                }
                break;
            case SolutionGrid.SINGLEMULTIPLYCELL:
                //green single cell  with multiplying
                if (greenhint != null) {
                    res.setText(rs.getString(R.string.hintlater));
                }
                break;
            case SolutionGrid.SINGLESOLUTIONCELL:
                //green single cell solution
                if (greenhint != null) {
                    res.setText(rs.getString(R.string.hintlater));
                }
                break;
            case SolutionGrid.SINGLESOLUTIONBOX:
                //green single box solution
                if (greenhint != null) {
                    res.setText(rs.getString(R.string.onlyonesolution));
                    info.setText(rs.getString(R.string.tryfindit));
                }
                break;
            case SolutionGrid.SINGLECELLSOLUTIONLINE:
                //green single line solution
                if (greenhint != null) {
                    res.setText(rs.getString(R.string.hintlater));
                }
                break;
            case SolutionGrid.REDUCEONPOSSIBILITIES:
                if (greenhint != null) {
                    res.setText(rs.getString(R.string.hintlater));
                }
                break;
            case SolutionGrid.REDUCEPOSSIBILITIES:
                if (greenhint != null) {
                    res.setText(rs.getString(R.string.hintlater));
                }
                break;
            case SolutionGrid.REDUCECOMBOPLUSLINE:
                //remove possibilities by combo remove
                if (greenhint != null) {
                    res.setText(rs.getString(R.string.hintlater));
                }
                break;
            case SolutionGrid.REDUCESINGLENUMBERALLSOLUTION:
                if (greenhint != null) {
                    res.setText(rs.getString(R.string.hintlater));
                }
                break;
            case SolutionGrid.DISJOINTCHAIN:
                //remove using disjoint chaining
                if (greenhint != null) {
                    res.setText(rs.getString(R.string.hintlater));
                }
                break;
            case SolutionGrid.XWING:
                if (greenhint != null) {
                    // XWING, SWORDFISH, JELLYFISH and SQUIRMBAG share this message and set info to
                    // an empty string.
                    res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
                    info.setText("");
                }
                break;
            case SolutionGrid.SWORDFISH:
                if (greenhint != null) {
                    res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
                    info.setText("");
                }
                break;
            case SolutionGrid.JELLYFISH:
                if (greenhint != null) {
                    res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
                    info.setText("");
                }
                break;
            case SolutionGrid.SQUIRMBAG:
                if (greenhint != null) {
                    res.setText(String.format(rs.getString(R.string.greencannotbe), greenhint[3]));
                    info.setText("");
                }
                break;
            case SolutionGrid.NOLOGICSOLUTION:
                //no logical solution found
                res.setText(rs.getString(R.string.nologicsolution));
                info.setText(rs.getString(R.string.onyourown));
                break;
            case SolutionGrid.WRONGSOLUTION:
                //your solution was wrong
                res.setText(rs.getString(R.string.redcellwrong));
                info.setText(rs.getString(R.string.notthesolution));
                break;
        }
    }

    /**
     * Maps a method id to its title resource and returns the empty string when the id has no case.
     * dialog is used only to reach the Resources.
     */
    public String GetLongTypeText(int stype, View dialog) {
        String res = "";
        Resources rs = dialog.getContext().getResources();
        switch (stype) {
            case SolutionGrid.INITIALGRID:
                res = rs.getString(R.string.initialgrid);
                break;
            case SolutionGrid.SINGLECELL:
                res = rs.getString(R.string.singlecell);
                break;
            case SolutionGrid.SINGLEPLUSCELL:
                res = rs.getString(R.string.singlepluscell);
                break;
            case SolutionGrid.SINGLEMULTIPLYCELL:
                res = rs.getString(R.string.singlemultiplycell);
                break;
            case SolutionGrid.SINGLESOLUTIONCELL:
                res = rs.getString(R.string.singlesolutioncell);
                break;
            case SolutionGrid.SINGLESOLUTIONBOX:
                res = rs.getString(R.string.singlesolutionbox);
                break;
            case SolutionGrid.SINGLECELLSOLUTIONLINE:
                res = rs.getString(R.string.singlecellsolutionline);
                break;
            case SolutionGrid.REDUCEONPOSSIBILITIES:
                res = rs.getString(R.string.reduceonpossibilities);
                break;
            case SolutionGrid.REDUCEPOSSIBILITIES:
                res = rs.getString(R.string.reducepossibilities);
                break;
            case SolutionGrid.REDUCECOMBOPLUSLINE:
                res = rs.getString(R.string.reducecomboplussline);
                break;
            case SolutionGrid.REDUCESINGLENUMBERALLSOLUTION:
                res = rs.getString(R.string.reducesinglenumberallsolution);
                break;
            case SolutionGrid.DISJOINTCHAIN:
                res = rs.getString(R.string.disjointchain);
                break;
            case SolutionGrid.JELLYFISH:
                res = rs.getString(R.string.jellyfish);
                break;
            case SolutionGrid.SWORDFISH:
                res = rs.getString(R.string.swordfish);
                break;
            case SolutionGrid.SQUIRMBAG:
                res = rs.getString(R.string.squirmbag);
                break;
            case SolutionGrid.NOLOGICSOLUTION:
                res = rs.getString(R.string.nologicsolution);
                break;
            case SolutionGrid.WRONGSOLUTION:
                res = rs.getString(R.string.wrongsolution);
                break;
        }
        return res;
    }

    /**
     * Does nothing unless the boolean preference pref_calcudoku_autofill is true (default false),
     * the note-number hint list is non-null and non-empty, and a green hint exists.
     */
    public void doAutoFillNote(CalcudokuGame game, View dialog) {

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(dialog.getContext());
        boolean b = sp.getBoolean("pref_calcudoku_autofill", false);

        if (!b)
            return;

        List<Integer> l = game.getNoteNumbersHint();
        if (l == null || l.size() == 0)
            return;

        int[] greenhint = game.getGreenHint();
        int r, c;

        if (greenhint == null)
            return;
        r = greenhint[1];
        c = greenhint[2];

        PuzzleNotes pn = game.getPuzzleNotes();
        // The cell's notes are unset first, so only the hint list remains. With greenhint[1]=2,
        // greenhint[2]=0 and a list of 1 and 3, cell (2, 0) ends with notes 1 and 3 whatever it
        // held before.
        pn.unsetNotesForCell(r, c);
        // A number that appears twice in the list is simply set twice.
        for (int i = 0; i < l.size(); i++) {
            int num = l.get(i);
            pn.setNoteForCell(r, c, num);

        }

    }
}

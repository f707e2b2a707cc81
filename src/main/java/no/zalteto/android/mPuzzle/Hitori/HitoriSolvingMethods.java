/*
 * Fills the Hitori hint explanation dialog. prepareDialog reads the green hint from the game and
 * takes a technique code from it, or picks a fallback code when there is no hint. It then shows
 * the game on a read-only board with blue highlighting and sets the title through GetLongTypeText.
 * Finally it fills a result line, saying whether the green cell must be painted or circled, and a
 * reason line from string resources.
 */
package no.zalteto.android.mPuzzle.Hitori;

import android.content.res.Resources;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import no.zalteto.android.mPuzzle.Common.Game;
import no.zalteto.android.mPuzzle.Common.SolvingMethods;
import no.zalteto.android.mPuzzle.R;

public class HitoriSolvingMethods extends SolvingMethods {

	@Override
	public void prepareDialog(Game game, View d) {
		HitoriBoard sb = (HitoriBoard) d.findViewById(R.id.SBOne);
		TextView TVtitle = (TextView) d.findViewById(R.id.TTitle);
		TextView res = (TextView) d.findViewById(R.id.TResult);
		TextView info = (TextView) d.findViewById(R.id.TInfo);

		// The dialog board only displays the game, so input on it is switched off.
		sb.setReadOnly();
		sb.setShowBlue();

		Resources rs = d.getContext().getResources();
		int method = 0;
		int[] greenhint = game.getGreenHint();
		// Without a green hint there is no technique to explain. If the game has hints, the
		// player's marks are reported as wrong; otherwise no logical step is reported.
		if (greenhint == null) {
			if (game.hasHints()) {
				method = SolutionGrid.WRONGSOLUTION;
			} else {
				method = SolutionGrid.NOLOGICSOLUTION;
			}
		} else {
			// Element 4 of the hint holds the technique code; elements 1 and 2 are used below as
			// the row and column of the hinted cell.
			method = greenhint[4];
		}
		String title = GetLongTypeText(method, d);
		TVtitle.setText(title);

		res.setFocusable(true);
		// Scrolls the result area back to its top before the new text is set.
		ScrollView sv = (ScrollView) d.findViewById(R.id.SVResult);
		sv.fullScroll(View.FOCUS_UP);
		sb.setGame(game);

		// Each technique case sets both texts only when a green hint exists. Codes with no case
		// here, such as INITIALGRID, ISOLATIONPAIRMIXED and ISOLATIONPAIRMIXEDADDON, still get a
		// title, but the result and reason texts are left as they were.
		switch (method) {
		case SolutionGrid.SETCIRCLE:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.sinceyouhaveaneighbour));
			}
			break;
		case SolutionGrid.CIRCLESET:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbeblack));
				info.setText(rs.getString(R.string.sinceyoualreadyhave));
			}
			break;
		case SolutionGrid.QUADCORNER:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbeblack));
				info.setText(rs.getString(R.string.withfoursimilar));
			}
			break;
		case SolutionGrid.TRIPLECORNER:
			// Technique 4 paints in two of its patterns and circles in the other two.
			if (greenhint != null && ((HitoriGrid) game.getSolution()).isPainted(greenhint[1], greenhint[2])) {
				res.setText(rs.getString(R.string.greenmustbeblack));
				info.setText(rs.getString(R.string.withfoursimilar));
			} else if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.anywayyouset));
			}
			break;
		case SolutionGrid.DOUBLECORNER:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.thebluecellsmustbe));
			}
			break;
		case SolutionGrid.SANDWICHTRIPLE:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.youhavethreecells));
			}
			break;
		case SolutionGrid.SANDWICHPAIR:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.sinceyouhavetwocells));
			}
			break;
		case SolutionGrid.TRIPLEEDGEPAIR:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.anyhowyousettheblue));
			}
			break;
		case SolutionGrid.DOUBLEEDGEPAIR:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.anyhowyousettheblue));
			}
			break;
		case SolutionGrid.PAIRISOLATION:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbeblack));
				info.setText(rs.getString(R.string.thetwoadjacentbluecells));
			}
			break;
		case SolutionGrid.CORNERCLOSE:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.settingthegreencell));
			}
			break;
		case SolutionGrid.CLOSEEDGE:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.settingthistoblack));
			}
			break;
		case SolutionGrid.QUADMID:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.settingthistoblack2));
			}
			break;
		case SolutionGrid.MIDCLOSE:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.settingthistoblack3));
			}
			break;
		case SolutionGrid.FLANKEDISOLATION:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbeblack));
				info.setText(rs.getString(R.string.anywayyouset2));
			}
			break;
		case SolutionGrid.QUADRICMIDDLE:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbeblack));
				info.setText(rs.getString(R.string.diagonalmustbewhite));
			}
			break;
		case SolutionGrid.FORCEDOUBLEEDGE:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.oneofthebluecells));
			}
			break;
		case SolutionGrid.FORCEDOUBLEMIDDLE:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.oneofthebluecells));
			}
			break;
		case SolutionGrid.HWING:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbeblack));
				info.setText(rs.getString(R.string.anyhowyousettheblue2));
			}
			break;
		case SolutionGrid.IMPOSSIBLEPAIRS:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.youhavetwopairs));
			}
			break;
		case SolutionGrid.CANNOTCIRCLE:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbeblack));
				info.setText(rs.getString(R.string.itsnotallowed));
			}
			break;
		case SolutionGrid.MUSTCIRCLE:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.anywaywemark));
			}
			break;
		// These two codes are the ones set when there is no green hint, so their texts do not
		// depend on it.
		case SolutionGrid.NOLOGICSOLUTION:
			res.setText(rs.getString(R.string.nologicsolution));
			info.setText(rs.getString(R.string.onyourown));
			break;
		case SolutionGrid.WRONGSOLUTION:
			res.setText(rs.getString(R.string.redcellwrong));
			info.setText(rs.getString(R.string.notthesolution));
			break;
		default:
			break;
		}
	}

	/**
	 * Maps a technique code to its title from string resources, and an unknown code gives an empty
	 * string. Some resource names differ from their codes: HWING, for example, uses mpair.
	 */
	public String GetLongTypeText(int stype, View d) {
		Resources rs = d.getContext().getResources();
		String ret = "";
		switch (stype) {
		case SolutionGrid.INITIALGRID:
			ret = rs.getString(R.string.initialgrid);
			break;
		case SolutionGrid.SETCIRCLE:
			ret = rs.getString(R.string.setcircle);
			break;
		case SolutionGrid.CIRCLESET:
			ret = rs.getString(R.string.circleset);
			break;
		case SolutionGrid.QUADCORNER:
			ret = rs.getString(R.string.quadcorner);
			break;
		case SolutionGrid.TRIPLECORNER:
			ret = rs.getString(R.string.triplecorner);
			break;
		case SolutionGrid.DOUBLECORNER:
			ret = rs.getString(R.string.doublecorner);
			break;
		case SolutionGrid.SANDWICHTRIPLE:
			ret = rs.getString(R.string.sandwichtriple);
			break;
		case SolutionGrid.SANDWICHPAIR:
			ret = rs.getString(R.string.sandwichpair);
			break;
		case SolutionGrid.TRIPLEEDGEPAIR:
			ret = rs.getString(R.string.tripleedgepair);
			break;
		case SolutionGrid.DOUBLEEDGEPAIR:
			ret = rs.getString(R.string.doubleedgepair);
			break;
		case SolutionGrid.PAIRISOLATION:
			ret = rs.getString(R.string.pairisolation);
			break;
		case SolutionGrid.CORNERCLOSE:
			ret = rs.getString(R.string.cornerclose);
			break;
		case SolutionGrid.CLOSEEDGE:
			ret = rs.getString(R.string.closeedge);
			break;
		case SolutionGrid.QUADMID:
			ret = rs.getString(R.string.quadmiddle);
			break;
		case SolutionGrid.MIDCLOSE:
			ret = rs.getString(R.string.middleclose);
			break;
		case SolutionGrid.FLANKEDISOLATION:
			ret = rs.getString(R.string.flankedisolation);
			break;
		case SolutionGrid.QUADRICMIDDLE:
			ret = rs.getString(R.string.quadricmiddle);
			break;
		case SolutionGrid.FORCEDOUBLEEDGE:
			ret = rs.getString(R.string.forcedoubleedge);
			break;
		case SolutionGrid.FORCEDOUBLEMIDDLE:
			ret = rs.getString(R.string.forcedoublemiddle);
			break;
		case SolutionGrid.HWING:
			ret = rs.getString(R.string.mpair);
			break;
		case SolutionGrid.IMPOSSIBLEPAIRS:
			ret = rs.getString(R.string.impossiblepairs);
			break;
		case SolutionGrid.CANNOTCIRCLE:
			ret = rs.getString(R.string.cannotcircle);
			break;
		case SolutionGrid.MUSTCIRCLE:
			ret = rs.getString(R.string.mustcircle);
			break;
		case SolutionGrid.ISOLATIONPAIRMIXED:
			ret = rs.getString(R.string.isolationpairmixed);
			break;
		case SolutionGrid.ISOLATIONPAIRMIXEDADDON:
			ret = rs.getString(R.string.isolationpairmixedaddon);
			break;
		}
		return ret;
	}

}

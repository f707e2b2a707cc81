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

		sb.setReadOnly();
		sb.setShowBlue();

		Resources rs = d.getContext().getResources();
		int method = 0;
		// Element 4 of the hint holds the solving method number, so the array needs at least five
		// entries.
		int[] greenhint = game.getGreenHint();
		if (greenhint == null) {
			// Without a green hint there is no logical step to show: 26 when hints exist and a red
			// cell is wrong, 25 when no logical solution exists.
			if (game.hasHints()) {
				method = SolutionGrid.WRONGSOLUTION;
			} else {
				method = SolutionGrid.NOLOGICSOLUTION;
			}
		} else {
			method = greenhint[4];
		}
		// Methods 25 and 26 have no title case, so the title is set to an empty string.
		String title = GetLongTypeText(method, d);
		TVtitle.setText(title);

		res.setFocusable(true);
		ScrollView sv = (ScrollView) d.findViewById(R.id.SVResult);
		// Scrolls back to the top so a reused dialog does not open partway down the old text.
		sv.fullScroll(View.FOCUS_UP);
		sb.setGame(game);

		switch (method) {
		case 1:
			// For methods 1 to 22 greenhint is never null, because a null hint always selects 25
			// or 26.
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.sinceyouhaveaneighbour));
			}
			break;
		case 2:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbeblack));
				info.setText(rs.getString(R.string.sinceyoualreadyhave));
			}
			break;
		case 3:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbeblack));
				info.setText(rs.getString(R.string.withfoursimilar));
			}
			break;
		case 4:
			// Technique 4 paints in two of its patterns and circles in the other two.
			if (greenhint != null && ((HitoriGrid) game.getSolution()).isPainted(greenhint[1], greenhint[2])) {
				res.setText(rs.getString(R.string.greenmustbeblack));
				info.setText(rs.getString(R.string.withfoursimilar));
			} else if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.anywayyouset));
			}
			break;
		case 5:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.thebluecellsmustbe));
			}
			break;
		case 6:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.youhavethreecells));
			}
			break;
		case 7:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.sinceyouhavetwocells));
			}
			break;
		case 8:
			// Methods 8 and 9 share one explanation, as do 17 and 18.
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.anyhowyousettheblue));
			}
			break;
		case 9:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.anyhowyousettheblue));
			}
			break;
		case 10:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbeblack));
				info.setText(rs.getString(R.string.thetwoadjacentbluecells));
			}
			break;
		case 11:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.settingthegreencell));
			}
			break;
		case 12:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.settingthistoblack));
			}
			break;
		case 13:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.settingthistoblack2));
			}
			break;
		case 14:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.settingthistoblack3));
			}
			break;
		case 15:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbeblack));
				info.setText(rs.getString(R.string.anywayyouset2));
			}
			break;
		case 16:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbeblack));
				info.setText(rs.getString(R.string.diagonalmustbewhite));
			}
			break;
		case 17:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.oneofthebluecells));
			}
			break;
		case 18:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.oneofthebluecells));
			}
			break;
		case 19:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbeblack));
				info.setText(rs.getString(R.string.anyhowyousettheblue2));
			}
			break;
		case 20:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.youhavetwopairs));
			}
			break;
		case 21:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbeblack));
				info.setText(rs.getString(R.string.itsnotallowed));
			}
			break;
		case 22:
			if (greenhint != null) {
				res.setText(rs.getString(R.string.greenmustbecircled));
				info.setText(rs.getString(R.string.anywaywemark));
			}
			break;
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
	 * Maps a method number to its title; unknown numbers give an empty string.
	 */
	public String GetLongTypeText(int stype, View d) {
		Resources rs = d.getContext().getResources();
		String ret = "";
		switch (stype) {
		case 0:
			ret = rs.getString(R.string.initialgrid);
			break;
		case 1:
			ret = rs.getString(R.string.setcircle);
			break;
		case 2:
			ret = rs.getString(R.string.circleset);
			break;
		case 3:
			ret = rs.getString(R.string.quadcorner);
			break;
		case 4:
			ret = rs.getString(R.string.triplecorner);
			break;
		case 5:
			ret = rs.getString(R.string.doublecorner);
			break;
		case 6:
			ret = rs.getString(R.string.sandwichtriple);
			break;
		case 7:
			ret = rs.getString(R.string.sandwichpair);
			break;
		case 8:
			ret = rs.getString(R.string.tripleedgepair);
			break;
		case 9:
			ret = rs.getString(R.string.doubleedgepair);
			break;
		case 10:
			ret = rs.getString(R.string.pairisolation);
			break;
		case 11:
			ret = rs.getString(R.string.cornerclose);
			break;
		case 12:
			ret = rs.getString(R.string.closeedge);
			break;
		case 13:
			ret = rs.getString(R.string.quadmiddle);
			break;
		case 14:
			ret = rs.getString(R.string.middleclose);
			break;
		case 15:
			ret = rs.getString(R.string.flankedisolation);
			break;
		case 16:
			ret = rs.getString(R.string.quadricmiddle);
			break;
		case 17:
			ret = rs.getString(R.string.forcedoubleedge);
			break;
		case 18:
			ret = rs.getString(R.string.forcedoublemiddle);
			break;
		case 19:
			ret = rs.getString(R.string.mpair);
			break;
		case 20:
			ret = rs.getString(R.string.impossiblepairs);
			break;
		case 21:
			ret = rs.getString(R.string.cannotcircle);
			break;
		case 22:
			ret = rs.getString(R.string.mustcircle);
			break;
		case 23:
			ret = rs.getString(R.string.isolationpairmixed);
			break;
		case 24:
			ret = rs.getString(R.string.isolationpairmixedaddon);
			break;
		}
		return ret;
	}

}

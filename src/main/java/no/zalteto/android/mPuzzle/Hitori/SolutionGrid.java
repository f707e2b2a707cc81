/*
 * Finds Hitori deductions one at a time on a private copy of a puzzle grid. ReduceMethods tries a
 * fixed list of pattern rules in order and stops at the first rule that reports a new circled or
 * painted cell, checking the inherited stoprun flag between rules. Rules report through CircleCell
 * or PaintCell: in normal mode these pass the cell and a rule code to markGreen and leave solgrid
 * as it is, and the rule then calls markBlue on the cells it read; with stoplogger set they write
 * the cell into solgrid instead. ReduceMustCircle and ReduceIsolationPairMixed turn stoplogger on,
 * play out two alternatives on clones of solgrid with the cheaper rules, put the grid back, and
 * keep only what both alternatives agree on. Several rules flip cell flags for a moment, ask
 * HitoriGrid.CheckLegalPath whether the grid still passes, and restore the flags before they act.
 */
package no.zalteto.android.mPuzzle.Hitori;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import no.zalteto.android.mPuzzle.Common.SGrid;

public class SolutionGrid extends SGrid {

	/**
	 * Row or column of the first cell of the adjacent equal pair that FindDouble found.
	 * ReducePairIsolation reads these right after FindDouble returns true.
	 */
	private int pair_r;
	private int pair_c;

	/**
	 * Rule codes passed as the last argument of CircleCell, PaintCell, markGreen and markBlue, so
	 * each mark records which rule produced it. They run from 0 to 26 without gaps.
	 */
	public static final int INITIALGRID = 0;
	public static final int SETCIRCLE = 1;
	public static final int CIRCLESET = 2;
	public static final int QUADCORNER = 3;
	public static final int TRIPLECORNER = 4;
	public static final int DOUBLECORNER = 5;
	public static final int SANDWICHTRIPLE = 6;
	public static final int SANDWICHPAIR = 7;
	public static final int TRIPLEEDGEPAIR = 8;
	public static final int DOUBLEEDGEPAIR = 9;
	public static final int PAIRISOLATION = 10;
	public static final int CORNERCLOSE = 11;
	public static final int CLOSEEDGE = 12;
	public static final int QUADMID = 13;
	public static final int MIDCLOSE = 14;
	public static final int FLANKEDISOLATION = 15;
	public static final int QUADRICMIDDLE = 16;
	public static final int FORCEDOUBLEEDGE = 17;
	public static final int FORCEDOUBLEMIDDLE = 18;
	public static final int HWING = 19;
	public static final int IMPOSSIBLEPAIRS = 20;
	public static final int CANNOTCIRCLE = 21;
	public static final int MUSTCIRCLE = 22;
	public static final int ISOLATIONPAIRMIXED = 23;
	public static final int ISOLATIONPAIRMIXEDADDON = 24;
	public static final int NOLOGICSOLUTION = 25;
	public static final int WRONGSOLUTION =26;

	
	
	/**
	 * One more than the highest rule code, so an array indexed by rule code needs exactly this
	 * many slots.
	 */
	public static final int SOLUTIONTYPESCOUNT = 27;
	
	/**
	 * Working grid that every rule reads and changes. The trial rules replace this reference with
	 * a clone, so it can point to a different object after a call.
	 */
	public HitoriGrid solgrid; 
	/**
	 * A second clone of the grid taken at construction. Nothing in this class writes to it.
	 */
	HitoriGrid orgg; 
	
	/**
	 * Set when a rule paints a circled cell, circles a painted one, or finds a 2x2 block in
	 * ReduceQuadricMiddle that fails both diagonal tests. It is set whatever stoplogger is, so
	 * trial branches can set it too.
	 */
	private boolean illegalemove = false;
	
	
	
	
	/**
	 * Both clones are taken so the rules never change the caller's grid object; Init must run
	 * afterwards because it sizes hintnums from solgrid.
	 */
	public SolutionGrid(HitoriGrid g) {
		solgrid = (HitoriGrid) g.clone();
		orgg = (HitoriGrid) g.clone();
		
		
		Init();
	}
	
	/**
	 * Allocates the inherited hintnums as rows by columns of the current solgrid. Call it again
	 * after SetGrid if the new grid has a different size.
	 */
	public void Init() {
		
		hintnums = new int[solgrid.GetRSize()][solgrid.GetCSize()];
		  
	}
	

	
	public HitoriGrid GetGrid() {
		return solgrid;
	}
	
	/**
	 * Replaces the working grid without cloning, so from then on the caller and this solver share
	 * one object; hintnums keeps its old size.
	 */
	public void SetGrid(HitoriGrid tsgrid) {
		solgrid = tsgrid;
	}

	
	
	/**
	 * Runs one deduction step and drops its result. Callers that need to know whether a step was
	 * found should call ReduceMethods.
	 */
	@Override
	public void ReduceLogic() {
		if (!ReduceLogicMethods()) {
			
		}
		
	}
	
	
	
	public boolean ReduceLogicMethods() { 
		return ReduceMethods();
			
		
		
	}
		
	/**
	 * Tries each rule in a fixed order and returns true at the first rule that reports a new cell,
	 * so one call yields at most one deduction. The order runs from simple neighbour and pattern
	 * rules to the rules that test CheckLegalPath and then the two-branch trial rule. Moving a
	 * rule changes which rule code a deduction is reported with, because later rules often also
	 * match cells an earlier rule would catch. True is also returned whenever stoprun is set, so a
	 * true result does not always mean something was found.
	 */
	public boolean ReduceMethods() {
		if (stoprun) {return true;}
 
		// Each numbered log line marks which rule is about to run, which locates the rule in
		// progress when a run stalls.
		Log.e("mPuzzle","Pos: 1");
		if (ReduceBlackSet()) { return true; } 
		if (stoprun) {return true;}

		Log.e("mPuzzle","Pos: 2");
		if (ReduceCircleSet()) { return true; }
		if (stoprun) {return true;}

		Log.e("mPuzzle","Pos: 3");
		if (ReduceQuadCorner()) return true;
		if (stoprun) {return true;}

		Log.e("mPuzzle","Pos: 4");
		if (ReduceTripleCorner()) return true;
		if (stoprun) {return true;}

		Log.e("mPuzzle","Pos: 5");
		if (ReduceDoubleCorner()) return true;
		if (stoprun) {return true;}

		Log.e("mPuzzle","Pos: 6");
		if (ReduceSandwichTriple()) return true;
		if (stoprun) {return true;}

		Log.e("mPuzzle","Pos: 7");
		if (ReduceSandwichPair()) return true;
		if (stoprun) {return true;}
		
		Log.e("mPuzzle","Pos: 8");
		if (ReduceTripleEdgePair()) return true;
		if (stoprun) {return true;}

		Log.e("mPuzzle","Pos: 9");
		if (ReduceDoubleEdgePair()) return true;
		if (stoprun) {return true;}

		Log.e("mPuzzle","Pos: 10");
		if (ReducePairIsolation()) return true;
		if (stoprun) {return true;}


		Log.e("mPuzzle","Pos: 11");
		if (ReduceCornerClose()) return true;

		if (stoprun) {return true;}

		Log.e("mPuzzle","Pos: 12");
		if (ReduceCloseEdge()) return true;
		if (stoprun) {return true;}

		Log.e("mPuzzle","Pos: 13");
		if (ReduceQuadMid()) return true;
		if (stoprun) {return true;}

		Log.e("mPuzzle","Pos: 14");
		if (ReduceMidClose()) return true;
		if (stoprun) {return true;}

		Log.e("mPuzzle","Pos: 15");
		if (ReduceFlankedIsolation()) return true;
		if (stoprun) {return true;}

		Log.e("mPuzzle","Pos: 16");
		if (ReduceQuadricMiddle()) return true;
		if (stoprun) {return true;}

		
		Log.e("mPuzzle","Pos: 17");
		if (ReduceForceDoubleEdge()) return true;
		if (stoprun) {return true;}
		
		Log.e("mPuzzle","Pos: 18");
		if (ReduceForceDoubleMiddle()) return true;
		if (stoprun) {return true;}


		Log.e("mPuzzle","Pos: 19");
		if (ReduceHWing()) return true;
		if (stoprun) {return true;}

		Log.e("mPuzzle","Pos: 20");
		if (ReduceImpossiblePairs()) return true;
		if (stoprun) {return true;}
		

		Log.e("mPuzzle","Pos: 21");
		if (ReduceCannotCircle()) return true;
		if (stoprun) {return true;}
		
		Log.e("mPuzzle","Pos: 22");
		if (ReduceMustCircle()) return true;
		if (stoprun) {return true;}

		
		
		// Positions 23 and 24 only log; neither ReduceIsolationPairMixed nor ReduceMustBeCircle is
		// called from this chain.
		Log.e("mPuzzle","Pos: 23");
		
		Log.e("mPuzzle","Pos: 24");
		
		
		// No rule matched, so the caller has run out of logical steps for the current grid.
		return false;
		
	}
	
	/**
	 * Coordinate.x is used as the row and Coordinate.y as the column throughout this class.
	 */
	public boolean CircleCell(Coordinate coord, int type) {
		return CircleCell(coord.x, coord.y,type);
	}

	/**
	 * Returns true when (r, c) lies on the grid and is not yet circled, and false for cells off
	 * the grid. Rules count on the false result for off-grid cells so they can pass neighbours
	 * such as c - 1 or r + 2 without checking bounds first.
	 */
	public boolean CircleCell(int r, int c, int type) {
		if ((r >= 0) && (r < solgrid.rsize)
				&& (c >= 0) && (c < solgrid.csize)) {

			// Circling a painted cell is recorded as a contradiction but the call still goes on.
			if (solgrid.isPainted(r, c)) { illegalemove = true;  }
			
			if (!solgrid.isCircled(r, c)) {
				// In normal mode the cell is only reported and solgrid stays as it was, so a later
				// call for the same cell returns true again until the caller applies the mark.
				if (!stoplogger) {markGreen(r,c,0,type);}
				// Only trial runs write the circle into solgrid, since the follow-up rules in a
				// trial must see it to propagate.
				if (stoplogger) {
					solgrid.setCircled(r, c);
				}
				return true;
			}
		}
		return false;
	}

	public boolean PaintCell(Coordinate coord, int type) {
		return PaintCell(coord.x, coord.y,type);
	}
	
	/**
	 * Mirror of CircleCell for painting: true only for an on-grid cell not already painted, with
	 * the same split between reporting and writing on stoplogger.
	 */
	public boolean PaintCell(int r, int c, int type) {
		if ((r >= 0) && (r < solgrid.rsize)
				&& (c >= 0) && (c < solgrid.csize)) {
			
			if (solgrid.isCircled(r, c)) { illegalemove = true;  }

			if (!solgrid.isPainted(r, c)) {
				if (!stoplogger) {markGreen(r,c,0,type);}
				if (stoplogger) {
					solgrid.setPainted(r, c);
				}
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Despite the name, this walks the row index with the column fixed, so it returns the other
	 * cells of column c. With all false the cell (r, c) itself is left out. Example: r = 1, c = 2
	 * on a 3-row grid gives (0,2) and (2,2).
	 */
	public List<Coordinate> GetRowCoords(int r, int c, boolean all) {
		List<Coordinate> result = new ArrayList<Coordinate>();
		for (int i = 0; i < solgrid.rsize; i++) {
			if (all || (i != r)) {
				result.add(new Coordinate(i, c));
			}
		}
		return result;
	}

	/**
	 * Returns the other cells of row r, the counterpart of GetRowCoords. ReduceCircleSet joins
	 * both lists, so together they cover the whole row and column except the cell itself.
	 */
	public List<Coordinate> GetColCoords(int r, int c, boolean all) {
		List<Coordinate> result = new ArrayList<Coordinate>();
		for (int i = 0; i < solgrid.csize; i++) {
			if (all || (i != c)) {
				result.add(new Coordinate(r, i));
			}
		}
		return result;
	}
	
	
	/**
	 * Looks elsewhere in row r (or column c) for two adjacent cells that both hold the value at
	 * (r,c). On success the left or upper cell of that pair is left in pair_c or pair_r; those
	 * fields only mean something right after a true return.
	 */
	public boolean FindDouble(int r, int c, boolean horizontal) {
		if (horizontal) {
			for (int i = 0; i < (solgrid.csize - 1); i++) {
				// Skipping i == c keeps the cell from pairing with its right neighbour; callers
				// only ask for cells whose neighbours differ, so i == c - 1 cannot match either.
				if ( (c != i) && (solgrid.grid[r][i] == solgrid.grid[r][c] )
						&& 
						(solgrid.grid[r][i + 1] == solgrid.grid[r][c] )    ) {
					pair_c = i;
					return true;
					
				}
			}
		} else {
			for (int i = 0; i < (solgrid.rsize - 1); i++) {
				if ( (r != i) && (solgrid.grid[i][c] == solgrid.grid[r][c] )
						&& 
						(solgrid.grid[i + 1][c] == solgrid.grid[r][c] )    ) {
					pair_r = i;
					return true;
					
				}
				
			}
		}
		
		

		return false;

		
	}
	
	/**
	 * Every orthogonal neighbour of a painted cell is circled. The short-circuit || stops at the
	 * first neighbour that is new, and off-grid neighbours fall out through CircleCell's bounds
	 * check.
	 */
	public boolean ReduceBlackSet() {
		for (int r = 0; r < solgrid.rsize; r++) {
			for (int c = 0; c < solgrid.csize; c++) {
				if (solgrid.isPainted(r,c)) {
					if (
							CircleCell(r - 1, c,SETCIRCLE) ||  CircleCell(r + 1, c,SETCIRCLE) ||
							CircleCell(r, c - 1,SETCIRCLE) || CircleCell(r, c + 1,SETCIRCLE) 
							) {
						
						return true;
					}
				}
			}
		}		
		
		return false;
	}
	
	/**
	 * For each circled cell, any cell with the same number in its row or column is painted, and
	 * the circled cell is marked as the reason. Checking the number before PaintCell keeps cells
	 * with other values out.
	 */
	public boolean ReduceCircleSet() {
		for (int r = 0; r < solgrid.rsize; r++) {
			for (int c = 0; c < solgrid.csize; c++) {
				if (solgrid.isCircled(r, c) )  {
					int num = solgrid.grid[r][c];
					
					List<Coordinate> coords = GetRowCoords(r, c, false);
					
					coords.addAll(GetColCoords(r, c, false));
					
					for (int i = 0; i < coords.size(); i++) {
						Coordinate coord = coords.get(i);
						if ((solgrid.grid[coord.x][coord.y] == num) 
								&& PaintCell(coord,CIRCLESET)) {
							markBlue(r,c,0,CIRCLESET);
							return true;
						}
					}
				}	
			}
		}
			
		return false;
	}

	/**
	 * Looks at the 2x2 block in each corner. c holds four (row, column) pairs: the inner diagonal
	 * cell, its two neighbours inside the block, and the corner cell last. The grid must have at
	 * least two rows and two columns.
	 */
	public boolean ReduceQuadCorner() {
		int maxr = solgrid.rsize - 1;
		int maxc = solgrid.csize - 1;
		
		// Corners are visited top-left, top-right, bottom-left, bottom-right; for the bottom-right
		// block the two middle pairs are listed in the other order, which no condition here
		// depends on.
		for (int i = 0; i < 4; i++) {
			int[] c = null;
			
			if (i == 0) {
				c = new int[] {1,1,1,0,0,1,0,0};				
			} else if (i == 1) {
				c = new int[] {1,maxc - 1,1,maxc,0,maxc - 1,0,maxc};				
			} else if (i == 2) {
				c = new int[] {maxr - 1,1,maxr - 1,0,maxr,1,maxr,0};				
			} else if (i == 3) {
				c = new int[] {maxr - 1,maxc - 1,maxr,maxc - 1,maxr - 1,maxc,maxr,maxc};				
			}
			
			// The inner cell is painted when all four values match, or when the block holds two
			// matching pairs, each pair joining the inner cell or the corner with one of the
			// middle cells. Example top-left: (1,1)=(1,0) and (0,0)=(0,1) paints (1,1). Each
			// alternative calls PaintCell again, so an inner cell that is already painted lets all
			// three fail.
			if ( ( (solgrid.grid[c[0]][c[1]] == solgrid.grid[c[2]][c[3]])
					&&
					(solgrid.grid[c[0]][c[1]] == solgrid.grid[c[4]][c[5]])
					&&
					(solgrid.grid[c[0]][c[1]] == solgrid.grid[c[6]][c[7]])
					&& PaintCell(c[0],c[1],QUADCORNER)
				)
					||
				( (solgrid.grid[c[0]][c[1]] == solgrid.grid[c[2]][c[3]])
						&&
						(solgrid.grid[c[6]][c[7]] == solgrid.grid[c[4]][c[5]])
						&& PaintCell(c[0],c[1],QUADCORNER)
					)
						||
				( (solgrid.grid[c[0]][c[1]] == solgrid.grid[c[4]][c[5]])
						&&
						(solgrid.grid[c[6]][c[7]] == solgrid.grid[c[2]][c[3]])
						&& PaintCell(c[0],c[1],QUADCORNER)
					)
						) { 
					return true; }
		}
		
		
		
		return false;
	}

	/**
	 * Uses the same four-cell corner blocks as ReduceQuadCorner, in the same order: inner cell,
	 * two middle cells, corner cell.
	 */
	public boolean ReduceTripleCorner() {
		int maxr = solgrid.rsize - 1;
		int maxc = solgrid.csize - 1;
		
		for (int i = 0; i < 4; i++) {
			int[] c = null;
			
			if (i == 0) {
				c = new int[] {1,1,1,0,0,1,0,0};				
			} else if (i == 1) {
				c = new int[] {1,maxc - 1,1,maxc,0,maxc - 1,0,maxc};				
			} else if (i == 2) {
				c = new int[] {maxr - 1,1,maxr - 1,0,maxr,1,maxr,0};				
			} else if (i == 3) {
				c = new int[] {maxr - 1,maxc - 1,maxr,maxc - 1,maxr - 1,maxc,maxr,maxc};				
			}
			
			// When three cells of the block share a value and the two middle cells are among them,
			// the third is painted: the inner cell if it is the third, otherwise the corner.
			if ( ( (solgrid.grid[c[0]][c[1]] == solgrid.grid[c[2]][c[3]])
					   &&
					   (solgrid.grid[c[0]][c[1]] == solgrid.grid[c[4]][c[5]])
					   && PaintCell(c[0],c[1],TRIPLECORNER)
					 )
					||
					( (solgrid.grid[c[6]][c[7]] == solgrid.grid[c[2]][c[3]])
					   &&
					   (solgrid.grid[c[6]][c[7]] == solgrid.grid[c[4]][c[5]])
					   && PaintCell(c[6],c[7],TRIPLECORNER)
					 )
					) {
				return true;
				
			} else if ( (solgrid.grid[c[0]][c[1]] == solgrid.grid[c[2]][c[3]])
							&&
						  (solgrid.grid[c[0]][c[1]] == solgrid.grid[c[6]][c[7]])
							&& CircleCell(c[4],c[5],TRIPLECORNER)) {
				// This branch runs when inner, first middle and corner match, so the second middle
				// cell was circled; the three matching cells are marked as the reason. The next
				// branch handles the other middle cell the same way.
				markBlue(c[0],c[1],0,TRIPLECORNER);
				markBlue(c[2],c[3],0,TRIPLECORNER);
				markBlue(c[6],c[7],0,TRIPLECORNER);
				
				return true;
				
			} else if ( (solgrid.grid[c[0]][c[1]] == solgrid.grid[c[4]][c[5]])
					&&
				  (solgrid.grid[c[0]][c[1]] == solgrid.grid[c[6]][c[7]])
					&& CircleCell(c[2],c[3],TRIPLECORNER)) {
				markBlue(c[0],c[1],0,TRIPLECORNER);
				markBlue(c[4],c[5],0,TRIPLECORNER);
				markBlue(c[6],c[7],0,TRIPLECORNER);
				return true;
			}
		}
		
		return false;
	}

	
	
	/**
	 * In each corner block, when two cells listed in coords share a value and both are still
	 * unset, a third cell of the block is circled.
	 */
	public boolean ReduceDoubleCorner() {
		int maxr = solgrid.rsize - 1;
		int maxc = solgrid.csize - 1;
		
		// Four pairs of (row, column) offsets written for the top-left corner: (0,0)-(0,1),
		// (0,0)-(1,0), (1,1)-(0,1) and (1,1)-(1,0). For other corners the offsets are added to the
		// corner position and WrapCoord mirrors them back into the grid.
		int[] coords = new int[] {0,0,0,1,0,0,1,0,1,1,0,1,1,1,1,0};
		// Corner positions as (row, column) pairs in the order top-left, top-right, bottom-left,
		// bottom-right.
		int[] poss = new int[8];
		
		poss[0] = 0;poss[1] = 0;
		poss[2] = 0;poss[3] = maxc;
		poss[4] = maxr;poss[5] = 0;
		poss[6] = maxr;poss[7] = maxc;
		
		
		for (int i=0;i<4;i++) {
			int posr = poss[i * 2];
			int posc = poss[i * 2 + 1];
			
			for (int y = 0; y < 4; y++) {
				int pos = y * 4;
				int r1;
				int c1;
				

				int[] coord = WrapCoord(coords[pos] + posr,coords[pos + 1] + posc);
				r1 = coord[0];c1 = coord[1];

				int r2;
				int c2;
				
				coord = WrapCoord(coords[pos + 2] + posr,coords[pos + 3] + posc);
				r2 = coord[0];c2 = coord[1];
				
				// Both cells must be unset; otherwise a known state would already fix the circle
				// and this rule would claim it.
				if ((solgrid.grid[r1][c1] == solgrid.grid[r2][c2])
						&& (!solgrid.isSet(r1,c1)) && (!solgrid.isSet(r2,c2))) {
					int r3;
					int c3;

					// The cell to circle is the second offset of the pair with its row and column
					// swapped. Example top-left with the pair (0,0)-(0,1): the swapped offset
					// (1,0) is circled, and likewise (0,1) for the pair (0,0)-(1,0).
					coord = WrapCoord(coords[pos + 3] + posr,coords[pos + 2] + posc);
					r3 = coord[0];c3 = coord[1];
					
					if (CircleCell(r3,c3,DOUBLECORNER)) {
						markBlue(r1,c1,0,DOUBLECORNER);
						markBlue(r2,c2,0,DOUBLECORNER);
						return true;
					}					
				}
				
			}
			
		}
		
		
		
		return false;
	}
	
	/**
	 * Mirrors an index that falls past an edge back across that edge once: maxr + k becomes maxr -
	 * k and -k becomes k. Example: on 6 columns (maxc = 5) column 6 becomes 4 and -1 becomes 1.
	 * Offsets larger than the grid are not folded a second time.
	 */
	public int[] WrapCoord(int r, int c) {
		int maxr = solgrid.rsize - 1;
		int maxc = solgrid.csize - 1;
		if (r > maxr) {
			r = maxr - (r - maxr);
		} if (r < 0) {
			r = 0 - r;  
		}
		if (c > maxc) {
			c = maxc - (c - maxc);
		} if (c < 0) {
			c = 0 - c;
		}
			
		
		int[] rr = new int[] {r,c};
		
		
		return rr;
	}
	
	
	/**
	 * Three equal cells in a row or column circle the middle one and mark the two outer ones. It
	 * runs before ReduceSandwichPair, which also matches these cells, so they are reported under
	 * this rule's code.
	 */
	public boolean ReduceSandwichTriple() {
		for (int r = 0; r < solgrid.rsize; r++) {
			for (int c = 0; c < (solgrid.csize - 2); c++) {
				if ( (solgrid.grid[r][c] == solgrid.grid[r][c + 1])
						&& (solgrid.grid[r][c] == solgrid.grid[r][c + 2])
						&& CircleCell(r,c + 1,SANDWICHTRIPLE)
					) { 
					markBlue(r,c,0,SANDWICHTRIPLE);
					markBlue(r,c + 2,0,SANDWICHTRIPLE);
					return true; 
				}
			}
		}
		// The same scan down the columns; it only runs when no row produced a result.
		for (int c = 0; c < solgrid.csize; c++) {
			for (int r = 0; r < (solgrid.rsize - 2); r++) {
				if ( (solgrid.grid[r][c] == solgrid.grid[r + 1][c])
						&& (solgrid.grid[r][c] == solgrid.grid[r + 2][c])
						&& CircleCell(r + 1,c,SANDWICHTRIPLE)
					) { 
					markBlue(r,c,0,SANDWICHTRIPLE);
					markBlue(r + 2,c,0,SANDWICHTRIPLE);
					return true; 
				}
			}
		}		
	
		return false;
	}

	
	
	/**
	 * Two equal cells with one cell between them circle that middle cell. Only the outer cells are
	 * compared, so the middle value does not matter.
	 */
	public boolean ReduceSandwichPair() {
		for (int r = 0; r < solgrid.rsize; r++) {
			for (int c = 0; c < (solgrid.csize - 2); c++) {
				if ( (solgrid.grid[r][c] == solgrid.grid[r][c + 2])
						&& CircleCell(r,c + 1,SANDWICHPAIR)
					) { 
					markBlue(r,c,0,SANDWICHPAIR);
					markBlue(r,c + 2,0,SANDWICHPAIR);
					return true; 
				}
			}
		}
		for (int c = 0; c < solgrid.csize; c++) {
			for (int r = 0; r < (solgrid.rsize - 2); r++) {
				if ( (solgrid.grid[r][c] == solgrid.grid[r + 2][c])
						&& CircleCell(r + 1,c,SANDWICHPAIR)
					) { 
					markBlue(r,c,0,SANDWICHPAIR);
					markBlue(r + 2,c,0,SANDWICHPAIR);
					return true; 
				}
			}
		}		
			
		
		return false;
	}
	
	
	/**
	 * Looks for three rows next to an edge (or three columns) where each row has an equal pair in
	 * the same two adjacent columns, then circles a cell just outside the pair in either of the
	 * two rows nearest the edge. Needs at least three rows and three columns.
	 */
	public boolean ReduceTripleEdgePair() {
		
		for (int c = 0; c < (solgrid.csize - 1); c++) {
			int r = 0;
			// Top edge: rows 0, 1 and 2 must each have equal values in columns c and c+1. Cells at
			// c - 1 or c + 2 in rows 0 and 1 are tried in turn, and CircleCell drops those off the
			// grid.
			if ( (solgrid.grid[r][c] == solgrid.grid[r][c + 1])
					&&	(solgrid.grid[1][c] == solgrid.grid[1][c + 1])
					&& (solgrid.grid[2][c] == solgrid.grid[2][c + 1])
					&&  (CircleCell(r,c - 1,TRIPLEEDGEPAIR) || CircleCell(r,c + 2,TRIPLEEDGEPAIR) ||
					     CircleCell(1,c - 1,TRIPLEEDGEPAIR) || CircleCell(1,c + 2,TRIPLEEDGEPAIR)
					    )
			) {
				markBlue(r,c,0,TRIPLEEDGEPAIR);
				markBlue(r,c + 1,0,TRIPLEEDGEPAIR);
				markBlue(1,c,0,TRIPLEEDGEPAIR);
				markBlue(1,c + 1,0,TRIPLEEDGEPAIR);
				markBlue(2,c,0,TRIPLEEDGEPAIR);
				markBlue(2,c + 1,0,TRIPLEEDGEPAIR);
				return true;
			} 
		}

		// Bottom edge: the same test on the last three rows, circling in the last two.
		for (int c = 0; c < (solgrid.csize - 1); c++) {
			int r = solgrid.rsize - 1;
			if ( (solgrid.grid[r][c] == solgrid.grid[r][c + 1])
					&&	(solgrid.grid[r - 1][c] == solgrid.grid[r - 1][c + 1])
					&& (solgrid.grid[r - 2][c] == solgrid.grid[r - 2][c + 1])
					&&  (CircleCell(r,c - 1,TRIPLEEDGEPAIR) || CircleCell(r,c + 2,TRIPLEEDGEPAIR) ||
					     CircleCell(r - 1,c - 1,TRIPLEEDGEPAIR) || CircleCell(r - 1,c + 2,TRIPLEEDGEPAIR)
					    )
			) {
				markBlue(r,c,0,TRIPLEEDGEPAIR);
				markBlue(r,c + 1,0,TRIPLEEDGEPAIR);
				markBlue(r - 1,c,0,TRIPLEEDGEPAIR);
				markBlue(r - 1,c + 1,0,TRIPLEEDGEPAIR);
				markBlue(r - 2,c,0,TRIPLEEDGEPAIR);
				markBlue(r - 2,c + 1,0,TRIPLEEDGEPAIR);
				return true;
			}
		}
		
		
		// Left edge: columns 0, 1 and 2 must each have equal values in rows r and r+1, with
		// circles tried above and below the pair in columns 0 and 1.
		for (int r = 0; r < (solgrid.rsize - 1); r++) {
			int c = 0;
			if ( (solgrid.grid[r][c] == solgrid.grid[r + 1][c])
					&&	(solgrid.grid[r][1] == solgrid.grid[r + 1][1])
					&& (solgrid.grid[r][2] == solgrid.grid[r + 1][2])
					&&  (CircleCell(r - 1,c,TRIPLEEDGEPAIR) || CircleCell(r + 2,c,TRIPLEEDGEPAIR) ||
					     CircleCell(r - 1,1,TRIPLEEDGEPAIR) || CircleCell(r + 2,1,TRIPLEEDGEPAIR)
					    )
			) {
				markBlue(r,c,0,TRIPLEEDGEPAIR);
				markBlue(r + 1,c,0,TRIPLEEDGEPAIR);
				markBlue(r,1,0,TRIPLEEDGEPAIR);
				markBlue(r + 1,1,0,TRIPLEEDGEPAIR);
				markBlue(r,2,0,TRIPLEEDGEPAIR);
				markBlue(r + 1,2,0,TRIPLEEDGEPAIR);
				return true;
			}
		}		
		// Right edge: the same test on the last three columns.
		for (int r = 0; r < (solgrid.rsize - 1); r++) {
			int c = solgrid.csize - 1;
			if ( (solgrid.grid[r][c] == solgrid.grid[r + 1][c])
					&&	(solgrid.grid[r][c - 1] == solgrid.grid[r + 1][c - 1])
					&& (solgrid.grid[r][c - 2] == solgrid.grid[r + 1][c - 2])
					&&  (CircleCell(r - 1,c,TRIPLEEDGEPAIR) || CircleCell(r + 2,c,TRIPLEEDGEPAIR) ||
					     CircleCell(r - 1,c - 1,TRIPLEEDGEPAIR) || CircleCell(r + 2,c - 1,TRIPLEEDGEPAIR)
					    )
			) {
				markBlue(r,c,0,TRIPLEEDGEPAIR);
				markBlue(r + 1,c,0,TRIPLEEDGEPAIR);
				markBlue(r,c - 1,0,TRIPLEEDGEPAIR);
				markBlue(r + 1,c - 1,0,TRIPLEEDGEPAIR);
				markBlue(r,c - 2,0,TRIPLEEDGEPAIR);
				markBlue(r + 1,c - 2,0,TRIPLEEDGEPAIR);
				return true;
			}
		}		
		
		return false;
	}

	
	
	/**
	 * Two-line version of ReduceTripleEdgePair: the two rows or columns next to an edge each hold
	 * an equal pair in the same place, and a cell beside the pair on the outermost line is
	 * circled.
	 */
	public boolean ReduceDoubleEdgePair() {

		
		for (int c = 0; c < (solgrid.csize - 1); c++) {
			int r = 0;
			if ( (solgrid.grid[r][c] == solgrid.grid[r][c + 1])
					&&	(solgrid.grid[1][c] == solgrid.grid[1][c + 1])
					&&  (CircleCell(r,c - 1,DOUBLEEDGEPAIR) || CircleCell(r,c + 2,DOUBLEEDGEPAIR)
					    )
			) {
				markBlue(r,c,0,DOUBLEEDGEPAIR);
				markBlue(r,c + 1,0,DOUBLEEDGEPAIR);
				markBlue(1,c,0,DOUBLEEDGEPAIR);
				markBlue(1,c + 1,0,DOUBLEEDGEPAIR);
				return true;
			} 
		}

		for (int c = 0; c < (solgrid.csize - 1); c++) {
			int r = solgrid.rsize - 1;
			if ( (solgrid.grid[r][c] == solgrid.grid[r][c + 1])
					&&	(solgrid.grid[r - 1][c] == solgrid.grid[r - 1][c + 1])
					&&  (CircleCell(r,c - 1,DOUBLEEDGEPAIR) || CircleCell(r,c + 2,DOUBLEEDGEPAIR)
					    )
			) {
				markBlue(r,c,0,DOUBLEEDGEPAIR);
				markBlue(r,c + 1,0,DOUBLEEDGEPAIR);
				markBlue(r - 1,c,0,DOUBLEEDGEPAIR);
				markBlue(r - 1,c + 1,0,DOUBLEEDGEPAIR);
				return true;
			}
		}
		
		
		for (int r = 0; r < (solgrid.rsize - 1); r++) {
			int c = 0;
			if ( (solgrid.grid[r][c] == solgrid.grid[r + 1][c])
					&&	(solgrid.grid[r][1] == solgrid.grid[r + 1][1])
					&&  (CircleCell(r - 1,c,DOUBLEEDGEPAIR) || CircleCell(r + 2,c,DOUBLEEDGEPAIR)
					    )
			) {
				markBlue(r,c,0,DOUBLEEDGEPAIR);
				markBlue(r + 1,c,0,DOUBLEEDGEPAIR);
				markBlue(r,1,0,DOUBLEEDGEPAIR);
				markBlue(r + 1,1,0,DOUBLEEDGEPAIR);
				return true;
			}
		}		
		for (int r = 0; r < (solgrid.rsize - 1); r++) {
			int c = solgrid.csize - 1;
			if ( (solgrid.grid[r][c] == solgrid.grid[r + 1][c])
					&&	(solgrid.grid[r][c - 1] == solgrid.grid[r + 1][c - 1])
					&&  (CircleCell(r - 1,c,DOUBLEEDGEPAIR) || CircleCell(r + 2,c,DOUBLEEDGEPAIR)
					    )
			) {
				markBlue(r,c,0,DOUBLEEDGEPAIR);
				markBlue(r + 1,c,0,DOUBLEEDGEPAIR);
				markBlue(r,c - 1,0,DOUBLEEDGEPAIR);
				markBlue(r + 1,c - 1,0,DOUBLEEDGEPAIR);
				return true;
			}
		}		
		
		return false;
	}
		
	
	
	/**
	 * A cell with no equal neighbour along the line is painted when the same line holds an
	 * adjacent pair of its number. pair_r or pair_c from FindDouble says which pair to mark.
	 */
	public boolean ReducePairIsolation() {

		for (int r = 0; r < solgrid.rsize; r++) {
			for ( int c = 0; c < solgrid.csize; c++) {
				// single stays true only when neither horizontal neighbour holds the same number;
				// cells on an edge check just the neighbour they have.
				boolean single = true;
				if (c > 0) {
					if ( (solgrid.grid[r][c] == solgrid.grid[r][c - 1]) ) { single = false; }
				}
				if (c < solgrid.csize - 1) {
					if ( (solgrid.grid[r][c] == solgrid.grid[r][c + 1]) ) { single = false; }
				}
				if (single) {
					if (FindDouble(r,c,true)) {  
						if (PaintCell(r,c,PAIRISOLATION)) {
							markBlue(r,pair_c,0,PAIRISOLATION);
							markBlue(r,pair_c + 1,0,PAIRISOLATION);
							return true;
						}
					}
				}
			}
		}


		
		for (int r = 0; r < solgrid.rsize; r++) {
			for ( int c = 0; c < solgrid.csize; c++) {
				boolean single = true;
				if (r > 0) {
					if ( (solgrid.grid[r][c] == solgrid.grid[r - 1][c]) ) { single = false; }
				}
				if (r < solgrid.rsize - 1) {
					if ( (solgrid.grid[r][c] == solgrid.grid[r + 1][c]) ) { single = false; }
				}
				if (single) {
					// The column pass works the same way with vertical neighbours, and FindDouble
					// leaves its answer in pair_r.
					if (FindDouble(r,c,false)) {  
						if (PaintCell(r,c,PAIRISOLATION)) {
							markBlue(pair_r,c,0,PAIRISOLATION);
							markBlue(pair_r + 1,c,0,PAIRISOLATION);
							return true;
						}
					}
				}
			}
		}
		
		
		
		return false;
	}
	
	
	/**
	 * For each corner, passes the corner's two orthogonal neighbours to ReduceCornerClose2, in the
	 * order top-left, top-right, bottom-left, bottom-right.
	 */
	public boolean ReduceCornerClose() {


		int maxr = solgrid.GetRSize() - 1;
		int maxc = solgrid.GetCSize() - 1;
		
		if (ReduceCornerClose2(1,0,0,1)) {
			return true;
		}
		if (ReduceCornerClose2(0,maxc - 1,1,maxc)) {
			return true;
		}
		if (ReduceCornerClose2(maxr - 1,0,maxr,1)) {
			return true;
		}
		if (ReduceCornerClose2(maxr,maxc - 1,maxr - 1,maxc)) {
			return true;
		}
		
		
		
		
		
		return false;
	}
	
	/**
	 * If one of the two cells is painted and the other is not yet circled, the other is circled
	 * and the painted one marked. The second test runs only when the first fails.
	 */
	public boolean ReduceCornerClose2(int r, int c, int r1, int c1) {
		if (solgrid.isPainted(r,c) && CircleCell(r1,c1,CORNERCLOSE)) { 
			markBlue(r,c,0,CORNERCLOSE);
			return true;
		} else if (solgrid.isPainted(r1,c1) && CircleCell(r,c,CORNERCLOSE)) {
			markBlue(r1,c1,0,CORNERCLOSE);
			return true;
		}
	
		
		
		
		return false;
	}
	
	
	/**
	 * Around each cell on an edge, checks the V of three cells made by its two edge neighbours and
	 * the cell inward from it. When exactly two of them are painted, the third is circled.
	 */
	public boolean ReduceCloseEdge() {

		for (int c = 0; c < (solgrid.csize - 2); c++) {
			int count = 0; int posr = 0; int posc = 0;
			
			// posr and posc always end on the last unpainted cell. With count 2 only one cell is
			// unpainted, so it is the one circled. Example: (0,c) and (0,c+2) painted leaves posr
			// = 1, posc = c+1.
			if (solgrid.isPainted(0,c)) {count++;} else {posr = 0; posc = c;}
			if (solgrid.isPainted(1,c + 1)) {count++;} else {posr = 1; posc = c + 1;}
			if (solgrid.isPainted(0,c + 2)) {count++;} else {posr = 0; posc = c + 2;}
			
			// With count 3 no cell is left to circle, and with fewer than two painted the rule has
			// nothing to say.
			if ( (count == 2)
					&&	CircleCell(posr,posc,CLOSEEDGE)
			) {
				markBlue(0,c,0,CLOSEEDGE);
				markBlue(1,c + 1,0,CLOSEEDGE);
				markBlue(0,c + 2,0,CLOSEEDGE);
				return true;
			}
		}

		for (int c = 0; c < (solgrid.csize - 2); c++) {
			int count = 0; int posr = 0; int posc = 0;
			
			if (solgrid.isPainted(solgrid.rsize -1,c)) {count++;} else {posr = solgrid.rsize -1; posc = c;}
			if (solgrid.isPainted(solgrid.rsize -2,c + 1)) {count++;} else {posr = solgrid.rsize -2; posc = c + 1;}
			if (solgrid.isPainted(solgrid.rsize -1,c + 2)) {count++;} else {posr = solgrid.rsize -1; posc = c + 2;}
			if ( (count == 2) 
					&&	CircleCell(posr,posc,CLOSEEDGE)
				) {
				markBlue(solgrid.rsize -1,c,0,CLOSEEDGE);
				markBlue(solgrid.rsize -2,c + 1,0,CLOSEEDGE);
				markBlue(solgrid.rsize -1,c + 2,0,CLOSEEDGE);
				return true;
			}
			
		}
		
		for (int r = 0; r < (solgrid.rsize - 2); r++) {
			int count = 0; int posr = 0; int posc = 0;
			
			if (solgrid.isPainted(r,0)) {count++;} else {posr = r; posc = 0;}
			if (solgrid.isPainted(r + 1,1)) {count++;} else {posr = r + 1; posc = 1;}
			if (solgrid.isPainted(r + 2,0)) {count++;} else {posr = r + 2; posc = 0;}
			
			if ( (count == 2) 
					&&	CircleCell(posr,posc,CLOSEEDGE)
				) {
				markBlue(r,0,0,CLOSEEDGE);
				markBlue(r + 1,1,0,CLOSEEDGE);
				markBlue(r + 2,0,0,CLOSEEDGE);
				return true;
			}
			
		}		
		
		// Right edge: the loop variable c holds a row index here, as the bound rsize - 2 shows.
		for (int c = 0; c < (solgrid.rsize - 2); c++) {
			int count = 0; int posr = 0; int posc = 0;
			
			if (solgrid.isPainted(c,solgrid.csize -1)) {count++;} else {posr = c; posc = solgrid.csize -1;}
			if (solgrid.isPainted(c + 1,solgrid.csize -2)) {count++;} else {posr = c + 1; posc = solgrid.csize -2;}
			if (solgrid.isPainted(c + 2,solgrid.csize -1)) {count++;} else {posr = c + 2; posc = solgrid.csize -1;}
			
			if ( (count == 2) 
					&&	CircleCell(posr,posc,CLOSEEDGE)
				) {
				markBlue(c,solgrid.csize -1,0,CLOSEEDGE);
				markBlue(c + 1,solgrid.csize -2,0,CLOSEEDGE);
				markBlue(c + 2,solgrid.csize -1,0,CLOSEEDGE);
				return true;
			}
			
		}
		

		return false;
	}
	
	
	/**
	 * For each interior cell, if three of its four orthogonal neighbours are painted, the fourth
	 * is circled. Edge cells are left to ReduceCornerClose and ReduceCloseEdge.
	 */
	public boolean ReduceQuadMid() {
		
		for (int r = 1; r < (solgrid.rsize - 1); r++) {
			for (int c = 1; c < (solgrid.csize - 1); c++) {
				int count = 0; int posr = 0; int posc = 0;

				if (solgrid.isPainted(r - 1,c)) {count++;} else {posr = r - 1; posc = c;}
				if (solgrid.isPainted(r + 1,c)) {count++;} else {posr = r + 1; posc = c;}
				if (solgrid.isPainted(r,c -1)) {count++;} else {posr = r; posc = c - 1;}
				if (solgrid.isPainted(r,c + 1)) {count++;} else {posr = r; posc = c + 1;}
				
				// posr and posc hold the last neighbour that was not painted, which with count 3
				// is the only one.
				if ( (count == 3) 
						&&	CircleCell(posr,posc,QUADMID)
					) {
					markBlue(r - 1,c,0,QUADMID);
					markBlue(r + 1,c,0,QUADMID);
					markBlue(r,c - 1,0,QUADMID);
					markBlue(r,c + 1,0,QUADMID);
					return true;
				}
				
			}
		}
		
		
		
		
		return false;
	}
	
	
	/**
	 * Tries each unset cell as painted by clearing its cell flag. If CheckLegalPath then fails,
	 * the flag is restored and the cell is circled. The diagonal run of painted cells through it
	 * is marked as the reason.
	 */
	public boolean ReduceMidClose() {
		for (int r = 0; r < solgrid.rsize; r++) {
			for (int c = 0; c < solgrid.csize; c++) {
				if (!solgrid.isSet(r, c)) {
					// The flag is changed directly rather than through PaintCell, so the trial
					// writes nothing through markGreen and works whatever stoplogger is.
					solgrid.cell[r][c] = false;
					
					// The flag must be restored before CircleCell runs, because the marking that
					// follows reads solgrid in its normal state.
					if ( (!solgrid.CheckLegalPath()) ) {
						solgrid.cell[r][c] = true;
						
						if ( CircleCell(r,c,MIDCLOSE) ) {
							
							// Fills checked with the painted cells reachable diagonally from (r,
							// c); every cell left in checked is then marked.
							ReduceMidCloseCalculatePath(r,c);
							
							
							
							
							for (int i = 0; i < solgrid.rsize; i++) {
								for (int j = 0; j < solgrid.csize; j++) {
									if (checked[i][j]) {
										markBlue(i,j,0,MIDCLOSE);
									}
								}
							}
							
							return true;
						}
					}
					// Restores the flag when the trial passed, so the next cell is tested on an
					// unchanged grid.
					solgrid.cell[r][c] = true;
				}
			}
		}		
		return false;
	}
	
    /**
     * Scratch map for ReduceMidCloseCalculatePath and its two helpers. It is replaced on every
     * call, so a result only lasts until the next call.
     */
    private boolean[][] checked;
	
	/**
	 * Builds the diagonal path for ReduceMidClose. It first collects every painted cell joined to
	 * (r, c) through diagonal steps, then prunes dead-end branches.
	 */
	public void ReduceMidCloseCalculatePath(int r, int c) {
		checked = Functions.GetBooleanList(solgrid.rsize, solgrid.csize, false);

		checked[r][c] = true;
		
		// ReduceMidCloseAddPath reaches the whole diagonal group by recursion within the call; the
		// loop repeats the call while it reports true.
		while ( ReduceMidCloseAddPath(r,c) ) {} 
		
		// Each pruning call removes a single cell, so the loop repeats until no dead end is left.
		while ( ReduceMidCloseRemoveWrongPaths_Recursive() ) {}
		
	}

	/**
	 * Depth-first walk over the four diagonal neighbours. A neighbour is added and walked only
	 * when it is on the grid, painted and not yet in checked, and that check keeps the walk from
	 * looping.
	 */
	public boolean ReduceMidCloseAddPath(int r, int c) {
		boolean result = false;
		
		if ( (r > 0 ) && (c > 0)) {
			if ( (!checked[r-1][c-1]) && (solgrid.isPainted(r-1,c-1)) ) {
				checked[r-1][c-1] = true;
				if (ReduceMidCloseAddPath(r-1,c-1)) {
					result = true;
				}
			}
		}
		
		if ( (r < (solgrid.rsize-1)) && (c < (solgrid.csize-1)) ) {
			if ( (!checked[r+1][c+1]) && (solgrid.isPainted(r+1,c+1)) ) {
				checked[r+1][c+1] = true;
				if (ReduceMidCloseAddPath(r+1,c+1)) {
					result = true;
				}
			}
		}

		if ( (c > 0) && (r < (solgrid.rsize-1)) ) {
			if ( (!checked[r+1][c-1]) && (solgrid.isPainted(r+1,c-1)) ) {
				checked[r+1][c-1] = true;
				if (ReduceMidCloseAddPath(r+1,c-1)) {
					result = true;
				}
			}
		}

		if ( (c < (solgrid.csize-1)) && (r > 0 ) ) {
			if ( (!checked[r-1][c+1]) && (solgrid.isPainted(r-1,c+1)) ) {
				checked[r-1][c+1] = true;
				if (ReduceMidCloseAddPath(r-1,c+1)) {
					result = true;
				}
			}
		}

		
		
		
		return result;
		
	}
	
	/**
	 * Unchecks one interior cell that has exactly one checked diagonal neighbour and returns true,
	 * or false when there is none. Cells on the outer rows and columns are never pruned, so a
	 * branch that reaches an edge stays.
	 */
	public boolean ReduceMidCloseRemoveWrongPaths_Recursive() {
		int rsize = (solgrid.rsize);
		int csize = (solgrid.csize);
		
		for (int r = 1; r < rsize-1; r++) {
			for (int c = 1; c < csize-1; c++) {
				if (checked[r][c]) {
					
					int count = 0;
					
					if (checked[r-1][c-1]) {count++;}
					if (checked[r+1][c+1]) {count++;}
					if (checked[r+1][c-1]) {count++;}
					if (checked[r-1][c+1]) {count++;}
					
					// A cell with one diagonal link is the end of a branch. Cells with two or more
					// links, and isolated cells with none, stay.
					if (count == 1) {
						
						checked[r][c] = false;
						
						return true;
						
					}
				}
			}
		}
		
		
		
		return false;
	}
	
	
	
	/**
	 * Finds a pattern a b b a of four cells in a row or column. It paints any other cell in that
	 * line holding a or b and marks the four cells. Example row 3 1 1 3 2 1 at columns 0 to 5:
	 * column 5 holds 1 and is painted.
	 */
	public boolean ReduceFlankedIsolation() {

		for (int r = 0; r < solgrid.rsize; r++) {
			for ( int c = 0; c < (solgrid.csize - 3); c++) {
				if (  (solgrid.grid[r][c] == solgrid.grid[r][c + 3]) 
						&& (solgrid.grid[r][c + 1] == solgrid.grid[r][c + 2]) 
				) {
					// Scans the whole line but skips the four pattern cells themselves, which the
					// range check c1 >= c and c1 < c+4 leaves out.
					for (int c1 = 0; c1 < solgrid.csize; c1++) {
						if (!(c1 >= c && c1 < (c+4)) &&
                            ( (solgrid.grid[r][c1] == solgrid.grid[r][c])  || 
                               (solgrid.grid[r][c1] == solgrid.grid[r][c + 1]) ) &&
                              (PaintCell(r,c1,FLANKEDISOLATION)))
                        {
							markBlue(r,c,0,FLANKEDISOLATION);
							markBlue(r,c + 1,0,FLANKEDISOLATION);
							markBlue(r,c + 2,0,FLANKEDISOLATION);
							markBlue(r,c + 3,0,FLANKEDISOLATION);
							return true;
                        }
					}
					
					
				}
			}
		}
		
		for (int c = 0; c < solgrid.csize; c++) {
			for ( int r = 0; r < (solgrid.rsize - 3); r++) {
				if (  (solgrid.grid[r][c] == solgrid.grid[r + 3][c]) 
						&& (solgrid.grid[r + 1][c] == solgrid.grid[r + 2][c]) 
				) {
					for (int r1 = 0; r1 < solgrid.rsize; r1++) {
						if  ( 
								!(r1 >= r && r1 < (r+4)) &&
                              ( (solgrid.grid[r1][c] == solgrid.grid[r][c])  || 
                                (solgrid.grid[r1][c] == solgrid.grid[r + 1][c]) ) &&
                               (PaintCell(r1,c,FLANKEDISOLATION))   
                                )
                        {
							markBlue(r,c,0,FLANKEDISOLATION);
							markBlue(r + 1,c,0,FLANKEDISOLATION);
							markBlue(r + 2,c,0,FLANKEDISOLATION);
							markBlue(r + 3,c,0,FLANKEDISOLATION);
							return true;
                        }
					}
					
					
				}
			}
		}		
		
		return false;
	}
	
	
	/**
	 * Handles 2x2 blocks where all four cells hold one value and none is set yet. Each diagonal is
	 * tested against CheckLegalPath, and the other diagonal is painted when only this one fails.
	 */
	public boolean ReduceQuadricMiddle() {

		for (int r = 0; r < solgrid.rsize - 1; r++) {
			for (int c = 0; c < solgrid.csize - 1; c++) {
				if ((solgrid.grid[r][c] == solgrid.grid[r][c + 1]) 
						&& (solgrid.grid[r][c] == solgrid.grid[r + 1][c])  
						&& (solgrid.grid[r][c] == solgrid.grid[r + 1][c + 1])
						&& (!solgrid.isSet(r,c))
						&& (!solgrid.isSet(r,c + 1))
						&& (!solgrid.isSet(r + 1,c))
						&& (!solgrid.isSet(r + 1,c + 1))
					) {
					
					// Try painting each diagonal in turn and see which one breaks the white path
					solgrid.cell[r][c] = false;
					solgrid.cell[r + 1][c + 1] = false;
					
					
					// found codes: 0 both diagonals pass, 1 only the anti-diagonal fails, 2 only
					// the main diagonal fails, 3 both fail.
					int found = 0;
					// The main diagonal (r,c),(r+1,c+1) is cleared here; the anti-diagonal
					// (r,c+1),(r+1,c) is tested next after the main one is restored.
					if (!solgrid.CheckLegalPath()) {
						solgrid.cell[r][c] = true;
						solgrid.cell[r + 1][c + 1] = true;
						solgrid.cell[r][c + 1] = false;
						solgrid.cell[r + 1][c] = false;
						
						if (!solgrid.CheckLegalPath()) {
							found = 3;
						} else {
							found = 2;
						}
					} else {
					
						solgrid.cell[r][c] = true;
						solgrid.cell[r + 1][c + 1] = true;
						solgrid.cell[r][c + 1] = false;
						solgrid.cell[r + 1][c] = false;
						
						if (!solgrid.CheckLegalPath()) {
							found = 1;
						}
					}
					
					// All four flags are set back to true before any paint is reported, so solgrid
					// leaves the block as it found it.
					solgrid.cell[r][c] = true;
					solgrid.cell[r + 1][c + 1] = true;
					solgrid.cell[r][c + 1] = true;
					solgrid.cell[r + 1][c] = true;
					

					// found 1 paints the main diagonal. With stoplogger off PaintCell does not
					// write, so both calls report, each marking the other diagonal cell; the
					// anti-diagonal is marked as the reason. True is returned even if neither
					// paint was new.
					if (found == 1) {
						if (PaintCell(r,c,QUADRICMIDDLE)) { markBlue(r + 1,c + 1,0,QUADRICMIDDLE);  }
						if (PaintCell(r + 1,c + 1,QUADRICMIDDLE)) markBlue(r,c,0,QUADRICMIDDLE);
						markBlue(r + 1,c,0,QUADRICMIDDLE);
						markBlue(r,c + 1,0,QUADRICMIDDLE);
						return true;
					} else if (found == 2) {
						if (PaintCell(r + 1,c,QUADRICMIDDLE)) { markBlue(r,c + 1,0,QUADRICMIDDLE);  }
						if (PaintCell(r,c + 1,QUADRICMIDDLE)) markBlue(r + 1,c,0,QUADRICMIDDLE);
						markBlue(r,c,0,QUADRICMIDDLE);
						markBlue(r + 1,c + 1,0,QUADRICMIDDLE);
						return true;
						
					} else if (found == 3) {
						// No arrangement of the block passes, so the flag is set and the scan goes
						// on to the next block.
						illegalemove = true;
					}
					

				}
			}
		}		
		
		return false;
	}
	
	
	/**
	 * Checks equal pairs in the second row or column from an edge, or pairs that span the edge
	 * line and the line next to it. When the cell flag at a set distance along the edge line is
	 * false, a cell next to the pair is circled. The flag read here is cell, not isPainted.
	 */
	public boolean ReduceForceDoubleEdge() {
		int maxr = solgrid.rsize - 1;
		int maxc = solgrid.csize - 1;
		
		
		// First block: horizontal pairs in row 1 (edge row 0), then in row maxr - 1 (edge row
		// maxr).
		for (int i = 0; i < 2; i++) {
			int r;
			int r2;
			
			if (i == 0) {r = 1; r2 = 0;} else {r = maxr -1; r2 = maxr;}
			
			for (int c = 0; c < maxc; c++) {
				
				if (solgrid.grid[r][c] == solgrid.grid[r][c + 1]) {
					// For c > 0 the edge cell to the left of the pair is tested and the edge cell
					// under the pair's right cell is circled. The else branch runs only for c == 0
					// and looks to the right: (r2, c+2) tested, (r2, c) circled.
					if (c > 0) { 
						if ((!solgrid.cell[r2][c - 1]) && (CircleCell(r2,c + 1,FORCEDOUBLEEDGE))) {
							markBlue(r,c,0,FORCEDOUBLEEDGE);
							markBlue(r,c + 1,0,FORCEDOUBLEEDGE);
							return true;
						}
					} else if ( c < (maxc -1)) { 
						if ((!solgrid.cell[r2][c + 2]) && (CircleCell(r2,c,FORCEDOUBLEEDGE))) {
							markBlue(r,c,0,FORCEDOUBLEEDGE);
							markBlue(r,c + 1,0,FORCEDOUBLEEDGE);
							return true;
						}
					}
						
				}
			}
		
			
		}
		

		// Second block: vertical pairs made of an edge-row cell and the cell under it. For c > 1
		// it tests (r2, c-2) and circles (r, c-1); for c of 0 or 1 it tests (r2, c+2) and circles
		// (r, c+1).
		for (int i = 0; i < 2; i++) {
			int r;
			int r2;
			
			if (i == 0) {r = 1; r2 = 0;} else {r = maxr -1; r2 = maxr;}
			
			for (int c = 0; c < maxc + 1; c++) {
				
				if (solgrid.grid[r2][c] == solgrid.grid[r][c]) {
					if (c > 1) { 
						if ((!solgrid.cell[r2][c - 2]) && (CircleCell(r,c - 1,FORCEDOUBLEEDGE))) {
							markBlue(r,c,0,FORCEDOUBLEEDGE);
							markBlue(r2,c,0,FORCEDOUBLEEDGE);
							return true;
						}
					} else if ( c < (maxc -1)) { 
						if ((!solgrid.cell[r2][c + 2]) && (CircleCell(r,c + 1,FORCEDOUBLEEDGE))) {
							markBlue(r,c,0,FORCEDOUBLEEDGE);
							markBlue(r2,c,0,FORCEDOUBLEEDGE);
							return true;
						}
					}
						
				}
			}
			
		}

		
		// Third and fourth blocks repeat the first two with rows and columns swapped, for the left
		// column (c2 = 0) and the right column (c2 = maxc).
		for (int i = 0; i < 2; i++) {
			int c;
			int c2;
			
			if (i == 0) {c = 1; c2 = 0;} else {c = maxc -1; c2 = maxc;}
			
			for (int r = 0; r < (maxr); r++) {
				
				if (solgrid.grid[r][c] == solgrid.grid[r + 1][c]) {
					
					
					if (r > 0) { 
						if ((!solgrid.cell[r - 1][c2]) && (CircleCell(r + 1,c2,FORCEDOUBLEEDGE))) {
							markBlue(r,c,0,FORCEDOUBLEEDGE);
							markBlue(r + 1,c,0,FORCEDOUBLEEDGE);
							return true;
						}
					} else if ( r < (maxr -1)) { 
						if ((!solgrid.cell[r + 2][c2]) && (CircleCell(r,c2,FORCEDOUBLEEDGE))) {
							markBlue(r,c,0,FORCEDOUBLEEDGE);
							markBlue(r + 1,c,0,FORCEDOUBLEEDGE);
							return true;
						}
					}
						
				}
			}
		}

		
		for (int i = 0; i < 2; i++) {
			int c;
			int c2;
			
			if (i == 0) {c = 1; c2 = 0;} else {c = maxc -1; c2 = maxc;}
			
			for (int r = 0; r < (maxr + 1); r++) {
				
				if (solgrid.grid[r][c2] == solgrid.grid[r][c]) {
					if (r > 1) { 
						if ((!solgrid.cell[r - 2][c2]) && (CircleCell(r - 1,c,FORCEDOUBLEEDGE))) {
							markBlue(r,c,0,FORCEDOUBLEEDGE);
							markBlue(r,c2,0,FORCEDOUBLEEDGE);
							return true;
						}
					} else if ( r < (maxr -1)) { 
						if ((!solgrid.cell[r + 2][c2]) && (CircleCell(r + 1,c,FORCEDOUBLEEDGE))) {
							markBlue(r,c,0,FORCEDOUBLEEDGE);
							markBlue(r,c2,0,FORCEDOUBLEEDGE);
							return true;
						}
					}
						
				}
			}
			
		}

		return false;
	}
	
	
	
	/**
	 * For each horizontal or vertical equal pair of unset cells, tests four L-shaped pairs of
	 * neighbours stored in coords. When both cells of one shape have a false cell flag, the third
	 * listed cell is circled.
	 */
	public boolean ReduceForceDoubleMiddle() {
		int maxr = solgrid.rsize - 1;
		int maxc = solgrid.csize - 1;
		
		// Each group of six numbers is three (row, column) offsets from the pair's first cell: two
		// cells to test, then one to circle. Example group 0 with the pair at (3,4),(3,5): test
		// (2,3) and (1,4), circle (2,5).
		int[] coords = new int[] {-1,-1,-2,0,-1,1,-1,2,-2,1,-1,0,1,2,2,1,1,0,1,-1,2,0,1,1};
		int pos = 0;
		
		
		for (int r = 0; r < solgrid.rsize; r++) {
			for (int c = 0; c < solgrid.csize - 1; c++) {
				if (solgrid.grid[r][c] == solgrid.grid[r][c + 1]) {
					if ((!solgrid.isSet(r,c)) && (!solgrid.isSet(r,c + 1))) {
						for (int i = 0; i < 4; i++) {
							pos = i * 6;
							
							
							int r1 = coords[pos] + r; 
							int c1 = coords[pos + 1] + c; 
							int r2 = coords[pos + 2] + r; 
							int c2 = coords[pos + 3] + c; 
							int r3 = coords[pos + 4] + r; 
							int c3 = coords[pos + 5] + c; 
						
							// Only the two tested cells are bounds-checked here; the cell to
							// circle relies on CircleCell's own bounds check.
							if (r1 >= 0 && c1 >= 0 && r2 >= 0 && c2 >= 0) {
								if ((r1 <= maxr) && (r2 <= maxr) && (c1 <= maxc) && (c2 <= maxc)) {
									if ((!solgrid.cell[r1][c1]) && (!solgrid.cell[r2][c2])) {
										if (CircleCell(r3,c3,FORCEDOUBLEMIDDLE)) {
											markBlue(r,c,0,FORCEDOUBLEMIDDLE);
											markBlue(r,c + 1,0,FORCEDOUBLEMIDDLE);
											return true;											
										}	
									}
								}
							}
						}
					}
						
					
				}
			}
		}
		
		
		
		
		// Offsets for vertical pairs (r,c),(r+1,c). Example group 0 with the pair at (3,4),(4,4):
		// test (2,3) and (3,2), circle (4,3).
		coords = new int[] {-1,-1,0,-2,1,-1,-1,1,0,2,1,1,2,1,1,2,0,1,2,-1,1,-2,0,-1};
		
		
		for (int c = 0; c < solgrid.csize; c++) {
			for (int r = 0; r < solgrid.rsize - 1; r++) {
				if (solgrid.grid[r][c] == solgrid.grid[r + 1][c]) {
					if ( (!solgrid.isSet(r,c)) && (!solgrid.isSet(r + 1,c)) ) {
						for (int i = 0; i < 4; i++) {
							pos = i * 6;
							
							int r1 = coords[pos] + r; 
							int c1 = coords[pos + 1] + c; 
							int r2 = coords[pos + 2] + r; 
							int c2 = coords[pos + 3] + c; 
							int r3 = coords[pos + 4] + r; 
							int c3 = coords[pos + 5] + c; 
						
							if (r1 >= 0 && c1 >= 0 && r2 >= 0 && c2 >= 0) {
								if ((r1 <= maxr) && (r2 <= maxr) && (c1 <= maxc) && (c2 <= maxc)) {
									if ((!solgrid.cell[r1][c1]) && (!solgrid.cell[r2][c2])) {
										if (CircleCell(r3,c3,FORCEDOUBLEMIDDLE)) {
											markBlue(r,c,0,FORCEDOUBLEMIDDLE);
											markBlue(r + 1,c,0,FORCEDOUBLEMIDDLE);
											return true;
											
										}	
									}
								}
							}
						}
					}

					
					
				}
			}
		}
		
		
		
		return false;
	}
	


	/**
	 * Finds two rows r and r1 that agree in two adjacent columns c and c+1, forming a rectangle of
	 * two equal pairs. Any third row holding the first value in column c is painted there;
	 * otherwise, if it holds the second value in column c+1, that cell is painted.
	 */
	public boolean ReduceHWing() {

		
		
		
		for (int r = 0; r < solgrid.rsize - 1; r++) {
			for (int c = 0; c < solgrid.csize - 1; c++) {
				for (int r1 = r + 1; r1 < solgrid.rsize; r1++) {
					if (
							(solgrid.grid[r][c] == solgrid.grid[r1][c])
							&&
							(solgrid.grid[r][c + 1] == solgrid.grid[r1][c + 1])
					   ) {
						// Every other row is checked. The else if means a row is tested for column
						// c+1 only when its column-c value did not match.
						for (int r2 = 0; r2 < solgrid.rsize; r2++ ) {
							if (r2 != r && r2 != r1) {
								if (solgrid.grid[r][c] == solgrid.grid[r2][c]) {
									if (PaintCell(r2,c,HWING)) {
										markBlue(r,c,0,HWING);
										markBlue(r,c + 1,0,HWING);
										markBlue(r1,c,0,HWING);
										markBlue(r1,c + 1,0,HWING);
										return true;
									}
								} else if (solgrid.grid[r][c + 1] == solgrid.grid[r2][c + 1]) {
									if (PaintCell(r2,c + 1,HWING)) {
										markBlue(r,c,0,HWING);
										markBlue(r,c + 1,0,HWING);
										markBlue(r1,c,0,HWING);
										markBlue(r1,c + 1,0,HWING);
										return true;
									}
								}

							}
							
						}
					}
					
				}
			}
		}
		

		// Same rectangle search with rows and columns swapped: two columns agree in adjacent rows
		// r and r+1, and third columns are checked.
		for (int c = 0; c < solgrid.csize - 1; c++) {
			for (int r = 0; r < solgrid.rsize - 1; r++) {
				for (int c1 = c + 1; c1 < solgrid.csize; c1++) {
					if (
							(solgrid.grid[r][c] == solgrid.grid[r][c1])
							&&	
							(solgrid.grid[r + 1][c] == solgrid.grid[r + 1][c1])
					   ) {
						for (int c2 = 0; c2 < solgrid.csize; c2++ ) {
							if (c2 != c && c2 != c1) {
								if (solgrid.grid[r][c] == solgrid.grid[r][c2]) {
									if (PaintCell(r,c2,HWING)) {
										markBlue(r,c,0,HWING);
										markBlue(r + 1,c,0,HWING);
										markBlue(r,c1,0,HWING);
										markBlue(r + 1,c1,0,HWING);
										return true;
									}

								} else if (solgrid.grid[r + 1][c] == solgrid.grid[r + 1][c2]) {
									if (PaintCell(r + 1,c2,HWING)) {
										markBlue(r,c,0,HWING);
										markBlue(r + 1,c,0,HWING);
										markBlue(r,c1,0,HWING);
										markBlue(r + 1,c1,0,HWING);
										return true;
									}
									
								}

							}
							
						}
					}
					
				}
			}
		}
		

		
		
		return false;
	}
	
	
	/**
	 * For each unset cell, paints every other unset cell with the same number in its column, which
	 * is what circling the cell would force. If CheckLegalPath then fails, the cell itself is
	 * painted and the cells that were painted on trial are marked.
	 */
	public boolean ReduceCannotCircle() {

		for (int r = 0; r < solgrid.rsize; r++) {
			for (int c = 0; c < solgrid.csize; c++) {
				if (!solgrid.isSet(r,c)) {
					List<Coordinate> coords = new ArrayList<Coordinate>();
					int num = solgrid.grid[r][c];
					
					for (int r1 = 0; r1 < solgrid.rsize; r1++) {
						if ((r1 != r) && (!solgrid.isSet(r1, c))) {
							if (solgrid.grid[r1][c] == num) {
								// setPainted writes directly whatever stoplogger is; the loop a
								// few lines below undoes it by setting each cell flag back to
								// true.
								solgrid.setPainted(r1,c);
								coords.add(new Coordinate(r1,c));
							}
						}
					}
					boolean paint = false;
					if (coords.size() > 0) {
						// A cell with no unset copies in the column forces nothing, so the path
						// check is skipped.
						if (!solgrid.CheckLegalPath()) {
							paint = true;
						}
						for (int i = 0; i < coords.size(); i++) {
							Coordinate coord = coords.get(i);
							solgrid.cell[coord.x][coord.y] = true;
						}
					}
					
					// The grid is already restored at this point, so PaintCell sees the state from
					// before the trial.
					if (paint) {
						if (PaintCell(r,c,CANNOTCIRCLE)) {
							for (int i = 0; i < coords.size(); i++) {
								Coordinate coord = coords.get(i);
								markBlue(coord.x,coord.y,0,CANNOTCIRCLE);
							}
							return true;
						}
					}
					
				}
			}
		}

		// Same test along the row instead of the column.
		for (int r = 0; r < solgrid.rsize; r++) {
			for (int c = 0; c < solgrid.csize; c++) {
				if (!solgrid.isSet(r,c)) {
					List<Coordinate> coords = new ArrayList<Coordinate>();
					int num = solgrid.grid[r][c];
					
					for (int c1 = 0; c1 < solgrid.csize; c1++) {
						if ((c1 != c) && (!solgrid.isSet(r, c1))) {
							if (solgrid.grid[r][c1] == num) {
								solgrid.setPainted(r,c1);
								coords.add(new Coordinate(r,c1));
							}
						}
					}
					boolean paint = false;
					if (coords.size() > 0) {
						if (!solgrid.CheckLegalPath()) {
							paint = true;
						}
						for (int i = 0; i < coords.size(); i++) {
							Coordinate coord = coords.get(i);
							solgrid.cell[coord.x][coord.y] = true;
						}
					}
					
					if (paint) {
						if (PaintCell(r,c,CANNOTCIRCLE)) {
							for (int i = 0; i < coords.size(); i++) {
								Coordinate coord = coords.get(i);
								markBlue(coord.x,coord.y,0,CANNOTCIRCLE);
							}
							return true;
						}
					}
					
				}
			}
		}
		
		
		return false;
	}	
	
	
	

	
	
	
	
	/**
	 * For each pair of equal unset cells in one line, at least one must be painted. Each cell is
	 * painted in turn on a copy, with its neighbours circled and the cheaper rules run to a fixed
	 * point. A cell circled in both outcomes must be circled in every case, so it is circled for
	 * real.
	 */
	public boolean ReduceMustCircle() {
		for (int r = 0; r < solgrid.rsize; r++) {
			for (int c = 0; c < solgrid.csize - 1; c++) {
				for (int c1 = c + 1; c1 < solgrid.csize; c1++) {
					if (
							(solgrid.grid[r][c] == solgrid.grid[r][c1])
							&& (!solgrid.isSet(r,c))
							&& (!solgrid.isSet(r,c1))
					   ) {
						// tmp keeps the state before the trial; solgrid is changed in place while
						// the branch runs.
						HitoriGrid tmp = (HitoriGrid) solgrid.clone();
						// With stoplogger on, CircleCell and PaintCell write into solgrid, which
						// the follow-up rules need in order to see the branch's cells.
						stoplogger = true;
						
						PaintCell(r,c,0);
						CircleCell(r - 1,c,0);
						CircleCell(r + 1,c,0);
						CircleCell(r,c - 1,0);
						CircleCell(r,c + 1,0);
						
						// Each rule returns true after a single change, and the || chain starts
						// again from ReduceCornerClose after every change, so the loop ends only
						// when none of the five finds anything.
						while (ReduceCornerClose() || ReduceCloseEdge() || ReduceQuadMid() || ReduceMidClose() || ReduceQuadricMiddle()) {}
						
						HitoriGrid first = (HitoriGrid) solgrid.clone();

						// The second branch starts from a fresh clone so tmp itself stays
						// unchanged until it is reused.
						solgrid = (HitoriGrid) tmp.clone();
						
						PaintCell(r,c1,0);
						CircleCell(r - 1,c1,0);
						CircleCell(r + 1,c1,0);
						CircleCell(r,c1 - 1,0);
						CircleCell(r,c1 + 1,0);
						
						while (ReduceCornerClose() || ReduceCloseEdge() || ReduceQuadMid() || ReduceMidClose() || ReduceQuadricMiddle()) {}
						
						HitoriGrid second = (HitoriGrid) solgrid.clone();
						
						// solgrid now holds the tmp object, not the one it held on entry, so a
						// grid reference taken from GetGrid before this call no longer follows the
						// solver.
						solgrid = tmp;
						stoplogger = false;
						
						// Compares against the restored grid so only cells that were unset before
						// the trial count.
						List<Coordinate> coords = FindCircledNewCells(solgrid, first, second);
						
						for (int i = 0; i < coords.size(); i++) {
							Coordinate coord = coords.get(i);	
							if (CircleCell(coord.x, coord.y,MUSTCIRCLE)) {
								markBlue(r,c,0,MUSTCIRCLE);
								markBlue(r,c1,0,MUSTCIRCLE);
								return true;
							}
						}
						
					}
				}
			}
		}
				
		// Column pass with r and r1 as the pair. Its propagation loop leaves out
		// ReduceQuadricMiddle, unlike the row pass.
		for (int c = 0; c < solgrid.csize; c++) {
			for (int r = 0; r < solgrid.rsize - 1; r++) {
				for (int r1 = r + 1; r1 < solgrid.rsize; r1++) {
					if (
							(solgrid.grid[r][c] == solgrid.grid[r1][c])
							&&	(!solgrid.isSet(r,c))
							&&  (!solgrid.isSet(r1,c))
					   ) {
						HitoriGrid tmp = (HitoriGrid) solgrid.clone();
						stoplogger = true;
						
						PaintCell(r,c,0);
						CircleCell(r,c - 1,0);
						CircleCell(r,c + 1,0);
						CircleCell(r - 1,c,0);
						CircleCell(r + 1,c,0);
						
						
		
						while (ReduceCornerClose() || ReduceCloseEdge() || ReduceQuadMid() || ReduceMidClose()) {}

						HitoriGrid first = (HitoriGrid) solgrid.clone();

						solgrid = (HitoriGrid) tmp.clone();
						
						PaintCell(r1,c,0);
						CircleCell(r1,c - 1,0);
						CircleCell(r1,c + 1,0);
						CircleCell(r1 - 1,c,0);
						CircleCell(r1 + 1,c,0);
						
						while (ReduceCornerClose() || ReduceCloseEdge() || ReduceQuadMid() || ReduceMidClose()) {}

						HitoriGrid second = (HitoriGrid) solgrid.clone();
						solgrid = tmp;
						stoplogger = false;
						
						List<Coordinate> coords = FindCircledNewCells(solgrid, first, second);
						
						for (int i = 0; i < coords.size(); i++) {
							Coordinate coord = coords.get(i);	
							if (CircleCell(coord.x, coord.y,MUSTCIRCLE)) {
								markBlue(r,c,0,MUSTCIRCLE);
								markBlue(r1,c,0,MUSTCIRCLE);
								return true;
							}
						}
						
						
					}
				}
				
			}
		}
				
		
		
		return false;
		
	}
	
	
	
	
	/**
	 * Returns cells unset in org that are circled in both first and second, in row-major order.
	 * All three grids are read at the same indices, so they must have the same size.
	 */
	public List<Coordinate> FindCircledNewCells(HitoriGrid org, HitoriGrid first, HitoriGrid second) {
		List<Coordinate> result = new ArrayList<Coordinate>();
		
		for (int r = 0; r < org.rsize; r++) {
			for (int c = 0; c < org.csize; c++) {
				if (!org.isSet(r, c)) {
					if ((first.isCircled(r, c)) && (second.isCircled(r, c))) {
						result.add(new Coordinate(r, c));
					}
				}
			}
		}

		
		return result;
	}

	/**
	 * Same intersection as FindCircledNewCells but for painted cells.
	 */
	public List<Coordinate> FindPaintedNewCells(HitoriGrid org, HitoriGrid first, HitoriGrid second) {
		List<Coordinate> result = new ArrayList<Coordinate>();
		
		for (int r = 0; r < org.rsize; r++) {
			for (int c = 0; c < org.csize; c++) {
				if (!org.isSet(r, c)) {
					if ((first.isPainted(r, c)) && (second.isPainted(r, c))) {
						result.add(new Coordinate(r, c));
					}
				}
			}
		}

				
		return result;
	}
		
	
	/**
	 * For each horizontally adjacent pair of values (num1, num2), searches other row pairs r1,
	 * r1+1 for num1 and num2 on a diagonal of the 2x2 block in columns c and c+1. When found, a
	 * cell on the other diagonal is circled. Row pairs that overlap row r are skipped.
	 */
	public boolean ReduceImpossiblePairs() {

		for (int r = 0; r < solgrid.rsize; r++) {
			for (int c = 0; c < solgrid.csize - 1; c++) {
				
				int num1 = solgrid.grid[r][c];
				int num2 = solgrid.grid[r][c + 1];
				
				for (int r1 = 0; r1 < solgrid.rsize - 1; r1++ ) {
					// r1 == r and r1 == r - 1 are the two row pairs that contain row r; they are
					// skipped so the pair is never compared with itself.
					if ((r1 != r) && (r1 != (r - 1))) {
						
						// Main diagonal match: num1 at (r1,c) and num2 at (r1+1,c+1), with
						// (r1+1,c) tried first and then (r1,c+1). The next test handles the
						// anti-diagonal the same way.
						if ( (solgrid.grid[r1][c] == num1) && (solgrid.grid[r1 + 1][c + 1] == num2) 
								&& (CircleCell(r1 + 1,c,IMPOSSIBLEPAIRS) || CircleCell(r1,c + 1,IMPOSSIBLEPAIRS))   ) {
							markBlue(r1,c,0,IMPOSSIBLEPAIRS);
							markBlue(r1 + 1,c + 1,0,IMPOSSIBLEPAIRS);
							markBlue(r,c,0,IMPOSSIBLEPAIRS);
							markBlue(r,c + 1,0,IMPOSSIBLEPAIRS);
							return true;
						}

						if ( (solgrid.grid[r1 + 1][c] == num1) && (solgrid.grid[r1][c + 1] == num2) 
								&& (CircleCell(r1,c,IMPOSSIBLEPAIRS) || CircleCell(r1 + 1,c + 1,IMPOSSIBLEPAIRS))   ) {
							markBlue(r1 + 1,c,0,IMPOSSIBLEPAIRS);
							markBlue(r1,c + 1,0,IMPOSSIBLEPAIRS);
							markBlue(r,c,0,IMPOSSIBLEPAIRS);
							markBlue(r,c + 1,0,IMPOSSIBLEPAIRS);
							return true;
						}
						
					}
				}
				
				
			}
		}
		
		
		// Column version: a vertical pair in column c is matched against diagonals of 2x2 blocks
		// in other column pairs c1, c1+1.
		for (int c = 0; c < solgrid.csize; c++) {
			for (int r = 0; r < solgrid.rsize - 1; r++) {
				int num1 = solgrid.grid[r][c];
				int num2 = solgrid.grid[r + 1][c];
				
				for (int c1 = 0; c1 < solgrid.csize - 1; c1++ ) {
					if ((c1 != c) && (c1 != (c - 1))) {
						if ( (solgrid.grid[r][c1] == num1) && (solgrid.grid[r + 1][c1 + 1] == num2) 
								&& (CircleCell(r,c1 + 1,IMPOSSIBLEPAIRS) || CircleCell(r + 1,c1,IMPOSSIBLEPAIRS))   ) {
							markBlue(r,c1,0,IMPOSSIBLEPAIRS);
							markBlue(r + 1,c1 + 1,0,IMPOSSIBLEPAIRS);
							markBlue(r,c,0,IMPOSSIBLEPAIRS);
							markBlue(r + 1,c,0,IMPOSSIBLEPAIRS);
							return true;
						}

						if ( (solgrid.grid[r][c1 + 1] == num1) && (solgrid.grid[r + 1][c1] == num2) 
								&& (CircleCell(r,c1,IMPOSSIBLEPAIRS) || CircleCell(r + 1,c1 + 1,IMPOSSIBLEPAIRS))   ) {
							markBlue(r,c1 + 1,0,IMPOSSIBLEPAIRS);
							markBlue(r + 1,c1,0,IMPOSSIBLEPAIRS);
							markBlue(r,c,0,IMPOSSIBLEPAIRS);
							markBlue(r + 1,c,0,IMPOSSIBLEPAIRS);
							return true;
						}
						
					}
				}
				
			}
		}
		
		return false;
	}
	

	
	
	/**
	 * Circles every cell whose number appears nowhere else in its row or column. Returns true if
	 * any such cell exists, even when all of them were already circled, because result does not
	 * depend on CircleCell's return.
	 */
	public boolean ReduceMustBeCircle() {
		boolean result = false;
		
		for (int r = 0; r < solgrid.rsize; r++) {
			for (int c = 0; c < solgrid.csize; c++) {
				boolean found = false;

				for (int r1 = 0; r1 < solgrid.rsize; r1++) {

					if  (r1 != r) { 
						if (solgrid.grid[r][c] == solgrid.grid[r1][c]) {
							found = true;break;
						}
					}
				}
				if (!found) {
					for (int c1 = 0; c1 < solgrid.csize; c1++) {
						if  (c1 != c) { 
							if (solgrid.grid[r][c] == solgrid.grid[r][c1]) {
								found = true; break;
							}
						}
					}
				}
				// The column is searched first and the row only when the column had no copy.
				if (!found) {
					result = true;
					CircleCell(r,c,INITIALGRID);
				}

			}
		}
		
		return result;
	}

	
	/**
	 * Finds two adjacent pairs in one line that hold the same two values, in the same or swapped
	 * order (a b … a b or a b … b a). A circle on one cell of a pair paints its partner straight
	 * away. Otherwise each pair is tried both ways round on copies, and cells circled, then
	 * painted, in both outcomes are applied. Returns as soon as one pair yields a change.
	 */
	public boolean ReduceIsolationPairMixed() {
		
		boolean result = false;

		for (int r = 0; r < solgrid.rsize; r++) {
			for (int c = 0; c < (solgrid.csize - 3); c++) {
				// c1 starts at c+2 so the two pairs never share a cell, and stops at csize - 2 so
				// c1+1 stays on the grid.
				for (int c1 = c + 2; c1 < (solgrid.csize - 1); c1++) {
					if (  ( (solgrid.grid[r][c] == solgrid.grid[r][c1]) && 
							 (solgrid.grid[r][c+1] == solgrid.grid[r][c1+1])   ) ||
							 
							 ( (solgrid.grid[r][c+1] == solgrid.grid[r][c1]) && 
								 (solgrid.grid[r][c] == solgrid.grid[r][c1+1])   ) 
							 
					   ) {
						
						// If one cell of a pair is circled, its partner is painted.
						if (solgrid.isCircled(r, c)) { 
							if (PaintCell(r, c + 1, ISOLATIONPAIRMIXED)) {
								return true;
							}
						}
						if (solgrid.isCircled(r, c + 1)) { 
							if (PaintCell(r, c, ISOLATIONPAIRMIXED)) {
								return true;
							}
						}
						if (solgrid.isCircled(r, c1)) { 
							if (PaintCell(r, c1 + 1, ISOLATIONPAIRMIXED)) {
								return true;
							}
						}
						if (solgrid.isCircled(r, c1 + 1)) { 
							if (PaintCell(r, c1, ISOLATIONPAIRMIXED)) {
								return true;
							}
						}
						
				        // First trial pair at (c, c+1): paint the left cell and circle the right,
				        // then the reverse. Here the propagation also uses ReduceBlackSet and
				        // ReduceCircleSet.
				        HitoriGrid tmp = (HitoriGrid) solgrid.clone();
				        stoplogger = true;
						
						PaintCell(r,c,0);
						CircleCell(r,c+ 1,0);

						// Same fixed-point loop as in ReduceMustCircle, with seven rules; each
						// branch ends when none of them changes solgrid.
						while (ReduceBlackSet() || ReduceCircleSet() || ReduceCornerClose() || ReduceCloseEdge() || ReduceQuadMid() || ReduceMidClose() || ReduceQuadricMiddle()) {}
						
						HitoriGrid first = (HitoriGrid) solgrid.clone();

						solgrid = (HitoriGrid) tmp.clone();
						
						PaintCell(r,c+ 1,0);
						CircleCell(r,c,0);

						while (ReduceBlackSet() || ReduceCircleSet() || ReduceCornerClose() || ReduceCloseEdge() || ReduceQuadMid() || ReduceMidClose() || ReduceQuadricMiddle()) {}
						
						
						HitoriGrid second = (HitoriGrid) solgrid.clone();
						
						solgrid = tmp;
						stoplogger = false;
						
						// Agreed circles are applied first; agreed paints are tried only if no
						// circle was new.
						List<Coordinate> coords = FindCircledNewCells(solgrid, first, second);
						
						for (int i = 0; i < coords.size(); i++) {
							Coordinate coord = coords.get(i);	
							if (CircleCell(coord.x, coord.y,ISOLATIONPAIRMIXEDADDON)) {
								result = true;
							}
						}
						
						if (result) {return result;}
						
						coords = FindPaintedNewCells(solgrid, first, second);
						for (int i = 0; i < coords.size(); i++) {
							Coordinate coord = coords.get(i);	
							if (PaintCell(coord.x, coord.y,ISOLATIONPAIRMIXEDADDON)) {
								result = true;
							}
						}
						if (result) {return result;}
						
						
						
						
						// Second trial pair at (c1, c1+1), run the same way on the restored grid.
						tmp = (HitoriGrid) solgrid.clone();
				        stoplogger = true;
						
						PaintCell(r,c1,0);
						CircleCell(r,c1+ 1,0);

						while (ReduceBlackSet() || ReduceCircleSet() || ReduceCornerClose() || ReduceCloseEdge() || ReduceQuadMid() || ReduceMidClose() || ReduceQuadricMiddle()) {}
						
						first = (HitoriGrid) solgrid.clone();

						solgrid = (HitoriGrid) tmp.clone();
						
						PaintCell(r,c1+ 1,0);
						CircleCell(r,c1,0);

						while (ReduceBlackSet() || ReduceCircleSet() || ReduceCornerClose() || ReduceCloseEdge() || ReduceQuadMid() || ReduceMidClose() || ReduceQuadricMiddle()) {}
						
						
						second = (HitoriGrid) solgrid.clone();
						
						solgrid = tmp;
						stoplogger = false;
						
						coords = FindCircledNewCells(solgrid, first, second);
						
						for (int i = 0; i < coords.size(); i++) {
							Coordinate coord = coords.get(i);	
							if (CircleCell(coord.x, coord.y,ISOLATIONPAIRMIXEDADDON)) {
								result = true;
							}
						}
						
						if (result) {return result;}
						
						coords = FindPaintedNewCells(solgrid, first, second);
						for (int i = 0; i < coords.size(); i++) {
							Coordinate coord = coords.get(i);	
							if (PaintCell(coord.x, coord.y,ISOLATIONPAIRMIXEDADDON)) {
								result = true;
							}
						}
						if (result) {return result;}

						
						
						
					}
				}
			}
		}
		
		// Column version. It also prints each found pattern to standard output.
		for (int c = 0; c < solgrid.csize; c++) {
			for (int r = 0; r < (solgrid.rsize - 3); r++) {
				for (int r1 = r + 2; r1 < (solgrid.rsize - 1); r1++) {
					if (  ( (solgrid.grid[r][c] == solgrid.grid[r1][c]) && 
							 (solgrid.grid[r+1][c] == solgrid.grid[r1+1][c])   ) ||
							 
							 ( (solgrid.grid[r+1][c] == solgrid.grid[r1][c]) && 
								 (solgrid.grid[r][c] == solgrid.grid[r1+1][c])   ) 
							 
					   ) {
						
						
						System.out.println("Found MP: R" + r + "C" + c + " R" + r1 + "C" + c);
						
						if (solgrid.isCircled(r, c)) { 
							if (PaintCell(r + 1, c, ISOLATIONPAIRMIXED)) {
								return true;
							}
						}
						if (solgrid.isCircled(r + 1, c)) { 
							if (PaintCell(r, c, ISOLATIONPAIRMIXED)) {
								return true;
							}
						}
						if (solgrid.isCircled(r1, c)) { 
							if (PaintCell(r1 + 1, c, ISOLATIONPAIRMIXED)) {
								return true;
							}
						}
						if (solgrid.isCircled(r1 + 1, c)) { 
							if (PaintCell(r1, c, ISOLATIONPAIRMIXED)) {
								return true;
							}
						}
						
				        HitoriGrid tmp = (HitoriGrid) solgrid.clone();
				        stoplogger = true;
						
						PaintCell(r,c,0);
						CircleCell(r + 1,c,0);

						// The first trial pair here propagates with four rules, without
						// ReduceBlackSet, ReduceCircleSet or ReduceQuadricMiddle.
						while (ReduceCornerClose() || ReduceCloseEdge() || ReduceQuadMid() || ReduceMidClose()) {}
						
						HitoriGrid first = (HitoriGrid) solgrid.clone();

						solgrid = (HitoriGrid) tmp.clone();
						
						PaintCell(r + 1,c,0);
						CircleCell(r,c,0);

						while (ReduceCornerClose() || ReduceCloseEdge() || ReduceQuadMid() || ReduceMidClose()) {}
						
						
						HitoriGrid second = (HitoriGrid) solgrid.clone();
						
						solgrid = tmp;
						stoplogger = false;
						
						List<Coordinate> coords = FindCircledNewCells(solgrid, first, second);
						
						for (int i = 0; i < coords.size(); i++) {
							Coordinate coord = coords.get(i);	
							if (CircleCell(coord.x, coord.y,ISOLATIONPAIRMIXEDADDON)) {
								result = true;
							}
						}
						
						// Here the agreed paints are applied even when circles were already
						// applied, and the method returns after both.
						coords = FindPaintedNewCells(solgrid, first, second);
						for (int i = 0; i < coords.size(); i++) {
							Coordinate coord = coords.get(i);	
							if (PaintCell(coord.x, coord.y,ISOLATIONPAIRMIXEDADDON)) {
								result = true;
							}
						}
						
						
						if (result) {return result;}
						
						
						
						
						tmp = (HitoriGrid) solgrid.clone();
				        stoplogger = true;
						
						PaintCell(r1,c,0);
						CircleCell(r1 + 1,c,0);

						// The second trial pair adds ReduceBlackSet and ReduceCircleSet but still
						// leaves out ReduceQuadricMiddle.
						while (ReduceBlackSet() || ReduceCircleSet() || ReduceCornerClose() || ReduceCloseEdge() || ReduceQuadMid() || ReduceMidClose()) {}
						
						first = (HitoriGrid) solgrid.clone();

						solgrid = (HitoriGrid) tmp.clone();
						
						PaintCell(r1 + 1,c,0);
						CircleCell(r1,c,0);

						while (ReduceBlackSet() || ReduceCircleSet() || ReduceCornerClose() || ReduceCloseEdge() || ReduceQuadMid() || ReduceMidClose()) {}
						
						
						second = (HitoriGrid) solgrid.clone();
						
						solgrid = tmp;
						stoplogger = false;
						
						coords = FindCircledNewCells(solgrid, first, second);
						
						for (int i = 0; i < coords.size(); i++) {
							Coordinate coord = coords.get(i);	
							if (CircleCell(coord.x, coord.y,ISOLATIONPAIRMIXEDADDON)) {
								result = true;
							}
						}
						
						coords = FindPaintedNewCells(solgrid, first, second);
						for (int i = 0; i < coords.size(); i++) {
							Coordinate coord = coords.get(i);	
							if (PaintCell(coord.x, coord.y,ISOLATIONPAIRMIXEDADDON)) {
								result = true;
							}
						}
						
						
						if (result) {return result;}
						
						
						
						
					}
				}
			}
		}
		
		
		
		// Reached with false when no pair pattern produced a change.
		return result;
	}


}

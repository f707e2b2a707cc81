/*
 * Works out the next logical hint for a calcudoku puzzle by keeping a per-cell table of
 * still-possible numbers (sgrid) beside a working copy of the grid. ReduceLogicMethods is the
 * entry point. It first copies placed numbers into the table, then compares the player's notes
 * with the table and the known solution, then tries the deduction chain in ReduceMethods. Each
 * deduction method stops at its first finding: it either places a number through ReduceCellTo or
 * clears one candidate, records the step with markGreen (sometimes markBlue) and a type code, and
 * returns true. Init must run before any method, because it sets the sizes, line targets, grid
 * copies and the table that every method reads and writes.
 */
package no.zalteto.android.mPuzzle.Calcudoku;

import java.util.ArrayList;
import java.util.List;

import no.zalteto.android.mPuzzle.App;
import no.zalteto.android.mPuzzle.Common.SGrid;
import no.zalteto.android.mPuzzle.R;
import no.zalteto.puzzle.common.Cell;
import no.zalteto.puzzle.common.Cells;
import no.zalteto.puzzle.common.PuzzleNotes;

/**
 * Solver state for one puzzle; every reduce method mutates sgrid and grid in place, so consecutive
 * calls build on earlier deductions.
 */
public class SolutionGrid extends SGrid{
	/**
	 * Step type codes passed as the last argument of markGreen and markBlue; the values run 0 to
	 * 19 and SOLUTIONTYPESCOUNT is one past the last.
	 */
	public static final int INITIALGRID=0;
	public static final int NOTELACKINGSOLUTION=1; //Note should contain solution. LockedNumber
	public static final int INITIALCELL=2; // single number in box, possible because others are used. ReduceCellTo
	public static final int SINGLECELL=3; // One cell left in box. ReduceCellTo
	public static final int SINGLEPLUSCELL=4; // One cell left in plus box. ReduceCellTo
	public static final int SINGLEMULTIPLYCELL=5; // One cell left in multiply box. ReduceCellTo	
	public static final int SINGLESOLUTIONCELL=6; // only one solution left in cell. ReduceCellTo	
	public static final int SINGLESOLUTIONBOX=7; // only one solution left in box. ReduceCellTo	
	public static final int SINGLECELLSOLUTIONLINE=8; // only possible solution of number in line/box/cell. Only single numbers can accur using this method more then once. ReduceCellTo	
	public static final int REDUCEONPOSSIBILITIES=9; // on multiple solutions,	
	public static final int REDUCEPOSSIBILITIES=10; // on multiple solutions,
	public static final int REDUCECOMBOPLUSLINE=11; // on multiple solutions,
	public static final int REDUCESINGLENUMBERALLSOLUTION=12; // only solution number in line/box	
	public static final int DISJOINTCHAIN=13; // disjoint chain	
	public static final int XWING=14; // XWING	
	public static final int SWORDFISH=15; // Swordfish	
	public static final int JELLYFISH=16; // Jellyfish	
	public static final int SQUIRMBAG=17; // Squirm	
	public static final int NOLOGICSOLUTION=18; // No logic solution
	public static final int WRONGSOLUTION=19; // Wrong notes, cought on while solving	
	public static final int SOLUTIONTYPESCOUNT=20;//Number of types above 

	
	/**
	 * sgrid[r][c][n] is true while number n+1 is still a candidate for cell (r,c); the third index
	 * is zero-based, unlike the 1-based numbers stored in grid.
	 */
	protected boolean [/*r*/][/*c*/][/*number*/] sgrid;
	/**
	 * Copy of the grid taken at Init; nothing in this class writes to it afterwards.
	 */
	protected CalcudokuGrid org;
	/**
	 * Working copy where placed numbers are written by ReduceCellTo; a 0 entry is treated as an
	 * empty cell throughout.
	 */
	public CalcudokuGrid grid;
	/**
	 * Full solution grid, read only by CheckNotesForSolutionNumber to see whether the player's
	 * notes still contain the correct number.
	 */
	protected CalcudokuGrid sol;
	/**
	 * Player notes per cell; CheckNotes narrows sgrid to them and flags noted numbers that sgrid
	 * has already ruled out.
	 */
	PuzzleNotes pn;
    /**
     * Total every full row or column must reach; a line with one unknown cell yields that cell as
     * linesum minus the known part, so with linesum 10 and a known part of 7 the cell is 3.
     */
    int linesum=0;
    /**
     * Product every full row or column must reach; the multiply line methods divide by or into it
     * with integer division.
     */
    int multiplylinesum=0;
	protected int rsize=0,csize=0,numcount=0;

	/**
	 * Init runs first so the grid copies and sgrid exist before the solution and notes are
	 * attached.
	 */
	public SolutionGrid(CalcudokuGrid org, CalcudokuGrid sol, PuzzleNotes pn) {
		Init(org);
		this.sol=sol;
		this.pn=pn;
	}

	/**
	 * Resets all solver state from orggrid, so calling it again discards earlier deductions; the
	 * clones keep later writes to grid away from orggrid.
	 */
	public void Init(CalcudokuGrid orggrid) {
	    // assign, get settings			
	    linesum=Functions.getLineSum(orggrid);
	    multiplylinesum=Functions.getLineMultiply(orggrid);
	    rsize=orggrid.GetRSize();
	    csize=orggrid.GetCSize();
	    numcount=orggrid.GetNumberCount();
		// Every number starts as a candidate in every cell; the reduce methods only ever clear
		// entries here.
		sgrid=Functions.GetBooleanList(rsize,csize,numcount,true);
		// If cloning throws, the exception is only printed and org and grid keep their previous
		// values, which are null on a fresh object.
		try {
			org=(CalcudokuGrid)orggrid.clone();
			grid=(CalcudokuGrid)orggrid.clone();
		} catch ( Exception e) { e.printStackTrace(); }
		// One hint slot per cell, sized from the same dimensions as sgrid.
		hintnums=new int[rsize][csize];
	}

	public CalcudokuGrid getGrid() {
		return grid;
	}

	@Override
	public void ReduceLogic() {
		ReduceLogicMethods();
	}
	
	/**
	 * Returns true when one of the three checks in the condition found something; otherwise it
	 * runs the deduction chain and returns false even when that chain made a step.
	 */
	public boolean ReduceLogicMethods() {
		// <Reducing methods>
		// Start reducing
		boolean reducestepdone=true;
		
		// Remove everything from grid that is in solution
		RemoveSolutionGridFound();
		
		// Check notes against solution
		if (CheckNotesForSolutionNumber() || CheckAllNotes() || InitSingleCells());
		else {
			ReduceMethods();
			reducestepdone=false;
		}
		return reducestepdone;
	}
	
	/**
	 * Re-applies every placed number so the table agrees with grid; repeating it changes nothing,
	 * since ReduceCellTo only writes the same number and clears entries again.
	 */
	public void RemoveSolutionGridFound() {
		for (int r=0;r<rsize;r++)
			for (int c=0;c<csize;c++) {
				int num=grid.grid[r][c];
	    		if (num!=0) {
	    			ReduceCellTo(r,c,num);
	    		}				
			}
	}

	/**
	 * Stops at the first cell that CheckNotes flags; cells visited before it have already had
	 * their candidates narrowed to the notes.
	 */
	public boolean CheckAllNotes() {
		for (int r=0;r<rsize;r++)
			for (int c=0;c<csize;c++) {
				if (CheckNotes(r,c)) return true;
			}
		return false;
	}
	
	/**
	 * Example: notes {1,3} with candidates {1,2} flag number 3, which the table has already
	 * excluded; notes {1,2} with candidates {1,2,4} raise no flag and clear 4.
	 */
	public boolean CheckNotes(int r,int c) {
		// Remove what is not in notes and if notes missing some numbers, mark as error
		if (pn.hasNotes(r,c)) {
			boolean[] nums=pn.getNotesForCellBoolean(r, c);
			int i=0;
			// display error on missing notes
			for (i=0;i<numcount;i++) {
				// A noted number whose candidate is already false is reported at once, before any
				// candidate of this cell is narrowed.
				if (nums[i]==true && sgrid[r][c][i]!=nums[i]) { 
					markGreen(r,c,i+1,INITIALCELL);
					hintText+=String.format( App.getStr(R.string.hint_text_check_notes), (i+1));
					return true;
				}
			}
			// remove numbers from solution if not in notes
			for (i=0;i<numcount;i++) {
				if (nums[i]==false) 
					sgrid[r][c][i]=false;
			}
			
		}
		return false;
	}
	
    /**
     * Local rsize and csize shadow the fields and are taken from grid; the first noted cell whose
     * notes omit its solution number is marked NOTELACKINGSOLUTION.
     */
    public boolean CheckNotesForSolutionNumber() {
    	int rsize=grid.GetRSize();
    	int csize=grid.GetCSize();
    	for (int r=0;r<rsize;r++)
    		for (int c=0;c<csize;c++) {
    			if (pn.hasNotes(r, c)) {
    				if (pn.isNoteSet(r, c, sol.grid[r][c])==false) {
    					markGreen(r,c,sol.grid[r][c],NOTELACKINGSOLUTION);
    					return true;
    				}
    			}
    		}
    	
    	return false;
    }

	/**
	 * Tries the deductions in a fixed order and stops at the first that reports a change, so each
	 * call applies at most one step, and the later searches run only when every earlier one found
	 * nothing.
	 */
	public boolean ReduceMethods() {
		boolean result=false;
		if (setLackSingleCellInPlus()) result=true;
		else if (setLackSingleCellInMultiply()) result=true;
		else if (setOneSingleCellInPlus()) result=true;
		else if (setOneSingleCellInMultiply()) result=true;
		else if (CheckNewSolutionInGrid()) result=true;
		else if (setSingleSolutionForBox()) result=true;
		else if (setSingleCellWithSolutionLine()) result=true;
		else if (reduceBasedOnPossibilitiesForBoxLine()) result=true;
		else if (reduceOnCellsComboPlusLine()) result=true;
		else if (InitSGrid()) result=true;
		else if (reduceSingleNumberInAllSolutionLine()) result=true;
		else if (ReduceMethodDisjointChainRow()) result=true;
		else if (ReduceMethodDisjointChainColumn()) result=true;
		else if (ReduceMethodXWingRow()) result=true;
		else if (ReduceMethodXWingColumn()) result=true;
		else if (ReduceMethodsXWingGeneralRow(3)) result=true;
		else if (ReduceMethodsXWingGeneralColumn(3)) result=true;
		else if (ReduceMethodsXWingGeneralRow(4)) result=true;
		else if (ReduceMethodsXWingGeneralColumn(4)) result=true;
		else if (ReduceMethodsXWingGeneralRow(5)) result=true;
		else if (ReduceMethodsXWingGeneralColumn(5)) result=true;
		return result;
	}

	/**
	 * A MATHSET cage fixes its cell to the cage value from getBoxSum; only the first such empty
	 * cell is placed per call.
	 */
	public boolean InitSingleCells() {
		boolean result=false;
		List<Cell> cells=Cells.all();
		for (Cell cell:cells) {
			if (grid.Get(cell)!=0) { // skip solutions.
				continue;
			}
			if (grid.getBoxMath(cell)==CalcudokuGrid.MATHSET) {
				// single number. Set
				int num=grid.getBoxSum(cell);
				markGreen(cell,num,SINGLECELL);
				ReduceCellTo(cell,num);
				result=true;
				break;
			}
		}
		return result;
	}
	/**
	 * Compares each cage's candidates with the per-cell possibilities Functions.getPossibilities
	 * derives from the cage and current table, and clears the first candidate found that no
	 * possibility supports.
	 */
	public boolean InitSGrid() {
		boolean result=false;
		int boxcount=Cells.getBoxCount();
		for (int boxnr=0;boxnr<boxcount;boxnr++) {
			List<Cell> box=Cells.box(boxnr);
			// Set possible solutions into grid.
			boolean [][]  possible=Functions.getPossibilities(grid, boxnr, sgrid);
			// A null result leaves the box unchanged. Otherwise possible rows follow the cell order of
			// Cells.box.
			if (possible!=null) {
				int pos=0;
				for (Cell cell:box) {
					int r=cell.getR();
					int c=cell.getC();
					for (int n=0;n<possible[pos].length;n++) {
						if (sgrid[r][c][n] && !possible[pos][n]) {
							// remove this impossible solution
							sgrid[r][c][n]=false;
							markGreen(cell,n+1,REDUCEONPOSSIBILITIES);
							return true;
						}
					}
					pos++;
				}
			}
		}
		return result;
	}

	/**
	 * Places a number in the first empty cell whose candidates are down to one; example:
	 * candidates {false,true,false,false} give count 1 and num 1, so 2 is placed.
	 */
	public boolean CheckNewSolutionInGrid() {
		// check is only solution in cell
		List<Cell> cells=Cells.all();
		for (Cell cell:cells) {
			if (grid.Get(cell)!=0) { // skip solutions.
				continue;
			}
			int count=0;
			int num=0;
			int r=cell.getR();
			int c=cell.getC();
			for (int pos=0;pos<numcount;pos++) {
				if (sgrid[r][c][pos]) { 
					count++; 
					// num keeps the last true index, which is the only one when count ends at 1.
					num=pos; 
				}
			}
			if (count==1) { // only single solution in cell
				if (grid.Get(r, c)==0) {
					markGreen(cell,num+1,SINGLESOLUTIONCELL);
					ReduceCellTo(r,c,num+1);
					return true;
				}
			}
		}			
		return false;
	}
	
	// init cell with number and remove the number from rest for row/column
	public void ReduceCellTo(Cell cell,int num) {
		ReduceCellTo(cell.getR(),cell.getC(),num);
	}
	
	/**
	 * Writes num into grid, clears its candidate in the other cells of the column and row, then
	 * clears every other candidate of the cell; num must lie in 1..numcount, since num 0 gives
	 * index -1 and the array access throws.
	 */
	public void ReduceCellTo(int r, int c, int num) {
		// change grid into solution so it is not used again	
		grid.grid[r][c]=num;
		// remove solution from row and column
		RemoveFromRow(r,c,num);
		RemoveFromColumn(r,c,num);
		// remove all other solutions from cell
		int i=num-1;
		for (int pos=0;pos<numcount;pos++) {
			if (pos!=i) sgrid[r][c][pos]=false;
		}
	}

	/**
	 * Clears candidate num at (r1,c) for each r1 below numcount other than r, so it walks down
	 * column c.
	 */
	public void RemoveFromRow(int r, int c, int num) {
		int i=num-1;
		for (int r1=0;r1<numcount;r1++) {
			if (r!=r1) {
				sgrid[r1][c][i]=false;
			}
		}						
	}
	/**
	 * Clears candidate num at (r,c1) for each c1 below numcount other than c, so it walks along
	 * row r.
	 */
	public void RemoveFromColumn(int r, int c, int num) {
		int i=num-1;
		for (int c1=0;c1<numcount;c1++) {
			if (c!=c1) {
				sgrid[r][c1][i]=false;
			}
		}
	}


	/**
	 * Functions.getPossibilitiesList returns each complete assignment of a cage as an int array in
	 * Cells.box order; when exactly one remains, its numbers go into the cage's empty cells.
	 */
	public boolean setSingleSolutionForBox() {
		// get all boxes. See if single solution, if so, mark
		int boxsize=grid.getBoxCount();
		for (int boxnr=0;boxnr<boxsize;boxnr++) {
			// This local sol shadows the solution field.
			List<int[]> sol=Functions.getPossibilitiesList(grid, boxnr, sgrid);
			if (sol.size()==1) {
				boolean marked=false;
				int pos=0;
				int []sol2=sol.get(0);
				List<Cell> cells=Cells.box(boxnr);
				for (Cell cell:cells) {
					int num=sol2[pos];
					// pos moves on before filled cells are skipped so each cell stays aligned with
					// its slot in the assignment.
					pos++;
					if (grid.Get(cell)!=0) continue;
					ReduceCellTo(cell,num);
					markGreen(cell,num,SINGLESOLUTIONBOX);
					marked=true;
				}
				// A unique assignment over an already full cage changes nothing, so the search
				// moves on to the next cage.
				if (marked) return true;
			}
		}
		return false;
	}

	/**
	 * Places n+1 in the first empty cell (r,c) where no other cell of column c and no other cell
	 * of row r still has candidate n.
	 */
	public boolean setSingleCellWithSolutionLine() {
		// gjore me? allere rader, vs restene av en rad?
		// er alle svaret pe en boks og linje?
		// sjekk om noen kan loses
		// mark den som losbar boks
		for (int r=0;r<rsize;r++)
			for (int c=0;c<csize;c++)
				for (int n=0;n<numcount;n++)  {
					// sjekk om den er unik
					boolean found=false;
					for (int r2=0;r2<rsize;r2++) {
						if (r2!=r && sgrid[r2][c][n]) { found=true; break; } // column
					}
					if (!found) {
						for (int c2=0;c2<rsize;c2++) {
							if (c2!=c && sgrid[r][c2][n]) { found=true; break; } // row
						}								
					}
					if (!found) {
						if (grid.Get(r, c)==0) {
							// mark and remove
							markGreen(r,c,n+1,SINGLECELLSOLUTIONLINE);
							ReduceCellTo(r,c,n+1);
							return true;
						}														
					}
				}

			// Gjore denne med alle tall? vedre, med alle tall for alle rader/kolonner
			// gjore den ogsa med alle losbare celler i linje/boks
		return false;
	}
	
	/**
	 * Line-sum deduction over each row (type 0) and then each column (type 1): every cage touching
	 * the line is visited once, and its part of the line total is either fully known or leaves
	 * exactly one open cell, whose value is linesum minus the rest.
	 */
	public boolean setLackSingleCellInPlus() {
		// all rows
		// all columns
		boolean result=false;
		boolean [] boxchecked=Functions.GetBooleanList(grid.getBoxCount(), false);
		for (int type=0;type<2;type++) {
		for (int pos=0;pos<csize;pos++) {
			// boxchecked is cleared per line so each cage is counted once for this line, however
			// many line cells it covers.
			Functions.ZeroBooleanList(boxchecked,false);
			List<Cell> col;
			if (type==0)
				col=Cells.row(pos);
			else
				col=Cells.column(pos);
			Cell insidecell=null;
			int sum=0;
			boolean ok=true;
			for (Cell cell:col) {
				int boxnr=grid.getBox(cell);
				if (boxchecked[boxnr]==false) {
					boxchecked[boxnr]=true;
				} else continue;
				int boxmath=grid.getBoxMath(boxnr);
				int boxsum=grid.getBoxSum(cell);
				// res[0] holds the cage's cells on this line and res[1] its cells off the line;
				// inside and outside keep only the unfilled ones.
				List<Cell>[] res;
				if (type==0)
					res=Functions.GetCellsInsideAndOutsideRow(grid,boxnr,cell.getR());
				else
					res=Functions.GetCellsInsideAndOutsideColumn(grid,boxnr,cell.getC());
				List<Cell> inside=Functions.GetNotUsedCells(grid,res[0]);
				List<Cell> outside=Functions.GetNotUsedCells(grid,res[1]);
				// A plus cage with nothing open off the line contributes its total minus the known
				// off-line values, even while its on-line cells are still open.
				if (boxmath==CalcudokuGrid.MATHPLUS && outside.size()==0) {
					// full box, add all values
					sum+=boxsum-Functions.SumCells(grid,res[1]);
				} else if (inside.size()==0 && outside.size()==0) {
					// marked box, re-appoint cell
					sum+=Functions.SumCells(grid,res[0]);
				} else if (inside.size()==1) {
					if (insidecell!=null) {
						// two not calculated inside cells. Failed.
						ok=false;
						break;
					}							
					sum+=Functions.SumCells(grid,res[0]);
					insidecell=inside.get(0);
				} else {
					ok=false;
					break;
				}
			} // cell
			
			// insidecell stays null when every cage was fully accounted for, in which case there
			// is nothing to place.
			if (ok && insidecell!=null ) {
				if (grid.Get(insidecell)==0) {
					int num=linesum-sum;
					markGreen(insidecell,num,SINGLEPLUSCELL);
					
					for (Cell c:col) {
						// Marks every cell of the line with number 0 to show the line used for the
						// deduction.
						markBlue(c,0,SINGLEPLUSCELL);
					}						
					ReduceCellTo(insidecell,num);
					return true;
				}
			}			
		} // col
		}
		return result;
	}

	/**
	 * Product version of setLackSingleCellInPlus: sum holds the running product, starting at 1,
	 * and the open cell becomes multiplylinesum/sum; example: a line product of 24 with a known
	 * product of 8 gives 3.
	 */
	public boolean setLackSingleCellInMultiply() {
		boolean result=false;
		boolean [] boxchecked=Functions.GetBooleanList(grid.getBoxCount(), false);
		for (int type=0;type<2;type++) {
		for (int pos=0;pos<csize;pos++) {
			Functions.ZeroBooleanList(boxchecked,false);
			List<Cell> col;
			if (type==0)
				col=Cells.row(pos);
			else
				col=Cells.column(pos);
			Cell insidecell=null;
			int sum=1;
			boolean ok=true;
			for (Cell cell:col) {
				int boxnr=grid.getBox(cell);
				if (boxchecked[boxnr]==false) {
					boxchecked[boxnr]=true;
				} else continue;
				int boxmath=grid.getBoxMath(boxnr);
				int boxsum=grid.getBoxSum(cell);
				List<Cell>[] res;
				if (type==0)
					res=Functions.GetCellsInsideAndOutsideRow(grid,boxnr,cell.getR());
				else
					res=Functions.GetCellsInsideAndOutsideColumn(grid,boxnr,cell.getC());
				List<Cell> inside=Functions.GetNotUsedCells(grid,res[0]);
				List<Cell> outside=Functions.GetNotUsedCells(grid,res[1]);
				if (boxmath==CalcudokuGrid.MATHMULTIPLY && outside.size()==0) {
					// full box
					sum*=(boxsum/Functions.MultiplyCells(grid,res[1]));
				} else if (inside.size()==0 && outside.size()==0) {
					// full inside
					sum*=Functions.MultiplyCells(grid,res[0]);
				} else if (inside.size()==1) {
					// one missing
					if (insidecell!=null) {
						// two not calculated inside. Failed.
						ok=false;
						break;
					}							
					sum*=Functions.MultiplyCells(grid,res[0]);
					insidecell=inside.get(0);
				} else {
					ok=false;
					break;
				}
			}
			if (ok && insidecell!=null) {
				if (grid.Get(insidecell)==0) {
					int num=multiplylinesum/sum;
					markGreen(insidecell,num,SINGLEMULTIPLYCELL);
					ReduceCellTo(insidecell,num);
					return true;
				}
			}
		}
		}
		return result;
	}

	/**
	 * Uses a plus cage that sticks out of the line by one open cell: adding that cage's total
	 * minus its known off-line values overshoots the line total by exactly the open cell; example:
	 * sum 13 with linesum 10 gives 3.
	 */
	public boolean setOneSingleCellInPlus() {
		boolean result=false;
		boolean [] boxchecked=Functions.GetBooleanList(grid.getBoxCount(), false);
		for (int type=0;type<2;type++) {
		for (int pos=0;pos<csize;pos++) {
			Functions.ZeroBooleanList(boxchecked,false);
			List<Cell> col;
			if (type==0)
				col=Cells.row(pos);
			else
				col=Cells.column(pos);
			Cell outsidecell=null;
			boolean ok=true;
			int sum=0;
			for (Cell cell:col) {
				int boxnr=grid.getBox(cell);
				if (boxchecked[boxnr]==false) {
					boxchecked[boxnr]=true;
				} else continue;
				int boxmath=grid.getBoxMath(boxnr);
				int boxsum=grid.getBoxSum(cell);
				List<Cell>[] res;
				if (type==0)
					res=Functions.GetCellsInsideAndOutsideRow(grid,boxnr,cell.getR());
				else
					res=Functions.GetCellsInsideAndOutsideColumn(grid,boxnr,cell.getC());
				List<Cell> inside=Functions.GetNotUsedCells(grid,res[0]);
				List<Cell> outside=Functions.GetNotUsedCells(grid,res[1]);
				if (boxmath==CalcudokuGrid.MATHPLUS && outside.size()==0) {
					// full box, add all values
					sum+=boxsum-Functions.SumCells(grid,res[1]);
				} else if (inside.size()==0 && outside.size()==0) {
					// marked box, re-appoint cell
					sum+=Functions.SumCells(grid,res[0]);
				} else if (boxmath==CalcudokuGrid.MATHPLUS && outside.size()==1) {
					if (outsidecell!=null) {
						// two not calculated outside cell. Failed.
						ok=false;
						break;
					}
					sum+=boxsum-Functions.SumCells(grid,res[1]);
					outsidecell=outside.get(0);
				} else {
					ok=false;
					break;
				}
			}
			
			if (ok && outsidecell!=null) {
				int num=sum-linesum;
				markGreen(outsidecell,num,SINGLEPLUSCELL);
				for (Cell c:col) {
					markBlue(c,0,SINGLEPLUSCELL);
				}					
				ReduceCellTo(outsidecell,num);
				return true;
			}
		} // col
		}
		return result;
	}
	
	/**
	 * Product version of setOneSingleCellInPlus: the product of the cage contributions exceeds the
	 * line product by the factor of the open off-line cell, so num is sum/multiplylinesum;
	 * example: 72/24 gives 3.
	 */
	public boolean setOneSingleCellInMultiply() {
		boolean result=false;
		boolean [] boxchecked=Functions.GetBooleanList(grid.getBoxCount(), false);
		for (int type=0;type<2;type++) {
		for (int pos=0;pos<csize;pos++) {
			Functions.ZeroBooleanList(boxchecked,false);
			List<Cell> col;
			if (type==0)
				col=Cells.row(pos);
			else
				col=Cells.column(pos);
			Cell outsidecell=null;
			boolean ok=true;
			int sum=1;
			for (Cell cell:col) {
				int boxnr=grid.getBox(cell);
				if (boxchecked[boxnr]==false) {
					boxchecked[boxnr]=true;
				} else continue;
				int boxmath=grid.getBoxMath(boxnr);
				int boxsum=grid.getBoxSum(cell);
				List<Cell>[] res;
				if (type==0)
					res=Functions.GetCellsInsideAndOutsideRow(grid,boxnr,cell.getR());
				else
					res=Functions.GetCellsInsideAndOutsideColumn(grid,boxnr,cell.getC());
				List<Cell> inside=Functions.GetNotUsedCells(grid,res[0]);
				List<Cell> outside=Functions.GetNotUsedCells(grid,res[1]);					
				if (boxmath==CalcudokuGrid.MATHMULTIPLY && outside.size()==0) {
					// full box
					sum*=(boxsum/Functions.MultiplyCells(grid,res[1]));
				} else if (inside.size()==0 && outside.size()==0) {
					// cell marked or empty, append it.
					sum*=Functions.MultiplyCells(grid,res[0]);
				} else if (boxmath==CalcudokuGrid.MATHMULTIPLY && outside.size()==1) {
					// one missing
					if (outsidecell!=null) {
						// two not calculated outside. Failed.
						ok=false;
						break;
					}							
					sum*=(boxsum/Functions.MultiplyCells(grid,res[1]));
					outsidecell=outside.get(0);
				} else {
					ok=false;
					break;
				}
			}
			
			if (ok && outsidecell!=null) {
				int num=sum/multiplylinesum;
				markGreen(outsidecell,num,SINGLEMULTIPLYCELL);
				ReduceCellTo(outsidecell,num);
				return true;
			}
		}
		}
		return result;
	}
	
	/**
	 * For a cage whose only open cells are on the line, collects the union of their candidates;
	 * when that union is no larger than the number of those open cells, they use all of those
	 * numbers, so the numbers are cleared from the other cells of the line.
	 */
	public boolean reduceBasedOnPossibilitiesForBoxLine() {
		// Hvis en loseboks kun er innefor en linje...
		// for alle boks
		boolean result=false;
		// Local numcount shadows the field with the grid's own count.
		int numcount=grid.GetNumberCount();
		boolean [] nums=Functions.GetBooleanList(numcount,  false);
		boolean[] boxchecked=Functions.GetBooleanList(grid.getBoxCount(), false);
		for (int type=0;type<2;type++) {
		for (int pos=0;pos<csize;pos++) {
			Functions.ZeroBooleanList(boxchecked,false);
			List<Cell> col;
			if (type==0)
				col=Cells.row(pos);
			else
				col=Cells.column(pos);
			
			// check
			for (Cell cell:col) {
				int boxnr=grid.getBox(cell);
				if (boxchecked[boxnr]==false) {
					boxchecked[boxnr]=true;
				} else continue;
				List<Cell>[] res;
				if (type==0)
					res=Functions.GetCellsInsideAndOutsideRow(grid,boxnr,cell.getR());
				else
					res=Functions.GetCellsInsideAndOutsideColumn(grid,boxnr,cell.getC());
				List<Cell> inside=Functions.GetNotUsedCells(grid,res[0]);
				List<Cell> outside=Functions.GetNotUsedCells(grid,res[1]);
				// Off-line cells of the cage that are already filled do not block the check; only
				// open ones do.
				if (outside.size()==0) {
					// Mark all numbers for possible
					Functions.ZeroBooleanList(nums,false);
					int count=0;
					for (Cell cell2:inside) {
    					int r=cell2.getR();
    					int c=cell2.getC();
						for (int n=0;n<numcount;n++) {
							if (!nums[n] && sgrid[r][c][n]) {
								nums[n]=true;
								count++;
							}
						}
					}
					// Example: two open cells with candidates {1,3} and {1,3} give count 2, which
					// passes, so 1 and 3 are cleared from the rest of the line; {1,2} and {3,4}
					// give count 4 and are skipped.
					if (count>inside.size()) continue; // to many solutions
					// remove
					List<Cell> col2;
					if (type==0)
						col2=Cells.row(cell);
					else
						col2=Cells.column(cell);
					for (int n=0;n<numcount;n++) {
						if (!nums[n]) continue;
						for (Cell cell2:col2) {
							// Skips all of the cage's on-line cells, the ones holding the
							// collected numbers.
							if (res[0].contains(cell2)) continue;
							int r=cell2.getR();
							int c=cell2.getC();
							if (sgrid[r][c][n]) {
								markGreen(cell2,n+1,REDUCEPOSSIBILITIES);								
								sgrid[r][c][n]=false;
								return true;
							}
						}
					}									
				}
			}
		}
		}
		return result;
	}	
	
	/**
	 * Sums the known on-line contributions of the cages on a line and gathers the remaining open
	 * on-line cells; when exactly two are open they must total linesum minus that sum, and
	 * candidates that fit no such pair are cleared.
	 */
	public boolean reduceOnCellsComboPlusLine() {
		// For all rows, columns
		boolean result=false;
		boolean [] boxchecked=Functions.GetBooleanList(grid.getBoxCount(), false);
		
		for (int type=0;type<2;type++) {
		for (int pos=0;pos<csize;pos++) {
			Functions.ZeroBooleanList(boxchecked,false);
			List<Cell> col;
			if (type==0)
				col=Cells.row(pos);
			else
				col=Cells.column(pos);
			
			List<Cell> insidecells=new ArrayList<Cell>();
			int sum=0;
			for (Cell cell:col) {
				int boxnr=grid.getBox(cell);
				if (boxchecked[boxnr]==false) {
					boxchecked[boxnr]=true;
				} else continue;					
				int boxmath=grid.getBoxMath(boxnr);
				int boxsum=grid.getBoxSum(cell);
				List<Cell>[] res;
				if (type==0)
					res=Functions.GetCellsInsideAndOutsideRow(grid,boxnr,cell.getR());
				else
					res=Functions.GetCellsInsideAndOutsideColumn(grid,boxnr,cell.getC());
				List<Cell> inside=Functions.GetNotUsedCells(grid,res[0]);
				List<Cell> outside=Functions.GetNotUsedCells(grid,res[1]);
				if (boxmath==CalcudokuGrid.MATHPLUS && outside.size()==0) {
					// full box, add all values
					sum+=boxsum-Functions.SumCells(grid,res[1]);
				} else if (inside.size()==0 && outside.size()==0) {
					// marked box, re-appoint cell
					sum+=Functions.SumCells(grid,res[0]);
				} else {
					sum+=Functions.SumCells(grid,res[0]);
					insidecells.addAll(inside);
				}
			}	
			boolean[][] res=null;
			if (insidecells.size()==2) {
				// Example: linesum 10 with a known part of 6 asks for two open cells totalling 4;
				// the result rows are read in insidecells order.
				res=Functions.getPossibilitiesPlusLine(grid,insidecells,sgrid,linesum-sum);
			}
			int p=0;
			if (res!=null) {
				for (Cell cell:insidecells) {
					int r=cell.getR();
					int c=cell.getC();
					for (int n=0;n<res[p].length;n++) {
						if (!res[p][n] && sgrid[r][c][n]) {
							// remove this impossible solution
							markGreen(cell,n+1,REDUCECOMBOPLUSLINE);
							sgrid[r][c][n]=false;
							return true;
						}
					}
					p++;
				}
			}
		}
		}
					
		return result;
	}

	/**
	 * For each cage with open cells on a line, a number that appears among those open positions in
	 * every remaining cage assignment must land on the line inside the cage, so it is cleared from
	 * the line's other open cells.
	 */
	public boolean reduceSingleNumberInAllSolutionLine() {
		// forall inside boxes through rows/columns
		boolean result=false;
		boolean [] boxchecked=Functions.GetBooleanList(grid.getBoxCount(), false);
		for (int type=0;type<2;type++) {
		for (int pos=0;pos<csize;pos++) {
			Functions.ZeroBooleanList(boxchecked,false);
			List<Cell> col;
			if (type==0)
				col=Cells.row(pos);
			else
				col=Cells.column(pos);			
			// check
			for (Cell cell:col) {
				int boxnr=grid.getBox(cell);
				if (boxchecked[boxnr]==false) {
					boxchecked[boxnr]=true;
				} else continue;
				List<Cell>[] res;
				if (type==0)
					res=Functions.GetCellsInsideAndOutsideRow(grid,boxnr,cell.getR());
				else
					res=Functions.GetCellsInsideAndOutsideColumn(grid,boxnr,cell.getC());
				List<Cell> inside=Functions.GetNotUsedCells(grid,res[0]);
				if (inside.size()==0) continue;
				
				// finn posser for boksen.
				List<int[]> sol=Functions.getPossibilitiesList(grid, boxnr, sgrid);
				// Without this guard an empty assignment list would let every number pass the
				// all-assignments test below.
				if (sol.size()==0) continue;
	
				// Finn om noen posser er felles for boksen.
				List<Integer> poss=Cells.cellsToBoxPosition(boxnr,inside);
				for (int num=1;num<=numcount;num++) {
					boolean found=true;
					// Example: assignments [1,3] and [3,1] with both cells on the line keep 1 and
					// 3 in every case; with only the first cell on the line, neither number is
					// common and nothing is cleared.
					for (int []s:sol) {
						boolean found2=false;
						for (int i: poss) {
							if (s[i]==num) { found2=true; break; }
						}
						if (!found2) {
							found=false;
							break;
						}
					}
					if (found) {
						// sok gjennom rest av raden/kolonnen for dette nummeret, aver posisjon
						for (Cell cell2:col) {
							if (inside.contains(cell2)) continue;
							int r=cell2.getR();
							int c=cell2.getC();
							if (sgrid[r][c][num-1]) {
								// marker
								markGreen(cell2,num,REDUCESINGLENUMBERALLSOLUTION);
								sgrid[r][c][num-1]=false;
								return true;
							}
						}
					}
				}					
			}
		}
		}
		return result;
	}

	
	/**
	 * Runs the naked-subset search on the open cells of each row in turn, stopping at the first
	 * row that yields a removal.
	 */
	public boolean ReduceMethodDisjointChainRow() {
		boolean result=false;
		for (int r=0;r<grid.GetRSize();r++) {
			List<int[]> coords=GetRowCoords(r,true);
			if (ReduceMethodDisjointChainRecursive(new ArrayList<int[]>(),coords,coords)) return true;
		}
		return result;
	}	

	/**
	 * Same search as the row version, over the open cells of each column.
	 */
	public boolean ReduceMethodDisjointChainColumn() {
		boolean result=false;
		for (int c=0;c<grid.GetCSize();c++) {
			List<int[]> coords=GetColumnCoords(c,true);
			if (ReduceMethodDisjointChainRecursive(new ArrayList<int[]>(),coords,coords)) return true;
		}
		return result;
	}
		
	/**
	 * Enumerates every subset of the line's open cells in index order by backtracking; for a
	 * subset of two or more cells whose candidate union has exactly as many numbers as cells,
	 * those numbers are cleared from the other open cells of orgcoords. The number of subsets
	 * doubles with each open cell, so nine open cells give 512 subsets.
	 */
	public boolean ReduceMethodDisjointChainRecursive(List<int[]> usedcoords, List<int[]> availcoords,List<int[]> orgcoords) {
		// On size 2 and up, search for valid disjoint chains and remove the inverse if so
		boolean result=false;
		if (usedcoords.size()>1) {
			boolean [] numbers=ReduceMethodDisjointChainCheckCoords(usedcoords);
			// The extra slot at index GetNumberCount is the flag set by
			// ReduceMethodDisjointChainCheckCoords.
			if (numbers[grid.GetNumberCount()]==true) { // discjoint chain
				for (int i=0;i<orgcoords.size();i++) {
					int c=orgcoords.get(i)[1];
					int r=orgcoords.get(i)[0];
					boolean found=false;
					for (int j=0;j<usedcoords.size();j++) {
						int r1=usedcoords.get(j)[0];
						int c1=usedcoords.get(j)[1];
						if (r1==r && c1==c) { found=true; break; }
					}
					if (!found) {
						// remove invalid numbers
						for (int j=0;j<grid.GetNumberCount();j++) {
							if (numbers[j]==true) {
								if (sgrid[r][c][j]==true) {
									sgrid[r][c][j]=false;
									markGreen(r,c,j+1,DISJOINTCHAIN);
									return true;
								}
							}
						}	
					}
				}
			}
		}
		// Each branch adds one cell and recurses only on later cells, so every subset is built
		// once; the add is undone after the recursive call so usedcoords is shared safely across
		// branches.
		for (int i=0;i<availcoords.size();i++) {
			usedcoords.add(availcoords.get(i));
			List<int[]> newavail=new ArrayList<int[]>();
			for (int j=i+1;j<availcoords.size();j++) {
				newavail.add(availcoords.get(j));
			}
			if (ReduceMethodDisjointChainRecursive(usedcoords,newavail,orgcoords)) return true;
			usedcoords.remove(usedcoords.size()-1);
		}
		return result;
	}
	
	/**
	 * Returns numcount+1 flags: the first numcount mark the candidate union of the cells and the
	 * last is set when the union size equals the cell count; example: cells with {1,2} and {1,2}
	 * give count 2 for 2 cells, so the flag is set.
	 */
	public boolean [] ReduceMethodDisjointChainCheckCoords(List<int[]> coords) {
		boolean [] numbers=Functions.GetBooleanList(grid.GetNumberCount()+1, false);
		int count=0;
		// count numbers
		for (int i=0;i<coords.size();i++) {
			int c=coords.get(i)[1];
			int r=coords.get(i)[0];
			for (int j=0;j<grid.GetNumberCount();j++) {
				if (sgrid[r][c][j]==true && numbers[j]==false) {
					numbers[j]=true;
					count++;
				}
			}
		}
		if (count==coords.size()) numbers[grid.GetNumberCount()]=true;
		return numbers;
	}
	
	/**
	 * Coordinates are int pairs {r,c} in ascending column order; with removesolutions true, cells
	 * already filled in grid are left out.
	 */
	public List<int[]> GetRowCoords(int r,boolean removesolutions) {
		List<int[]> result=new ArrayList<int[]>();
		for (int c=0;c<grid.GetCSize();c++) {
			if (!removesolutions || grid.grid[r][c]==0) result.add(new int[]{r,c});
		}
		return result;
	}
	public List<int[]> GetColumnCoords(int c,boolean removesolutions) {
		List<int[]> result=new ArrayList<int[]>();
		for (int r=0;r<grid.GetRSize();r++) {
			if (!removesolutions || grid.grid[r][c]==0) result.add(new int[]{r,c});
		}
		return result;
	}

	/**
	 * X-wing on rows: when number i has exactly two candidate cells in row r and the same two
	 * columns in a later row r2, i is cleared from those two columns in every other row, one cell
	 * per call.
	 */
	public boolean ReduceMethodXWingRow() {
		boolean result=false;
		// Foreach number
		// Foreach row
		// if number in 2 pos, compare
		for (int r=0;r<grid.GetRSize();r++) {
			for (int i=0;i<grid.GetNumberCount();i++) {
				List<int[]> coords=GetNumberCoords(GetRowCoords(r,true),i);
				if (coords.size()==2) {
					// foreach rest of rows to compare
					for (int r2=r+1;r2<grid.GetRSize();r2++) {
						List<int[]> coords2=GetNumberCoords(GetRowCoords(r2,true),i);
						// Equal list sizes are required, so row r2 must also have exactly two
						// candidate cells for i.
						if (CompareCoordListsColumns(coords,coords2)) {
							// remove possibilities inside
							int c=coords.get(0)[1];
							int c2=coords.get(1)[1];

							for (int r3=0;r3<grid.GetRSize();r3++) {
								if (r3!=r && r3!=r2) {
									if (sgrid[r3][c][i]) {
										sgrid[r3][c][i]=false;
										markGreen(r3,c,i+1,XWING);
										return true;
									}
									if (sgrid[r3][c2][i]) {
										sgrid[r3][c2][i]=false;
										markGreen(r3,c2,i+1,XWING);
										return true;
									}
								}
							}
						}
					}
				}
			}
		}
		return result;
	}

	/**
	 * X-wing on columns: the mirror of the row version, clearing i from the two shared rows
	 * outside the two matching columns.
	 */
	public boolean ReduceMethodXWingColumn() {
		boolean result=false;
		// Foreach number
		// Foreach column
		// if number in 2 pos, compare
		for (int c=0;c<grid.GetCSize();c++) {
			for (int i=0;i<grid.GetNumberCount();i++) {
				List<int[]> coords=GetNumberCoords(GetColumnCoords(c,true),i);
				if (coords.size()==2) {
					// foreach rest of cols to compare
					for (int c2=c+1;c2<grid.GetCSize();c2++) {
						List<int[]> coords2=GetNumberCoords(GetColumnCoords(c2,true),i);
						if (CompareCoordListsRows(coords,coords2)) {
							// remove possibilities inside
							int r=coords.get(0)[0];
							int r2=coords.get(1)[0];
							
							for (int c3=0;c3<grid.GetCSize();c3++) {
								if (c3!=c && c3!=c2) {
									if (sgrid[r][c3][i]) {
										sgrid[r][c3][i]=false;
										markGreen(r,c3,i+1,XWING);
										return true;
									}
									if (sgrid[r2][c3][i]) {
										sgrid[r2][c3][i]=false;
										markGreen(r2,c3,i+1,XWING);
										return true;
									}
								}
							}
						}
					}
				}
			}
		}
		return result;
	}
	/**
	 * Compares column indexes position by position; this works because both lists are built in
	 * ascending column order.
	 */
	public boolean CompareCoordListsColumns(List<int[]> l1, List<int []>l2) {
		if (l1.size()==l2.size()) {
			for (int i=0;i<l1.size();i++) {
				int c=l1.get(i)[1];
				int c2=l2.get(i)[1];
				if (c!=c2) return false;
			}
			return true;
		}
		return false;
	}
		/**
		 * Compares row indexes position by position; both lists come from GetColumnCoords in
		 * ascending row order.
		 */
		public boolean CompareCoordListsRows(List<int[]> l1, List<int []>l2) {
		if (l1.size()==l2.size()) {
			for (int i=0;i<l1.size();i++) {
				int r=l1.get(i)[0];
				int r2=l2.get(i)[0];
				if (r!=r2) return false;
			}
			return true;
		}
		return false;
	}
	
	/**
	 * num here is the zero-based candidate index, not the 1-based number that ReduceCellTo takes.
	 */
	public List<int[]> GetNumberCoords(List<int[]> coords, int num) {
		List<int[]> result=new ArrayList<int[]>();
		for (int i=0;i<coords.size();i++) {
			int r=coords.get(i)[0];
			int c=coords.get(i)[1];
			if (sgrid[r][c][num]) result.add(new int[]{r,c});
		} 
		return result;
	}

	/*
	rcount=3  swordfish
	rcount=4  jellyfish
	rcount=5  squirmbag
	*/
	// General
	public boolean ReduceMethodsXWingGeneralRow(int rcount) {
		boolean result=false;
		// for each num
		List<int[]> c=new ArrayList<int[]>();
		for (int i=0;i<grid.GetNumberCount();i++) {
			result=ReduceMethodsXWingGeneralRowLoop(c,0,rcount,i);
			if (result) break;
		}
		return result;
	}
		
	/**
	 * Column counterpart of ReduceMethodsXWingGeneralRow.
	 */
	public boolean ReduceMethodsXWingGeneralColumn(int ccount) {
		boolean result=false;
		// for each num
		List<int[]> c=new ArrayList<int[]>();
		for (int i=0;i<grid.GetNumberCount();i++) {
			result=ReduceMethodsXWingGeneralColumnLoop(c,0,ccount,i);
			if (result) break;
		}
		return result;
	}

	/**
	 * Picks rows from rstart onward that hold exactly two candidate cells for num, collecting
	 * their coordinates; once rcount rows are gathered, it clears num from those columns outside
	 * the collected cells if each used column holds at least two of them. found is always true, so
	 * any success returns true.
	 */
	public boolean ReduceMethodsXWingGeneralRowLoop(List<int[]> coords,int rstart,int rcount, int num) {
		// for each row
		boolean found=true;//destination found
		for (int r=rstart;r<grid.GetRSize();r++) {
			List<int[]> ncoords=GetNumberCoords(GetRowCoords(r,true),num);
			if (ncoords.size()==2) {
				// ncoords is a fresh list per row, so appending the earlier picks leaves the
				// caller's list untouched and acts as backtracking.
				ncoords.addAll(coords);
				// if size=rcount*2 and count in each col==2, remove from cols
				if (ncoords.size()==rcount*2) {
					if (CheckCountInEachColumn(ncoords,2)) {
						if (XWingGeneralRemoveFromColumns(ncoords,num,rcount)) 
							return found;
					}
				} else {
					if (ReduceMethodsXWingGeneralRowLoop(ncoords,r+1,rcount,num))
							return found;	
				}
			}
		}
		return false;
	}
	
	/**
	 * Column counterpart of the row loop: picks columns with exactly two candidate cells for num
	 * and, after ccount columns, clears num from those rows outside the picks.
	 */
	public boolean ReduceMethodsXWingGeneralColumnLoop(List<int[]> coords,int cstart,int ccount, int num) {
		// for each col
		boolean found=true;
		for (int c=cstart;c<grid.GetCSize();c++) {
			List<int[]> ncoords=GetNumberCoords(GetColumnCoords(c,true),num);
			if (ncoords.size()==2) {
				ncoords.addAll(coords);
				// if size=ccount*2 and count in each row==2, remove from rows
				if (ncoords.size()==ccount*2) {
					if (CheckCountInEachRow(ncoords,2)) {
						if (XWingGeneralRemoveFromRows(ncoords,num,ccount))
							return found;
					}
				} else {
					if (ReduceMethodsXWingGeneralColumnLoop(ncoords,c+1,ccount,num)) 
						return found;					
				}
			}
		}
		return false;
	}

	/**
	 * Fails if any column used by coords holds fewer than count of them; unused columns are
	 * ignored. Example with three rows: column counts 2,2,2 pass and 3,2,1 fail.
	 */
	public boolean CheckCountInEachColumn(List<int[]> coords,int count) {
		int nums[]=new int[grid.GetCSize()];
		for (int i=0;i<coords.size();i++) {
			int c=coords.get(i)[1];
			nums[c]++;
		}
		for (int i=0;i<grid.GetCSize();i++) {
			if (nums[i]>0 && nums[i]<count) return false;
		}
		return true;
	}
	public boolean CheckCountInEachRow(List<int[]> coords,int count) {
		int nums[]=new int[grid.GetRSize()];
		for (int i=0;i<coords.size();i++) {
			int r=coords.get(i)[0];
			nums[r]++;
		}
		for (int i=0;i<grid.GetRSize();i++) {
			if (nums[i]>0 && nums[i]<count) return false;
		}
		return true;
	}
	
	/**
	 * Clears num, one cell per call, from each column touched by coords at any row not in coords;
	 * the type code follows rcount, and ReduceMethods passes only 3, 4 and 5.
	 */
	public boolean XWingGeneralRemoveFromColumns(List<int[]> coords, int num,int rcount) {
		boolean result=false;
		// search for cols included in coords
		boolean nums[]=new boolean[grid.GetCSize()];
		for (int i=0;i<coords.size();i++) {
			int c=coords.get(i)[1];
			nums[c]=true;
		}
		// all allowed cols, for each col, remove possibilities not in coords/
		for (int c=0;c<grid.GetCSize();c++) {
			if (!nums[c]) continue;
			for (int r=0;r<grid.GetRSize();r++) {
				if (isCoordInCoords(coords, new int[]{r,c}) ) continue;
				if (sgrid[r][c][num]) {
					// mark it
					sgrid[r][c][num]=false;
					int type=0;
					if (rcount==3) type=SWORDFISH; 
					else if (rcount==4) type=JELLYFISH; 
					else if  (rcount==5) type=SQUIRMBAG; 
					markGreen(r,c,num+1,type);
					return true;
				}
			}			
		}
		return result;
	}
	/**
	 * Row counterpart of XWingGeneralRemoveFromColumns, clearing num in the touched rows at
	 * columns not in coords.
	 */
	public boolean XWingGeneralRemoveFromRows(List<int[]> coords, int num,int ccount) {
		boolean result=false;
		// search for rows included in coords
		boolean nums[]=new boolean[grid.GetRSize()];
		for (int i=0;i<coords.size();i++) {
			int r=coords.get(i)[0];
			nums[r]=true;
		}
		// all allowed rows
		for (int r=0;r<grid.GetRSize();r++) {
			if (!nums[r]) continue;
			// for each row, remove possibilities not in coords/
			for (int c=0;c<grid.GetCSize();c++) {
				if (isCoordInCoords(coords, new int[]{r,c}) ) continue;
				if (sgrid[r][c][num]) {
					// mark it
					sgrid[r][c][num]=false;
					int type=0;
					if (ccount==3) type=SWORDFISH; 
					else if (ccount==4) type=JELLYFISH; 
					else if  (ccount==5) type=SQUIRMBAG; 
					markGreen(r,c,num+1,type);
					return true;
				}
			}			
		}
		return result;
	}
	/**
	 * Linear search matching both the row and the column of coord.
	 */
	public boolean isCoordInCoords(List<int[]> coords,int []coord) {
		for (int i=0;i<coords.size();i++) {
			int r=coords.get(i)[0];
			int c=coords.get(i)[1];
			if (r==coord[0] && c==coord[1]) return true;
		}
		return false;
	}
}

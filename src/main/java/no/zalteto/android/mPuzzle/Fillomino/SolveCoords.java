/*
 * Runs the same backtracking searches as Solve, but only over the cells listed in coords and only
 * with values that sg marks as allowed for a cell. Init keeps sg and coords as given and clones
 * the grid; every search variant then goes through FindNextSpot and FindPossibleNumbers, which
 * read both. DoSolve and DoSolveMax look for one filling, SolveMoreSolutions stops at a second
 * solution and keeps a copy of the latest complete grid in solution, and SolveAll collects every
 * solution into grids. Cells outside coords are never written by the search.
 */
package no.zalteto.android.mPuzzle.Fillomino;

import java.util.ArrayList;
import java.util.List;

public class SolveCoords {
	
	public FillominoGrid grid;
	/**
	 * Clone of the most recent complete grid reached by SolveMoreSolutions; when exactly one
	 * solution exists, it holds that solution.
	 */
	public FillominoGrid solution;
	/**
	 * Cells the search may fill, as {row, column} pairs; cells missing from this list keep their
	 * given values.
	 */
	private List<int[]> coords;
	private SolutionGrid sg;
	
	protected int solutions = 0;
	protected boolean solved = false;
	protected int solvecount = 0;	
	protected int solvedepth = 0;
	int startcount = 0;
	public int smsmaxcount = 0;
	public int smsmaxdepth = 0;	
	
	protected long startsolve, stopsolve;
	public List<FillominoGrid> grids = new ArrayList<FillominoGrid>();
	
	public SolveCoords() {
	}
	
	public SolveCoords(FillominoGrid g, SolutionGrid sg, List<int[]> coords) {
		Init(g, sg, coords);
	}
	
	public void Init(FillominoGrid g, SolutionGrid sg, List<int[]> coords) {
		this.sg = sg;
		this.coords = coords;
		this.grid = (FillominoGrid) g.clone();
		
		solutions = 0;
	}
	
	protected void SetStartSolve() {
		startsolve = System.currentTimeMillis();
		solvecount = 0;
		solvedepth = 0;
	}
	
	protected void SetStopSolve() {
		stopsolve = System.currentTimeMillis();
	}
	
	public long GetSolveTime() {
		return stopsolve - startsolve;
	}
	
	public int GetSolutions(FillominoGrid g, SolutionGrid sg, List<int[]> coords) {
		Init(g, sg, coords);
		grids = new ArrayList<FillominoGrid>();
		SetStartSolve();
		SolveAll();
		if (solutions == 1) solved = true;
		SetStopSolve();
			
		return solutions;
	}
	
	public boolean isOneSolution(FillominoGrid g, SolutionGrid sg, List<int[]> coords) {
		Init(g, sg, coords);
		SetStartSolve();
		SolveMoreSolutions();
		SetStopSolve();
		
		return (solutions == 1);
	}
	
	/**
	 * Returns true only when exactly one solution turned up within mc placements.
	 */
	public boolean isOneSolutionMaxCount(FillominoGrid g, int mc, SolutionGrid sg, List<int[]> coords) {
		smsmaxcount = mc;
		Init(g, sg, coords);
		SetStartSolve();
		SolveMoreSolutionsMaxCount();
		SetStopSolve();
		
		return ((solvecount <= smsmaxcount) && (solutions == 1));
	}

	public FillominoGrid SolveGrid(FillominoGrid g, SolutionGrid sg, List<int[]> coords) {
		Init(g, sg, coords);
		SetStartSolve();
		if (DoSolve()) solved = true; else solved = false;
		SetStopSolve();
		
		return (solved) ? grid : null;
	}
	
	public FillominoGrid SolveGridMax(FillominoGrid g, int max, SolutionGrid sg, List<int[]> coords) {
		Init(g, sg, coords);
		smsmaxcount = max;
		SetStartSolve();
		if (DoSolveMax()) solved = true; else solved = false;
		SetStopSolve();
		
		return (solved) ? grid : null;
	}

	protected boolean DoSolve() {
		boolean retval = true;
		int[] coord = FindNextSpot();
		if (coord[0] != -1) {
			int[] numbers = FindPossibleNumbers(coord);
			for(int nr=0;nr<numbers.length;nr++) {
				grid.grid[coord[0]][coord[1]] = numbers[nr];
				solvecount++;
				// Returns true as soon as a deeper call finds no empty listed cell, leaving the
				// filled values in grid.
				if (DoSolve()) return true;
			}
			grid.grid[coord[0]][coord[1]] = 0;
			retval = false;
		}
		return (retval);
	}
	
	protected boolean DoSolveMax() {
		boolean retval = true;
		int[] coord = FindNextSpot();
		if (coord[0] != -1) {
			int[] numbers = FindPossibleNumbers(coord);
			for(int nr=0;nr<numbers.length;nr++) {
				grid.grid[coord[0]][coord[1]] = numbers[nr];
				solvecount++;
				if (DoSolveMax()) return true;
				// Stops this branch once placements pass the limit; every level above sees the
				// same count and returns too, so the whole search unwinds with false.
				if (solvecount > smsmaxcount) return false;
			}
			grid.grid[coord[0]][coord[1]] = 0;
			return false;
		}
		return (retval);
	}
	
	public void SolveMoreSolutions() {
		int[] coord = FindNextSpot();
		if (coord[0] != -1) {
			int[] numbers = FindPossibleNumbers(coord);
			for(int nr=0;nr<numbers.length;nr++) {
				grid.grid[coord[0]][coord[1]] = numbers[nr];
				solvecount++;
				if (solvecount % (1000) == 0) System.out.print(solvecount + "\r");
				SolveMoreSolutions();
				if (solutions > 1) return;
			}
			grid.grid[coord[0]][coord[1]] = 0;
		} else {
			// Copied because grid keeps changing as the search backtracks.
			solution = (FillominoGrid) grid.clone();
			solutions++;
		}
	}
	
	public void SolveMoreSolutionsMaxCount() {
		int[] coord = FindNextSpot();
		if (coord[0] != -1) {
			int[] numbers = FindPossibleNumbers(coord);
			for(int nr=0;nr<numbers.length;nr++) {
				grid.grid[coord[0]][coord[1]] = numbers[nr];
				solvecount++;
				SolveMoreSolutionsMaxCount();
				if (solutions > 1) return;
				// Both checks follow the recursive call, so a deeper level that hit either
				// condition makes every level above return in turn.
				if (solvecount > smsmaxcount) return;
			}
			grid.grid[coord[0]][coord[1]] = 0;
		} else {
			solutions++;
		}
	}
	
	public void SolveAll() {
		int[] coord = FindNextSpot();
		if (coord[0] == -1) {
			solutions++;
			FillominoGrid g = (FillominoGrid) grid.clone();
			grids.add(g);
			
		} else {
			int[] numbers = FindPossibleNumbers(coord);
			for(int nr=0;nr<numbers.length;nr++) {
				grid.grid[coord[0]][coord[1]] = numbers[nr];
				solvecount++;
				SolveAll();
			}
			grid.grid[coord[0]][coord[1]] = 0;
		}
	}
	
	// Among the given coords, the empty cell with the fewest candidates (last one on ties); {-1,-1} if none is empty
	protected int[] FindNextSpot() {
		int probe[] = new int[2];
		int fewest = 1000000;
		int[] ret = {-1,-1};
		// Iterates in list order, so on ties the last listed cell wins and the order of coords
		// steers the search.
		for (int[] co : coords) {
				int r = co[0];
				int c = co[1];
				if (grid.cell[r][c]) {
					if (grid.grid[r][c] == 0) {
						probe[1] = c;
						probe[0] = r;
						int p = FindPossibleNumbers(probe).length;
						if (p<fewest){
							fewest = p;
							ret[1] = c;
							ret[0] = r;
						} else if (p == fewest) {
							fewest = p;
							ret[1] = c;
							ret[0] = r;
						}
						// One candidate cannot be beaten except by a dead end, and zero candidates
						// sends the caller straight into backtracking, so the scan stops early.
						if ((p==1) || (p==0)) return ret;
					}
				}
			}
		return (ret);
	}

	
	public int[] FindPossibleNumbers(int coord[]) {
		int gr = coord[0];
		int gc = coord[1];
		
		boolean numbers[] = Functions.GetBooleanList(grid.GetHighestPossibleNumber2(gr, gc),false);
		
		for(int nr=0;nr<numbers.length;nr++) {
			// Values that sg rules out for this cell are skipped before the legality check;
			// sg.grid[gr][gc] needs at least numbers.length entries.
			if(sg.grid[gr][gc][nr]) {
				grid.grid[gr][gc] = nr+1;
				if (grid.CheckLegalNewCoord(gr, gc)) {
					numbers[nr] = true;
				}
			}
		}		
		// Restores the empty cell after the trial writes, whether or not any value was legal.
		grid.grid[gr][gc] = 0;
		
		
		return (GetNumbers(numbers));
	}
	
	protected int[] GetNumbers(boolean numbers[]) {
		int count = 0;
		for (int i=0;i<numbers.length;i++) if (numbers[i]) count++;
		int retval[] = new int[count];
		// Walking backwards keeps the result ascending, e.g. {false,true,true} gives count 2, then
		// slot 1 gets 3 and slot 0 gets 2, giving {2,3}.
		for (int i=numbers.length-1;i>=0;i--) {
			if (numbers[i]) {
				count--;
				retval[count] = i+1;
			}
		}
				
		return retval;
	}

}

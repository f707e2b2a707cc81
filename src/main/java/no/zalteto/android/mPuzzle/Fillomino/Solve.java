/*
 * Finds fillings for a Fillomino grid by depth-first backtracking on a private clone made by Init.
 * Each public entry point resets the counters, runs one search variant and records timing. DoSolve
 * stops at the first full grid, DoSolveMax also stops after smsmaxcount placements,
 * SolveMoreSolutions stops once a second solution turns up, and SolveAll collects every solution
 * into grids. All variants share grid, solvecount and solutions, pick the next cell with
 * FindNextSpot and its values with FindPossibleNumbers, and clear a cell back to 0 after trying
 * all of its candidates.
 */
package no.zalteto.android.mPuzzle.Fillomino;

import java.util.ArrayList;
import java.util.List;

public class Solve {
	
	public FillominoGrid grid;
	
	protected int solutions = 0;
	protected boolean solved = false;
	/**
	 * Counts every value placed during a search; only SetStartSolve resets it, so Init alone
	 * leaves it unchanged.
	 */
	public int solvecount = 0;	
	protected int solvedepth = 0;
	int startcount = 0;
	public int smsmaxcount = 0;
	public int smsmaxdepth = 0;	
	
	protected long startsolve, stopsolve;
	public List<FillominoGrid> grids = new ArrayList<FillominoGrid>();
	
	public Solve() {
	}
	
	public Solve(FillominoGrid g) {
		Init(g);
	}
	
	public void Init(FillominoGrid g) {
		// The search writes into this clone rather than into g, and SolveGrid returns the clone
		// when solved.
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
	
	public int GetSolutions(FillominoGrid g) {
		Init(g);
		grids = new ArrayList<FillominoGrid>();
		SetStartSolve();
		SolveAll();
		if (solutions == 1) solved = true;
		SetStopSolve();
			
		return solutions;
	}
	
	public boolean isOneSolution(FillominoGrid g) {
		Init(g);
		SetStartSolve();
		SolveMoreSolutions();
		SetStopSolve();
		
		return (solutions == 1);
	}
	
	public boolean isOneSolutionMaxCount(FillominoGrid g, int mc) {
		smsmaxcount = mc;
		Init(g);
		SetStartSolve();
		SolveMoreSolutionsMaxCount();
		SetStopSolve();
		
		// A unique grid still gives false when the search needed more than mc placements, e.g. mc
		// 500 with 620 placements.
		return ((solvecount <= smsmaxcount) && (solutions == 1));
	}

	public FillominoGrid SolveGrid(FillominoGrid g) {
		Init(g);
		SetStartSolve();
		if (DoSolve()) solved = true; else solved = false;
		SetStopSolve();
		
		return (solved) ? grid : null;
	}
	
	public FillominoGrid SolveGridMax(FillominoGrid g, int max) {
		Init(g);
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
				// Returns at once on success, leaving the filled values in grid; a call that finds
				// no empty cell returns true.
				if (DoSolve()) return true;
			}
			// Every candidate failed, so the cell is cleared before backtracking and later
			// FindNextSpot calls see it as empty again.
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
				// The limit is checked after the recursive call returns, so the count can pass
				// smsmaxcount before this level gives up.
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
				// Progress goes to standard output every 1000 placements; the carriage return
				// makes each print overwrite the last.
				if (solvecount % (1000) == 0) System.out.print(solvecount + "\r");
				SolveMoreSolutions();
				// A second solution ends the whole search, level by level, since uniqueness is
				// already ruled out.
				if (solutions > 1) return;
			}
			grid.grid[coord[0]][coord[1]] = 0;
		} else {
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
			System.out.println("------");
			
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
	
	// Empty cell with the fewest candidates (last one on ties); {-1,-1} if none is empty
	protected int[] FindNextSpot() {
		int probe[] = new int[2];
		// Starts above any candidate count so the first empty cell is always taken.
		int fewest = 1000000;
		int[] ret = {-1,-1};
		for (int r=0;r<grid.GetRSize();r++) {
			for (int c=0;c<grid.GetCSize();c++) {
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
						// One candidate can only be beaten by a dead end, and zero candidates
						// makes the caller's loop run no times and backtrack, so the scan stops
						// early.
						if ((p==1) || (p==0)) return ret;
					}
				}
			}
		}
		return (ret);
	}

	
	public int[] FindPossibleNumbers(int coord[]) {
		int gr = coord[0];
		int gc = coord[1];
		
		// Index nr stands for value nr+1, so candidates run from 1 up to the bound
		// GetHighestPossibleNumber2 gives for this cell.
		boolean numbers[] = Functions.GetBooleanList(grid.GetHighestPossibleNumber2(gr, gc),false);
		
		for(int nr=0;nr<numbers.length;nr++) {
			grid.grid[gr][gc] = nr+1;
			if (grid.CheckLegalNewCoord(gr, gc)) {
				numbers[nr] = true;
			}
		}		
		// Trial values are written into the cell itself, so it is reset to 0 afterwards; callers
		// pass only empty cells.
		grid.grid[gr][gc] = 0;
		
		return (GetNumbers(numbers));
	}
	
	protected int[] GetNumbers(boolean numbers[]) {
		int count = 0;
		for (int i=0;i<numbers.length;i++) if (numbers[i]) count++;
		int retval[] = new int[count];
		// Filling from the end keeps results ascending: {true,false,true} gives count 2, then
		// index 2 writes 3 into slot 1 and index 0 writes 1 into slot 0, giving {1,3}.
		for (int i=numbers.length-1;i>=0;i--) {
			if (numbers[i]) {
				count--;
				retval[count] = i+1;
			}
		}
				
		return retval;
	}

}

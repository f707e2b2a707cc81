/*
 * Holds a candidate flag for every cell and number, all true at start, together with two separate
 * clones of the given grid. If cloning fails, the stack trace is printed and both grid fields stay
 * null. PrintSolutionGrid writes each cell as its candidate digits padded with one space per
 * eliminated number, so with 4 numbers and candidates 1 and 3 a cell prints as "13  ".
 */
package no.zalteto.puzzle.common;

public class SolutionGrid
{
	protected int rsize = 0, csize = 0;
	protected int numcount = 0;
	protected boolean[][][] sgrid;
	protected Grid org;
	protected Grid grid;

	public SolutionGrid(Grid g) {
		rsize = g.GetRSize();
		csize = g.GetCSize();
		numcount = g.GetNumberCount();
		sgrid = Functions.GetBooleanList(rsize, csize, numcount, true);
		try {
			org = (Grid)g.clone();
			grid = (Grid)g.clone();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void PrintSolutionGrid() {
		System.out.println();
		for (int r = 0; r < grid.GetRSize(); r++) {
			for (int c = 0; c < grid.GetCSize(); c++) {
				String str = "";
				int count = 0;
				for (int pos = 0; pos < grid.GetNumberCount(); pos++) {
					if (sgrid[r][c][pos])
						str += Integer.toString(pos+1);
					else
						count++;
				}
				while (count-- > 0)
					str += " ";
				System.out.print(str+" ");
			}
			System.out.println();
		}
	}

	public Grid getGrid() {
		return grid;
	}
}

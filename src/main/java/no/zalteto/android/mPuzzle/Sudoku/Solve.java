/*
 * Finds Sudoku solutions by depth-first backtracking over a copy of a grid, checking boxes, rows,
 * columns and optional variant rules. Each public entry point calls Init to copy the grid and
 * reset the counters, records start and stop times, and runs one recursive search. DoSolve stops
 * at the first solution, SolveMoreSolutions at the second, SolveMoreSolutionsMaxCount also at a
 * placement cap, and SolveAll counts every solution. Each recursion step asks FindNextSpot for the
 * empty cell with the fewest candidates, which FindPossibleNumbers works out from the current
 * grid, and solvecount grows by one for each number placed.
 */
package no.zalteto.android.mPuzzle.Sudoku;

import java.util.List;

public class Solve
{
    public SudokuGrid grid;

    protected int[][][] optimalMap;

    protected long startsolve;
    protected long stopsolve;

    protected boolean solved = false;
    public int solutions = 0; // For å telle antall løsninger.
    protected int solvecount = 0; // For å telle hvor mange iterasjoner/forsøk som er gjort.
    /**
     * Taken from the grid in Init and used only by GetActualSolvecount.
     */
    int startcount = 0;

	/**
	 * Placement cap read by SolveMoreSolutionsMaxCount; isOneSolutionMaxCount sets it from its mc
	 * argument.
	 */
	public int smsmaxcount = 0;
    /**
     * These rule flags are copied from the grid in Init; FindPossibleNumbers reads the
     * greater-than flag from the grid itself rather than from this object's field.
     */
    public boolean usedisjointgroups = false;
    public boolean usediagonals = false;
    public boolean useboxes = true;
	public boolean usegreaterthan = false;
    public boolean usepandiagonals = false;


    public Solve()
    {
    }

    public Solve( SudokuGrid g )
    {
        Init( g );
    }

    public SudokuGrid GetGrid()
    {
        return grid;
    }

    public void SetGrid( SudokuGrid g )
    {
        grid = g;
    }

    public boolean isSolved()
    {
        return solved;
    }

    protected void SetStartSolve()
    {
        startsolve = System.currentTimeMillis();
    }

    protected void SetStopSolve()
    {
        stopsolve = System.currentTimeMillis();
    }

    /**
     * Milliseconds between the last SetStartSolve and SetStopSolve calls.
     */
    public long GetSolveTime()
    {
        return ( stopsolve - startsolve );
    }

    /**
     * Subtracts GetGridCount() - startcount from the placement count; for example solvecount 100,
     * grid count 81 and start count 30 give 100 - 51 = 49.
     */
    public int GetActualSolvecount()
    {
        return solvecount - ( grid.GetGridCount() - startcount );
    }

    public int GetSolvecount()
    {
        return solvecount;
    }

    public void Init( SudokuGrid g )
    {
        // The search writes into the grid returned by g.clone(), and g is otherwise only read for
        // its rule flags.
        grid = (SudokuGrid) g.clone();
        grid.Init();
        solvecount = 0;
        solutions = 0;
        startcount = grid.GetStartcount();
        useboxes = g.useboxes;
        usediagonals = g.usediagonals;
		usegreaterthan = g.usegreaterthan;
        usedisjointgroups = g.usedisjointgroups;
        usepandiagonals = g.usepandiagonals;
    }

    public SudokuGrid SolveGrid( SudokuGrid g )
    {
        Init( g );

        SetStartSolve();
        if ( DoSolve() )
        {
            solved = true;
        }
        else
        {
            solved = false;
        }

        SetStopSolve();

        // On success the result is this solver's own filled grid; on failure every DoSolve level
        // has reset its cell to 0 and null is returned.
        return ( solved ) ? ( grid ) : ( null );
    }

    public int GetSolutions( SudokuGrid g )
    {
        Init( g );

        SetStartSolve();
        SolveAll();
        if ( solutions == 1 )
            solved = true;

        SetStopSolve();

        return solutions;
    }

    /**
     * False for no solution as well as for two or more; the search stops as soon as a second
     * solution is counted.
     */
    public boolean isOneSolution( SudokuGrid g )
    {
        Init( g );

        SetStartSolve();
        SolveMoreSolutions();
        SetStopSolve();

        return(  solutions == 1 );
    }

	public boolean isOneSolutionMaxCount( SudokuGrid g, int mc )
	{
		smsmaxcount = mc;
		Init( g );

		SetStartSolve();
		SolveMoreSolutionsMaxCount();
		SetStopSolve();

		// Both tests are needed, because once solvecount passes mc the search stops early and a
		// solutions count of 1 may be incomplete.
		return(  ( solvecount <= mc ) && ( solutions == 1 ) );
	}

    public int[] FindPossibleNumbers( int[] coord )
    {
        // numbers[i] stands for the number i + 1 and starts true; each rule below clears the
        // numbers this cell may not take.
        boolean[] numbers = Functions.GetBooleanList( grid.GetNumberCount(), true );

		if ( grid.usegreaterthan )
		{
			int r = coord[ 0 ];
			int c = coord[ 1 ];
			int bottom = 0;
			int top = 0;
			// Greater-than signs only count between neighbours in the same box. If
			// greaterthanr[r][c] is true, this cell must be larger than the cell below, so numbers
			// 1 up to that cell's value are cleared. Otherwise that value and everything above it
			// are cleared: with nine numbers, a 4 below clears 4 to 9.
			if ( ( r < grid.GetRSize() - 1 ) && ( grid.boxes[ r ][ c ] == grid.boxes[ r + 1 ][ c ] ) )
			{
				if ( grid.greaterthanr[ r ][ c ] )
				{
					if ( grid.grid[ r + 1 ][ c ] > 0 )
					{
						for ( int i = 0; i < grid.grid[ r + 1 ][ c ]; i++ )
							numbers[ i ] = false;
					}
					bottom++;
				}
				else
				{
					if ( grid.grid[ r + 1 ][ c ] > 0 )
					{
						for ( int i = grid.grid[ r + 1 ][ c ] - 1; i < grid.GetNumberCount(); i++ )
							numbers[ i ] = false;
					}
					top++;
				}
			}
			if ( ( r > 0 ) && ( grid.boxes[ r ][ c ] == grid.boxes[ r - 1 ][ c ] ) )
			{
				// The sign between this cell and the one above is stored on the upper cell, so the
				// flag is read at r - 1 with its sense reversed; the left neighbour and
				// greaterthanc work the same way.
				if ( !grid.greaterthanr[ r - 1 ][ c ] )
				{
					if ( grid.grid[ r - 1 ][ c ] > 0 )
					{
						for ( int i = 0; i < grid.grid[ r - 1 ][ c ]; i++ )
							numbers[ i ] = false;
					}
					bottom++;
				}
				else
				{
					if ( grid.grid[ r - 1][ c ] > 0 )
					{
						for ( int i = grid.grid[ r - 1 ][ c ] - 1; i < grid.GetNumberCount(); i++ )
							numbers[ i ] = false;
					}
					top++;
				}
			}
			if ( ( c > 0 ) && ( grid.boxes[ r ][ c ] == grid.boxes[ r ][ c - 1 ] ) )
			{
				if ( !grid.greaterthanc[ r ][ c - 1 ] )
				{
					if ( grid.grid[ r ][ c - 1 ] > 0 )
					{
						for ( int i = 0; i < grid.grid[ r ][ c - 1 ]; i++ )
							numbers[ i ] = false;
					}
					bottom++;
				}
				else
				{
					if ( grid.grid[ r ][ c - 1 ] > 0 )
					{
						for ( int i = grid.grid[ r ][ c - 1 ] - 1; i < grid.GetNumberCount(); i++ )
							numbers[ i ] = false;
					}
					top++;
				}
			}
			if ( ( c < grid.GetCSize() - 1 ) && ( grid.boxes[ r ][ c ] == grid.boxes[ r ][ c + 1 ] ) )
			{
				if ( grid.greaterthanc[ r ][ c ] )
				{
					if ( grid.grid[ r ][ c + 1 ] > 0 )
					{
						for ( int i = 0; i < grid.grid[ r ][ c + 1 ]; i++ )
							numbers[ i ] = false;
					}
					bottom++;
				}
				else
				{
					if ( grid.grid[ r ][ c + 1 ] > 0 )
					{
						for ( int i = grid.grid[ r ][ c + 1 ] - 1; i < grid.GetNumberCount(); i++ )
							numbers[ i ] = false;
					}
					top++;
				}
			}

			// bottom counts neighbours this cell must exceed, filled or not, and clears that many
			// of the lowest numbers: with two such neighbours, 1 and 2 are cleared. top clears the
			// highest numbers in the same way.
			for ( int i = 0; i < bottom; i++ )
				numbers[ i ] = false;
			for ( int i = 0; i < top; i++ )
				numbers[ grid.GetNumberCount() - 1 - i ] = false;
		}

        if ( grid.useillegalnumbers )
        {
            for ( int i = 0; i < grid.illegalnumbers[ coord[ 0 ] ][ coord[ 1 ] ].size(); i++ )
            {
                // get returns Object here, hence the cast; each stored number counts from 1, so it
                // is shifted down by one to its index.
                int num = (Integer) grid.illegalnumbers[ coord[ 0 ] ][ coord[ 1 ] ].get( i );
                numbers[ num - 1] = false;
            }
        }

        if ( grid.useoddeven )
        {
            // A true flag clears indices 0, 2, 4 and so on, which are the odd numbers, so with
            // nine numbers only 2, 4, 6 and 8 remain; false leaves only the odd ones.
            if ( grid.oddeven[ coord[ 0 ] ][ coord[ 1 ] ] )
            {
                for ( int i = 0; i < grid.GetNumberCount(); i += 2 )
                    numbers[ i ] = false;
            }
            else
            {
                for ( int i = 1; i < grid.GetNumberCount(); i += 2 )
                    numbers[ i ] = false;
            }
        }

        if ( useboxes )
        {
            List< int[] > boxcoords = Functions.GetBoxCoords( grid, coord[ 0 ], coord[ 1 ], false );
            for ( int i = 0; i < boxcoords.size(); i++ )
            {
                int[] bc = boxcoords.get( i );
                int r = bc[ 0 ];
                int c = bc[ 1 ];
                int pos = grid.grid[ r ][ c ];
                if ( pos != 0 )
                    numbers[ pos - 1 ] = false;
            }
        }

        // The cell itself holds 0, so it never clears anything in the box, row or column scans.
        for ( int c = 0; c < grid.GetCSize(); c++ )
        {
            int pos = grid.grid[ coord[ 0 ] ][ c ];
            if ( pos != 0 )
                numbers[ pos - 1 ] = false;
        }

        for ( int r = 0; r < grid.GetRSize(); r++ )
        {
            int pos = grid.grid[ r ][ coord[ 1 ] ];
            if ( pos != 0 )
                numbers[ pos - 1 ] = false;
        }

        if ( usedisjointgroups )
        {
            int dg = grid.disjointgroups[ coord[ 0 ] ][ coord[ 1 ] ];
            List<int[]> coords = grid.disjointgroupscoords[ dg ];
            for ( int i = 0; i < coords.size(); i++ )
            {
                int[] cc = coords.get( i );
                int r = cc[ 0 ];
                int c = cc[ 1 ];
                int pos = grid.grid[ r ][ c ];
                if ( pos != 0 )
                    numbers[ pos - 1 ] = false;
            }
        }

        if ( usediagonals )
        {
            int r = coord[ 0 ];
            int c = coord[ 1 ];
            if ( r == c )
            {
                for ( int i = 0; i < grid.GetCSize(); i++ )
                {
                    int pos = grid.grid[ i ][ i ];
                    if ( pos != 0 )
                        numbers[ pos - 1 ] = false;
                }
            }

            if ( r == grid.GetCSize() - 1 - c )
            {
                for ( int i = 0; i < grid.GetCSize(); i++ )
                {
                    int pos = grid.grid[ i ][ grid.GetCSize() - 1 - i ];
                    if ( pos != 0 )
                        numbers[ pos - 1 ] = false;
                }
            }
        }

        if ( usepandiagonals )
        {
			int r = coord[ 0 ];
			int c = coord[ 1 ];
			// Walks the down-right diagonal with wrap-around until the row or column returns to
			// its start. On a 9 by 9 grid from (0,3) it visits (0,3) to (5,8), then (6,0) to
			// (8,2), and ends back at (0,3), where the down-left walk starts.
			int r1 = r;
			int c1 = c;
			do
			{
				int pos = grid.grid[ r1 ][ c1 ];
				if ( pos != 0 )
					numbers[ pos - 1 ] = false;
				r1++;
				c1++;
				if ( r1 >= grid.GetRSize() )
					r1 = 0;
				if ( c1 >= grid.GetCSize() )
					c1 = 0;
			}
			while ( ( r1 != r ) && ( c1 != c ) );
			do
			{
				int pos = grid.grid[ r1 ][ c1 ];
				if ( pos != 0 )
					numbers[ pos - 1 ] = false;
				r1++;
				c1--;
				if ( r1 >= grid.GetRSize() )
					r1 = 0;
				if ( c1 < 0 )
					c1 = grid.GetCSize() - 1;
			}
			while ( ( r1 != r ) && ( c1 != c ) );
        }

        return GetNumbers( numbers );
    }

    protected int[] GetNumbers( boolean[] numbers )
    {
        int count = 0;
        for ( int i = 0; i < grid.GetNumberCount(); i++ )
        {
            if ( numbers[ i ] )
                count++;
        }
        int[] result = new int[ count ];
        for ( int i = 0; i < grid.GetNumberCount(); i++ )
        {
            // Filling from the end gives descending order: true at indices 1, 4 and 6 gives {7, 5,
            // 2}, so the solvers try larger numbers first.
            if ( numbers[ i ] )
                result[ --count ] = i + 1;
        }
        return result;
    }

    protected boolean DoSolve()
    {
        boolean ok = true;

        // When no cell is empty, coord[0] is -1 and the grid is complete, so true is returned with
        // the grid left filled.
        int[] coord = FindNextSpot();

        if ( coord[ 0 ] != -1 )
        {
            int[] numbers = FindPossibleNumbers( coord );

            // An empty candidate list skips the loop and fails at once, sending the caller on to
            // its next number.
            for ( int number = 0; number < numbers.length; number++ )
            {
                grid.grid[ coord[ 0 ] ][ coord[ 1 ] ] = numbers[ number ];
                solvecount++;
                if ( DoSolve() )
                    return ok;
            }
            // Clearing the cell before reporting failure keeps the stale number out of the
            // caller's later candidate checks.
            grid.grid[ coord[ 0 ] ][ coord[ 1 ] ] = 0;
            ok = false;
        }

        return ok;
    }

    public void SolveMoreSolutions()
    {
        int[] coord = FindNextSpot();

        if ( coord[ 0 ] != -1 )
        {
            int[] numbers = FindPossibleNumbers( coord );

            for ( int number = 0; number < numbers.length; number++ )
            {
                grid.grid[ coord[ 0 ] ][ coord[ 1 ] ] = numbers[ number ];
                solvecount++;
                SolveMoreSolutions();
                // An early return leaves the current placements in the grid; only the solution
                // count matters to the callers.
                if ( solutions > 1 )
                    return;
            }
            grid.grid[ coord[ 0 ] ][ coord[ 1 ] ] = 0;
        }
        else
            solutions++;
    }

	public void SolveMoreSolutionsMaxCount()
	{
		int[] coord = FindNextSpot();

		if ( coord[ 0 ] != -1 )
		{
			int[] numbers = FindPossibleNumbers( coord );

			for ( int number = 0; number < numbers.length; number++ )
			{
				grid.grid[ coord[ 0 ] ][ coord[ 1 ] ] = numbers[ number ];
				solvecount++;
				SolveMoreSolutionsMaxCount();
				// Also stops once more than smsmaxcount numbers have been placed, which bounds the
				// work on open grids.
				if ( ( solutions > 1 ) || ( solvecount > smsmaxcount ) )
					return;
			}
			grid.grid[ coord[ 0 ] ][ coord[ 1 ] ] = 0;
		}
		else
			solutions++;
	}

    public void SolveAll()
    {
        int[] coord = FindNextSpot();

        if ( coord[ 0 ] == -1 )
        {
            solutions++;
        }
        else
        {
            int[] numbers = FindPossibleNumbers( coord );

            for ( int number = 0; number < numbers.length; number++ )
            {
                grid.grid[ coord[ 0 ] ][ coord[ 1 ] ] = numbers[ number ];
                solvecount++;
                SolveAll();
            }
            // Each level resets its own cell, so after the full search the grid is back to its
            // starting state.
            grid.grid[ coord[ 0 ] ][ coord[ 1 ] ] = 0;
        }
    }


    protected int[] FindNextSpot()
    {
        int[] coord = new int[ 2 ];
        int min = 1000000;
        int[] result = new int[] { -1, -1 };

        for ( int r = 0; r < grid.GetRSize(); r++ )
        {
            for ( int c = 0; c < grid.GetCSize(); c++ )
            {
                if ( grid.grid[ r ][ c ] == 0 )
                {
                    coord[ 1 ] = c;
                    coord[ 0 ] = r;
                    int num = FindPossibleNumbers( coord ).length;
                    // With <= a tie goes to the later cell in row-major order. A cell with zero
                    // candidates is still chosen, and the search then backtracks from it at once.
                    if ( num <= min )
                    {
                        min = num;
                        result[ 1 ] = c;
                        result[ 0 ] = r;
                    }
                }
            }
        }

        return result;
    }


    public void Print()
    {
        grid.Print();
    }
}

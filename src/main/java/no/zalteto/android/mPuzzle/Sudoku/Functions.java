/*
 * Static helpers for the Sudoku solver: array builders, a shared random source, and lookups that
 * list the coordinates of a cell's box, row, column, diagonals or disjoint group as {row, column}
 * pairs. Each lookup can drop cells that already hold a number, keeping only those whose grid
 * value is 0.
 */
package no.zalteto.android.mPuzzle.Sudoku;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Functions
{
	/**
	 * Seeded once from the clock when the class loads, so every GetRandom call draws from one
	 * shared sequence and separate runs differ.
	 */
	static long seed = System.currentTimeMillis();
	static Random rnums = new Random( seed );

	public static boolean[] GetBooleanList( int s, boolean fill )
	{
		boolean[] result = new boolean[ s ];
		for ( int i = 0; i < s; i++ )
			result[ i ] = fill;
		return result;
	}

	public static int[] GetZeroList( int size )
	{
		int[] result = new int[size];
		for( int i=0; i < size; i++ )
		{
			result[i] = 0;
		}
		return result;
	}

	/**
	 * Returns 0 up to max - 1; max must be positive or Random.nextInt throws.
	 */
	public static int GetRandom( int max )
	{
		return rnums.nextInt( max );
	}

	public static List<int[]> GetBoxCoords( SudokuGrid g, int r1, int c1, boolean removesolutions )
	{
		List<int[]> result;
		if ( !removesolutions )
		{
			// Without filtering, the list from GetBoxCoordsGrid is returned as is rather than
			// rebuilt into new pairs.
			result = g.GetBoxCoordsGrid( r1, c1 );
		}
		else
		{
			// Filtering builds new {row, column} arrays for the empty cells only.
			result = new ArrayList<int[]>();
			List<int[]> coords = g.GetBoxCoordsGrid( r1, c1 );
			for ( int i = 0; i < coords.size(); i++ )
			{
				int[] coord = coords.get( i );
				int r = coord[ 0 ];
				int c = coord[ 1 ];
				if ( !removesolutions || g.grid[ r ][ c ] == 0 )
				{
					result.add( new int[] { r, c } );
				}
			}
		}
		return result;
	}

	public static List<int[]> GetBoxCoords( SudokuGrid g, int box, boolean removesolutions )
	{
		List<int[]> result = new ArrayList<int[]>();
		List<int[]> coords = g.GetBoxCoordsGrid( box );
		for ( int i = 0; i < coords.size(); i++ )
		{
			int[] coord = coords.get( i );
			int r = coord[ 0 ];
			int c = coord[ 1 ];
			if ( !removesolutions || g.grid[ r ][ c ] == 0 )
			{
				result.add( new int[] { r, c } );
			}
		}
		return result;

	}

	public static List<int[]> GetRowCoords( SudokuGrid g, int r, boolean removesolutions )
	{
		List<int[]> result = new ArrayList<int[]>();
		for ( int c = 0; c < g.GetCSize(); c++ )
		{
			if ( !removesolutions || g.grid[ r ][ c ] == 0 )
			{
				result.add( new int[] { r, c } );
			}
		}
		return result;
	}

	public static List<int[]> GetColumnCoords( SudokuGrid g, int c, boolean removesolutions )
	{
		List<int[]> result = new ArrayList<int[]>();
		for ( int r = 0; r < g.GetRSize(); r++ )
		{
			if ( !removesolutions || g.grid[ r ][ c ] == 0 )
			{
				result.add( new int[] { r, c } );
			}
		}
		return result;
	}

	public static List<int[]> GetDiagonalsCoordsRC( SudokuGrid g, int r, int c, boolean removesolutions )
	{
		List<int[]> result = new ArrayList<int[]>();
		// Only a cell on the main diagonal gets a result: for r = c = 2 on a nine-number grid this
		// yields (0,0) through (8,8), and any other cell gets an empty list.
		if ( r == c )
		{
			for ( int i = 0; i < g.GetNumberCount(); i++ )
			{
				if ( !removesolutions || g.grid[ i ][ i ] == 0 )
				{
					result.add( new int[] { i, i } );
				}
			}
		}
		return result;
	}

	public static List<int[]> GetDiagonalsCoordsCR( SudokuGrid g, int r, int c, boolean removesolutions )
	{
		List<int[]> result = new ArrayList<int[]>();
		// Anti-diagonal test: with nine numbers, cell (3,5) passes since 3 = 9 - 1 - 5, and the
		// list runs (0,8), (1,7) through (8,0).
		if ( r == ( g.GetNumberCount() - 1 - c ) )
		{
			for ( int i = 0; i < g.GetNumberCount(); i++ )
			{
				if ( !removesolutions || g.grid[ i ][ g.GetNumberCount() - 1 - i ] == 0 )
				{
					result.add( new int[] { i, g.GetNumberCount() - 1 - i } );
				}
			}
		}
		return result;
	}

	public static List<int[]> GetDisjointGroupsCoords( SudokuGrid g, int r1, int c1, boolean removesolutions )
	{
		List<int[]> result = new ArrayList<int[]>();
		// The grid supplies the group's cells, which are then filtered like the box lists.
		List<int[]> coords = g.GetDisjointGroupsCoordsGrid( r1, c1 );
		for ( int i = 0; i < coords.size(); i++ )
		{
			int[] coord = coords.get( i );
			int r = coord[ 0 ];
			int c = coord[ 1 ];
			if ( !removesolutions || g.grid[ r ][ c ] == 0 )
			{
				result.add( new int[] { r, c } );
			}
		}
		return result;
	}

	public static List<int[]> GetDisjointGroupsCoords( SudokuGrid g, int num, boolean removesolutions )
	{
		List<int[]> result = new ArrayList<int[]>();
		List<int[]> coords = g.GetDisjointGroupsCoordsGrid( num );
		for ( int i = 0; i < coords.size(); i++ )
		{
			int[] coord = coords.get( i );
			int r = coord[ 0 ];
			int c = coord[ 1 ];
			if ( !removesolutions || g.grid[ r ][ c ] == 0 )
			{
				result.add( new int[] { r, c } );
			}
		}
		return result;
	}


}

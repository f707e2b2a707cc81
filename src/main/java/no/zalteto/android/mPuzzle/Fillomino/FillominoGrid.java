package no.zalteto.android.mPuzzle.Fillomino;

import java.util.ArrayList;
import java.util.List;

import no.zalteto.puzzle.common.Grid;

/**
 *
 * @description This is the grid that holds fillomino puzzles.
 * 
 */
public class FillominoGrid extends Grid implements Cloneable 
{
	public boolean[][] cell;
	/**
	 * Scratch marks shared by every flood fill; each public traversal clears them before it
	 * starts.
	 */
	private boolean[][] checked;
	public boolean[][] fullblock;
	private int highestpossiblenumber;
	private int startcount=0;
	private int numbersingrid=0;
	private int numlength=0;
	public long startsolve;
	public long stopsolve;
	
	/**
	 * Out-values of CheckLegalRecursiveZero: block size and empty-neighbour count from the last
	 * flood.
	 */
	private int blocksize =0;
	private int emptyneighbours =0;

	/**
	 * Running highest neighbour number and block size used by GetHighestPossibleNumber2.
	 */
	private int tmp_highestnumber=0;
	private int tmp_highestnumbercount=0;

	// *** MAIN METHODS ***

	public FillominoGrid(int r, int c) 
	{
		super(r,c);
		Init(r,c);
	}
	
	public void Init(int r, int c) 
	{
		rsize=r;
		csize=c;
		// One block covering the whole board; a 9x9 grid gives 81.
		highestpossiblenumber=rsize*csize;
	
		grid = new int[r][c];
		cell = Functions.GetBooleanList(r, c, true);
		checked = Functions.GetBooleanList(r, c, false);
		fullblock = Functions.GetBooleanList(r, c, false);
	}
	
	/** Initializes the grid for solving, and finds the initial number count */
	public void Init() 
	{
		startcount=0;
		numbersingrid=0;
		
		// Both counters get the same value: the nonzero cells, whether or not cell[][] marks them
		// playable.
		for (int c=0;c<csize;c++) { for (int r=0;r<rsize;r++)
		{
			if (grid[r][c]!=0) 
			{
				startcount++;
				numbersingrid++;
			}
		}}
	}
	
	@Override
	public int GetNumberCount() { return 12; }
	
	/** Returns the number of filled cells counted at Init() */
	public int GetNumbersInGrid() { int given=startcount; Init(); startcount=given; return numbersingrid; }
	
	/** Returns the number of given numbers counted at Init() */
	public int GetStartcount() { return startcount; }
	
	/** Clones the grid */
	@Override
	public Object clone()
	{
		try 
		{
			FillominoGrid f2 = (FillominoGrid)super.clone();
			// Init gives the copy arrays of its own, so edits to it leave this grid alone;
			// fullblock and checked start cleared rather than copied.
			f2.Init(rsize,csize);
			f2.highestpossiblenumber=highestpossiblenumber;
			
			for (int r=0;r<rsize;r++) { for (int c=0;c<csize;c++)
			{
				f2.cell[r][c]=cell[r][c];
				f2.grid[r][c]=grid[r][c];
			}}
			
			return f2;
		}
		catch (Exception e)
		{
			throw new Error("This should never happen!");
		}
	}
	
	@Override
	public int GetCSize() { return csize; }

	@Override
	public int GetRSize() { return rsize; }
	
	public int GetHighestPossibleNumber() { return highestpossiblenumber; }
	
	
	/** returns the highest number that can be placed in a cell.
	 * This is the larger of the size of the block the cell belongs to and the highest number adjacent to that block*/
	public int GetHighestPossibleNumber(int r, int c)
	{
		List<int[]> coords = GetAdjacent(r,c);
		int count = FindHighestAdjacentNumber(coords);
				
		// Example: an empty region of 3 cells touching a 2 and a 5 gives 5; touching only 2s gives
		// 3.
		return coords.size() > count ? coords.size() : count;
	}
	
	/** Get a cell in the grid */
	public int getGrid(int r, int c) { return grid[r][c]; }
	public int getGrid(int[] coord) { return grid[coord[0]][coord[1]]; }

	/** Set a cell in the grid */
	public void setGrid(int[] coord, int num) { grid[coord[0]][coord[1]] = num; }

	public int GetGridCount()
	{
		int size=0;
		for (int r=0;r<rsize;r++) { for (int c=0;c<csize;c++)
		{
			if (cell[r][c]==true) { size++; }
		}}
		
		return size;
	}
	
	@Override
	public int GetNumbersLeft()
	{
		int count=0;
		
		for (int r=0;r<rsize;r++) { for (int c=0;c<csize;c++)
		{
			// Only cells marked playable in cell[][] are counted.
			if (cell[r][c]==true && grid[r][c]==0) { count++; }
		}}
		
		return count;
	}
	
	/** Returns the amount of time the solving method has taken */
	public long GetSolveTime() { return stopsolve-startsolve; }
	
	
	/** With nozero, returns true only if every cell is filled and every block has the size of its number.
	 * Without nozero, returns false only if a block is larger than its number, or differs from its number while having no empty neighbour.
	 * */
	public boolean CheckLegal(boolean nozero)
	{
		boolean result=true;
		
		Functions.SetBooleanList(checked, false);

		if (nozero==true)
		{
			for (int r=0;r<rsize;r++) { for (int c=0;c<csize;c++)
			{
				if (cell[r][c]==true && checked[r][c]==false)
				{
					if (grid[r][c]==0) { return false; }
					
					// Example: a 2 joined to two other 2s counts 3 and fails.
					int count = CheckLegalRecursiveNoZero(r,c,checked);
					if (count != grid[r][c]) { return false; }
				}
			}}
		}
		else
		{
			for (int r=0;r<rsize;r++) { for (int c=0;c<csize;c++)
			{
				if (cell[r][c]==true && checked[r][c]==false && grid[r][c]!=0)
				{
					blocksize=0;
					emptyneighbours=0;
					CheckLegalRecursiveZero(r,c);
					
					// A block fails if it is closed at a size other than its number, or is already
					// larger than its number. Example: a 3 with two cells and no empty neighbour
					// fails, and a 2 spread over three cells fails even with room left.
					if (blocksize!=grid[r][c] && emptyneighbours==0) { return false; }
					if (blocksize>grid[r][c]) { return false; }
				}
			}}
		}
		
		return result;
	}
		
	private int CheckLegalRecursiveNoZero(int r, int c, boolean[][] checked)
	{
		int result=0;
		
		if (checked[r][c]==true) { return 0; }

		checked[r][c]=true;
		
		result=1;
		
		if (r>0 && cell[r-1][c]==true && grid[r-1][c]==grid[r][c])
		{
			result+=CheckLegalRecursiveNoZero(r-1,c,checked);
		}

		if (r<rsize-1 && cell[r+1][c]==true && grid[r+1][c]==grid[r][c])
		{
			result+=CheckLegalRecursiveNoZero(r+1,c,checked);
		}

		if (c>0 && cell[r][c-1]==true && grid[r][c-1]==grid[r][c])
		{
			result+=CheckLegalRecursiveNoZero(r,c-1,checked);
		}

		if (c<csize-1 && cell[r][c+1]==true && grid[r][c+1]==grid[r][c])
		{
			result+=CheckLegalRecursiveNoZero(r,c+1,checked);
		}

		return result;
	}
	
	/**
	 * Floods the same-number block from (r,c). blocksize returns the cell count and emptyneighbours
	 * the empty neighbours, counted once for each block cell touching them. A cell already seen
	 * reports 0 and 0, so its caller adds nothing. On an empty (r,c) it measures the zero region,
	 * which finds no empty neighbours, so the callers' test then fails.
	 */
	private void CheckLegalRecursiveZero(int r, int c)
	{
		if (checked[r][c]==true) { blocksize=0; emptyneighbours=0; return; }

		checked[r][c]=true;
		
		int size=1;
		int empty=0;
		
		if (r>0 && cell[r-1][c]==true)
		{
			if (grid[r-1][c]==grid[r][c])
			{
				CheckLegalRecursiveZero(r-1,c);
				size += blocksize;
				empty += emptyneighbours;
			}
			else if (grid[r-1][c]==0) { empty++; }
		}

		if (r<rsize-1 && cell[r+1][c]==true)
		{
			if (grid[r+1][c]==grid[r][c])
			{
				CheckLegalRecursiveZero(r+1,c);
				size += blocksize;
				empty += emptyneighbours;
			}
			else if (grid[r+1][c]==0) { empty++; }
		}

		if (c>0 && cell[r][c-1]==true)
		{
			if (grid[r][c-1]==grid[r][c])
			{
				CheckLegalRecursiveZero(r,c-1);
				size += blocksize;
				empty += emptyneighbours;
			}
			else if (grid[r][c-1]==0) { empty++; }
		}

		if (c<csize-1 && cell[r][c+1]==true)
		{
			if (grid[r][c+1]==grid[r][c])
			{
				CheckLegalRecursiveZero(r,c+1);
				size += blocksize;
				empty += emptyneighbours;
			}
			else if (grid[r][c+1]==0) { empty++; }
		}
		
		blocksize=size;
		emptyneighbours=empty;
	}
	
	/**
	 * Checks the block holding (r,c), then the block of each numbered neighbour. checked is not
	 * cleared between these floods, so a neighbour already counted in an earlier block is skipped
	 * and each block is measured once. The checks stop at the first failing block.
	 */
	public boolean CheckLegalNewCoord (int r, int c)
	{
		boolean result=true;
		
		Functions.SetBooleanList(checked, false);
			
		blocksize=0;
		emptyneighbours=0;

		CheckLegalRecursiveZero(r,c);
		
		if (blocksize!=grid[r][c] && emptyneighbours==0) { result=false; }
		else if (blocksize>grid[r][c]) { result=false; }
		else 
		{
			if (r>0 && cell[r-1][c]==true && grid[r-1][c]!=0 && checked[r-1][c]==false)
			{
				blocksize=0;
				emptyneighbours=0;
				CheckLegalRecursiveZero(r-1,c);
				if (blocksize!=grid[r-1][c] && emptyneighbours==0) { result=false; }
				else if (blocksize>grid[r-1][c]) { result=false; }
			}

			if (result==true && r<rsize-1 && cell[r+1][c]==true && checked[r+1][c]==false && grid[r+1][c]!=0)
			{
				blocksize=0;
				emptyneighbours=0;
				CheckLegalRecursiveZero(r+1,c);
				if (blocksize!=grid[r+1][c] && emptyneighbours==0) { result=false; }
				else if (blocksize>grid[r+1][c]) { result=false; }
			}

			if (result==true && c>0 && cell[r][c-1]==true && checked[r][c-1]==false && grid[r][c-1]!=0)
			{
				blocksize=0;
				emptyneighbours=0;
				CheckLegalRecursiveZero(r,c-1);
				if (blocksize!=grid[r][c-1] && emptyneighbours==0) { result=false; }
				else if (blocksize>grid[r][c-1]) { result=false; }
			}

			if (result==true && c<csize-1 && cell[r][c+1]==true && checked[r][c+1]==false && grid[r][c+1]!=0)
			{
				blocksize=0;
				emptyneighbours=0;
				CheckLegalRecursiveZero(r,c+1);
				if (blocksize!=grid[r][c+1] && emptyneighbours==0) { result=false; }
				else if (blocksize>grid[r][c+1]) { result=false; }
			}
		}
		
		return result;
	}

	/** Takes a normal line formatted string as input */
	@Override
	public void StringToGrid(String line) 
	{
		int i2=0;
		// The digits per cell come from the line length. Example: a 3x3 grid with an 18-character
		// line reads two digits per cell, and cell (1,2) comes from characters 10 and 11. A length
		// that is not a whole multiple of the cell count leaves the grid untouched, but numlength
		// still changes and so does GridToString padding.
		numlength = line.length() / (rsize*csize);
		
		if (line.length()!=csize*rsize*numlength) { return;}
		
		for (int r=0;r<rsize;r++) { for (int c=0;c<csize;c++)
		{
			i2=(csize*r+c)*numlength;
			grid[r][c]=Integer.parseInt(line.substring(i2,i2+numlength));
		}}
	}
	
	@Override
	public String GridToString()
	{
		String result="";
		
		for (int r=0;r<rsize;r++) { for (int c=0;c<csize;c++)
		{
			result += ConvertNumber(grid[r][c]);
		}}
		
		return result;
	}
	
	public int GetNumberLength() { return numlength; }
		
	/** Pads the number with leading zeros up to the number length */
	public String ConvertNumber(int num)
	{
		String result="";
		int numlength = GetNumberLength(); 
		int numl = Integer.toString(num).length();
		
		// With numlength 2, 7 becomes "07"; longer numbers are not cut. Before any StringToGrid
		// numlength is 0 and nothing is padded.
		for (int i=numl;i<numlength;i++)
		{
			result+="0";
		}
		
		return result+Integer.toString(num);
	}
	
	/** similar to CheckLegalRecursiveNoZero() but does not perform checks, only fills in the coords */
	public List<int[]> GetAdjacent(int r, int c)
	{ 
		List<int[]> coords = new ArrayList<int[]>();
			
		Functions.SetBooleanList(checked, false);
		GetAdjacentRecursive(r,c,coords);
		
		return coords;
	}
	
	/**
	 * Adds (r,c) and every orthogonally connected cell with the same value; recursion depth can
	 * reach the block size. The caller must clear checked first.
	 */
	private void GetAdjacentRecursive(int r, int c, List<int[]> coords)
	{
		if (checked[r][c]==true) { return; }

		checked[r][c]=true;
		coords.add(new int[]{r,c});
		
		if (r>0 && cell[r-1][c]==true && grid[r-1][c]==grid[r][c])
		{
			GetAdjacentRecursive(r-1,c,coords);
		}

		if (r<rsize-1 && cell[r+1][c]==true && grid[r+1][c]==grid[r][c])
		{
			GetAdjacentRecursive(r+1,c,coords);
		}

		if (c>0 && cell[r][c-1]==true && grid[r][c-1]==grid[r][c])
		{
			GetAdjacentRecursive(r,c-1,coords);
		}

		if (c<csize-1 && cell[r][c+1]==true && grid[r][c+1]==grid[r][c])
		{
			GetAdjacentRecursive(r,c+1,coords);
		}
	}
	
	/* Similar to GetAdjacentRecursive(), but finds and lists ALL full adjacents*/
	public List<List<int[]>> FindFullAdjacents(int size)
	{
		// Lists every block of number size that has exactly size cells; the shared marks keep a
		// block from being visited twice.
		List<List<int[]>> allcoords= new ArrayList<List<int[]>>();
			
		Functions.SetBooleanList(checked, false);
		
		for (int r=0;r<rsize;r++) { for (int c=0;c<csize;c++)
		{
			if (checked[r][c]==false)
			{
				if (grid[r][c]==size)
				{
					List<int[]> coords = new ArrayList<int[]>();
					GetAdjacentRecursive(r,c,coords);
					if (coords.size() == size) { allcoords.add(coords); }
				}
			}
		}}
		
		return allcoords;
	}
		
	/**
	 * Highest number orthogonally next to any listed cell, block cells included; 0 when none is
	 * numbered.
	 */
	public int FindHighestAdjacentNumber(List<int[]> coords)
	{
		int result=0;
		
		for (int i=0;i<coords.size();i++)
		{
			int r = coords.get(i)[0];
			int c = coords.get(i)[1];
			
			if (r>0 && cell[r-1][c]==true && grid[r-1][c]>result)
			{
				result=grid[r-1][c];
			}

			if (r<rsize-1 && cell[r+1][c]==true && grid[r+1][c]>result)
			{
				result=grid[r+1][c];
			}

			if (c>0 && cell[r][c-1]==true && grid[r][c-1]>result)
			{
				result=grid[r][c-1];
			}

			if (c<csize-1 && cell[r][c+1]==true && grid[r][c+1]>result)
			{
				result=grid[r][c+1];
			}
		}
		
		return result;
	}
	
	/**
	 * TagFullBlocks flags all the cells with number N in fullblock[][] that are in a N block. It tags for all N.
	 */
	public void TagFullBlocks()
	{
		Functions.SetBooleanList(checked, false);
		// Replaces the array rather than clearing it, so a reference held to the old fullblock
		// keeps its old marks.
		fullblock = Functions.GetBooleanList(rsize, csize, false);
	
		for (int r=0;r<rsize;r++) { for (int c=0;c<csize;c++)
		{
			//IF NOT CHECKED ALREADY AND IF THE CELL IS NOT IN A FULL BLOCK ALREADY AND ISNT ZERO
			if (checked[r][c]==false && fullblock[r][c]==false && grid[r][c] != 0)
			{
				List<int[]> coords = GetAdjacent(r,c);
				
				// Only a block whose size equals its number is tagged; larger or smaller blocks
				// stay untagged.
				if (coords.size()==grid[r][c])
				{
					for (int i=0;i<coords.size();i++)
					{
						int r2=coords.get(i)[0];
						int c2=coords.get(i)[1];
						
						fullblock[r2][c2]=true;
					}
				}
				
				//MARK THE WHOLE BLOCK AS CHECKED
				for (int i=0;i<coords.size();i++)
				{
					int r2=coords.get(i)[0];
					int c2=coords.get(i)[1];
					
					checked[r2][c2]=true;
				}
			}
		}}
	}
	
	/**
	 * Same result as GetHighestPossibleNumber(r,c), gathered in one flood without building a
	 * coordinate list.
	 */
	public int GetHighestPossibleNumber2(int r, int c)
	{
		tmp_highestnumber=0;
		tmp_highestnumbercount=0;
		
		GetAdjacent2(r,c);
				
		return tmp_highestnumber > tmp_highestnumbercount ? tmp_highestnumber : tmp_highestnumbercount;
	}
	
	public void GetAdjacent2(int r, int c)
	{ 	
		Functions.SetBooleanList(checked, false);
		GetAdjacentRecursive2(r,c);
	}
	
	private void GetAdjacentRecursive2(int r, int c)
	{
		if (checked[r][c]==true) { return; }

		checked[r][c]=true;
		tmp_highestnumbercount++;
		
		FindHighestAdjacentNumber2(r,c);
		
		if (r>0 && cell[r-1][c]==true && grid[r-1][c]==grid[r][c])
		{
			GetAdjacentRecursive2(r-1,c);
		}

		if (r<rsize-1 && cell[r+1][c]==true && grid[r+1][c]==grid[r][c])
		{
			GetAdjacentRecursive2(r+1,c);
		}

		if (c>0 && cell[r][c-1]==true && grid[r][c-1]==grid[r][c])
		{
			GetAdjacentRecursive2(r,c-1);
		}

		if (c<csize-1 && cell[r][c+1]==true && grid[r][c+1]==grid[r][c])
		{
			GetAdjacentRecursive2(r,c+1);
		}
	}
	
	public void FindHighestAdjacentNumber2( int r, int c)
	{
		if (r>0 && cell[r-1][c]==true && grid[r-1][c]>tmp_highestnumber)
		{
			tmp_highestnumber=grid[r-1][c];
		}

		if (r<rsize-1 && cell[r+1][c]==true && grid[r+1][c]>tmp_highestnumber)
		{
			tmp_highestnumber=grid[r+1][c];
		}

		if (c>0 && cell[r][c-1]==true && grid[r][c-1]>tmp_highestnumber)
		{
			tmp_highestnumber=grid[r][c-1];
		}

		if (c<csize-1 && cell[r][c+1]==true && grid[r][c+1]>tmp_highestnumber)
		{
			tmp_highestnumber=grid[r][c+1];
		}
	}
	
	// Finds the adjacent tiles that have the cell value 'num'
	public List<int[]> getAdjacentNumber (int r, int c, int num)
	{
		// (r,c) is marked before the flood, so it never appears in the list, whatever it holds.
		List<int[]> result = new ArrayList<int[]>();
		
		Functions.SetBooleanList(checked, false);
		getAdjacentNumberRecursive(r,c,num,result);
		
		return result;
	}
	
	/**
	 * Expects checked to be cleared beforehand, as getAdjacentNumber does.
	 */
	public void getAdjacentNumberRecursive (int r, int c, int num, List<int[]> result)
	{
		checked[r][c]=true;
		
		List<int[]> coords = Functions.GetAdjacentCoords(this, r, c);
		
		for (int[] coord : coords)
		{
			if (getGrid(coord) == num && !checked[coord[0]][coord[1]])
			{
				result.add(coord);
				getAdjacentNumberRecursive(coord[0], coord[1], num, result);
			}
		}
	}

	@Override
	public void StringToGridLong(String line) {}
	@Override
	public String GridToStringLong() { return null; }
}

package no.zalteto.android.mPuzzle.Kakuro;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class Functions {
	
	/** Contains a list of the possible combinations of numbers
	 * solutionlist[sum][length][number] returns a true or false
	 */
    public static boolean[][][] solutionlist;
    public static List<List<Integer>>[][] allsolutions;

	/** Get a list of booleans, all initialized to the given value.
	 * @param s size of the list
	 * @param fill initialize the list with this value
	 */
	static public boolean[] GetBooleanList(int s, boolean fill)
    {
        boolean[] result = new boolean[s];
        for (int i = 0; i < s; i++)
        {
            result[i] = fill;
        }
        return result;
    }
	
	/** Get a 2d list of booleans, all initialized to the given value.
	 * @param r number of rows
	 * @param c number of columns
	 * @param fill initialize the list with this value
	 */
	static public boolean[][] GetBooleanList(int r, int c, boolean fill)
    {
        boolean[][] result = new boolean[r][c];
        for (int rr = 0; rr < r; rr++)
        {
        	for (int cc = 0; cc < c; cc++)
            {
	            result[rr][cc] = fill;
            }
        }
        return result;
    }
	
	static public int[] GetZeroList(int size)
	{
		int[] result = new int[size];
		for (int i = 0; i < size; i++) result[i] = 0;
		return result;
	}
	
	static long seed = System.currentTimeMillis();
	static Random rnums = new Random(seed);
	
	public static int GetRandom(int max)
	{
		return rnums.nextInt(max);
	}
	
	public static void GenerateSolutionList(int highestnumber)
	{
		// Sized so every reachable sum is a valid index: for highestnumber 9 it is 10*5+1 = 51
		// slots (0..50), and the largest sum, 1+...+9, is 45.
		solutionlist = new boolean[(highestnumber+1) * ((highestnumber+1)/2) + 1][highestnumber+1] [highestnumber+1];
		allsolutions = new List[((highestnumber+1) * ((highestnumber+1)/2) + 1)][highestnumber+1];
		for (int x = 0; x < solutionlist.length;x++) {
			for (int y = 0; y < solutionlist[x].length;y++) {
				
				allsolutions[x][y] = new ArrayList<List<Integer>>();
				for (int z = 0; z < solutionlist[x][y].length; z++)
					solutionlist[x][y][z] = false;
			}
		}
		
		// Index i stands for the number i+1; every number starts unchosen and available.
		boolean[] chosen = new boolean[highestnumber];
		boolean[] available = new boolean[highestnumber];
		for (int i = 0; i < highestnumber; i++) 
		{
			available[i] = true;
			chosen[i] = false;
		}
		GenerateSolutionListRecursive(chosen, available);
	}
	
	/**
	 * Enumerates every non-empty set of distinct numbers exactly once and records it under
	 * [sum][count]. Clearing indices 0..i in next lets only higher numbers follow, so each set is
	 * built in ascending order and never twice. chosen is shared across calls and restored after
	 * each branch.
	 */
	public static void GenerateSolutionListRecursive(boolean[] chosen, boolean[] available)
	{
		int count = 0;
		for (int i = 0; i < chosen.length; i++) if (chosen[i]) count++;
		
		// The empty set is skipped, so nothing is recorded under count 0.
		if (count > 0)
		{
			int sum = 0;
			for (int i = 0; i < chosen.length; i++) if (chosen[i]) sum += i+1;
			List<Integer> numbers = new ArrayList<Integer>();
			// Numbers are added in ascending order, so every stored combination is sorted.
			for (int i = 0; i < chosen.length; i++) if (chosen[i]) {solutionlist[sum][count][i] = true; numbers.add(new Integer(i+1));}
			allsolutions[sum][count].add(numbers);

		}
		for (int i = 0; i < available.length; i++)
		{
			if (available[i])
			{
				boolean[] next = available.clone();
				
				chosen[i] = true;				
				for (int y = 0; y <= i; y++) 
					next[y] = false;

				GenerateSolutionListRecursive(chosen, next);
				chosen[i] = false;
			}
		}		
	}
	
	/**
	 * Returns the combinations in which every number is marked in legalnums[num-1]. The inner
	 * lists are the same objects held in allsolutions, so callers must not modify them.
	 */
	public static List<List<Integer>> getAllPossibleLegalCombinations(int sum, int count, boolean[] legalnums)
	{
		List<List<Integer>> possol = allsolutions[sum][count];
		List<List<Integer>> result = new ArrayList<List<Integer>>(); 
		int possolsize = possol.size();
		for (int i = 0; i < possolsize; i++)
		{
			List<Integer> nums = possol.get(i);
			boolean legal = true;
			int numssize = nums.size();
			for (int y = 0; y < numssize; y++)
			{
				int num = nums.get(y);
				if (legalnums[num-1] == false)
				{
					legal = false;
					break;
					
				}
			}
			if (legal)
				result.add(nums);
		}		
		return result;
	}

	/**
	 * Clears, in place, every number that appears in no combination for sum and count whose
	 * numbers are all still marked. It only ever clears, never sets. Example: sum 3, count 2 has
	 * only {1,2}, so a 3 that is marked gets cleared.
	 */
	public static void ReduceToPossibleNumbers(boolean[] numbers, int sum, int count)
	{
		boolean[] res = GetBooleanList(numbers.length, false);
		for (int i = 0; i < allsolutions[sum][count].size(); i++)
		{
			int cnt = 0;
			List<Integer> nums = allsolutions[sum][count].get(i);
			for (int y = 0; y < nums.size(); y++)
			{
				int index = nums.get(y)-1;
				if (numbers[index] == true)
					cnt++;
			}
			if (cnt == count)
			{
				for (int y = 0; y < nums.size(); y++)
				{
					int index = nums.get(y)-1;
					res[index] = true;
				}				
			}	
		}
		
		for (int i = 0; i < numbers.length; i++)
		{
			if (res[i] == false)
			{
				numbers[i] = false;
			}
		}
	}
	
	

	/***
	 * gets all permutations of the numbers
	 * 
	 * @param numbers sample { 1,2,3,4 }
	 * @return returns a list containing all permutations, one of them being { 1,2,3,4}
	 */
	public static List<List<Integer>> GetAllPermutations(List<Integer> numbers)
	{
		// Produces n! lists; an empty input yields one empty permutation.
		List<List<Integer>> result = new ArrayList<List<Integer>>();
		GetAllPermutationsRecursive(new ArrayList<Integer>(), numbers, result);
		return result;
	}
	
	private static void GetAllPermutationsRecursive(List<Integer> set, List<Integer> left, List<List<Integer>> answers)
	{
		if (left.size() == 0)
		{
			// set is reused while backtracking, so each finished permutation must be copied.
			List<Integer> obj = new ArrayList<Integer>();
			for (int i = 0; i < set.size(); i++)
			{
				obj.add(set.get(i));
			}
			answers.add(obj);
		}
		else
		{
			for (int i = 0; i < left.size(); i++)
			{
				set.add(left.get(i));
				List<Integer> left2 = new ArrayList<Integer>();
				for (int y = 0; y < left.size(); y++)
				{
					if (i != y)
					{
						left2.add(left.get(y));
					}
				}

				GetAllPermutationsRecursive(set, left2, answers);
				set.remove(set.size()-1);
			}
		}
	}

	
	/**
	 * numbers holds one candidate list per position. The search picks one value per position, with
	 * no value repeated, so that the picks add up to exactly sum.
	 */
	public static List<List<Integer>> GetLegalPermutations(List<List<Integer>> numbers, int sum)
	{
		List<List<Integer>> result = new ArrayList<List<Integer>>();
		List<Integer> possible = new ArrayList<Integer>();
		GetLegalPermutations(numbers, 0, possible, result, sum, 0);
		return result;
	}
	
	public static void GetLegalPermutations(List<List<Integer>> numbers, int pos, List<Integer> possible,
		List<List<Integer>> solutions, int sum, int sumsol)
	{
		// every position has been filled
		if (numbers.size() == pos)
		{
			if (sumsol == sum)
			{
				List<Integer> sol = new ArrayList<Integer>();
				for (int i = 0; i < possible.size(); i++)
				{
					sol.add(possible.get(i));
				}
				solutions.add(sol);
			}
		}
		else
		{
			List<Integer> l = numbers.get(pos);
			for (int i = 0; i < l.size(); i++)
			{
				int num = l.get(i);
				boolean legal = true;
				for (int y = 0; y < possible.size(); y++)
				{
					int ynum = possible.get(y);
					if (num == ynum)
					{
						legal = false;
						break;
					}
				}
				// Stops a branch once the running sum would go past sum; this holds only while the
				// candidates are not negative.
				if (legal && sumsol + num <= sum)
				{
					possible.add(l.get(i));
					GetLegalPermutations(numbers, pos+1, possible, solutions, sum, sumsol + num);
					possible.remove(possible.size()-1);
				}
			}
		}
	}
	
	/***
	 * Returns the numbers 0 to max-1 in random order
	 * @param max number of values
	 */
	public static int[] NumbersToRandomList(int max)
	{
		List<Integer> l = new ArrayList<Integer>();
		for (int i = 0; i < max; i++)
			l.add(new Integer(i));
		return NumbersToRandomList(l);
	}

	/***
	 * Converts a list to a random list of the numbers in it.. ie 1, 2 to {2, 1}
	 * @param numbers must be a list of Integers, it is emptied by this call
	 */
	public static int[] NumbersToRandomList(List<Integer> numbers)
	{
		int count = numbers.size();
		int[] result = new int[count];
		
		// Draws random elements and fills the result from the end, so the result has the input's
		// size.
		while (numbers.size() > 0)
		{
			int pos = GetRandom(numbers.size());
			int num = numbers.remove(pos);
			result[--count] = num;
		}
		return result;
	}
	
    public static boolean NumberInSet(int[] set, int num)
    {
        boolean found = false;
        for (int i = 0; i < set.length; i++)
        {
            if (set[i] == num)
            {
               found = true;
        	   break; 
            }
        }
        return found;
    }
    
    /**
     *    Returns blocks in the same column
     */
    public static List<int[]> GetBlockCoordsDown(KakuroGrid g, int r, int c, boolean free)
    {
    	List<int[]> coords = new ArrayList<int[]>(); 

        for (int rr = r; rr < g.GetRSize(); rr++)
        {
            // The run ends at the first non-playable cell. With free set, only cells whose value
            // is 0 are returned, and the start cell is included only when it is empty.
            if (!g.cell[rr][c]) break;
            if (!free || g.grid[rr][c] == 0)
            	coords.add(new int[]{rr,c});
        }
        // The upward scan stops before row 0, so row 0 is never collected.
        for (int rr = r - 1; rr > 0; rr--)
        {
        	if (!g.cell[rr][c]) break;
        	if (!free || g.grid[rr][c] == 0)
            	coords.add(new int[]{rr,c});
        }
        return coords;
    }

    /**
     *    Returns blocks in the same row
     */
    public static List<int[]> GetBlockCoordsLeft(KakuroGrid g, int r, int c, boolean free)
    {
    	List<int[]> coords = new ArrayList<int[]>(); 
        for (int cc = c; cc < g.GetCSize(); cc++)
        {
        	if (!g.cell[r][cc]) break;
        	if (!free || g.grid[r][cc] == 0)
            	coords.add(new int[]{r,cc});
        }
        // The leftward scan stops before column 0, so column 0 is never collected.
        for (int cc = c - 1; cc > 0; cc--)
        {
        	if (!g.cell[r][cc]) break;
        	if (!free || g.grid[r][cc] == 0)
            	coords.add(new int[]{r,cc});
        }
    	return coords;
    }


	/** Returns a random sum for which exactly one combination of count numbers
	 *  uses exactly left of the numbers not yet taken, or 0 if there is none.
	 * @param numbers list of numbers already taken
	 * @param count
	 * @param left
	 */
	public static int GetRandomPossibleOverallPermutations(boolean[] numbers, int count, int left)
	{
		// For each sum, counts the combinations of count numbers with exactly left untaken
		// numbers. Only sums with exactly one such combination are kept.
		int result = 0;
		List<Integer> res = new ArrayList<Integer>();
		for (int sum = 0; sum < allsolutions.length; sum++)
		{
			// Reset so that each sum is counted on its own.
			result = 0;
			for (int i = 0; i < allsolutions[sum][count].size(); i++)
			{
				int cnt = 0;
				List<Integer> nums = allsolutions[sum][count].get(i);
				for (int y = 0; y < nums.size(); y++)
				{
					int index = nums.get(y)-1;
					if (numbers[index] == false)
						cnt++;
				}
				if (cnt == left)
					result++;
			}
			if (result == 1)
			{
				res.add(new Integer(sum));
			}
		}
		if (res.size() > 0)
		{
			int pos = GetRandom(res.size());
			result = res.get(pos);
		}
		return result;	
	}
	/** Returns the untaken numbers of the first matching combination in random order.
	 * @param numbers list of numbers already taken
	 * @param sum 
	 * @param count
	 * @param left
	 */
	public static int[] GetRandomPossibleOverallPermutations(boolean[] numbers, int sum, int count, int left)
	{
		// If no combination matches, this array of left zeros is returned.
		int[] finalres = new int[left];
		for (int i = 0; i < allsolutions[sum][count].size(); i++)
		{
			int cnt = 0;
			List<Integer> nums = allsolutions[sum][count].get(i);
			for (int y = 0; y < nums.size(); y++)
			{
				int index = nums.get(y)-1;
				if (numbers[index] == false)
					cnt++;
			}
			// The first match in generation order wins; its untaken numbers are then shuffled.
			if (cnt == left)
			{
				List<Integer> res = new ArrayList<Integer>();
				for (int y = 0; y < nums.size(); y++)
				{
					int index = nums.get(y)-1;
					if (numbers[index] == false)
						res.add(new Integer(index+1));
				}
				finalres = NumbersToRandomList(res);
				break;
			}
		}
		return finalres;
	}

	/**
	 * Subtracts the values already placed at coords; empty cells are 0 and leave sum unchanged, so
	 * the result is the part still to be filled.
	 */
	public static int GetBlockSumLeft(KakuroGrid grid, List<int[]> coords, int sum)
	{
		for (int i = 0; i < coords.size(); i++)
		{
			int r = coords.get(i)[0];
			int c = coords.get(i)[1];
			sum -= grid.grid[r][c];
		}
		return sum;
	}	
}

/*
 * Holds an N×N Sudoku grid, where N is the product of the box height and width, together with
 * optional variant data: irregular boxes, disjoint groups, odd/even cells, greater-than marks,
 * sums and outline cells. The constructors set up the character set, the regular box layout, the
 * disjoint groups derived from those boxes, and then an empty grid, in that order. Cell-to-box and
 * box-to-cells lookups are kept as paired structures, so every writer of boxes or disjointgroups
 * must rebuild the matching coordinate lists. String converters store each layer row-major as
 * fixed-width, zero-padded numbers, and clone deep-copies the layers it knows about.
 */
package no.zalteto.android.mPuzzle.Sudoku;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import no.zalteto.puzzle.common.Grid;

public class SudokuGrid extends Grid implements Cloneable {
	
	/**
	 * oddeven true marks a cell that must hold an even value and false one that must hold an odd
	 * value; outlinecell is serialized by GetCodoku.
	 */
	public boolean[][] oddeven, outlinecell;
	/**
	 * Set only for neighbours inside the same box: greaterthanr compares a cell with the cell
	 * below it, and greaterthanc compares it with the cell to its right.
	 */
	public boolean[][] greaterthanr, greaterthanc;
	public int[][][] sumconnected;
	public int[][] disjointgroups, sums;
	/**
	 * Box height and width; the grid side and the number count are both sizer*sizec.
	 */
	private int sizer, sizec;
	/**
	 * Character codes shown for values 1..N, indexed by value-1.
	 */
	public int[] chars;
	
	/**
	 * For each box id, the [r,c] pairs of its cells in row-major order; it must be rebuilt
	 * whenever boxes changes.
	 */
	private List[] boxcoords;
	public List[] disjointgroupscoords;
	
	public List[][] illegalnumbers; // holds numbers that are illegal to place.
	
	
	public boolean useirregularboxes = false;
	public boolean usedisjointgroups = false;
	public boolean useoddeven = false;
	public boolean usediagonals = false;
	
	/**
	 * Filled by Init from the nonzero cells; the getters call Init first, so it always reflects
	 * the current grid.
	 */
	private int startcount = 0;
	/**
	 * Lazily cached digit width, see GetNumberLength.
	 */
	private int numlength = 0;
	public int pdftextsize = 24;
	public int sumboxmin, sumboxmax;
	public String filename;
	
	public boolean useboxes = true;
	public boolean useillegalnumbers = false;
	public boolean copyright=false;
	public boolean usegreaterthan=false;
	public boolean usepandiagonals=false;
	public boolean usesums=false;
	
	public SudokuGrid(int s){
		super(s,s);
		InitGrid(s,s);
	}
	
	public SudokuGrid(int sr, int sc){
		super(sr,sc);
		InitGrid(sr,sc);
	}
	
	/**
	 * Order matters here: chars must exist before InitChars runs, and InitDisjointGroups reads the
	 * boxcoords built by InitBoxes. ClearData runs last, while useillegalnumbers is still false.
	 */
	private void InitGrid(int sr, int sc){
		sizer = sr;
		sizec = sc;
		csize = sizer*sizec;
		rsize = csize;
		grid = new int[rsize][csize];
		chars = new int[rsize];
		outlinecell = new boolean[rsize][csize];
		
		InitChars();
		InitBoxes();
		InitOutline();
		InitDisjointGroups();
		ClearData();
	}
	
	public int GetNumberCount(){
		return sizer*sizec;
	}
	
	public int GetBoxSizeR(){
		return sizer;
	}
	
	public int GetBoxSizeC(){
		return sizec;
	}

	public int GetBoxCount(){
		return sizec*sizer;
	}
	
	public int GetGridCount(){
		return rsize*csize;
	}
	
	public void ClearData(){
		for (int c=0; c<csize; c++){
			for (int r=0; r<rsize; r++){
				grid[r][c]=0;
				if (useillegalnumbers){
					illegalnumbers[r][c] = new ArrayList();
				}
			}
		}
    }
	
	public void Init(){
		startcount=0;
		numbersingrid=0;
        for (int c=0; c<csize; c++){
    		for (int r=0; r<rsize; r++){
    			if (grid[r][c]!=0){
    				startcount++;
    				numbersingrid++;
    			}
    		}
		}
	}
	
	public void InitChars(){
		for (int i=0; i < GetNumberCount(); i++){
			// '1'+i is an int, so the round trip through a String leaves the character code
			// unchanged: i=0 gives 49 ('1') and i=8 gives 57 ('9').
			chars[i] = Integer.parseInt(Integer.toString('1'+i));
		}
	}
	
	public void InitOutline(){
		for (int r=0; r<rsize; r++){
			for (int c=0; c<csize; c++){
				outlinecell[r][c]=false;
			}
		}
	}

	public void InitGreaterThan(){
		usegreaterthan=true;
		greaterthanr = new boolean[rsize][csize];
		greaterthanc = new boolean[rsize][csize];
		PopulateGreaterThan();
	}
	
	/**
	 * Derives the marks from the values now in grid, so it expects a filled solution. Pairs that
	 * cross a box border are left unset, and it needs the arrays allocated by InitGreaterThan.
	 */
	public void PopulateGreaterThan(){
		for (int r=0; r<rsize; r++){
			for(int c=0; c<csize; c++){
				if (r<rsize-1)
					if (boxes[r][c]==boxes[r+1][c])
						greaterthanr[r][c]=grid[r][c]>grid[r+1][c];
				if (c<csize-1)
					if (boxes[r][c]==boxes[r][c+1])
						greaterthanc[r][c]=grid[r][c]>grid[r][c+1];
			}
		}
	}
	
	public void InitSums(){
		usesums=true;
		// Each cell starts with an empty array of connected cells.
		sumconnected = new int[rsize][csize][0];
		sums = new int[rsize][csize];
	}
		
	
	public int GetNumbersInGrid(){
		Init();
		return numbersingrid;
	}
	
	public int GetNumbersLeft(){
		Init();
		return GetGridCount()-GetNumbersInGrid();
	}
	
	public int GetStartcount(){
		Init();
		return startcount;
	}

    /**
     * Must be called before ClearData can reset the per-cell lists, because ClearData indexes
     * illegalnumbers only when this flag is set.
     */
    public void UseIllegalNumbers(){
    	illegalnumbers = new List[rsize][csize];
    	useillegalnumbers = true;
    	for (int r=0; r<rsize; r++){
   			for (int c=0; c<csize; c++){
   				illegalnumbers[r][c]=new ArrayList();
   			}
    	}
    }

	/**
	 * Replaces each array and list layer with a fresh copy so the clone can be changed without
	 * touching this grid; illegalnumbers, sumconnected and sums are not copied here.
	 */
	public Object clone(){
		try{
			SudokuGrid copy = (SudokuGrid)super.clone();
			int[][] copygrid = new int[rsize][csize];
			int[][] copyboxes = new int[rsize][csize];
			int[][] copydisjointgroups = new int[rsize][csize];
			for (int c=0; c<csize; c++){
				for (int r=0; r<rsize; r++){
					copygrid[r][c] = grid[r][c];
					copyboxes[r][c] = boxes[r][c];
					copydisjointgroups[r][c] = disjointgroups[r][c];
				}
			}
			
			copy.grid = copygrid;
			copy.boxes = copyboxes;
			copy.disjointgroups = copydisjointgroups;
			
			copy.boxcoords = new List[GetBoxCount()];
			for (int i=0; i<GetBoxCount(); i++){
				copy.boxcoords[i] = new ArrayList();
				for (int y=0; y<boxcoords[i].size(); y++){
					int[] bc = (int[])boxcoords[i].get(y);
					int r = bc[0];
					int c = bc[1];
					copy.boxcoords[i].add(new int[]{r,c});
				}
			}
			
			copy.disjointgroupscoords = new List[GetBoxCount()];
			for (int i=0; i<GetBoxCount(); i++){
				copy.disjointgroupscoords[i] = new ArrayList();
				for (int y=0; y<disjointgroupscoords[i].size(); y++){
					int[] bc = (int[])disjointgroupscoords[i].get(y);
					int r = bc[0];
					int c = bc[1];
					copy.disjointgroupscoords[i].add(new int[]{r,c});
				}
			}
			
			copy.chars = new int[chars.length];
			for (int i=0; i<chars.length; i++){
				copy.chars[i] = chars[i];
			}
			
			if (useoddeven){
				// Called for its side effects of allocating the array and setting the flag; the
				// parity values it computes are overwritten by the loop below.
				copy.InitOddEven();
				for (int r=0; r<rsize; r++){
					for (int c=0; c<csize; c++){
						copy.oddeven[r][c] = oddeven[r][c];
					}
				}
			}

			copy.outlinecell = new boolean[rsize][csize];
			for (int r=0; r<rsize; r++){
				for (int c=0; c<csize; c++){
					copy.outlinecell[r][c] = outlinecell[r][c];
				}
			}
			
			if (usegreaterthan){
				copy.greaterthanr = new boolean[rsize][csize];
				copy.greaterthanc = new boolean[rsize][csize];
				for (int r=0; r<rsize; r++){
					for (int c=0; c<csize; c++){
						copy.greaterthanr[r][c] = greaterthanr[r][c];
						copy.greaterthanc[r][c] = greaterthanc[r][c];
					}
				}
			}

			return copy;
		}catch(Exception e) {
			throw new Error("This should never happen!");
		}
	}
	
	public void InitOddEven(){
		oddeven = new boolean[rsize][csize];
		useoddeven=true;
    	for (int r=0; r<rsize; r++){
   			for (int c=0; c<csize; c++){
   				if (grid[r][c]%2==0){
   					oddeven[r][c]=true;
   				}
   				else{
   					oddeven[r][c]=false;
   				}
   			}
    	}
	}
	
	
	/**
	 * A cell's group is its index within its box's row-major cell list, so cells in the same
	 * relative position of every box share a group. With 3×3 boxes, cell (4,7) is the fifth cell
	 * of box 5 and gets group 4.
	 */
	public void InitDisjointGroups(){
		disjointgroups = new int[rsize][csize];
		for (int i=0; i<boxcoords.length; i++){
			List coords = boxcoords[i];
			for (int y=0; y<coords.size(); y++){
				int[] coord = (int[])coords.get(y);
				int r = coord[0];
				int c = coord[1];
				disjointgroups[r][c]=y;
			}
		}
		InitDisjointGroupsCoords();
	}

	public void InitDisjointGroupsCoords(){
		// Sized by the box count, so every group id must be below GetBoxCount().
		disjointgroupscoords = new List[boxcoords.length];
		for (int i=0; i<boxcoords.length; i++){
			disjointgroupscoords[i] = new ArrayList();
		}
		for (int r=0; r<GetRSize(); r++){
			for (int c=0; c<GetCSize(); c++){
				disjointgroupscoords[disjointgroups[r][c]].add(new int[]{r,c});
			}
		}
	}
	
	public void InitBoxes(){
		
		boxes = new int[rsize][csize];
		for (int r=0; r<rsize; r++){
			for (int c=0; c<csize; c++){
				// For box height sizer and width sizec, box = sizer*rbox + cbox gives ids 0..N-1.
				// With 3×3 boxes, cell (4,7) gives rbox 1, cbox 2, box 5; with 2×3 boxes (N=6),
				// rbox runs 0..2 and cbox 0..1, so ids still reach only 5.
				int rbox = (int) (r/GetBoxSizeR());
				int cbox = (int) (c/GetBoxSizeC());
				int box = GetBoxSizeR()*rbox+cbox;
				boxes[r][c]=box;
			}
		}
		InitBoxesCoords();
	} 

	public void InitBoxesCoords(){
		boxcoords = new List[GetBoxCount()];
		for (int i=0; i<GetBoxCount(); i++){
			boxcoords[i] = new ArrayList();
		}
		for (int r=0; r<rsize; r++){
			for (int c=0; c<csize; c++){
				boxcoords[boxes[r][c]].add(new int[]{r,c});
			}
		}
	}
	
	public List GetBoxCoordsGrid(int box){
		return boxcoords[box];
	}

	public List GetBoxCoordsGrid(int r, int c){
		return boxcoords[boxes[r][c]];
	}

	public List GetDisjointGroupsCoordsGrid(int r, int c){
		return disjointgroupscoords[disjointgroups[r][c]];
	}
	
	public List GetDisjointGroupsCoordsGrid(int num){
		return disjointgroupscoords[num];
	}
	
	/**
	 * Returns false at the first repeated value in a box (if useboxes), column or row, or at the
	 * first empty cell unless nozero is set; it then checks every cell against its odd/even
	 * requirement when that variant is on.
	 */
	public boolean CheckLegal(boolean nozero){ 
		/*
		 * if nozero is true. will not check for illegal problems caused by 0's
		 */
		boolean legal=true;
		if (useboxes){
			for (int box=0; box<GetBoxCount(); box++){
				// Values 1..N map to slots 0..N-1; the column and row arrays below use csize and
				// rsize, which equal N.
				boolean[] numbers = Functions.GetBooleanList(GetNumberCount(), false);
				List<int[]> boxcoords = Functions.GetBoxCoords(this, box, false);
				for (int i=0; i<boxcoords.size(); i++){
					int[] bc = boxcoords.get(i);
					int r = bc[0];
					int c = bc[1];
					int pos=grid[r][c]-1;
					if (nozero && pos==-1)
						continue;
					if (pos==-1)
						return false;
					if (numbers[pos])
						return false;
					numbers[pos]=true;
				}
			}
		}
		
		for (int c=0; c<csize; c++){
			boolean[] numbers = Functions.GetBooleanList(csize, false);
			for(int r=0; r<rsize; r++){
				int pos=grid[r][c]-1;
				if (nozero && pos==-1)
					continue;
				if (pos==-1)
					return false;
				if (numbers[pos])
					return false;
				numbers[pos]=true;
			}
		}
		for (int r=0; r<rsize; r++){
			boolean[] numbers = Functions.GetBooleanList(rsize, false);
			for (int c=0; c<csize; c++){
				int pos=grid[r][c]-1;
				if (nozero && pos==-1)
					continue;
				if (pos==-1)
					return false;
				if (numbers[pos])
					return false;
				numbers[pos]=true;
			}
		}
		
		if (useoddeven){
			for (int r=0; r<rsize; r++){
				for (int c=0; c<csize; c++){
					if (oddeven[r][c]){
						if (grid[r][c]%2==1)
							return false;
					}
					else{
						if (grid[r][c]%2==0)
							return false;
					}
				}
			}			
		}
		
		return legal;
	}
	
	/*
	 * I/O functions
	 */
	
	public void StringToGrid(String str){ 
		if (str==null)
			return;
		// Width per cell is the digit count of N: 1 for N=9, 2 for N=16. A string whose length is
		// not rsize*csize*width is ignored and leaves the grid unchanged.
		int numlength = Integer.toString(GetNumberCount()).length();
		if (str.length()==(csize*rsize*numlength)){
			int pos=0;
		    for (int r=0; r<rsize; r++){
	    		for (int c=0; c<csize; c++){
	    			// Row-major offset; this relies on rsize == csize. For N=16, cell (1,2) is
	    			// read from characters 36..37.
	    			pos=(rsize*r+c)*numlength;
	    			grid[r][c]=Integer.parseInt(str.substring(pos,pos+numlength));
	    		}
		    }
		}
	}
	
	public String GridToString(){ 
		String result="";
		for (int r=0; r<rsize; r++){
    		for (int c=0; c<csize; c++){
    			// Pads each value to the width that StringToGrid expects, e.g. 7 becomes "07" when
    			// N=16.
    			result+=ConvertNumber(grid[r][c]);
    		}
	    }
		return result;
	}
	
	public String GridToStringLong(){
		return null;
		
	}

	public void StringToGridLong(String str){
		
	}

	public void StringToBoxes(String str){
		int numlength = Integer.toString(GetNumberCount()).length();
		int pos=0;
		if (str.length()==(csize*rsize*numlength)){
		    for (int r=0; r<rsize; r++){
	    		for (int c=0; c<csize; c++){
	    			pos=(rsize*r+c)*numlength;
	    			boxes[r][c]=Integer.parseInt(str.substring(pos,pos+numlength));
	    		}
		    }
			// Rebuilds the box-to-cells lists; disjointgroups keeps its old layout.
			InitBoxesCoords();
		}
	}
	
	public String BoxesToString(){
		String result="";
		for (int r=0; r<rsize; r++){
    		for (int c=0; c<csize; c++){
    			result=result+ConvertNumber(boxes[r][c]);
    		}
	    }
		return result;
	}
	
	public void StringToDisjoint(String str){
		int numlength = Integer.toString(GetNumberCount()).length();
		int pos=0;
		if (str.length()==(csize*rsize*numlength)){
		    for (int r=0; r<rsize; r++){
	    		for (int c=0; c<csize; c++){
	    			pos=(rsize*r+c)*numlength;
	    			disjointgroups[r][c]=Integer.parseInt(str.substring(pos,pos+numlength));
	    		}
		    }
			InitDisjointGroupsCoords();
		}
	}

	public String DisjointToString(){
		String result="";
		for (int r=0; r<rsize; r++){
    		for (int c=0; c<csize; c++){
    			result=result+ConvertNumber(disjointgroups[r][c]);
    		}
	    }
		return result;
	}
	
	/**
	 * Uses one character per cell regardless of N: '0' requires an odd value, and any other digit
	 * requires an even one. InitOddEven runs first only to allocate the array and set the flag.
	 */
	public void StringToOddEven(String str){
		InitOddEven();
		int pos=0;
	    for (int r=0; r<rsize; r++){
    		for (int c=0; c<csize; c++){
    			
    			pos=rsize*r+c;
    			if (Integer.parseInt(str.substring(pos,pos+1))==0){
    				oddeven[r][c]=false;
    			}
    			else{
    				oddeven[r][c]=true;
    			}
    		}
	    }
	}
	
	public String OddEvenToString(){
		String result="";
		for (int r=0; r<rsize; r++){
    		for (int c=0; c<csize; c++){
    			if (oddeven[r][c]){
    				result=result+"1";
    			}
    			else{
    				result=result+"0";
    			}
    		}
	    }
		return result;
	}
	public int GetNumberLength(){
		if (numlength==0)
			numlength = Integer.toString(GetNumberCount()).length();
		return numlength;
	}
		
	/**
	 * Left-pads with zeros up to GetNumberLength(); a number already wider than that is returned
	 * unchanged.
	 */
	public String ConvertNumber(int num){
		String result="";
		int numlength = GetNumberLength();
		int numl = Integer.toString(num).length();
		for (int i=numl; i<numlength; i++)
			result+="0";
		return result+Integer.toString(num);
	}

	/**
	 * One character per cell, "1" for a filled cell and "0" for an empty one.
	 */
	public String GridToBinaryString(){
		String result="";
		for (int r=0; r<rsize; r++){
    		for (int c=0; c<csize; c++){
    			if (grid[r][c]!=0)
    				result+="1";
    			else
    				result+="0";
    		}
	    }
		return result;
	}
	
	/**
	 * Builds the symbol string in value order, e.g. "123456789" with the default characters for
	 * N=9.
	 */
	public String GetWordoku(){
		String result="";
		for (int i=0; i<chars.length; i++){
			result+=(char)chars[i];
		}
		return result;
	}
	
	public boolean CoordIsInSet(int r, int c, List<int[]> coords){
		for (int i=0; i<coords.size(); i++){
			if (r==coords.get(i)[0] && c==coords.get(i)[1])
				return true;
		}
		return false;
	}
	
	/**
	 * trans[v-1] holds the new value for v, and 0 until v is first seen. A first row of 5,3,5
	 * becomes 1,2,1; empty cells stay 0.
	 */
	public void ApplyStandardNumbering(){ //renumbers the grid so the first number found becomes 1, the next different one 2 etc...
        int[] trans = Functions.GetZeroList(csize);
        int num=0;
        int count=0;
        for (int r=0; r<rsize; r++){
        	for (int c=0; c<csize; c++){
        		num=grid[r][c];
        		if (num!=0){
        			if (trans[num-1]==0){
        				count++;
        				trans[num-1]=count;
        			}
        			grid[r][c]=trans[num-1];
        		}
           	}
        }
	}

	/**
	 * Same first-seen scan as ApplyStandardNumbering, but it only counts the distinct nonzero
	 * values.
	 */
	public int GetDifferentNumbers(){ //how many different numbers are in the grid?
        int[] trans = Functions.GetZeroList(csize);
        int num=0;
        int count=0;
        for (int r=0; r<rsize; r++){
        	for (int c=0; c<csize; c++){
        		num=grid[r][c];
        		if (num!=0){
        			if (trans[num-1]==0){
        				count++;
        				trans[num-1]=count;
        			}
        		}
           	}
        }
        return count;
	}
	
	/**
	 * Left and top borders are thick at the grid edge or where the box changes. The right and
	 * bottom methods flag only the outer edge, since interior box borders are already drawn as the
	 * neighbouring cell's left or top border.
	 */
	public boolean isCellBorderEmphasizedLeft(int r, int c){
		if (c==0 || boxes[r][c-1]!=boxes[r][c])
			return true;
		return false;
	}
	
	public boolean isCellBorderEmphasizedTop(int r, int c){
		if (r==0 || boxes[r-1][c]!=boxes[r][c])
			return true;
		return false;
	}
	
	public boolean isCellBorderEmphasizedRight(int r, int c){
		return c==csize-1;
	}
	
	public boolean isCellBorderEmphasizedBottom(int r, int c){
		return r==rsize-1;
	}
	
	/**
	 * Maps '~', '|' and '§' to '*', '-' and '!'; every other character passes through unchanged.
	 */
	public char ConvertSpesialCharacter(char s){
		if (s=='~'){
			s='*';
		}
		else if(s=='|'){
			s='-';
		}
		else if (s=='\u00a7'){
			s='!';
		}
		return s;
	}
		
	public String getWordokuAlphabetical(){
		GetWordoku();
		String result="";
		// Sorts a copy by character code, so chars keeps its value order.
		int[] ch = chars.clone();
		Arrays.sort(ch);
		for (int i=0; i<ch.length;i++){
			result+=ConvertSpesialCharacter((char)ch[i]);
		}
		return result;
	}
	
	public String GetCodoku(){
		String result="";
		for (int r=0; r<rsize; r++){
	   		for (int c=0; c<csize; c++){
	   			if (outlinecell[r][c])
	   				result+="1";
	   			else
	   				result+="0";
	   		}
	    }
		return result;
	}
	
}

/*
 * Plays the computer's move in a two-player Sudoku game. setGame must run first: it binds the
 * game's user grid and sets up the shared Cells row, column and box tables that the search helpers
 * use. doComputerTurn asks findNextSpot for a cell, then asks getPossibleNumbers for the values
 * not yet present in that cell's row, column or box. It writes one of those values, chosen at
 * random, into the grid and reports the cell to the game. The grid's difficulty level decides how
 * selective findNextSpot is.
 */
package no.zalteto.android.mPuzzle.SudokuTo;

import java.util.ArrayList;
import java.util.List;

import no.zalteto.android.mPuzzle.Sudoku.Functions;
import no.zalteto.android.mPuzzle.Sudoku.SudokuGrid;
import no.zalteto.puzzle.common.Cell;
import no.zalteto.puzzle.common.Cells;

public class SudokuToAI {
	
	SudokuToGame game = null;
	SudokuGrid grid = null;

	/**
	 * Cells.Init sets shared state, so it must run here for Cells.all, row, column and box to
	 * match this grid's size and box layout.
	 */
	public void setGame(SudokuToGame game) {
		
		this.game = game;
		this.grid = game.getUserPuzzle();
		
		//Funksjon p√• cellestenger
		Cells.Init(grid.GetRSize(), grid.GetCSize(), grid.boxes);
		
		
	}
	
	/**
	 * Returns false and leaves the grid untouched when findNextSpot finds no empty cell that still
	 * accepts a value.
	 */
	public boolean doComputerTurn() 
	{
		boolean moved = false;
		
		//Finn tregeste posisjon (enligt difflvl)
		Cell coord = findNextSpot();
		
		if (coord != null)
		{
			//Finn hvilke tall som er lovlige (ikke kolliderende)
			List<Integer> nums = getPossibleNumbers(coord);
			
			if (nums.size() != 0)
			{
	
				//Velg en tilfeldig av tallene
				int pos = Functions.GetRandom(nums.size());
				
				//Sett tilfeldig
				grid.Set(coord, nums.get(pos));
				
				//Display senere
				game.setComputerMove(coord);
				
				moved = true;
			}
		}
		
		return moved;
	}

	/**
	 * Above level 1 it first takes a cell that is the last empty one in its row, column or box.
	 * Above level 2 it limits the random choice to getCellsWithThreeOrMoreCoords, and falls back
	 * to every playable cell when that list is empty. It returns null only when no empty cell has
	 * a legal value.
	 */
	public Cell findNextSpot()
	{
		List<Cell> coords = null;
		Cell cell;
		
		if (grid.getDifflvl() > 1)
		{
			//Finn en rad/kolonne/boks med bare en tom rute
			cell = findSingleCell();
			if (cell != null)
			{
				return cell;
			}
		}
		boolean found = false;
		
		if (grid.getDifflvl() > 2)
		{
			coords = getCellsWithThreeOrMoreCoords();
			if (coords.size() > 0)
			{
				found = true;
			}
		}
		
		if (!found)
		{
			//Finn alle ledige koordinater
			coords = getAllAvailableCoords();
			//Finn ledig koordinat
			
			if (coords.size() == 0)
			{
				return null;
			}
		}
		
		int pos = Functions.GetRandom(coords.size());
		
		cell = coords.get(pos);
		
		return cell;
	}
	
	/**
	 * Keeps a playable cell only if each of its row, column and box either already holds a dead
	 * empty cell (no legal value) or still has at least three playable cells. For example, a row
	 * with two playable cells and no dead ones rejects the cell.
	 */
	public List<Cell> getCellsWithThreeOrMoreCoords()
	{
		List<Cell> result = new ArrayList<Cell>();
		
		List<Cell> all = Cells.all();
		for (Cell cell : all) {
			if (grid.Get(cell) == 0)
			{
				if (getPossibleNumbers(cell).size() != 0)
				{
					
					if (!(getCountOnIllegalCells( Cells.row(cell)) != 0 || getCountOnFreeCells( Cells.row(cell)) >= 3)) continue;
					if (!(getCountOnIllegalCells( Cells.column(cell)) != 0 || getCountOnFreeCells( Cells.column(cell)) >= 3)) continue;
					if (!(getCountOnIllegalCells( Cells.box(cell)) != 0 || getCountOnFreeCells( Cells.box(cell)) >= 3)) continue;
					result.add(cell);
				}
			}
		}
		
		return result;
	}

	public int getCountOnFreeCells(List<Cell> cells)
	{
		int result = 0;
		for (Cell cell : cells) {
			if (grid.Get(cell) == 0)
			{
				if (getPossibleNumbers(cell).size() > 0)
				{
					result++;
				}
			}
		}
		
		return result;
	}
	
	
	//**************
	//CHECKER FUNKSJONER
	public int getCountOnIllegalCells(List<Cell> cells)
	{
		int result = 0;
		for (Cell cell : cells) {
			if (grid.Get(cell) == 0)
			{
				if (getPossibleNumbers(cell).size() == 0)
				{
					result++;
				}
			}
		}
		
		return result;
	}
	
	//**************
	//FINN KOORDINATER
	
	public List<Cell> getAllAvailableCoords()
	{
		// An empty result means neither player can move, and the activity uses this as an
		// end-of-game test.
		List<Cell> result = new ArrayList<Cell>();
		
		List<Cell> cells = Cells.all();
		
		for (Cell cell : cells) {
			if (grid.Get(cell) == 0)
			{
				if (getPossibleNumbers(cell).size() > 0)
				{
					result.add(cell);
				}
			}
		}
		
		return result;
	}

	
	/**
	 * Checks rows, then columns, then boxes. cell holds the last empty cell seen in the current
	 * group, so when the count is exactly 1 it is that group's only empty cell. The first such
	 * cell with a legal value is returned.
	 */
	public Cell findSingleCell()
	{
		Cell cell = null;
		
		//Tjek r√•ene
		int rsize = grid.GetRSize();
		int csize = grid.GetCSize();
		
		//RADER
		for (int r = 0; r < rsize; r++)
		{
			int count = 0;
			
			for (int c = 0; c < csize; c++)
			{
				if (grid.Get(r, c) == 0)
				{
					count++;
					cell = Cell.Get(r, c);
				}
			}
			
			if (count == 1)
			{
				if (getPossibleNumbers(cell).size() > 0)
				{
					return cell;
				}
			}
		}
		
		//KOLONNER
		for (int c = 0; c < csize; c++)
		{
			int count = 0;
			for (int r = 0; r < rsize; r++)
			{
				if (grid.Get(r, c) == 0)
				{
					count++;
					cell = Cell.Get(r, c);
				}
			}
			
			if (count == 1)
			{
				if (getPossibleNumbers(cell).size() > 0)
				{
					return cell;
				}
			}
		}
		
		//BOKSER
		for (int i = 0; i < grid.GetBoxCount(); i++)
		{
			int count = 0;
			
			List<int[]> box = Functions.GetBoxCoords(grid, i, false);
			
			for (int pos = 0; pos < box.size(); pos++)
			{
				int r = box.get(pos)[0];
				int c = box.get(pos)[1];
				
				if (grid.Get(r, c) == 0)
				{
					count++;
					cell = Cell.Get(r, c);
				}
			}
			
			if (count == 1)
			{
				if (getPossibleNumbers(cell).size() > 0)
				{
					return cell;
				}
			}
		}
		
		return null;
	}

	
	
	/**
	 * Starts with every value from 1 to GetNumberCount allowed, then removes each non-zero value
	 * found in the cell's row, column and box. With 9 values, a row holding 3 and 5 and a box
	 * holding 7 leave [1, 2, 4, 6, 8, 9].
	 */
	public List<Integer> getPossibleNumbers(Cell coord) {
		
		boolean[] numbers = Functions.GetBooleanList(grid.GetNumberCount(), true);
		
		for (int c = 0; c < grid.GetCSize(); c++)
		{
			int pos = grid.Get(coord.getR(), c);
			if (pos != 0)
			{
				// Value v uses slot v-1, because 0 marks an empty cell.
				numbers[pos-1] = false;
			}
		}
		
		for (int r = 0; r < grid.GetRSize(); r++)
		{
			int pos = grid.Get(r, coord.getC());
			if (pos != 0)
			{
				numbers[pos-1] = false;
			}
		}
		
		List<int[]> boxcoords = Functions.GetBoxCoords(grid, coord.getR(), coord.getC(), false);
		for (int i = 0; i < boxcoords.size(); i++) {
			int[] bc = boxcoords.get(i);
			int r = bc[0];
			int c = bc[1];
			int pos = grid.grid[r][c];
			if (pos != 0)
			{
				numbers[pos-1] = false;
			}
		}
				
		return GetNumbers(numbers);
	}

	
	protected List<Integer> GetNumbers(boolean[] numbers)
	{
		List<Integer> result = new ArrayList<Integer>();
		
		for (int i = 0; i < grid.GetNumberCount(); i++)
		{
			if (numbers[i])
			{
				result.add(i+1);
			}
		}
		
		return result;
	}
}

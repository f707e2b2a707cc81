/*
 * Records one undoable change as a cell, a number and a type, and converts it to and from the text
 * "r:c:number:type".
 */
package no.zalteto.puzzle.common;

public class Undo
{
	public static int TYPE_CELL = 1;
	public static int TYPE_NOTE = 2;
	private Cell cell;
	private int number;
	private int type;

	public Undo(String undo) {
		stringToUndo(undo);
	}

	public Undo(Cell cell, int number, int type) {
		this.cell = cell;
		this.number = number;
		this.type = type;
	}

	public Cell getCell() {
		return cell;
	}

	public int getNumber() {
		return number;
	}

	public int getType() {
		return type;
	}

	public String undoToString() {
		return cell.getR()+":"+cell.getC()+":"+number+":"+type;
	}

	private void stringToUndo(String undo) {
		// With a limit of 4, any extra colons stay in the type part and make its parse fail.
		String[] parts = undo.split(":", 4);
		int r = Integer.parseInt(parts[0]);
		int c = Integer.parseInt(parts[1]);
		// Cell.get rebuilds Cell's shared grid when the position lies outside it.
		cell = Cell.get(r, c);
		number = Integer.parseInt(parts[2]);
		type = Integer.parseInt(parts[3]);
	}
}

/*
 * Holds a grid position as public x and y plus an optional package-visible number nr, with a copy
 * constructor, a position equality check and a diagonal adjacency check.
 */
package no.zalteto.android.mPuzzle.Hitori;

public class Coordinate {
	public int x, y;
	int nr;

	public Coordinate() {}

	public Coordinate(int m, int n) {
		this.x = m;
		this.y = n;
	}
	
	public Coordinate(int m, int n, int nr) {
		this.x = m;
		this.y = n;
		this.nr = nr;
	}
	
	public Coordinate(Coordinate c) {
		this.x = c.x;
		this.y = c.y;
		this.nr = c.nr;
	}

	//check if argument coordinate is a diagonal neighbor to Coordinate object
	public boolean isNeighbor(int m, int n) {
		// True only when x and y each differ by exactly one, e.g. (2,3) against (3,4) or (1,2); an
		// orthogonal cell such as (2,4) gives false.
		return (this.x == m - 1 && (this.y == n - 1 || this.y == n + 1)) || (this.x == m + 1 && (this.y == n - 1 || this.y == n + 1));
	}
	public boolean isNeighbor(Coordinate c) {
		return (this.x == c.x - 1 && (this.y == c.y - 1 || this.y == c.y + 1)) || (this.x == c.x + 1 && (this.y == c.y - 1 || this.y == c.y + 1));
	}
	public boolean isEqual(int m, int n) {
		return (this.x == m && this.y == n);
	}
	public boolean isEqual(Coordinate c) {
		return (this.x == c.x && this.y == c.y);
	}
	public String getCoordinates() {
		// The leading empty string makes this string concatenation instead of integer addition, so
		// x=3, y=7 gives "37".
		return "" + this.x + this.y;
	}
}

/*
 * Declares an empty public class with no fields, methods or behaviour.
 */
package no.zalteto.android.mPuzzle.WordSearch;

public class WordSearch_Tutorial {

}

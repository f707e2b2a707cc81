/*
 * Free build: isPro is fixed to false, so every pro check takes the free path.
 */
package no.zalteto.android.mPuzzle.Common;

/**
 * Tells which build this is.
 */
public class Version {

	/**
	 * The pro features are bought; this build is the free one.
	 */
	public static boolean isPro() {
		return false;
	}
}

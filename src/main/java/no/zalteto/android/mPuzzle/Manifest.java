/*
 * Holds the app's C2D_MESSAGE permission name as a constant string.
 */
package no.zalteto.android.mPuzzle;

public final class Manifest { 
    public static final class permission { 
        public static final String C2D_MESSAGE="no.zalteto.android.mPuzzle.permission.C2D_MESSAGE"; 
    } 
}

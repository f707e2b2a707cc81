/*
 * Keeps a last-in-first-out stack of Undo entries that can be written to a semicolon-separated
 * string and rebuilt from one; while dontDoUndos is set, nothing is recorded or popped.
 */
package no.zalteto.puzzle.common;

import java.util.ArrayList;
import java.util.List;

public class Undos {

    private List<Undo> undos = new ArrayList<Undo>();
    public boolean dontDoUndos = false;

    public void push(Undo undo) {
        if (!dontDoUndos)
            undos.add(undo);
    }

    public Undo pop() {
        if (dontDoUndos || undos.size() == 0)
            return null;
        return undos.remove(undos.size() - 1);
    }

    public String undoToString() {
        // Every entry gets a trailing ';', so non-empty output always ends with a separator.
        String result = "";
        for (Undo undo : undos)
            result += undo.undoToString() + ";";
        return result;
    }

    public void stringToUndo(String undos) {
        int count = 0;
        for (int i = 0; i < undos.length(); i++)
            if (undos.charAt(i) == ';')
                count++;
        // Limit of separators + 1 keeps every field, empty ones are skipped below
        String[] parts = undos.split(";", count + 1);
        // Empty fields, such as the one after a trailing ';', are skipped; restoring goes through
        // push, so nothing is restored while dontDoUndos is set.
        for (String part : parts)
            if (part.length() != 0)
                push(new Undo(part));
    }
}

/*
 * Names the two ways a clipboard can be shown: blank or written on.
 */
package mod.workling.content.equipment.clipboard;

/**
 * How a clipboard shows itself.
 */
public class ClipboardOverrides {

    /** Blank, or with something written on it. */
    public enum ClipboardType {
        EMPTY, WRITTEN
    }
}

/*
 * Checks clipboard content for any written text by flattening every page's entries into one
 * stream.
 */
package mod.workling.content.logistics.vault;

import mod.workling.content.equipment.clipboard.ClipboardContent;

/**
 * Rules for writing block and golem info onto a clipboard.
 */
public class ItemVaultClipboardInfo {

    /** Whether nothing is written on the clipboard: no page has an entry with text. */
    public static boolean isBlank(ClipboardContent content) {
        // An empty page list, or pages with no entries, counts as blank, because allMatch is true
        // on an empty stream.
        return content.pages().stream().flatMap(page -> page.stream())
            .allMatch(entry -> entry.text().getString().isBlank());
    }
}

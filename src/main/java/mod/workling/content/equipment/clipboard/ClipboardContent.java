/*
 * Holds a clipboard's type and its pages of entries as an immutable record with a codec. Both
 * codec fields are optional, so missing keys read as the EMPTY type and no pages. The compact
 * constructor copies each page, so lists passed in cannot change the record afterwards.
 */
package mod.workling.content.equipment.clipboard;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.util.List;

/**
 * What a clipboard holds: its pages of entries and how it shows. Immutable; the setters return a
 * changed copy.
 */
public record ClipboardContent(ClipboardOverrides.ClipboardType type, List<List<ClipboardEntry>> pages) {

    public static final ClipboardContent EMPTY = new ClipboardContent(ClipboardOverrides.ClipboardType.EMPTY, List.of());

    public static final Codec<ClipboardContent> CODEC = RecordCodecBuilder.create(i -> i.group(
        Codec.STRING.xmap(ClipboardOverrides.ClipboardType::valueOf, ClipboardOverrides.ClipboardType::name)
            .optionalFieldOf("Type", ClipboardOverrides.ClipboardType.EMPTY).forGetter(ClipboardContent::type),
        ClipboardEntry.CODEC.listOf().listOf().optionalFieldOf("Pages", List.of()).forGetter(ClipboardContent::pages)
    ).apply(i, ClipboardContent::new));

    public ClipboardContent {
        // The outer and inner lists are both copied. List.copyOf throws on a null page or entry.
        pages = pages.stream().map(List::copyOf).toList();
    }

    /**
     * Returns a new record; the constructor copies the given pages again.
     */
    public ClipboardContent setPages(List<List<ClipboardEntry>> pages) {
        return new ClipboardContent(type, pages);
    }

    /**
     * Returns a new record sharing the already-copied pages.
     */
    public ClipboardContent setType(ClipboardOverrides.ClipboardType type) {
        return new ClipboardContent(type, pages);
    }
}

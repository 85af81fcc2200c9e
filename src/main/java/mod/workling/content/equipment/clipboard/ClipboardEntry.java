package mod.workling.content.equipment.clipboard;

import com.mojang.serialization.Codec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * One line of a clipboard page: its text and whether it is ticked.
 */
public record ClipboardEntry(boolean checked, MutableComponent text) {

    /** The text is kept as it reads, as a player's edits would keep it. */
    public static final Codec<ClipboardEntry> CODEC = RecordCodecBuilder.create(i -> i.group(
        Codec.BOOL.optionalFieldOf("Checked", false).forGetter(ClipboardEntry::checked),
        Codec.STRING.xmap(Component::literal, MutableComponent::getString).fieldOf("Text").forGetter(ClipboardEntry::text)
    ).apply(i, ClipboardEntry::new));
}

// Stand-in for the game's advancement: how it is shown, and the names of the criteria that earn it.
package net.minecraft.advancements;

import java.util.List;
import java.util.Optional;

public record Advancement(Optional<DisplayInfo> display, List<String> criteria) {
}

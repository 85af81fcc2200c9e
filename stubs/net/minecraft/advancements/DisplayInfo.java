// Stand-in for the game's advancement display: its title and description.
package net.minecraft.advancements;

import net.minecraft.network.chat.Component;

public record DisplayInfo(Component title, Component description) {
}

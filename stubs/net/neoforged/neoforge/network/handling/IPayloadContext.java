// Stand-in for the loader's context of a received payload: the player at the receiving end.
package net.neoforged.neoforge.network.handling;

import net.minecraft.world.entity.player.Player;

public interface IPayloadContext {
    Player player();
}

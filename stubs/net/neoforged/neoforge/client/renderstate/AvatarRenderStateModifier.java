// Stand-in for the loader's hook that adds data to a player's render state as it is extracted.
package net.neoforged.neoforge.client.renderstate;

import net.minecraft.client.entity.ClientAvatarEntity;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;

public abstract class AvatarRenderStateModifier {
    public abstract <T extends Avatar & ClientAvatarEntity> void accept(T avatar, AvatarRenderState state);
}

// Stand-in for the game's packet that sends a block entity's update tag to clients.
package net.minecraft.network.protocol.game;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientboundBlockEntityDataPacket implements Packet<ClientGamePacketListener> {
    private final CompoundTag tag;

    /**
     * Only the tag is kept; the game's packet also carries the block position and the block entity
     * type.
     */
    private ClientboundBlockEntityDataPacket(CompoundTag tag) {
        this.tag = tag;
    }

    /** The packet of the block entity's update tag. */
    public static ClientboundBlockEntityDataPacket create(BlockEntity blockEntity) {
        return new ClientboundBlockEntityDataPacket(blockEntity.getUpdateTag(blockEntity.getLevel().registryAccess()));
    }

    public CompoundTag getTag() {
        return tag;
    }
}

// Stand-in for the game's serializers of synced entity values.
package net.minecraft.network.syncher;

import net.minecraft.world.entity.animal.golem.CopperGolemState;

public final class EntityDataSerializers {
    private EntityDataSerializers() {}

    /**
     * Each serializer here is an empty anonymous object that only fixes the value type, whereas
     * the game's serializers carry a stream codec for sending the value.
     */
    public static final EntityDataSerializer<Boolean> BOOLEAN = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<Integer> INT = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<net.minecraft.world.item.ItemStack> ITEM_STACK = new EntityDataSerializer<>() {};
    public static final EntityDataSerializer<CopperGolemState> COPPER_GOLEM_STATE = new EntityDataSerializer<>() {};
}

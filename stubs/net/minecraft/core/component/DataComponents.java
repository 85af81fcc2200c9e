// Stand-in for the game's data component types (those the mod's code names).
package net.minecraft.core.component;

public final class DataComponents {
    private DataComponents() {}

    public static final DataComponentType<Integer> MAX_STACK_SIZE = DataComponentType.<Integer>builder().build();
    public static final DataComponentType<Integer> MAX_DAMAGE = DataComponentType.<Integer>builder().build();
    public static final DataComponentType<Integer> DAMAGE = DataComponentType.<Integer>builder().build();
}

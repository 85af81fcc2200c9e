// Stand-in for the game's integer state property.
package net.minecraft.world.level.block.state.properties;

import java.util.ArrayList;
import java.util.List;

public final class IntegerProperty extends Property<Integer> {
    private final List<Integer> values;
    public final int min;
    public final int max;

    private IntegerProperty(String name, int min, int max) {
        super(name, Integer.class);
        this.min = min;
        this.max = max;
        List<Integer> list = new ArrayList<>();
        for (int i = min; i <= max; i++)
            list.add(i);
        this.values = List.copyOf(list);
    }

    public static IntegerProperty create(String name, int min, int max) {
        // Unlike the game, this stub accepts a negative min or a max not above min.
        return new IntegerProperty(name, min, max);
    }

    @Override
    public List<Integer> getPossibleValues() {
        return values;
    }

    @Override
    public String getName(Integer value) {
        return value.toString();
    }
}

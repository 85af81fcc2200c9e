package mod.workling.content.equipment.jetpack;

import net.minecraft.world.item.Item;

/** A jetpack engine item, identified by its {@link JetpackEngine}. */
public class JetpackEngineItem extends Item {
    /**
     * Fixed at construction; Jetpack.engine reads it to pick the engine from the gear slot.
     */
    private final JetpackEngine engine;

    public JetpackEngineItem(Properties properties, JetpackEngine engine) {
        super(properties);
        this.engine = engine;
    }

    public JetpackEngine engine() {
        return engine;
    }
}

/*
 * Declares the partial models the client renders apart from their blocks, all under the mod's
 * namespace. Models under block/ go through the block helper, while the hat lives under entity/
 * and is built directly. The chain map holds thirteen shapes and their mirrors, twenty-six models,
 * and is fixed once built.
 */
package mod.workling;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

/**
 * The partial models drawn apart from their blocks. Client only.
 */
public class AllPartialModels {

    /** The shaft pump's rotor, lying along X. */
    public static final PartialModel SHAFT_PUMP_ROTOR = block("shaft_pump/rotor");

    /** The stock keeper's hat, worn by the blaze and the keeper animals. */
    public static final PartialModel BLAZE_KEEPER_HAT = PartialModel.of(Workling.asResource("entity/blaze_chapeu_adm"));

    /**
     * The chain of a chain box, by shape; each shape also has a mirrored model, its name ending in
     * {@code _mirror}.
     */
    public static final Map<String, PartialModel> CHAIN_DRIVE_CHAIN = chainDriveChain();

    private static PartialModel block(String path) {
        return PartialModel.of(Workling.asResource("block/" + path));
    }

    /**
     * The shape "end" adds both workling:block/chain_drive_chain/end and
     * workling:block/chain_drive_chain/end_mirror. Map.copyOf returns an unmodifiable copy, so
     * callers cannot add shapes.
     */
    private static Map<String, PartialModel> chainDriveChain() {
        Map<String, PartialModel> chains = new HashMap<>();
        for (String shape : List.of("single", "end", "end_frame", "middle", "middle_frame", "middle_frame_y0", "middle_frame_y16",
                "end_sideways", "end_sideways_frame", "middle_sideways", "middle_sideways_frame", "middle_sideways_frame_x0",
                "middle_sideways_frame_x16"))
            for (String name : List.of(shape, shape + "_mirror"))
                chains.put(name, block("chain_drive_chain/" + name));
        return Map.copyOf(chains);
    }

    /** Loads the class, so every partial model is known before models are baked. */
    public static void init() {
    }
}

// Stand-in for catnip's outliner: the outlines the client shows, by slot. Drawing them, and fading
// the ones not shown again, is left out.
package net.createmod.catnip.outliner;

import java.util.HashMap;
import java.util.Map;

import net.minecraft.core.BlockPos;

public class Outliner {
    private static final Outliner INSTANCE = new Outliner();
    private final Map<Object, OutlineParams> outlines = new HashMap<>();

    public static Outliner getInstance() {
        return INSTANCE;
    }

    /** Outlines the border of the blocks in the slot. */
    public OutlineParams showCluster(Object slot, Iterable<BlockPos> selection) {
        // The selection is ignored and the slot's old settings are kept; catnip builds a fresh
        // outline from the selection on each call.
        return outlines.computeIfAbsent(slot, s -> new OutlineParams());
    }

    public void remove(Object slot) {
        outlines.remove(slot);
    }

    public static class OutlineParams {
        private int colour;
        private float lineWidth;

        public OutlineParams colored(int colour) {
            this.colour = colour;
            return this;
        }

        public OutlineParams lineWidth(float width) {
            lineWidth = width;
            return this;
        }
    }
}

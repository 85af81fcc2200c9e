// Stand-in for the game's context of a shape query: who asks. The stand-in only has the empty one.
package net.minecraft.world.phys.shapes;

public interface CollisionContext {
    static CollisionContext empty() {
        return Empty.INSTANCE;
    }

    enum Empty implements CollisionContext {
        INSTANCE
    }
}

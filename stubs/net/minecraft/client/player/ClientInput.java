// Stand-in for the game's client-side movement input: the keys held and the move vector.
package net.minecraft.client.player;

import net.minecraft.world.entity.player.Input;
import net.minecraft.world.phys.Vec2;

public class ClientInput {
    public Input keyPresses = Input.EMPTY;
    protected Vec2 moveVector = Vec2.ZERO;

    public Vec2 getMoveVector() {
        return moveVector;
    }
}

// Stand-in for the game's player of this client.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.multiplayer.ClientLevel;

public abstract class LocalPlayer extends AbstractClientPlayer {
    public ClientInput input = new ClientInput();

    protected LocalPlayer(ClientLevel level, GameProfile profile) {
        super(level, profile);
    }
}

// Stand-in for the game's light texture: packed light values.
package net.minecraft.client.renderer;

public final class LightTexture {
    /** Block and sky light at full. */
    public static final int FULL_BRIGHT = 0xF000F0;

    private LightTexture() {}
}

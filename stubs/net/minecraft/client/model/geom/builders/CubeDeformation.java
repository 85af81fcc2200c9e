// Stand-in for the game's cube inflation.
package net.minecraft.client.model.geom.builders;

public record CubeDeformation(float growX, float growY, float growZ) {
    public static final CubeDeformation NONE = new CubeDeformation(0);

    public CubeDeformation(float grow) {
        this(grow, grow, grow);
    }
}

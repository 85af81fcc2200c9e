// Stand-in for the game's list of model cubes with their texture offsets.
package net.minecraft.client.model.geom.builders;

import java.util.ArrayList;
import java.util.List;

public class CubeListBuilder {
    private final List<Cube> cubes = new ArrayList<>();
    private int u;
    private int v;

    public static CubeListBuilder create() {
        return new CubeListBuilder();
    }

    public CubeListBuilder texOffs(int u, int v) {
        this.u = u;
        this.v = v;
        return this;
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d) {
        return addBox(x, y, z, w, h, d, CubeDeformation.NONE);
    }

    public CubeListBuilder addBox(float x, float y, float z, float w, float h, float d, CubeDeformation deformation) {
        cubes.add(new Cube(u, v, x, y, z, w, h, d, deformation));
        return this;
    }

    public List<Cube> getCubes() {
        return List.copyOf(cubes);
    }

    public record Cube(int u, int v, float x, float y, float z, float w, float h, float d, CubeDeformation deformation) {
    }
}

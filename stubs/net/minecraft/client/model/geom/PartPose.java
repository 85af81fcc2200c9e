// Stand-in for the game's model part pose.
package net.minecraft.client.model.geom;

public record PartPose(float x, float y, float z, float xRot, float yRot, float zRot) {
    public static final PartPose ZERO = new PartPose(0, 0, 0, 0, 0, 0);

    public static PartPose offset(float x, float y, float z) {
        return new PartPose(x, y, z, 0, 0, 0);
    }

    public static PartPose rotation(float xRot, float yRot, float zRot) {
        return new PartPose(0, 0, 0, xRot, yRot, zRot);
    }

    public static PartPose offsetAndRotation(float x, float y, float z, float xRot, float yRot, float zRot) {
        return new PartPose(x, y, z, xRot, yRot, zRot);
    }

    public PartPose translated(float dx, float dy, float dz) {
        return new PartPose(x + dx, y + dy, z + dz, xRot, yRot, zRot);
    }
}

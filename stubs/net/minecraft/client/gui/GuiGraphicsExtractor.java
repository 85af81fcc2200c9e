// Stand-in for the game's GUI graphics: the 2D pose of what a screen draws, and the collector that
// takes 3D scenes drawn into it.
package net.minecraft.client.gui;

import org.joml.Matrix3x2fStack;

import net.minecraft.client.renderer.SubmitNodeCollector;

public class GuiGraphicsExtractor {
    private final Matrix3x2fStack pose = new Matrix3x2fStack(16);

    public Matrix3x2fStack pose() {
        return pose;
    }

    public SubmitNodeCollector sceneCollector() {
        return SubmitNodeCollector.DISCARDING;
    }
}

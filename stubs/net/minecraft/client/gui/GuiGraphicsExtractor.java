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

    /**
     * This and the other drawing methods below have empty bodies, so nothing is drawn or shown as
     * a tooltip; the game's versions draw them.
     */
    public void blit(com.mojang.blaze3d.pipeline.RenderPipeline pipeline, net.minecraft.resources.Identifier texture, int x, int y, float u, float v,
            int width, int height, int textureWidth, int textureHeight) {
    }

    public void blitSprite(com.mojang.blaze3d.pipeline.RenderPipeline pipeline, net.minecraft.resources.Identifier sprite, int x, int y, int width, int height) {
    }

    public void blitSprite(com.mojang.blaze3d.pipeline.RenderPipeline pipeline, net.minecraft.resources.Identifier sprite, int spriteWidth, int spriteHeight,
            int u, int v, int x, int y, int width, int height) {
    }

    public void text(Font font, net.minecraft.network.chat.Component text, int x, int y, int color, boolean shadow) {
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
    }

    public void item(net.minecraft.world.item.ItemStack stack, int x, int y) {
    }

    public void setTooltipForNextFrame(Font font, net.minecraft.network.chat.Component text, int x, int y) {
    }
}

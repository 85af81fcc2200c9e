// Stand-in for the game's collector of GUI draws; drawing does nothing.
package net.minecraft.client.gui;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.network.chat.Component;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.ItemStack;

public class GuiGraphicsExtractor {
    public void blit(RenderPipeline pipeline, Identifier texture, int x, int y, float u, float v, int width, int height, int textureWidth, int textureHeight) {
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int x, int y, int width, int height) {
    }

    public void blitSprite(RenderPipeline pipeline, Identifier sprite, int spriteWidth, int spriteHeight, int u, int v, int x, int y, int width, int height) {
    }

    public void text(Font font, Component text, int x, int y, int color, boolean shadow) {
    }

    public void fill(int x0, int y0, int x1, int y1, int color) {
    }

    public void item(ItemStack stack, int x, int y) {
    }

    public void setTooltipForNextFrame(Font font, Component text, int x, int y) {
    }
}

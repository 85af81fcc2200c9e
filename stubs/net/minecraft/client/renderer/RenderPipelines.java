// Stand-in for the game's render pipelines (those the mod's code names).
package net.minecraft.client.renderer;

import com.mojang.blaze3d.pipeline.RenderPipeline;

import net.minecraft.resources.Identifier;

public final class RenderPipelines {
    private RenderPipelines() {}

    public static final RenderPipeline GUI_TEXTURED = new RenderPipeline(Identifier.withDefaultNamespace("pipeline/gui_textured"));
}

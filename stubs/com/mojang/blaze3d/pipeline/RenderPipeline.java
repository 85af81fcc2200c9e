// Stand-in for the renderer's pipeline description, named only.
package com.mojang.blaze3d.pipeline;

import net.minecraft.resources.Identifier;

/**
 * Holds only a location, unlike the game's pipeline, which also carries shaders and render state.
 */
public record RenderPipeline(Identifier location) {
}

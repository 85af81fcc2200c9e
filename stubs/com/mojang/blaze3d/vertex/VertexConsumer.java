// Stand-in for the game's vertex consumer, which takes the vertices drawn into a buffer.
package com.mojang.blaze3d.vertex;

/**
 * No methods, unlike the game's vertex consumer.
 */
public interface VertexConsumer {
}

// Stand-in for the game's per-frame copy of the camera; the stand-in draws nothing from it.
package net.minecraft.client.renderer.state.level;

public class CameraRenderState {
}

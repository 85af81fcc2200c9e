// Stand-in for the game's render types (those the mod's code names).
package net.minecraft.client.renderer.rendertype;

import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.Identifier;

public final class RenderTypes {
    private RenderTypes() {}

    public static RenderType eyes(Identifier texture) {
        return new RenderType("eyes " + texture);
    }

    public static RenderType entityCutout(Identifier texture) {
        return new RenderType("entity_cutout " + texture);
    }
}

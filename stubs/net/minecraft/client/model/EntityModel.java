// Stand-in for the game's entity model: a root part posed from a render state.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.EntityRenderState;

public abstract class EntityModel<S extends EntityRenderState> {
    protected final ModelPart root;

    protected EntityModel(ModelPart root) {
        this.root = root;
    }

    public ModelPart root() {
        return root;
    }

    /**
     * Empty in this stub, while the game's first resets every part's pose.
     */
    public void setupAnim(S state) {
    }
}

// Stand-in for the game's humanoid model: the parts the mod draws on.
package net.minecraft.client.model;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.renderer.entity.state.LivingEntityRenderState;

public class HumanoidModel<S extends LivingEntityRenderState> extends EntityModel<S> {
    public final ModelPart head;
    public final ModelPart body;

    public HumanoidModel(ModelPart root) {
        super(root);
        this.head = root.getChild("head");
        this.body = root.getChild("body");
    }
}

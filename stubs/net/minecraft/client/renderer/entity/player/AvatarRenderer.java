// Stand-in for the game's player (avatar) renderer: a player model and its layers.
package net.minecraft.client.renderer.entity.player;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.resources.Identifier;
import net.minecraft.world.entity.Avatar;

public class AvatarRenderer<T extends Avatar> extends LivingEntityRenderer<T, AvatarRenderState, PlayerModel> {
    public AvatarRenderer(EntityRendererProvider.Context context) {
        super(context, new PlayerModel(ModelPart.bake(PlayerModel.createLayer().mesh().getRoot())), 0.5F);
    }

    @Override
    public AvatarRenderState createRenderState() {
        return new AvatarRenderState();
    }

    @Override
    public Identifier getTextureLocation(AvatarRenderState state) {
        // Always gives the default wide skin, whereas the game's renderer takes the texture of the
        // skin held in the render state.
        return Identifier.withDefaultNamespace("textures/entity/player/wide/steve.png");
    }
}

// Stand-in for the game's player (avatar) renderer: a player model and its layers.
package net.minecraft.client.renderer.entity.player;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.model.player.PlayerModel;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.entity.state.AvatarRenderState;
import net.minecraft.world.entity.Avatar;

public class AvatarRenderer<T extends Avatar> extends EntityRenderer<T> implements RenderLayerParent<AvatarRenderState, PlayerModel> {
    private final PlayerModel model;
    private final List<RenderLayer<AvatarRenderState, PlayerModel>> layers = new ArrayList<>();

    public AvatarRenderer(EntityRendererProvider.Context context) {
        super(context);
        this.model = new PlayerModel(PlayerModel.createLayer().bakeRoot());
    }

    @Override
    public PlayerModel getModel() {
        return model;
    }

    public boolean addLayer(RenderLayer<AvatarRenderState, PlayerModel> layer) {
        return layers.add(layer);
    }

    public List<RenderLayer<AvatarRenderState, PlayerModel>> layers() {
        return layers;
    }
}

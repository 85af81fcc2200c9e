package mod.workling.content.equipment.hats;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import mod.workling.AllPartialModels;
import mod.workling.Workling;

import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.util.context.ContextKey;
import net.neoforged.neoforge.client.renderstate.RegisterRenderStateModifiersEvent;

import org.jspecify.annotations.Nullable;

/** Render state bridge: snapshot of what hat (if any) an entity should wear during a frame. */
public record HatRenderData(PartialModel hat, TrainHatInfo info, KeeperHats.@Nullable Entry keeper) {

	/**
	 * Constructor for hats other than the blaze keeper hat; it leaves keeper null.
	 */
	public HatRenderData(PartialModel hat, TrainHatInfo info) {
		this(hat, info, null);
	}

	public static final ContextKey<HatRenderData> KEY = new ContextKey<>(Workling.asResource("hat"));

	/** Attaches hat data to the render state of every living entity; {@code keeper} is only set for the
	 *  blaze keeper hat. */
	public static void registerModifier(RegisterRenderStateModifiersEvent event) {
		event.registerEntityModifier(LivingEntityRenderer.class, (entity, state) -> {
			PartialModel hat = EntityHats.getHatFor(entity);
			// Keeper placement is looked up only for the blaze keeper hat, and KeeperHats.of
			// returns null for types without an entry, so keeper can be null even then.
			KeeperHats.Entry keeper = hat == AllPartialModels.BLAZE_KEEPER_HAT ? KeeperHats.of(entity.getType(), entity.isBaby()) : null;
			// With no hat, null is written under KEY, so of() yields null for this frame.
			state.setRenderData(KEY, hat == null ? null : new HatRenderData(hat, TrainHatInfoReloadListener.getHatInfoFor(entity), keeper));
		});
	}

	/**
	 * Null when the entity wears no hat.
	 */
	public static @Nullable HatRenderData of(EntityRenderState state) {
		return state.getRenderData(KEY);
	}

}

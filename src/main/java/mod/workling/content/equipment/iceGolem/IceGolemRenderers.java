/*
 * Supplies renderer factories for the ice family. The worker reuses the andesite golem's family
 * renderer with the ICE_WORKER layer, while the warrior gets its own IceWarriorGolemRenderer.
 */
package mod.workling.content.equipment.iceGolem;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolemRenderer;

import net.minecraft.client.renderer.entity.EntityRendererProvider;

/** Client-side ice-family renderer factories. */
public final class IceGolemRenderers {
	private IceGolemRenderers() {}

	public static AndesiteGolemRenderer worker(EntityRendererProvider.Context context) {
		return AndesiteGolemRenderer.family(context, IceGolemModels.ICE_WORKER, "ice_worker", false);
	}

	public static IceWarriorGolemRenderer warrior(EntityRendererProvider.Context context) {
		return new IceWarriorGolemRenderer(context);
	}
}

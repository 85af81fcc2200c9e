/*
 * Defines a melee guard golem that starts from the andesite golem's attributes, raises its follow
 * range to GUARD_RADIUS and adds attack damage. It then attacks hostile mobs that the inherited
 * guards check accepts. Its repair material is matched by registry id string, so no item constant
 * is needed here, and any inherited repair item still works.
 */
package mod.workling.content.equipment.obsidianGolem;

import mod.workling.AllBlocks;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolem;
import mod.workling.content.equipment.andesiteGolem.WarriorGolem;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Obsidian Golem: a {@link WarriorGolem} that fights the hostile mobs within its work radius of its
 * chest hand to hand. Powdered obsidian repairs it.
 */
public class ObsidianGolem extends WarriorGolem {

	/**
	 * Used both as the follow range and as the work radius the inherited guard test relies on.
	 */
	public static final int GUARD_RADIUS = 24;
	/** The obsidian golem's own repair material. */
	public static final String POWDERED_OBSIDIAN = "workling:powdered_obsidian";

	public ObsidianGolem(EntityType<? extends AbstractGolem> type, Level level) {
		super(type, level);
	}

	/** The andesite golem's attributes, with the attack damage of its strike and targets sought as far as it guards. */
	public static AttributeSupplier.Builder createAttributes() {
		// Both adds come after the andesite set, so these values win over any earlier ones for the
		// same attributes.
		return AndesiteGolem.createAttributes()
				.add(Attributes.FOLLOW_RANGE, GUARD_RADIUS)
				.add(Attributes.ATTACK_DAMAGE, 8);
	}

	@Override
	protected void registerGoals() {
		super.registerGoals();
		goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0, true));
		// Same targeting as the netherite golem: interval 10, line of sight required, reach not
		// required, and only an Enemy inside the guarded area.
		targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Mob.class, 10, true, false,
				(target, level) -> target instanceof Enemy && guards(target.blockPosition())));
	}

	@Override
	public int workRadius() {
		return GUARD_RADIUS;
	}

	@Override
	public boolean isRepairItem(ItemStack stack) {
		// && binds tighter than ||. The test passes for a non-empty stack whose registry key
		// prints as workling:powdered_obsidian, or for anything the parent accepts. The empty
		// check comes first, so an empty stack never reaches the key lookup.
		return !stack.isEmpty() && POWDERED_OBSIDIAN.equals(BuiltInRegistries.ITEM.getKey(stack.getItem()).toString())
				|| super.isRepairItem(stack);
	}

	@Override
	protected BlockState spawnEggChestState() {
		return AllBlocks.OBSIDIAN_GOLEM_CHEST.getDefaultState();
	}
}

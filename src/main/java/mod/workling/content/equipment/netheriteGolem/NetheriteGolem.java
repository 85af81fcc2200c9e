/*
 * Defines a melee guard golem that only targets hostile mobs standing inside its territory and
 * chases them with the vanilla melee goal. One constant, TERRITORY_RADIUS, sets both how far it
 * looks for targets and the work radius the inherited code uses. The territory test itself is the
 * inherited guards check. Attributes start from the plain mob defaults with their own health,
 * speed and damage. Ancient debris is added to the inherited repair items.
 */
package mod.workling.content.equipment.netheriteGolem;

import mod.workling.AllBlocks;
import mod.workling.content.equipment.andesiteGolem.GolemStats;
import mod.workling.content.equipment.andesiteGolem.WarriorGolem;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.Mob;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.entity.ai.goal.MeleeAttackGoal;
import net.minecraft.world.entity.ai.goal.target.NearestAttackableTargetGoal;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.entity.monster.Enemy;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Netherite Golem: a {@link WarriorGolem} that fights the hostile mobs of its territory, the ground
 * within {@link #TERRITORY_RADIUS} of its chest, hand to hand. Ancient debris repairs it.
 */
public class NetheriteGolem extends WarriorGolem {

	/**
	 * Also used as the follow range, so the targeting distance matches the territory size.
	 */
	public static final int TERRITORY_RADIUS = 24;

	public NetheriteGolem(EntityType<? extends AbstractGolem> type, Level level) {
		super(type, level);
	}

	public static AttributeSupplier.Builder createAttributes() {
		return Mob.createMobAttributes()
				.add(Attributes.MAX_HEALTH, GolemStats.NETHERITE_MAX_HEALTH)
				.add(Attributes.MOVEMENT_SPEED, 0.25)
				.add(Attributes.FOLLOW_RANGE, TERRITORY_RADIUS)
				.add(Attributes.ATTACK_DAMAGE, 10);
	}

	@Override
	protected void registerGoals() {
		// Inherited goals are registered first. The two added here take priority 1 in their
		// selectors.
		super.registerGoals();
		goalSelector.addGoal(1, new MeleeAttackGoal(this, 1.0, true));
		// Scans at a random interval of 10 and needs line of sight but not a reachable path. It
		// accepts a mob only if it is an Enemy whose block lies in the territory.
		targetSelector.addGoal(1, new NearestAttackableTargetGoal<>(this, Mob.class, 10, true, false,
				(target, level) -> target instanceof Enemy && inTerritory(target.blockPosition())));
	}

	@Override
	public int workRadius() {
		return TERRITORY_RADIUS;
	}

	/** Whether the position lies in the territory around the chest; true without a chest. */
	public boolean inTerritory(BlockPos pos) {
		return guards(pos);
	}

	@Override
	public boolean isRepairItem(ItemStack stack) {
		// Checked before the inherited repair items, which still count.
		return stack.is(Items.ANCIENT_DEBRIS) || super.isRepairItem(stack);
	}

	@Override
	protected BlockState spawnEggChestState() {
		return AllBlocks.NETHERITE_GOLEM_CHEST.getDefaultState();
	}
}

package mod.workling.content.equipment.andesiteGolem;

import net.minecraft.tags.BlockTags;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.animal.golem.AbstractGolem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.pathfinder.Path;

import org.jetbrains.annotations.Nullable;

/**
 * Base for the golems that work by day.
 *
 * <p>They rest at night unless their work area is lit, and also whenever
 * the tool their job needs is missing from the chest.
 */
public abstract class WorkerGolem extends AndesiteGolem {

    protected WorkerGolem(EntityType<? extends AbstractGolem> type, Level level) {
        super(type, level);
    }

    @Override
    protected void registerJobGoals() {
        // Only golems with a work profile get a job goal
        if (workProfile() != null) {
            // Priority 2: behind paving (1), ahead of vegetation clearing (3).
            goalSelector.addGoal(2, workGoal = new AndesiteGolemWorkGoal(this, workProfile()));
        }
        // Paving around home takes priority over the job goal
        goalSelector.addGoal(1, new WorkerPaveHomeGoal(this));
    }

    @Override
    protected void registerGoals() {
        super.registerGoals();
        // Lower numbers run first: vegetation at 3, loose items at 4, bonemeal at 5.
        goalSelector.addGoal(3, new WorkerClearVegetationGoal(this));
        if (collectsLooseItems())
            goalSelector.addGoal(4, new GolemLooseItemGoal(this));
        if (workProfile() == AndesiteGolemWorkGoal.WorkProfile.FARMER) {
            // Farmers use the bonemeal goal's default plant filter.
            goalSelector.addGoal(5, new AndesiteGolemBonemealGoal(this));
        }
        if (workProfile() == AndesiteGolemWorkGoal.WorkProfile.LUMBERJACK) {
            // Lumberjacks only bonemeal saplings
            goalSelector.addGoal(5, new AndesiteGolemBonemealGoal(this, state ->
                    state.is(BlockTags.SAPLINGS) || state.is(Blocks.MANGROVE_PROPAGULE)));
        }
    }

    /** Whether this golem gets the loose item goal. */
    protected boolean collectsLooseItems() { return true; }

    /** Radius for clearing vegetation; the work radius by default. */
    public int vegetationRadius() { return workRadius(); }

    @Override
    protected boolean restRule() {
        // A missing tool makes the golem rest at any time of day.
        return shouldRestAtNight() || !hasRequiredTool();
    }

    @Override
    protected GolemRestHoming restHoming() {
        return GolemRestHoming.OWN_CHEST;
    }

    @Override
    protected int restGoalPriority() {
        return 1;
    }

    /** Rests at night when it has a chest, unless the work area is lit. */
    public boolean shouldRestAtNight() {
        // Without a chest the golem never rests for the night. A lit work area keeps it working.
        if (getChest() == null || !restCycle().isNight() || workAreaLit()) return false;
        return true;
    }

    /** Id of the tool this job needs, or {@code null} for none. */
    @Nullable
    protected String requiredToolId() {
        return null;
    }

    public boolean hasRequiredTool() {
        String id = requiredToolId();
        // A job with no required tool always counts as equipped.
        if (id == null) return true;
        return hasTool(id);
    }

    public boolean hasTool(String id) {
        var chest = getChest();
        // Without a chest the golem has no tools.
        if (chest == null) return false;
        for (int i = 0; i < chest.getTool().getContainerSize(); i++) {
            var stack = chest.getTool().getItem(i);
            if (WorkerToolUse.usable(stack, id)) return true;
        }
        return false;
    }

    /** Wears the matching tool in the chest. */
    public void wearTool(String id) {
        var chest = getChest();
        if (chest != null) WorkerToolUse.use(chest, id);
    }

    public void wearJobTool() {
        // Does nothing for jobs that need no tool.
        if (requiredToolId() != null) wearTool(requiredToolId());
    }

    /** Whether the golem may follow this path while working. */
    public boolean canTakeWorkPath(Path path) {
        return WorkerWorkPath.permits(level(), path);
    }
}

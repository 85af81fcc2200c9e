package mod.workling.content.equipment.redstoneGolem;

import java.util.ArrayList;
import java.util.List;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.andesiteGolem.GolemMaintenance;

import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The Stocker's auto-delivery, policy side: what a chest offers to which golems, and how a
 * chosen amount leaves the chest's stock.
 */
public final class StockerDelivery {
    private StockerDelivery() {}

    /** An item on offer: one representative stack, how much of it the stock holds, whether it comes
     *  from storage, and each golem's planned share. */
    public record Offer(ItemStack item, int stock, boolean fromStorage, int[] shares) {}

    /** Lists what the chest's distribution stock offers to the golems of the given sources. A source
     *  without an Andesite Golem chest becomes a null entry and gets no share. */
    public static List<Offer> offers(Level level, RedstoneGolemChestBlockEntity chest,
            List<RedstoneGolemNetwork.Source> sources) {
        var golems = new ArrayList<AndesiteGolemChestBlockEntity>();
        for (var source : sources)
            golems.add(level.getBlockEntity(source.pos()) instanceof AndesiteGolemChestBlockEntity t ? t : null);
        var offers = new ArrayList<Offer>();
        var seen = new ArrayList<ItemStack>();
        // Only distribution stock is offered here. With storage false, the usage filter in collect
        // does not apply.
        collect(chest.getDistribution(), false, golems, offers, seen);
        return offers;
    }

    private static void collect(Container stock, boolean storage, List<AndesiteGolemChestBlockEntity> golems,
            List<Offer> offers, List<ItemStack> seen) {
        for (int slot = 0; slot < stock.getContainerSize(); slot++) {
            var item = stock.getItem(slot);
            if (item.isEmpty())
                continue;
            // Storage items need to be storage-deliverable or used by at least one golem.
            if (storage && !RedstoneGolemChestBlockEntity.storageDeliverable(item) && !someGolemUses(golems, item))
                continue;
            // Items with the same item and components form one offer. The first slot found is the
            // representative.
            if (seen.stream().anyMatch(s -> ItemStack.isSameItemSameComponents(s, item)))
                continue;
            seen.add(item);
            // Counts are summed over all matching slots. For example, slots of 64, 64 and 10 give
            // one offer with stock 138.
            int count = 0;
            for (int i = 0; i < stock.getContainerSize(); i++)
                if (ItemStack.isSameItemSameComponents(stock.getItem(i), item))
                    count += stock.getItem(i).getCount();
            var targets = new ArrayList<GolemDistribution.Target>();
            for (var t : golems)
                targets.add(target(t, item, storage));
            offers.add(new Offer(item.copyWithCount(1), count, storage, GolemDistribution.plan(count, targets)));
        }
    }

    /** True when any bound Andesite Golem uses this item. Global repair items never count. */
    private static boolean someGolemUses(List<AndesiteGolemChestBlockEntity> golems, ItemStack item) {
        // Global repair items are excluded even when a golem's stocker uses them.
        var id = BuiltInRegistries.ITEM.getKey(item.getItem()).toString();
        if (GolemMaintenance.isGlobalRepair(id))
            return false;
        for (var t : golems)
            if (t != null && t.stockerUses(item))
                return true;
        return false;
    }

    /** One golem's standing in the fair shares: how much of the item it holds, and its room.
     *  Storage stock only goes to golems holding none of the item. A null golem, or one that does
     *  not use the item, counts as a full one. */
    public static GolemDistribution.Target target(AndesiteGolemChestBlockEntity t, ItemStack item, boolean fromStorage) {
        if (t == null || !t.stockerUses(item))
            return new GolemDistribution.Target(0, 0);
        int count = t.stockerCount(item);
        // From storage, a golem already holding any of the item gets no room. For example, holding
        // 3 gives room 0.
        int room = fromStorage && count > 0 ? 0 : t.stockerRoom(item);
        return new GolemDistribution.Target(count, room);
    }

    /** Pulls up to {@code share} of the offered stack out of the chest's stock, as the carried
     *  unit given to a golem. */
    public static ItemStack take(RedstoneGolemChestBlockEntity chest, Offer offer, int share) {
        // The stock is read from the same container the offer was listed from.
        var stock = offer.fromStorage() ? chest.getContainer() : chest.getDistribution();
        // The load starts as an empty stack carrying the offer's components. The first removed
        // stack replaces it, and later ones grow it.
        var load = offer.item().copyWithCount(0);
        // The result can fall short of share when stock runs out, and it is empty when share is 0
        // or no slot matches.
        for (int i = 0; i < stock.getContainerSize() && load.getCount() < share; i++)
            if (ItemStack.isSameItemSameComponents(stock.getItem(i), offer.item())) {
                // Only the remainder is requested. For example, with share 20 and two slots of 16,
                // the first gives 16 and the second gives 4.
                var taken = stock.removeItem(i, share - load.getCount());
                if (load.isEmpty())
                    load = taken;
                else
                    load.grow(taken.getCount());
            }
        return load;
    }
}

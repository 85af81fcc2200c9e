// Stand-in for the loader's item resource: an item with its components, without a count.
package net.neoforged.neoforge.transfer.item;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.neoforged.neoforge.transfer.resource.Resource;

public final class ItemResource implements Resource {
    public static final ItemResource EMPTY = new ItemResource(ItemStack.EMPTY);

    private final ItemStack prototype;

    private ItemResource(ItemStack prototype) {
        this.prototype = prototype;
    }

    public static ItemResource of(ItemLike item) {
        return of(new ItemStack(item));
    }

    public static ItemResource of(ItemStack stack) {
        return stack.isEmpty() ? EMPTY : new ItemResource(stack.copyWithCount(1));
    }

    @Override
    public boolean isEmpty() {
        return prototype.isEmpty();
    }

    public Item getItem() {
        return prototype.getItem();
    }

    public boolean is(Item item) {
        return prototype.is(item);
    }

    public boolean matches(ItemStack stack) {
        return ItemStack.isSameItemSameComponents(prototype, stack);
    }

    public ItemStack toStack(int count) {
        return prototype.copyWithCount(count);
    }

    public int getMaxStackSize() {
        return prototype.getMaxStackSize();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ItemResource r && (isEmpty() && r.isEmpty() || ItemStack.isSameItemSameComponents(prototype, r.prototype));
    }

    @Override
    public int hashCode() {
        // Only the item feeds the hash, so resources that differ only in components share a hash;
        // NeoForge's ItemResource hashes the components too.
        return getItem().hashCode();
    }

    @Override
    public String toString() {
        return "ItemResource[" + getItem() + "]";
    }
}

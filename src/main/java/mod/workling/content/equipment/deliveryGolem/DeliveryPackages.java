package mod.workling.content.equipment.deliveryGolem;

import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.logistics.box.PackageItem;

import net.minecraft.world.SimpleContainer;

import org.jetbrains.annotations.Nullable;

/** Package handling for the delivery golem's chest. */
public final class DeliveryPackages {

    /** Appended to a package's address once it has been delivered. */
    public static final String DELIVERED_SUFFIX = " - entregue";

    private DeliveryPackages() {}

    public static SimpleContainer packages(AndesiteGolemChestBlockEntity chest) {
        return chest.getConstruction();
    }

    public static boolean isDelivered(String address) {
        // Both sides go through key, so the check uses the trimmed, lowercased suffix. Case
        // differences or trailing spaces still count as delivered.
        return DeliveryGolemRules.key(address).endsWith(DeliveryGolemRules.key(DELIVERED_SUFFIX));
    }

    /** Stamps " - entregue" on the address. Idempotent. */
    public static void markDelivered(net.minecraft.world.item.ItemStack box) {
        String address = PackageItem.getAddress(box);
        // Blank addresses are never stamped, and an address already marked delivered is not
        // stamped twice.
        if (!address.isBlank() && !isDelivered(address))
            PackageItem.addAddress(box, address + DELIVERED_SUFFIX);
    }

    /** Custom data flag marking a package whose delivery is being retried. */
    public static final String RETRY_TAG = "WorklingDeliveryRetry";

    public static boolean isRetrying(net.minecraft.world.item.ItemStack box) {
        var data = box.get(net.minecraft.core.component.DataComponents.CUSTOM_DATA);
        // A package with no custom data, or without the flag, counts as not retrying.
        return data != null && data.copyTag().getBooleanOr(RETRY_TAG, false);
    }

    public static void markRetrying(net.minecraft.world.item.ItemStack box) {
        net.minecraft.world.item.component.CustomData.update(
                net.minecraft.core.component.DataComponents.CUSTOM_DATA, box,
                tag -> tag.putBoolean(RETRY_TAG, true));
    }

    public static void clearRetrying(net.minecraft.world.item.ItemStack box) {
        // Only touches packages that already carry custom data.
        if (box.has(net.minecraft.core.component.DataComponents.CUSTOM_DATA))
            net.minecraft.world.item.component.CustomData.update(
                    net.minecraft.core.component.DataComponents.CUSTOM_DATA, box,
                    tag -> tag.remove(RETRY_TAG));
    }

    /** Needs work: packages NOT yet delivered. */
    public static boolean toDeliver(net.minecraft.world.item.ItemStack stack) {
        return PackageItem.isPackage(stack) && !isDelivered(PackageItem.getAddress(stack));
    }

    /** Puts a package still to deliver on the rack; what doesn't fit there, or needs no delivery,
     *  goes into the chest. Returns what is left over. */
    public static net.minecraft.world.item.ItemStack insert(AndesiteGolemChestBlockEntity chest,
            net.minecraft.world.item.ItemStack box) {
        // Non-packages and delivered packages skip the rack. The chest's leftover is returned to
        // the caller.
        net.minecraft.world.item.ItemStack rest = toDeliver(box) ? packages(chest).addItem(box) : box;
        return rest.isEmpty() ? rest : chest.insert(rest);
    }

    /** The chest's own golem NAME, or null. The golem's custom name wins; otherwise the directory
     *  maps the id to a name. */
    @Nullable
    static String ownName(net.minecraft.server.level.ServerLevel level, AndesiteGolemChestBlockEntity chest) {
        // A chest with no golem id never has an own name, so nothing gets opened in place.
        if (chest.getGolemId() == null) return null;
        mod.workling.content.equipment.andesiteGolem.AndesiteGolem golem = chest.getGolem();
        if (golem != null && golem.getCustomName() != null && !golem.getCustomName().getString().isBlank())
            return golem.getCustomName().getString();
        return DeliveryDirectory.get(level.getServer()).golemName(chest.getGolemId());
    }

    /** Moves the packages still to deliver from the chest onto the rack; a package addressed to the
     *  chest's own golem is opened in place instead. */
    public static void sort(net.minecraft.server.level.ServerLevel level, AndesiteGolemChestBlockEntity chest) {
        SimpleContainer bau = chest.getContainer();
        String own = null;
        boolean ownLooked = false;
        for (int i = 0; i < bau.getContainerSize(); i++) {
            net.minecraft.world.item.ItemStack stack = bau.getItem(i);
            if (!toDeliver(stack)) continue;
            if (!ownLooked) {
                // look the own name up once, and only when there is a package
                own = ownName(level, chest);
                ownLooked = true;
            }
            String address = PackageItem.getAddress(stack);
            if (own != null && DeliveryGolemRules.sameName(address, DeliveryGolemRules.golemAddress(own))) {
                // Opening fails and leaves the package in its slot when its contents do not fit.
                open(bau, i); // own package: opened in place
            } else {
                // The rack gets a copy. The chest slot changes only if at least part was taken,
                // and then it holds the remainder, which may be empty.
                net.minecraft.world.item.ItemStack rest = packages(chest).addItem(stack.copy());
                if (rest.getCount() != stack.getCount()) bau.setItem(i, rest); // filed on the rack
            }
        }
    }

    /** Replaces the package in {@code slot} with its contents, only when all of them fit. Returns
     *  whether it was opened. */
    static boolean open(SimpleContainer bau, int slot) {
        net.minecraft.world.item.ItemStack box = bau.getItem(slot);
        java.util.List<net.minecraft.world.item.ItemStack> contents = box
                .getOrDefault(mod.workling.AllDataComponents.PACKAGE_CONTENTS, net.minecraft.world.item.component.ItemContainerContents.EMPTY)
                .nonEmptyItemCopyStream().toList();
        // Try the contents on a copy first, so nothing is lost when they don't fit.
        SimpleContainer trial = new SimpleContainer(bau.getContainerSize());
        // The package's own slot starts empty in the trial, since that slot frees up when the
        // package is opened.
        for (int i = 0; i < bau.getContainerSize(); i++)
            trial.setItem(i, i == slot ? net.minecraft.world.item.ItemStack.EMPTY : bau.getItem(i).copy());
        for (net.minecraft.world.item.ItemStack item : contents)
            if (!trial.addItem(item.copy()).isEmpty()) return false;
        // From here on every addItem succeeds, because the trial has just shown that all the
        // contents fit. A package with no contents simply disappears.
        bau.setItem(slot, net.minecraft.world.item.ItemStack.EMPTY);
        for (net.minecraft.world.item.ItemStack item : contents) bau.addItem(item);
        return true;
    }
}

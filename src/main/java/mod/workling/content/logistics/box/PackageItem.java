/*
 * Creates package item stacks and reads them. The packed items sit in the PACKAGE_CONTENTS
 * component and the destination in PACKAGE_ADDRESS. The contents are exposed as a read-only
 * resource handler, and matchAddress compares a box's address with a port address that may use *
 * wildcards, which routing tables use to pick exits.
 */
package mod.workling.content.logistics.box;

import java.util.List;
import java.util.regex.Pattern;

import mod.workling.AllDataComponents;
import mod.workling.AllItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;
import net.neoforged.neoforge.transfer.ResourceHandler;
import net.neoforged.neoforge.transfer.item.ItemResource;
import net.neoforged.neoforge.transfer.transaction.TransactionContext;

/**
 * A package: items packed together, with the address it is sent to.
 */
public class PackageItem extends Item {

    public PackageItem(Properties properties) {
        super(properties);
    }

    /** A new package holding the items. */
    public static ItemStack containing(List<ItemStack> items) {
        ItemStack box = new ItemStack(AllItems.PACKAGE.get());
        // The contents are built from the list here, in its order, as the package's contents
        // component.
        box.set(AllDataComponents.PACKAGE_CONTENTS, ItemContainerContents.fromItems(items));
        return box;
    }

    public static boolean isPackage(ItemStack stack) {
        return stack.getItem() instanceof PackageItem;
    }

    /** The packed items, as a read-only handler of one slot per stack. */
    public static ResourceHandler<ItemResource> getContents(ItemStack box) {
        // The item list is taken once, when the handler is made, so the handler does not see later
        // changes to the box's contents. Empty stacks are dropped, so the slot indices count only
        // the real stacks.
        List<ItemStack> items = box.getOrDefault(AllDataComponents.PACKAGE_CONTENTS, ItemContainerContents.EMPTY)
            .nonEmptyItemCopyStream().toList();
        return new ResourceHandler<>() {
            @Override
            public int size() {
                return items.size();
            }

            @Override
            public ItemResource getResource(int index) {
                return ItemResource.of(items.get(index));
            }

            @Override
            public long getAmountAsLong(int index) {
                return items.get(index).getCount();
            }

            @Override
            public long getCapacityAsLong(int index, ItemResource resource) {
                // A slot's capacity is the packed stack's own maximum stack size.
                return items.get(index).getMaxStackSize();
            }

            @Override
            public boolean isValid(int index, ItemResource resource) {
                // Rejecting every resource and moving 0 in insert and extract is what makes the
                // handler read-only.
                return false;
            }

            @Override
            public int insert(int index, ItemResource resource, int amount, TransactionContext transaction) {
                return 0;
            }

            @Override
            public int extract(int index, ItemResource resource, int amount, TransactionContext transaction) {
                return 0;
            }
        };
    }

    public static void addAddress(ItemStack box, String address) {
        box.set(AllDataComponents.PACKAGE_ADDRESS, address);
    }

    /** The package's address; empty when it has none. */
    public static String getAddress(ItemStack box) {
        // A box with no address reads as the empty string, and matchAddress treats that as no
        // match.
        return box.getOrDefault(AllDataComponents.PACKAGE_ADDRESS, "");
    }

    /**
     * Whether the box is addressed to the given address, ignoring case and surrounding spaces. A
     * {@code *} in the address stands for any text, so {@code farm*} takes {@code Farm North}.
     */
    public static boolean matchAddress(ItemStack box, String address) {
        String boxAddress = getAddress(box).trim();
        // An unaddressed box or a blank port address never matches, even against a lone *.
        if (boxAddress.isEmpty() || address.isBlank())
            return false;
        StringBuilder regex = new StringBuilder();
        // For "farm*" the split gives ["farm", ""], and the limit of -1 keeps that trailing empty
        // part, so the regex becomes \Qfarm\E.*\Q\E. A lone * gives .*, which matches any
        // non-empty address.
        for (String part : address.trim().split("\\*", -1)) {
            if (!regex.isEmpty())
                regex.append(".*");
            // Quoting each part makes every character other than * literal, so dots or brackets in
            // an address match only themselves.
            regex.append(Pattern.quote(part));
        }
        // The box's address is matched as a whole, compared case-insensitively across Unicode. A *
        // is special only in the port address.
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(boxAddress).matches();
    }
}

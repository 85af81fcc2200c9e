package mod.workling.content.logistics.box;

import java.util.List;
import java.util.regex.Pattern;

import mod.workling.AllDataComponents;
import mod.workling.AllItems;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.component.ItemContainerContents;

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
        box.set(AllDataComponents.PACKAGE_CONTENTS, ItemContainerContents.fromItems(items));
        return box;
    }

    public static void addAddress(ItemStack box, String address) {
        box.set(AllDataComponents.PACKAGE_ADDRESS, address);
    }

    /** The package's address; empty when it has none. */
    public static String getAddress(ItemStack box) {
        return box.getOrDefault(AllDataComponents.PACKAGE_ADDRESS, "");
    }

    /**
     * Whether the box is addressed to the given address, ignoring case and surrounding spaces. A
     * {@code *} in the address stands for any text, so {@code farm*} takes {@code Farm North}.
     */
    public static boolean matchAddress(ItemStack box, String address) {
        String boxAddress = getAddress(box).trim();
        if (boxAddress.isEmpty() || address.isBlank())
            return false;
        StringBuilder regex = new StringBuilder();
        for (String part : address.trim().split("\\*", -1)) {
            if (!regex.isEmpty())
                regex.append(".*");
            regex.append(Pattern.quote(part));
        }
        return Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE).matcher(boxAddress).matches();
    }
}

package mod.workling.content.equipment.backpack;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.component.DataComponents;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.ItemUtils;
import net.minecraft.world.level.Level;

/**
 * A backpack worn in the player's back gear slot. While worn, its stored contents live
 * in the player's gear slots; when taken off, they are packed back into the item.
 * A jetpack variant with no storage ({@code 0x0}) only opens its jetpack slots.
 */
public class PlayerBackpackItem extends Item {

    public static final int MAX_COLUMNS = 3;
    public static final int MAX_ROWS = 7;

    private final int columns;
    private final int rows;
    private final String style;
    private final boolean jetpack;

    public PlayerBackpackItem(Item.Properties properties, int columns, int rows, String style) {
        this(properties, columns, rows, style, false);
    }

    public PlayerBackpackItem(Item.Properties properties, int columns, int rows, String style, boolean jetpack) {
        super(properties);
        // Only a jetpack may be 0x0. Every other pack must be 1..3 columns by 1..7 rows, so
        // capacity never exceeds the 21 backpack gear slots.
        boolean bare = jetpack && columns == 0 && rows == 0;
        if (!bare && (columns < 1 || columns > MAX_COLUMNS || rows < 1 || rows > MAX_ROWS)) {
            throw new IllegalArgumentException("backpack size " + columns + "x" + rows);
        }
        this.columns = columns;
        this.rows = rows;
        this.style = style;
        this.jetpack = jetpack;
    }

    public boolean hasJetpack() {
        return jetpack;
    }

    public boolean isBareJetpack() {
        // Checking columns alone is enough: the constructor rejects a jetpack with 0 columns
        // unless rows is 0 too.
        return jetpack && columns == 0;
    }

    public boolean autoSlotOpen(int index) {
        if (isBareJetpack()) {
            // A bare jetpack opens auto indices 1 and 2 only; index 0 stays closed.
            return index == 1 || index == 2;
        }
        return index >= 0 && index < autoSlots();
    }

    /** Auto slots that may hold food for auto-eating; a jetpack keeps at most one. */
    public int foodAutoSlots() {
        if (isBareJetpack()) {
            return 0;
        }
        // autoSlots() is either 3 or 0, so a full-width jetpack pack feeds from one slot and a
        // plain full-width pack from three.
        return jetpack ? Math.min(1, autoSlots()) : autoSlots();
    }

    /**
     * When a backpack item entity is destroyed, its stored contents go to the owning
     * player's inventory if that player is alive in the same level; whatever is left
     * spills into the world.
     */
    @Override
    public void onDestroyed(ItemEntity entity, DamageSource damageSource) {
        List<ItemStack> contents = PlayerGear.storedContents(entity.getItem());
        if (contents.isEmpty()) {
            return;
        }
        // The list holds copies, so the component is stripped to keep the destroyed stack from
        // still carrying the contents.
        entity.getItem().remove(DataComponents.CONTAINER);
        List<ItemStack> rest = new ArrayList<>();
        Player owner = entity.getOwner() instanceof Player p && p.isAlive() && p.level() == entity.level() ? p : null;
        for (ItemStack stack : contents) {
            if (owner != null) {
                // add() shrinks the stack by what it took, so only the leftover passes the empty
                // check below and spills.
                owner.getInventory().add(stack);
            }
            if (!stack.isEmpty()) {
                rest.add(stack);
            }
        }
        ItemUtils.onContainerDestroyed(entity, rest);
    }

    public int columns() {
        return columns;
    }

    public int rows() {
        return rows;
    }

    public int capacity() {
        return columns * rows;
    }

    public int autoSlots() {
        // Only full-width packs (3 columns) and bare jetpacks get auto slots; a 2x7 pack has none.
        return columns == MAX_COLUMNS || isBareJetpack() ? PlayerGear.AUTO_SLOTS : 0;
    }

    public String style() {
        return style;
    }

    @Override
    public InteractionResult use(Level level, Player player, InteractionHand hand) {
        ItemStack stack = player.getItemInHand(hand);
        PlayerGear gear = PlayerGear.of(player);
        // Right-click wears the pack, only while the back slot is empty.
        if (!gear.get(PlayerGear.BACK).isEmpty()) {
            return InteractionResult.PASS;
        }
        // Only the server moves the stack; the client just plays the sound and reports success.
        if (!level.isClientSide()) {
            // Splitting one off leaves any remainder of a larger held stack in the hand.
            ItemStack worn = stack.split(1);
            gear.items.set(PlayerGear.BACK, worn);
            // The item must be on the back first so its stored contents land in the slots it
            // opens.
            PlayerGear.unpackFrom(player, worn);
            PlayerGear.changed(player);
        }
        player.playSound(SoundEvents.ARMOR_EQUIP_LEATHER.value(), 1.0F, 1.0F);
        return InteractionResult.SUCCESS;
    }
}

/*
 * Fills a blank clipboard with a one-page status report on a delivery golem and its chest, and
 * tells the player the outcome in an overlay message. A clipboard that already has content is
 * refused. Otherwise the method counts the occupied chest slots and the rack packages still
 * waiting to be delivered, and turns the golem's health into a percentage. Each report line
 * becomes a clipboard entry, and the finished page is stored on the clipboard, which is then
 * marked as written.
 */
package mod.workling.content.equipment.deliveryGolem;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import mod.workling.AllDataComponents;
import mod.workling.content.equipment.andesiteGolem.AndesiteGolemChestBlockEntity;
import mod.workling.content.equipment.clipboard.ClipboardContent;
import mod.workling.content.equipment.clipboard.ClipboardEntry;
import mod.workling.content.equipment.clipboard.ClipboardOverrides;
import mod.workling.content.logistics.box.PackageItem;
import mod.workling.content.logistics.vault.ItemVaultClipboardInfo;
import mod.workling.foundation.utility.WorklingLang;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/** Writes the delivery golem's info onto a blank clipboard: header, health, state and trip, last
 *  delivery, then days alive and the chest's storage. */
public class DeliveryGolemClipboardInfo {

    public static void write(Player player, ItemStack clipboard, DeliveryGolem golem, AndesiteGolemChestBlockEntity chest) {
        ClipboardContent previous = clipboard.getOrDefault(AllDataComponents.CLIPBOARD_CONTENT, ClipboardContent.EMPTY);
        // A clipboard that already has content is left untouched: the player gets a red warning
        // and nothing is counted.
        if (!ItemVaultClipboardInfo.isBlank(previous)) {
            player.sendOverlayMessage(WorklingLang.translate("clipboard.golem_info.not_blank").style(ChatFormatting.RED).component());
            return;
        }

        int used = 0;
        int waiting = 0;
        // Counts occupied slots, not items, so 5 non-empty slots out of 27 give used 5 and free 22
        // further down.
        for (int i = 0; i < chest.getContainer().getContainerSize(); i++) {
            ItemStack stack = chest.getContainer().getItem(i);
            if (!stack.isEmpty()) used++;
        }
        // Counts rack stacks that are undelivered packages with a non-blank address; a stack of
        // several packages counts once.
        for (int i = 0; i < DeliveryPackages.packages(chest).getContainerSize(); i++) {
            ItemStack stack = DeliveryPackages.packages(chest).getItem(i);
            if (DeliveryPackages.toDeliver(stack) && !PackageItem.getAddress(stack).isBlank()) waiting++;
        }
        int total = chest.getContainer().getContainerSize();
        float health = golem.getHealth();
        float maxHealth = golem.getMaxHealth();
        // Guards the division when max health is zero or less; for example, 7.5 of 20 gives 37.5,
        // which rounds to 38.
        int healthPct = maxHealth <= 0 ? 0 : Math.round(health / maxHealth * 100F);

        List<ClipboardEntry> page = new ArrayList<>();
        page.add(entry(Component.translatable("entity.workling.delivery_golem")));
        page.add(entry(WorklingLang.translate("clipboard.golem_info.health",
                String.format(Locale.ROOT, "%.1f", health), String.format(Locale.ROOT, "%.1f", maxHealth), healthPct).component()));

        DeliveryTrip trip = golem.getTrip();
        // Sleep takes priority over any trip. Otherwise, no trip means idle, an outbound trip
        // means delivering, and any other stage means returning. The chosen word is appended to a
        // translation key.
        String state = golem.isAsleep() ? "sleeping"
                : trip == null ? "idle"
                : trip.stage == DeliveryTrip.Stage.OUTBOUND ? "delivering" : "returning";
        page.add(entry(WorklingLang.translate("delivery_golem.clipboard.state",
                WorklingLang.translate("delivery_golem.state." + state).component()).component()));
        // The destination line appears only on the way out, not while returning.
        if (trip != null && trip.stage == DeliveryTrip.Stage.OUTBOUND)
            page.add(entry(WorklingLang.translate("delivery_golem.clipboard.to", trip.address).component()));
        page.add(entry(WorklingLang.translate("delivery_golem.clipboard.waiting", waiting).component()));
        // The last result is used as a translation key suffix, and "none" skips the line.
        if (!golem.lastResult().equals("none"))
            page.add(entry(WorklingLang.translate("delivery_golem.last." + golem.lastResult(), golem.lastName()).component()));

        page.add(entry(WorklingLang.translate("clipboard.golem_info.days", golem.getDaysSinceCreation()).component()));
        page.add(entry(WorklingLang.translate("clipboard.golem_info.capacity", total).component()));
        page.add(entry(WorklingLang.translate("clipboard.golem_info.used", used).component()));
        page.add(entry(WorklingLang.translate("clipboard.golem_info.free", total - used).component()));

        // The page list replaces the blank content's pages, and the result is stored back on the
        // clipboard stack.
        clipboard.set(AllDataComponents.CLIPBOARD_CONTENT, previous.setPages(List.of(page))
                .setType(ClipboardOverrides.ClipboardType.WRITTEN));
        player.sendOverlayMessage(WorklingLang.translate("clipboard.golem_info.written").style(ChatFormatting.GREEN).component());
    }

    private static ClipboardEntry entry(MutableComponent text) {
        return new ClipboardEntry(false, text);
    }
}

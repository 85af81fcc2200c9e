/*
 * Registers throwaway items under a namespace of their own, puts them in a list out of order, and
 * sorts it with CreativeTabOrder. It then checks the resulting order and two rank values.
 */
package mod.workling;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.Identifier;
import net.minecraft.world.item.Item;

import org.junit.jupiter.api.Test;

/** The creative tab's order by name rules. */
class CreativeTabOrderTest {

    private static Item item(String path) {
        // Only the path counts for the order; the namespace keeps these apart from the mod's own items.
        return Registry.register(BuiltInRegistries.ITEM, Identifier.fromNamespaceAndPath("order_test", path), new Item(new Item.Properties()));
    }

    @Test
    void sortsByFirstMatchingRuleWithDecorationLastAndTiesInOrder() {
        Item seat = item("white_seat");
        Item pump = item("shaft_pump");
        Item crusher = item("andesite_crushing_wheel");
        Item golem = item("farmer_golem_spawn_egg");
        Item odd = item("mystery_widget");
        Item motor = item("creative_motor");
        // The input order is not the expected one, so a sort that kept input order would fail.
        // mystery_widget matches no rule and is expected between the pump and the golem egg.
        List<Item> tab = new ArrayList<>(List.of(seat, pump, crusher, odd, golem, motor));
        CreativeTabOrder.sort(tab);
        assertEquals(List.of(motor, crusher, pump, odd, golem, seat), tab);
        // Pins the rank of the crusher at 2 and the rank of the seat at 24, so adding or
        // reordering rules changes these numbers.
        assertEquals(2, CreativeTabOrder.rank(crusher));
        assertEquals(24, CreativeTabOrder.rank(seat));
    }
}

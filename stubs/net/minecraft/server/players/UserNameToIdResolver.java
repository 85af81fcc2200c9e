// Stand-in for the game's cache of players' names by id, filled as players are seen.
package net.minecraft.server.players;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

public class UserNameToIdResolver {
    private final Map<UUID, NameAndId> known = new HashMap<>();

    public void add(NameAndId player) {
        known.put(player.id(), player);
    }

    public Optional<NameAndId> get(UUID id) {
        return Optional.ofNullable(known.get(id));
    }
}

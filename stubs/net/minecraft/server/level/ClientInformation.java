// Stand-in for the game's client settings of a player.
package net.minecraft.server.level;

public record ClientInformation(String language) {
    /**
     * Only the language is kept, with en_us as the default; the game's record also holds the
     * client's other settings.
     */
    public static ClientInformation createDefault() {
        return new ClientInformation("en_us");
    }
}

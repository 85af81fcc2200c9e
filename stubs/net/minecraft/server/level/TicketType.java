// Stand-in for the game's kinds of chunk tickets. The stand-in's tickets never expire.
package net.minecraft.server.level;

public final class TicketType {
    public static final TicketType PORTAL = new TicketType();

    private TicketType() {}
}

// Stand-in for the game's empty NBT tag.
package net.minecraft.nbt;

public final class EndTag implements Tag {
    public static final EndTag INSTANCE = new EndTag();

    private EndTag() {}

    @Override
    public byte getId() {
        return 0;
    }

    @Override
    public Tag copy() {
        return this;
    }

    @Override
    public String toString() {
        return "END";
    }
}

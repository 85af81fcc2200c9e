// Stand-in for the game's chat component: literal text or a translation key with arguments.
package net.minecraft.network.chat;

public interface Component {
    String getString();

    ComponentContents getContents();

    static MutableComponent literal(String text) {
        return new MutableComponent(text, null, new Object[0]);
    }

    static MutableComponent translatable(String key, Object... args) {
        return new MutableComponent(null, key, args);
    }

    static MutableComponent empty() {
        return literal("");
    }

    /**
     * Flattens to a literal of the shown text, dropping key, arguments and siblings, which the
     * game's copy keeps.
     */
    default MutableComponent copy() {
        return literal(getString());
    }
}

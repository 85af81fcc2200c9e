// Stand-in for the game's editable chat component. A translation is looked up in the language
// table and its %s and %n$s placeholders filled with the arguments; an unknown key shows itself.
package net.minecraft.network.chat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.contents.PlainTextContents;
import net.minecraft.network.chat.contents.TranslatableContents;

public class MutableComponent implements Component {
    private final String text;
    private final String key;
    private final Object[] args;
    private final List<Component> siblings = new ArrayList<>();

    MutableComponent(String text, String key, Object[] args) {
        this.text = text;
        this.key = key;
        this.args = args;
    }

    public String getKey() {
        return key;
    }

    public Object[] getArgs() {
        return args;
    }

    @Override
    public ComponentContents getContents() {
        return key != null ? new TranslatableContents(key, args) : new PlainTextContents(text);
    }

    public MutableComponent append(Component sibling) {
        siblings.add(sibling);
        return this;
    }

    public MutableComponent append(String text) {
        return append(Component.literal(text));
    }

    /**
     * Ignores every style and returns this unchanged; the game's method applies the styles to this
     * component.
     */
    public MutableComponent withStyle(Object... styles) {
        return this;
    }

    @Override
    public String getString() {
        StringBuilder out = new StringBuilder();
        if (text != null) {
            out.append(text);
        } else {
            String pattern = Language.getInstance().getOrDefault(key, key);
            Object[] shown = new Object[args.length];
            for (int i = 0; i < args.length; i++)
                shown[i] = args[i] instanceof Component c ? c.getString() : String.valueOf(args[i]);
            try {
                // String.format also accepts specifiers such as %d, which the game's translation
                // parser rejects.
                out.append(String.format(pattern, shown));
            } catch (java.util.IllegalFormatException e) {
                out.append(pattern);
            }
        }
        for (Component sibling : siblings)
            out.append(sibling.getString());
        return out.toString();
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof MutableComponent c && Objects.equals(text, c.text) && Objects.equals(key, c.key)
            && Arrays.deepEquals(args, c.args) && siblings.equals(c.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(text, key, siblings);
    }

    @Override
    public String toString() {
        return getString();
    }
}

/*
 * Builds translatable components under the mod's key prefix and lets callers style them through a
 * chained builder before taking the component.
 */
package mod.workling.foundation.utility;

import mod.workling.Workling;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * Builds the mod's translated texts; every key is under the mod's
 * namespace, e.g. "golem_name.taken" is "workling.golem_name.taken".
 */
public class WorklingLang {

	public static Builder translate(String key, Object... args) {
		// The args are passed to the translation unchanged.
		return new Builder(Component.translatable(Workling.ID + "." + key, args));
	}

	/** A text being built. */
	public static class Builder {
		private final MutableComponent component;

		private Builder(MutableComponent component) {
			this.component = component;
		}

		public Builder style(ChatFormatting format) {
			// Styles the wrapped component in place and returns the same builder so calls chain;
			// each call adds to the style.
			component.withStyle(format);
			return this;
		}

		public MutableComponent component() {
			// Returns the builder's own component, so later style calls on the builder also change
			// it.
			return component;
		}
	}

	private WorklingLang() {}
}

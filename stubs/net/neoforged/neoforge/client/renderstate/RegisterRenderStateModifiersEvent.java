// Stand-in for the loader's event registering render-state modifiers: code run on each render state
// as it is taken, for avatars, or for the renderers of the given class and its subclasses.
package net.neoforged.neoforge.client.renderstate;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.state.EntityRenderState;
import net.minecraft.world.entity.Entity;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterRenderStateModifiersEvent extends Event implements IModBusEvent {
    public record EntityModifier(Class<?> renderer, BiConsumer<?, ?> modifier) {
    }

    private final List<AvatarRenderStateModifier> avatarModifiers = new ArrayList<>();
    private final List<EntityModifier> entityModifiers = new ArrayList<>();

    public void registerAvatarEntityModifier(AvatarRenderStateModifier modifier) {
        avatarModifiers.add(modifier);
    }

    public <T extends EntityRenderer<? extends E, ? extends S>, E extends Entity, S extends EntityRenderState> void registerEntityModifier(
            Class<T> renderer, BiConsumer<E, S> modifier) {
        entityModifiers.add(new EntityModifier(renderer, modifier));
    }

    public List<EntityModifier> entityModifiers() {
        return List.copyOf(entityModifiers);
    }
}

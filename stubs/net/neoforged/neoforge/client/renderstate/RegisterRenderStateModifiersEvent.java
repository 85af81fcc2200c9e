// Stand-in for the loader's event registering render-state modifiers.
package net.neoforged.neoforge.client.renderstate;

import java.util.ArrayList;
import java.util.List;

import net.neoforged.bus.api.Event;
import net.neoforged.fml.event.IModBusEvent;

public class RegisterRenderStateModifiersEvent extends Event implements IModBusEvent {
    private final List<AvatarRenderStateModifier> avatarModifiers = new ArrayList<>();

    public void registerAvatarEntityModifier(AvatarRenderStateModifier modifier) {
        avatarModifiers.add(modifier);
    }
}

// Stand-in for the game's recipe book panel.
package net.minecraft.client.gui.screens.recipebook;

public class RecipeBookComponent {
    private boolean visible;

    public boolean isVisible() {
        // Never set here, so always false.
        return visible;
    }
}

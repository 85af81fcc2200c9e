// Stand-in for the game's marker of which side predicts an action.
package net.minecraft.util;

public enum Prediction {
    SERVER_ONLY,
    CLIENT_PREDICTED
}

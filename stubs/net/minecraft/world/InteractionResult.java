// Stand-in for the game's interaction results.
package net.minecraft.world;

public interface InteractionResult {
    Success SUCCESS = new Success("success");
    Success SUCCESS_SERVER = new Success("success_server");
    Success CONSUME = new Success("consume");
    Fail FAIL = new Fail();
    Pass PASS = new Pass();
    TryEmptyHandInteraction TRY_WITH_EMPTY_HAND = new TryEmptyHandInteraction();

    default boolean consumesAction() {
        return false;
    }

    /**
     * Here a success carries only a name, whereas the game's success also records which side
     * swings the arm and an item context.
     */
    record Success(String name) implements InteractionResult {
        @Override
        public boolean consumesAction() {
            return true;
        }
    }

    record Fail() implements InteractionResult {
    }

    record Pass() implements InteractionResult {
    }

    record TryEmptyHandInteraction() implements InteractionResult {
    }
}

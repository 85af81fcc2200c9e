// Stand-in for the game's hunger bar: a food level (20 is full) and saturation.
package net.minecraft.world.food;

public class FoodData {
    private int foodLevel = 20;
    private float saturationLevel = 5.0F;

    public int getFoodLevel() {
        return foodLevel;
    }

    public void setFoodLevel(int foodLevel) {
        this.foodLevel = foodLevel;
    }

    public float getSaturationLevel() {
        return saturationLevel;
    }

    public void eat(FoodProperties food) {
        foodLevel = Math.min(20, foodLevel + food.nutrition());
        // Multiplies by nutrition and two again; the game adds the record's saturation as it
        // stands.
        saturationLevel = Math.min(foodLevel, saturationLevel + food.nutrition() * food.saturation() * 2.0F);
    }
}

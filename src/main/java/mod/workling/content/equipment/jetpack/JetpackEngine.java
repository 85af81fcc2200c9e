package mod.workling.content.equipment.jetpack;

import java.util.Locale;
import java.util.function.Supplier;

import mod.workling.AllFluids;

import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;

import org.jetbrains.annotations.Nullable;

/**
 * The jetpack engines: each has an altitude mark, a horizontal speed, a burn rate, its colors, and the one fuel it burns.
 */
public enum JetpackEngine {
    STEAM("steam", 5, 0.2482, 1875, 0xF2F2F2, 0x3F76E4, () -> Fluids.WATER),
    GUNPOWDER("gunpowder", 8, 0.29463, 2500, 0xF08A24, 0xC36800, () -> AllFluids.LIQUID_GUNPOWDER.get()),
    REDSTONE("redstone", 12, 0.32269, 2500, 0xE01414, 0xD01010, () -> AllFluids.LIQUID_REDSTONE.get()),
    BLAZE("blaze", 16, 0.36478000000000005, 3000, 0xFFB627, 0xF0A010, () -> AllFluids.MOLTEN_BLAZE.get()),
    SOUL("soul", 24, 0.42090000000000005, 3750, 0x45E6F0, 0x3CD8E8, () -> AllFluids.SOUL_ESSENCE.get());

    /** Lowercase id. */
    public final String id;
    public final int maxHeight;
    public final double speed;
    public final int mbPerMinute;
    public final int fullTankTicks;
    /** Tint of the exhaust dust particles. */
    public final int particleColor;
    public final int fuelColor;
    private final Supplier<Fluid> fuel;

    JetpackEngine(String id, int maxHeight, double speed, int mbPerMinute, int particleColor, int fuelColor, Supplier<Fluid> fuel) {
        this.id = id;
        this.maxHeight = maxHeight;
        this.speed = speed;
        this.mbPerMinute = mbPerMinute;
        // Ticks a full 10,000 mb tank lasts, at 1200 ticks per minute.
        this.fullTankTicks = (int) Math.round((double) FuelTankItem.CAPACITY * 1200 / mbPerMinute);
        this.particleColor = particleColor;
        this.fuelColor = fuelColor;
        this.fuel = fuel;
    }

    public Fluid fuel() {
        return fuel.get();
    }

    /** Is this the fuel? The fuel supplier is only resolved here, on use. */
    public boolean burns(Fluid fluid) {
        // Null and the empty fluid never match, so an empty tank burns in no engine.
        return fluid != null && fluid != Fluids.EMPTY && fuel().isSame(fluid);
    }

    /** Millibuckets burned per tick of flight. */
    public double fuelPerTick() {
        // Example: 1875 / 1200 = 1.5625 mb per tick for steam.
        return mbPerMinute / 1200d;
    }

    /** The full tank's burn time as m:ss. */
    public String fullTankTime() {
        // Example: 6400 ticks / 20 = 320 s, shown as "5:20".
        int totalSeconds = fullTankTicks / 20;
        return String.format(Locale.ROOT, "%d:%02d", totalSeconds / 60, totalSeconds % 60);
    }

    /** The engine's horizontal speed as a percentage of sprinting. */
    public int speedPercentOfSprint() {
        // Example: steam 0.2482 / 0.2806 × 100 rounds to 88.
        return (int) Math.round(speed / 0.2806 * 100);
    }

    @Nullable public static JetpackEngine forFuel(Fluid fluid) {
        // Returns the first engine whose fuel matches, or null.
        for (JetpackEngine engine : values())
            if (engine.burns(fluid))
                return engine;
        return null;
    }
}

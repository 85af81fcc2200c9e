// Stand-in for the game's level reader.
package net.minecraft.world.level;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Holder;
import net.minecraft.world.level.biome.Biome;
import net.minecraft.world.level.levelgen.Heightmap;

public interface LevelReader extends BlockGetter {
    int getMinY();

    int getMaxY();

    int getSeaLevel();

    int getHeight(Heightmap.Types type, int x, int z);

    Holder<Biome> getUncachedNoiseBiome(int quartX, int quartY, int quartZ);

    boolean canSeeSky(BlockPos pos);

    boolean isClientSide();
}

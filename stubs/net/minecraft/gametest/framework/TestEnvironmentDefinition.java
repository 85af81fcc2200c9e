// Stand-in for the game's test environment: what is set up before a test and torn down after.
// Functions run the lines of a function file; the stand-in knows the "time set" command.
package net.minecraft.gametest.framework;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Optional;

import net.minecraft.resources.Identifier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.clock.WorldClocks;

public interface TestEnvironmentDefinition<T> {
    void setup(ServerLevel level);

    default void teardown(ServerLevel level) {
    }

    record Functions(Optional<Identifier> setupFunction, Optional<Identifier> teardownFunction) implements TestEnvironmentDefinition<Object> {
        @Override
        public void setup(ServerLevel level) {
            setupFunction.ifPresent(f -> run(level, f));
        }

        @Override
        public void teardown(ServerLevel level) {
            teardownFunction.ifPresent(f -> run(level, f));
        }

        /** Runs each command line of data/NAMESPACE/function/PATH.mcfunction. */
        static void run(ServerLevel level, Identifier function) {
            String path = "data/" + function.getNamespace() + "/function/" + function.getPath() + ".mcfunction";
            InputStream in = Thread.currentThread().getContextClassLoader().getResourceAsStream(path);
            if (in == null)
                throw new IllegalStateException("Unknown function " + function);
            try (BufferedReader reader = new BufferedReader(new InputStreamReader(in, StandardCharsets.UTF_8))) {
                for (String line; (line = reader.readLine()) != null; ) {
                    line = line.strip();
                    if (!line.isEmpty() && !line.startsWith("#"))
                        command(level, line, function);
                }
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        private static void command(ServerLevel level, String line, Identifier function) {
            String[] words = line.split("\\s+");
            if (words.length == 3 && words[0].equals("time") && words[1].equals("set")) {
                long time = switch (words[2]) {
                    case "day" -> 1000;
                    case "noon" -> 6000;
                    case "night" -> 13000;
                    case "midnight" -> 18000;
                    // Only a plain tick count parses here; the game's time argument also takes d,
                    // s and t suffixes such as 1d, which throw NumberFormatException in this stub.
                    default -> Long.parseLong(words[2]);
                };
                var clocks = level.clockManager();
                long total = clocks.getTotalTicks(WorldClocks.OVERWORLD_CLOCK);
                clocks.setTotalTicks(WorldClocks.OVERWORLD_CLOCK, total - Math.floorMod(total, 24000L) + time);
                return;
            }
            throw new IllegalStateException("Unknown command in " + function + ": " + line);
        }
    }
}

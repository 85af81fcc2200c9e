package mod.workling;

import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.resources.Identifier;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.fml.loading.StandInLauncher;
import net.neoforged.neoforge.event.RegisterGameTestsEvent;

/** The mod loaded into the stand-in once per test run, as the host loads it once. */
public final class StandInMod {
    private static StandInLauncher launcher;

    private StandInMod() {}

    public static synchronized StandInLauncher load() {
        if (launcher == null) {
            launcher = new StandInLauncher(Dist.DEDICATED_SERVER);
            launcher.load();
        }
        return launcher;
    }

    /** Runs a registered in-game test; null when it passes, else its failure. */
    public static String runGameTest(String id) {
        RegisterGameTestsEvent event = load().modBus().post(new RegisterGameTestsEvent());
        GameTestInstance test = event.getTests().get(Identifier.parse(id));
        if (test == null)
            return "no test " + id;
        return StandInLauncher.runTest(Identifier.parse(id), test);
    }
}

/*
 * Builds one server-type config spec with a single logistics section that holds the chain conveyor
 * capacity. The spec and the object that reads its values are built together once, when the class
 * loads. server() hands out that object, and register() gives the spec to the mod container.
 */
package mod.workling.infrastructure.config;

import net.neoforged.fml.ModContainer;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.neoforge.common.ModConfigSpec;

import org.apache.commons.lang3.tuple.Pair;

/**
 * The mod's configs. The server config is kept per world.
 */
public class AllConfigs {

	/**
	 * configure runs the CServer constructor against the builder and then finishes the spec, so
	 * the left value and the right spec always describe the same keys.
	 */
	private static final Pair<CServer, ModConfigSpec> SERVER = new ModConfigSpec.Builder().configure(CServer::new);

	public static CServer server() {
		return SERVER.getLeft();
	}

	public static void register(ModContainer container) {
		container.registerConfig(ModConfig.Type.SERVER, SERVER.getRight());
	}

	public static class CServer {
		public final CLogistics logistics;

		/**
		 * push and pop must pair up, or later sections would nest inside logistics; the value's
		 * full key is logistics.chainConveyorCapacity.
		 */
		CServer(ModConfigSpec.Builder builder) {
			builder.push("logistics");
			logistics = new CLogistics(builder);
			builder.pop();
		}
	}

	public static class CLogistics {
		public final ModConfigSpec.IntValue chainConveyorCapacity;

		CLogistics(ModConfigSpec.Builder builder) {
			// The accepted range is 1 to 100, both ends included, and the default is 10.
			chainConveyorCapacity = builder
				.comment("How many packages a chain conveyor holds: those looping on it and those on their way to it.")
				.defineInRange("chainConveyorCapacity", 10, 1, 100);
		}
	}
}

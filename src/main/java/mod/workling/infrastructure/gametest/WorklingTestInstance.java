/*
 * Lets a @GameTest method be encoded and decoded as a test instance. The codec stores the base
 * TestData next to plain class and method names. run resolves the method through
 * WorklingTestFunction.find on every call instead of keeping a Method object. Before invoking, it
 * swaps the host's helper for a WorklingGameTestHelper built from the same test info.
 */
package mod.workling.infrastructure.gametest;

import com.mojang.serialization.Codec;
import com.mojang.serialization.MapCodec;
import com.mojang.serialization.codecs.RecordCodecBuilder;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.GameTestHelper;
import net.minecraft.gametest.framework.GameTestInstance;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;

/**
 * A test instance that runs one static {@link GameTest} method, found by its class and method
 * name, so that an encoded instance can be decoded and run again.
 */
public class WorklingTestInstance extends GameTestInstance {

	/**
	 * TestData.CODEC is used as a map codec here, so its fields sit in the same map as the
	 * required string fields class and method.
	 */
	public static final MapCodec<WorklingTestInstance> CODEC = RecordCodecBuilder.mapCodec(i -> i.group(
			TestData.CODEC.forGetter(WorklingTestInstance::info),
			Codec.STRING.fieldOf("class").forGetter(t -> t.className),
			Codec.STRING.fieldOf("method").forGetter(t -> t.methodName)
	).apply(i, WorklingTestInstance::new));

	private final String className;
	private final String methodName;

	public WorklingTestInstance(TestData<Holder<TestEnvironmentDefinition<?>>> info, String className, String methodName) {
		super(info);
		this.className = className;
		this.methodName = methodName;
	}

	/**
	 * Calls the test method with a Workling helper on the same test. An exception the method
	 * throws reaches the caller as it was thrown; a checked one is wrapped.
	 */
	@Override
	public void run(GameTestHelper helper) {
		Method method = WorklingTestFunction.find(className, methodName)
				.orElseThrow(() -> new IllegalStateException("No @GameTest method " + className + "." + methodName));
		try {
			// The method is static, so it is invoked with a null target; setAccessible also lets
			// non-public test methods run.
			method.setAccessible(true);
			method.invoke(null, new WorklingGameTestHelper(helper.testInfo()));
		} catch (InvocationTargetException e) {
			// Unwraps the reflective wrapper so that a failed assertion reaches the framework as
			// the exception that was thrown. Only a checked cause, which cannot be rethrown here
			// as itself, is wrapped in a RuntimeException.
			if (e.getCause() instanceof RuntimeException runtime)
				throw runtime;
			if (e.getCause() instanceof Error error)
				throw error;
			throw new RuntimeException(e.getCause());
		} catch (IllegalAccessException e) {
			throw new IllegalStateException(e);
		}
	}

	@Override
	public MapCodec<WorklingTestInstance> codec() {
		return CODEC;
	}

	@Override
	protected MutableComponent typeDescription() {
		// Shows the simple class name: mod.workling.X with method foo shows as "Workling test
		// X.foo". With no dot, lastIndexOf gives -1 and the whole name is kept.
		return Component.literal("Workling test " + className.substring(className.lastIndexOf('.') + 1) + "." + methodName);
	}
}

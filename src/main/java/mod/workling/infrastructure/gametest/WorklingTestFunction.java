/*
 * Turns annotated static methods into test definitions the host can register. getTestsFrom
 * reflects over each holder class, checks the shape of every @GameTest method, builds TestData
 * from the annotation, and pairs an id with a WorklingTestInstance that keeps only the class and
 * method names. At run time the instance calls find to look the method up again by those names, so
 * find and getTestsFrom must agree on the parameter type and on the annotation.
 */
package mod.workling.infrastructure.gametest;

import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

import mod.workling.Workling;

import net.minecraft.core.Holder;
import net.minecraft.gametest.framework.TestData;
import net.minecraft.gametest.framework.TestEnvironmentDefinition;
import net.minecraft.resources.Identifier;
import net.minecraft.world.level.block.Rotation;

/**
 * One in-game test found on a holder class: its id and the instance that runs it.
 */
public record WorklingTestFunction(Identifier id, WorklingTestInstance instance) {

	/**
	 * Every {@link GameTest} method of each holder, holders in the given order and each holder's
	 * methods by name. The id is the holder's group path and the method name in snake case, e.g.
	 * {@code workling:regressions/rancher_walks_to_the_placed_hay_bale}.
	 */
	public static List<WorklingTestFunction> getTestsFrom(Holder<TestEnvironmentDefinition<?>> environment, Class<?>[] holders) {
		List<WorklingTestFunction> tests = new ArrayList<>();
		for (Class<?> holder : holders) {
			GameTestGroup group = holder.getAnnotation(GameTestGroup.class);
			// Without a group the id is only the snake-cased method name.
			String prefix = group == null ? "" : group.path() + "/";
			Method[] methods = holder.getDeclaredMethods();
			// getDeclaredMethods returns methods in no fixed order, so sorting by name keeps the
			// test list the same from one run to the next; inherited methods are not included.
			Arrays.sort(methods, Comparator.comparing(Method::getName));
			for (Method method : methods) {
				GameTest test = method.getAnnotation(GameTest.class);
				if (test == null)
					continue;
				// One misshapen annotated method stops the whole collection here, not later when
				// the test runs.
				if (!Modifier.isStatic(method.getModifiers()) || method.getParameterCount() != 1
						|| method.getParameterTypes()[0] != WorklingGameTestHelper.class)
					throw new IllegalStateException("A @GameTest method must be static and take a WorklingGameTestHelper: " + method);
				// Only the template, timeout and isolated range come from the annotation; every
				// other argument is the same for all tests.
				TestData<Holder<TestEnvironmentDefinition<?>>> data = new TestData<>(environment, Workling.asResource(test.template()),
						test.timeoutTicks(), 0, true, Rotation.NONE, false, 1, 1, false, test.isolatedRange());
				tests.add(new WorklingTestFunction(Workling.asResource(prefix + snakeCase(method.getName())),
						new WorklingTestInstance(data, holder.getName(), method.getName())));
			}
		}
		return tests;
	}

	/** "rancherWalksHome" gives "rancher_walks_home". */
	static String snakeCase(String name) {
		// Puts an underscore between a lowercase letter or digit and the capital after it, then
		// lowercases everything. test2Chests gives test2_chests, while parseURLNow gives
		// parse_urlnow, because capitals that follow capitals get no break.
		return name.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toLowerCase(java.util.Locale.ROOT);
	}

	/** The holder's test method, looked up again by name. */
	static Optional<Method> find(String className, String methodName) {
		try {
			// Matches only a method with exactly one WorklingGameTestHelper parameter, the same
			// shape getTestsFrom demands.
			Method method = Class.forName(className).getDeclaredMethod(methodName, WorklingGameTestHelper.class);
			// A method that lost its annotation gives empty, the same as a renamed or removed one;
			// the caller decides what that means.
			return method.isAnnotationPresent(GameTest.class) ? Optional.of(method) : Optional.empty();
		} catch (ClassNotFoundException | NoSuchMethodException e) {
			return Optional.empty();
		}
	}
}

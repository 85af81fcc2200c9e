package mod.workling.infrastructure.gametest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Marks a static method taking a {@link WorklingGameTestHelper} as an in-game test. Only methods
 * carrying it are registered; other static helpers of a test class are not.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface GameTest {
	/** The structure the test runs in, in the workling namespace. */
	String template();

	/** Ticks the test may run before it fails. */
	int timeoutTicks() default 100;

	/** Extra room kept free around the test's structure. */
	int isolatedRange() default 0;
}

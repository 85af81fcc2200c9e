/*
 * Read at runtime by WorklingTestFunction.getTestsFrom, which puts the path and a slash in front
 * of each test id; a class without this annotation gets no prefix.
 */
package mod.workling.infrastructure.gametest;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * The group of a test class; its path prefixes the ids of the class's tests.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface GameTestGroup {
	String path();
}

package unnamed;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Debug data of a coroutine class, read by RestrictedSequenceCoroutine.describe to name the
 * suspended frame.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ContinuationInfo {
    int version() default 1;

    int[] lineNumbers() default {};

    String className() default "";

    String methodName() default "";

    String fileName() default "";
}

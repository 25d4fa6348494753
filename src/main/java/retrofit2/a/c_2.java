/*
 * Runtime-retained marker for method parameters, carrying a required string value and an optional
 * flag that defaults to false.
 */
package retrofit2.a;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.PARAMETER})
@Retention(RetentionPolicy.RUNTIME)
public @interface c_2 {
    String a();

    boolean b() default false;
}

// Stand-in for android.support.annotation.RequiresApi (Android support-annotations library).
package android.support.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.CLASS)
@Target({ElementType.TYPE, ElementType.METHOD, ElementType.CONSTRUCTOR, ElementType.FIELD})
public @interface RequiresApi {
    /** The API level to require; alias for {@link #api()}. */
    int value() default 1;

    /** The API level to require. */
    int api() default 1;
}

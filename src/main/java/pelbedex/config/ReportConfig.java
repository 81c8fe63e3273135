/*
 * Runtime annotation placed on a type to hold report settings, which ReportSettings copies; its
 * elements default to empty, false or 3600000.
 */
package pelbedex.config;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Target({ElementType.TYPE})
@Retention(RetentionPolicy.RUNTIME)
public @interface ReportConfig {
    String uri() default "";

    String appId() default "";

    boolean debug() default false;

    long interval() default 3600000;
}

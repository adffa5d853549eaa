/** Stand-in for the host app's event-handler annotation: marks a method that receives bus events. */
package com.yy.android.sniper.annotation.inject;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface BusEvent {
    /**
     * True to receive events on the posting thread instead of the main thread.
     */
    boolean sync() default false;
}

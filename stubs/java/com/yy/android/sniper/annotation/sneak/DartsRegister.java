/** Stand-in for the host app's registration annotation: marks the implementation of an interface. */
package com.yy.android.sniper.annotation.sneak;

import java.lang.annotation.ElementType;
import java.lang.annotation.Target;

@Target(ElementType.TYPE)
public @interface DartsRegister {
    /**
     * The interface this type implements.
     */
    Class<?> dependent();
}

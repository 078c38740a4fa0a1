// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: marks a field ViewUtils fills by id.
package com.lidroid.xutils.view.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface ViewInject {
    int value();

    /** id of the parent view to look in; 0 = the root. */
    int parentId() default 0;
}

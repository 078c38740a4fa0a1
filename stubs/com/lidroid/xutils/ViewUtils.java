// Stand-in for xUtils 2 (com.lidroid.xutils), not served by any registry: view injection by annotations.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ContentView;
import com.lidroid.xutils.view.annotation.ViewInject;

import java.lang.reflect.Field;

public class ViewUtils {

    /** Sets the class's @ContentView layout, then fills its @ViewInject fields from the activity. */
    public static void inject(Activity activity) {
        ContentView contentView = findContentView(activity.getClass());
        if (contentView != null) {
            activity.setContentView(contentView.value());
        }
        injectFields(activity, activity.getWindow().getDecorView());
    }

    /** Fills the @ViewInject fields of a custom view from its own children. */
    public static void inject(View view) {
        injectFields(view, view);
    }

    private static ContentView findContentView(Class<?> type) {
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            ContentView cv = c.getAnnotation(ContentView.class);
            if (cv != null) {
                return cv;
            }
        }
        return null;
    }

    private static void injectFields(Object handler, View root) {
        for (Class<?> c = handler.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            if (c.getName().startsWith("android.") || c.getName().startsWith("androidx.")) {
                break;
            }
            for (Field field : c.getDeclaredFields()) {
                ViewInject inject = field.getAnnotation(ViewInject.class);
                if (inject == null) {
                    continue;
                }
                View parent = root;
                if (inject.parentId() != 0) {
                    parent = root.findViewById(inject.parentId());
                }
                View view = parent == null ? null : parent.findViewById(inject.value());
                if (view == null) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    field.set(handler, view);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException("cannot inject " + field, e);
                }
            }
        }
    }
}

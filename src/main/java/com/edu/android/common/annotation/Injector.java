/*
 * Fills the fields of an object that carry ViewId by finding the view with that id under an
 * activity, dialog or view root and writing it in by reflection. The three public entry points
 * differ only in root type and all funnel into injectView.
 */
package com.edu.android.common.annotation;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;

import com.edu.android.common.util.ReflectUtils;

import java.lang.reflect.Field;
import java.util.Iterator;

public class Injector {
	public static void inject(Object object, Activity activity) {
		try {
			injectView(object, activity);
		} catch (Exception e) {
			// Checked reflection failures are rethrown unchecked, so callers need not declare
			// them.
			throw new RuntimeException(e);
		}
	}

	public static void inject(Object object, Dialog dialog) {
		try {
			injectView(object, dialog);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	public static void inject(Object object, View view) {
		try {
			injectView(object, view);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static void injectView(Object object, Object root) throws Exception {
		// Walks the fields that ReflectUtils.getFields returns for the object's runtime class, and
		// skips any field without a ViewId.
		Iterator<Field> it = ReflectUtils.getFields(object.getClass()).iterator();
		while (it.hasNext()) {
			Field field = it.next();
			ViewId id = field.getAnnotation(ViewId.class);
			if (id == null) {
				continue;
			}

			View view = null;
			if (root instanceof Activity) {
				view = ((Activity) root).findViewById(id.value());
			} else if (root instanceof View) {
				view = ((View) root).findViewById(id.value());
			} else if (root instanceof Dialog) {
				view = ((Dialog) root).findViewById(id.value());
			}

			// When no view has the id, the field keeps its current value rather than being set to
			// null.
			if (view != null) {
				// Needed so private fields can be written.
				field.setAccessible(true);
				field.set(object, view);
			}
		}
	}
}

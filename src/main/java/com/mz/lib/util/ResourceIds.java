/*
 * Finds Android resource ids by name at runtime through reflection on the app's generated R nested
 * classes for strings, raw files, layouts, drawables, view ids and arrays. Each method builds the
 * class name from the context's package name plus ".R$<type>" and reads the int field with the
 * given name. If the class or field is missing or unreadable, it prints the stack trace and
 * returns 0.
 */
package com.mz.lib.util;

import android.content.Context;

import java.lang.reflect.Field;

public class ResourceIds {

	/**
	 * Example: "app_name" reads field app_name of <package>.R$string; the '$' is how reflection
	 * names a nested class. 0 is never a valid resource id, so callers can test for it.
	 */
	public static int getStringId(Context context, String resourceName) {
		// Reads the field <resourceName> of <packageName>.R.string by reflection
		String packageName = context.getPackageName();
		int id;
		try {
			Class<?> stringResources = Class.forName(packageName + ".R$string");
			// newInstance needs an accessible no-argument constructor. Its object is only the
			// target passed to getInt.
			Object fieldObject = stringResources.newInstance();
			Field targetField = stringResources.getDeclaredField(resourceName);
			id = targetField.getInt(fieldObject);
		} catch (Exception e) {
			e.printStackTrace();
			id = 0;
		}
		return id;
	}

	/**
	 * Same lookup as getStringId, against R$raw.
	 */
	public static int getRawId(Context context, String resourceName) {
		// Reads the field <resourceName> of <packageName>.R.raw by reflection
		String packageName = context.getPackageName();
		int id;
		try {
			Class<?> resources = Class.forName(packageName + ".R$raw");
			Object fieldObject = resources.newInstance();
			Field targetField = resources.getDeclaredField(resourceName);
			id = targetField.getInt(fieldObject);
		} catch (Exception e) {
			e.printStackTrace();
			id = 0;
		}
		return id;
	}

	/**
	 * Same lookup as getStringId, against R$layout.
	 */
	public static int getLayoutId(Context context, String resourceName) {
		// Reads the field <resourceName> of <packageName>.R.layout by reflection
		String packageName = context.getPackageName();
		int id;
		try {
			Class<?> resources = Class.forName(packageName + ".R$layout");
			Object fieldObject = resources.newInstance();
			Field targetField = resources.getDeclaredField(resourceName);
			id = targetField.getInt(fieldObject);
		} catch (Exception e) {
			e.printStackTrace();
			id = 0;
		}
		return id;
	}

	/**
	 * Same lookup as getStringId, against R$drawable.
	 */
	public static int getDrawableId(Context context, String resourceName) {
		// Reads the field <resourceName> of <packageName>.R.drawable by reflection
		String packageName = context.getPackageName();
		int id;
		try {
			Class<?> resources = Class.forName(packageName + ".R$drawable");
			Object fieldObject = resources.newInstance();
			Field targetField = resources.getDeclaredField(resourceName);
			id = targetField.getInt(fieldObject);
		} catch (Exception e) {
			e.printStackTrace();
			id = 0;
		}
		return id;
	}

	/**
	 * Same lookup as getStringId, against R$id, which holds view ids.
	 */
	public static int getViewId(Context context, String resourceName) {
		// Reads the field <resourceName> of <packageName>.R.id by reflection
		String packageName = context.getPackageName();
		int id;
		try {
			Class<?> resources = Class.forName(packageName + ".R$id");
			Object fieldObject = resources.newInstance();
			Field targetField = resources.getDeclaredField(resourceName);
			id = targetField.getInt(fieldObject);
		} catch (Exception e) {
			e.printStackTrace();
			id = 0;
		}
		return id;
	}

	/**
	 * Same lookup as getStringId, against R$array.
	 */
	public static int getArrayId(Context context, String resourceName) {
		// Reads the field <resourceName> of <packageName>.R.array by reflection
		String packageName = context.getPackageName();
		int id;
		try {
			Class<?> resources = Class.forName(packageName + ".R$array");
			Object fieldObject = resources.newInstance();
			Field targetField = resources.getDeclaredField(resourceName);
			id = targetField.getInt(fieldObject);
		} catch (Exception e) {
			e.printStackTrace();
			id = 0;
		}
		return id;
	}
}

/*
 * Looks up resource IDs by name through reflection on the app's generated R class. The nested
 * class name is built from the context's package name and the resource type. Every method follows
 * the same steps and returns 0, which Android treats as no resource, when the class or field is
 * missing or cannot be read.
 */
package com.lp.listview;

import android.content.Context;

/**
 * 通过反射机制获取当前应用的R资源文件中的文件id
 */
public class ResourceIds {

	/**
	 * 获取string资源ID
	 */
	public static int getStringId(Context context, String resourceName) {
		String packageName = context.getPackageName();
		int id = 0;
		try {
			// The R class is located only under the context's package name, so an R class under
			// any other package is never consulted and the lookup yields 0.
			id = Class.forName(packageName + ".R$string").getDeclaredField(resourceName)
					.getInt(Class.forName(packageName + ".R$string").newInstance());
		} catch (Exception e) {
			// Any failure, such as an unknown name, is only printed; callers get 0 and must check
			// for it.
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * 获取raw资源ID
	 */
	public static int getRawId(Context context, String resourceName) {
		String packageName = context.getPackageName();
		int id = 0;
		try {
			id = Class.forName(packageName + ".R$raw").getDeclaredField(resourceName)
					.getInt(Class.forName(packageName + ".R$raw").newInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * 获取布局ID
	 */
	public static int getLayoutId(Context context, String resourceName) {
		String packageName = context.getPackageName();
		int id = 0;
		try {
			id = Class.forName(packageName + ".R$layout").getDeclaredField(resourceName)
					.getInt(Class.forName(packageName + ".R$layout").newInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * 获取drawable资源ID
	 */
	public static int getDrawableId(Context context, String resourceName) {
		String packageName = context.getPackageName();
		int id = 0;
		try {
			id = Class.forName(packageName + ".R$drawable").getDeclaredField(resourceName)
					.getInt(Class.forName(packageName + ".R$drawable").newInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * 获取id的ID
	 */
	public static int getIdId(Context context, String resourceName) {
		String packageName = context.getPackageName();
		int id = 0;
		try {
			// Same lookup against the nested id class, giving view IDs such as those passed to
			// findViewById.
			id = Class.forName(packageName + ".R$id").getDeclaredField(resourceName)
					.getInt(Class.forName(packageName + ".R$id").newInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}

	/**
	 * 获取array的ID
	 */
	public static int getArrayId(Context context, String resourceName) {
		String packageName = context.getPackageName();
		int id = 0;
		try {
			id = Class.forName(packageName + ".R$array").getDeclaredField(resourceName)
					.getInt(Class.forName(packageName + ".R$array").newInstance());
		} catch (Exception e) {
			e.printStackTrace();
		}
		return id;
	}
}

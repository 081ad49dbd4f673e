/*
 * Reflection helpers that call a public method by name and return null, rather than throwing, when
 * the class or method is missing or the call fails.
 */
package com.lenovo.telephony;

import java.lang.reflect.Method;

public class ReflectUtil {

	public static Object invokeInstance(Object target, String methodName,
			Class<?>[] parameterTypes, Object... args) {
		try {
			// hasMethod matches on the name alone, and getMethod then needs the exact parameter
			// types. A mismatch throws NoSuchMethodException, which is swallowed, so the result is
			// null.
			if (hasMethod(target.getClass(), methodName)) {
				Method mtd = target.getClass().getMethod(methodName,
						parameterTypes);
				return mtd.invoke(target, args);
			}
		} catch (Exception e) {
		}
		return null;
	}

	public static Object invokeStatic(String className, String methodName,
			Class<?>[] parameterTypes, Object... args) {
		try {
			Class<?> targetClass = Class.forName(className);
			if (hasMethod(targetClass, methodName)) {
				Method mtd = targetClass.getMethod(methodName, parameterTypes);
				// The class object is passed as the receiver, which Method.invoke ignores for a
				// static method.
				return mtd.invoke(targetClass, args);
			}
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Checks the class's public methods, inherited ones included, and matches by name only,
	 * ignoring the parameter types.
	 */
	public static boolean hasMethod(Class<?> clazz, String methodName) {
		boolean ret = false;
		try {
			Method[] methods = clazz.getMethods();
			for (Method method : methods) {
				if (methodName.equals(method.getName())) {
					ret = true;
					break;
				}
			}
		} catch (Exception e) {
		}
		return ret;
	}

}

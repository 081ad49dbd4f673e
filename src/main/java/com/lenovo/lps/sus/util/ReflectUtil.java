package com.lenovo.lps.sus.util;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public final class ReflectUtil {
	/**
	 * Returns null when the method is missing, when it fails or throws, and when it returns null
	 * or void. Callers cannot tell these cases apart.
	 */
	public static Object invokeMethod(Object instance, String methodName,
			Class<?>[] parameterTypes, Object... params) {

		try {
			// This checks the method name among the class's public methods, inherited ones
			// included. getMethod then needs a public method with matching parameter types, and
			// any mismatch ends in the catch as null.
			if (!hasMethod(instance.getClass(), methodName)) {
				return null;
			}
			return instance.getClass()
					.getMethod(methodName, parameterTypes).
					invoke(instance, params);
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * The static call passes the Class object as the receiver, which reflection ignores for static
	 * methods. Every failure, including a missing class, yields null.
	 */
	public static Object invokeStaticMethod(String className, String methodName,
		Class<?>[] parameterTypes, Object... params) {
		try {
			Class<?> clazz = Class.forName(className);
			if (!hasMethod(clazz, methodName)) {
				return null;
			}

			return clazz.getMethod(methodName,
					parameterTypes).invoke(clazz, params);
		} catch (NoSuchMethodException e) {
		} catch (ClassNotFoundException e) {
		} catch (SecurityException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		} catch (InvocationTargetException e) {
		} catch (Exception e) {
		}
		return null;
	}

	/**
	 * Matches by name only, ignoring overloads and parameters, among the public methods, inherited
	 * ones included.
	 */
	public static boolean hasMethod(Class<?> clazz, String methodName) {
		boolean res = false;
		try {
			Method[] methods = clazz.getMethods();
	        for (Method method : methods){
	        	if (methodName.equals(method.getName())) {
	                res = true;
	                break;
	            }
	        }

		} catch (Exception e) {
		}
		return res;
	}
}

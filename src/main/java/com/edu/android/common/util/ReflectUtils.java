package com.edu.android.common.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * 反射工具类
 */
public class ReflectUtils {

    /**
     * Get Field, the super classes' fields are also searched.
     * 
     * @param cls
     *            the class of the field searched for
     * @param name
     *            the name of the field searched for
     * @return the field
     * @throws NoSuchFieldException
     */
    private static Field getField(Class<?> cls, String name)
	    throws NoSuchFieldException {
	Field field;
	try {
	    field = cls.getDeclaredField(name);
	} catch (NoSuchFieldException e) {
	    // The chain ends at Object or at an interface or primitive class, whose superclass is
	    // null; the last NoSuchFieldException is rethrown.
	    if (cls.getSuperclass() == null) {
		throw e;
	    }
	    // Not declared here, so retry on the superclass; the first class that declares the name
	    // wins, hiding same-named fields higher up.
	    field = getField(cls.getSuperclass(), name);
	}
	return field;
    }

    /**
     * Get the value of the field found by the name of field. The super classes'
     * fields are also searched.
     * 
     * @param object
     *            the object searched for its field
     * @param name
     *            the name of the field searched for
     * @return the field value
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public static Object getFieldValue(Object object, String name)
	    throws NoSuchFieldException, IllegalAccessException {
	// Searches from the runtime class of object, not its declared type; a null object throws
	// NullPointerException.
	Field field = getField(object.getClass(), name);

	// Without this, reading a private or otherwise inaccessible field throws
	// IllegalAccessException.
	field.setAccessible(true);
	Object obj = field.get(object);
	return obj;
    }

    /**
     * Get a list of fields of a class.
     * 
     * @param cls
     *            the class to find field
     * @return a list of field
     */
    public static List<Field> getFields(Class<?> cls) {
	List<Field> allFields = new ArrayList<Field>();
	Field[] fields = cls.getDeclaredFields();
	for (int i = 0; i < fields.length; i++) {
	    Field field = fields[i];
	    allFields.add(field);
	}
	// Result order is the class's own fields first, then each superclass's; static fields are
	// included and names may repeat across levels.
	if (cls != Object.class && cls.getSuperclass() != null) {
	    List<Field> clsFields = getFields(cls.getSuperclass());
	    allFields.addAll(clsFields);
	}
	return allFields;
    }

    /**
     * Returns the method with the given parameters of the given class. The
     * super classes' methods are also searched.
     * 
     * @param clazz
     *            the class of the method
     * @param name
     *            the name of the method
     * @param parameterTypes
     *            the types of the method
     * @return the method found
     * @throws NoSuchMethodException
     *             if no match is found
     */
    private static Method getMethod(Class<?> clazz, String name,
	    Class<?>[] parameterTypes) throws NoSuchMethodException {
	Method method;
	try {
	    method = clazz.getDeclaredMethod(name, parameterTypes);
	} catch (NoSuchMethodException e) {
	    if (clazz.getSuperclass() == null) {
		throw e;
	    }
	    // Lookup needs an exact parameter-type match with no boxing or widening, and only walks
	    // superclasses, so methods declared only on interfaces are not found.
	    method = getMethod(clazz.getSuperclass(), name, parameterTypes);
	}
	return method;
    }

    /**
     * Get the value of the static field found by the name of field. The super
     * classes' fields are also searched.
     * 
     * @param cls
     *            the class searched for its field
     * @param name
     *            the name of the field searched for
     * @return the field value
     * @throws IllegalArgumentException
     * @throws IllegalAccessException
     */
    public static Object getStaticFieldValue(Class<?> cls, String name)
	    throws NoSuchFieldException, IllegalAccessException {
	Field field = getField(cls, name);
	field.setAccessible(true);
	// For a static field the receiver argument is ignored.
	return field.get(cls);
    }

    /**
     * Invoke a method
     * 
     * @param object
     *            the object invoke the method
     * @param methodName
     *            the name of the method invoked
     * @param parameterTypes
     *            parameter types
     * @param parameterValues
     *            parameter values
     * @return the value returned by the method
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws NoSuchMethodException
     */
    public static Object invokeMethod(Object object, String methodName,
	    Class<?>[] parameterTypes, Object[] parameterValues)
	    throws NoSuchMethodException, InvocationTargetException,
	    IllegalAccessException {
	Method method;
	method = getMethod(object.getClass(), methodName, parameterTypes);

	method.setAccessible(true);
	// Exceptions thrown by the target method arrive wrapped in InvocationTargetException;
	// parameterValues must match parameterTypes in count and type.
	return method.invoke(object, parameterValues);
    }

    /**
     * Invoke a static method
     * 
     * @param cls
     *            the class declaring the method
     * @param methodName
     *            the name of the method invoked
     * @param parameterTypes
     *            parameter types
     * @param parameterValues
     *            parameter values
     * @return the value returned by the method
     * @throws InvocationTargetException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     * @throws NoSuchMethodException
     */
    public static Object invokeStaticMethod(Class<?> cls, String methodName,
	    Class<?>[] parameterTypes, Object[] parameterValues)
	    throws NoSuchMethodException, InvocationTargetException,
	    IllegalAccessException {
	Method method;
	method = getMethod(cls, methodName, parameterTypes);

	method.setAccessible(true);
	// For a static method the receiver argument is ignored.
	return method.invoke(cls, parameterValues);
    }

    /**
     * Set the value of the field found by the name of field. The super classes'
     * fields are also searched.
     * 
     * @param object
     *            the object searched for its field
     * @param name
     *            the name of the field searched for
     * @param newValue
     *            the new value of field
     * @throws NoSuchFieldException
     * @throws IllegalAccessException
     * @throws IllegalArgumentException
     */
    public static void setFieldValue(Object object, String name, Object newValue)
	    throws NoSuchFieldException, IllegalAccessException {
	Field field = getField(object.getClass(), name);
	field.setAccessible(true);
	// A primitive field unboxes newValue; a value of the wrong type throws
	// IllegalArgumentException.
	field.set(object, newValue);
    }

    /**
     * Set the value of the static field found by the name of field. The super
     * classes' fields are also searched.
     * 
     * @param cls
     *            the class searched for its field
     * @param name
     *            the name of the field searched for
     * @param newValue
     *            the new value of field
     * @throws IllegalAccessException
     * @throws NoSuchFieldException
     */
    public static void setStaticFieldValue(Class<?> cls, String name,
	    Object newValue) throws NoSuchFieldException, IllegalAccessException {
	Field field = getField(cls, name);
	field.setAccessible(true);
	field.set(cls, newValue);
    }
}

/*
 * Static helpers for arrays: emptiness checks for each array type that treat null as empty, linear
 * search, element-by-element equality, and boxing conversions between int[] and Integer[]. Copying
 * and appending build a new array of the same runtime component type with java.lang.reflect.Array.
 */
package com.edu.android.common.util;

import java.lang.reflect.Array;

public class ArrayUtils
{
	/**
	 * Shared zero-length array that callers such as AnswerUtils return in place of null.
	 */
	public static final int[] EMPTY_INT_ARRAY = new int[0];

	public static boolean isArraySame(final int[] arr1, final int[] arr2)
	{
		boolean result = false;

		// Two nulls, one null or different lengths all count as not the same; otherwise elements
		// are compared in order, so [1,2] and [2,1] differ.
		if ((arr1 != null) && (arr2 != null) && (arr1.length == arr2.length))
		{
			result = true;

			for (int i = 0; i < arr1.length; i++)
			{
				if (arr1[i] != arr2[i])
				{
					result = false;
					break;
				}
			}
		}

		return result;
	}

	public static boolean contains(int[] arrValues, int valueToFind)
	{
		return indexOf(arrValues, valueToFind) >= 0;
	}

	/**
	 * Returns the index of the first match, so searching [5,7,5] for 5 gives 0; a null or empty
	 * array gives -1.
	 */
	public static int indexOf(int[] arrValues, int valueToFind)
	{
		int result = -1;

		if (!isEmpty(arrValues))
		{
			for (int i = 0; i < arrValues.length; i++)
			{
				if (arrValues[i] == valueToFind)
				{
					result = i;
					break;
				}
			}
		}

		return result;
	}

	/**
	 * Each isEmpty overload treats null the same as a zero-length array.
	 */
	public static boolean isEmpty(final byte[] arrValues)
	{
		return (arrValues == null) || (arrValues.length == 0);
	}

	public static boolean isEmpty(final char[] arrValues)
	{
		return (arrValues == null) || (arrValues.length == 0);
	}

	public static boolean isEmpty(final double[] arrValues)
	{
		return (arrValues == null) || (arrValues.length == 0);
	}

	public static boolean isEmpty(final float[] arrValues)
	{
		return (arrValues == null) || (arrValues.length == 0);
	}

	public static boolean isEmpty(final int[] arrValues)
	{
		return (arrValues == null) || (arrValues.length == 0);
	}

	public static boolean isEmpty(final long[] arrValues)
	{
		return (arrValues == null) || (arrValues.length == 0);
	}

	public static boolean isEmpty(final Object[] arrValues)
	{
		return (arrValues == null) || (arrValues.length == 0);
	}

	public static boolean isEmpty(final short[] arrValues)
	{
		return (arrValues == null) || (arrValues.length == 0);
	}

	public static boolean isEmpty(final boolean[] arrValues)
	{
		return (arrValues == null) || (arrValues.length == 0);
	}

	public static int[] toIntArray(final Integer[] arrSources)
	{
		final int[] arrValues = new int[arrSources.length];

		for (int i = 0; i < arrSources.length; i++)
		{
			// Unboxing a null element throws NullPointerException.
			arrValues[i] = arrSources[i].intValue();
		}

		return arrValues;
	}

	public static Integer[] toIntegerArray(final int[] arrSources)
	{
		final Integer[] arrValues = new Integer[arrSources.length];

		for (int i = 0; i < arrSources.length; i++)
		{
			arrValues[i] = arrSources[i];
		}

		return arrValues;
	}

	public static <T> T[] addElement(T[] array, T element)
	{
		// The runtime component type is used so that a String[] input yields a String[] result
		// even though T is erased.
		final Class<?> type = array.getClass().getComponentType();
		@SuppressWarnings("unchecked")
		final T[] newArray = (T[]) Array.newInstance(type, array.length + 1);
		System.arraycopy(array, 0, newArray, 0, array.length);
		// The new element goes in the last slot: a length-2 array becomes length 3 with the
		// element at index 2.
		newArray[newArray.length - 1] = element;

		return newArray;
	}

	/**
	 * Shallow copy: null returns null, otherwise a new array of the same runtime type holding the
	 * same element references.
	 */
	public static <T> T[] copy(final T[] arrSources)
	{
		T[] arrValues = null;

		if (arrSources == null)
		{
			arrValues = null;
		}
		else
		{
			final Class<?> type = arrSources.getClass().getComponentType();
			@SuppressWarnings("unchecked")
			final T[] newArray = (T[]) Array.newInstance(type, arrSources.length);
			System.arraycopy(arrSources, 0, newArray, 0, arrSources.length);
			arrValues = newArray;
		}
		return arrValues;
	}
}

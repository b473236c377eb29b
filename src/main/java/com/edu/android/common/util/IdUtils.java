package com.edu.android.common.util;

import android.util.Pair;

import java.util.HashMap;
import java.util.List;

public class IdUtils {

	/**
	 * Permute values in 'arrPermutedValues' with value in 'listOriginalValues'
	 * 
	 * E.g. listOriginalValues: (23,a), (28, b), (42, c)
	 * 
	 * arrIds: (28, 23, 28)
	 * 
	 * Result: arrPermutedValues: (b,a,b)
	 * 
	 */
	public static void permute(List<Pair<Integer, Integer>> listOriginalValues,
			int[] arrIds, int[] arrPermutedValues) {

		// Null or empty arrays, or arrays of different lengths, are rejected before any work.
		if (ArrayUtils.isEmpty(arrIds) || ArrayUtils.isEmpty(arrPermutedValues)
				|| arrIds.length != arrPermutedValues.length) {
			throw new IllegalArgumentException(
					"id array and object array must have the same size");
		}

		// zip id and object
		HashMap<Integer, Integer> hashMapTemp = new HashMap<Integer, Integer>();

		// If an id repeats in the list, the later pair wins.
		for (Pair<Integer, Integer> apir : listOriginalValues) {
			hashMapTemp.put(apir.first, apir.second);
		}

		// create ordered object array
		for (int i = 0; i < arrPermutedValues.length; i++) {
			// An id absent from the list makes get return null, and unboxing it into int throws
			// NullPointerException.
			arrPermutedValues[i] = hashMapTemp.get(arrIds[i]);
		}
	}

	/**
	 * Permute values in 'arrPermutedValues' with value in 'listOriginalValues'
	 * 
	 * E.g. listOriginalValues: (23,a), (28, b), (42, c)
	 * 
	 * arrIds: (28, 23, 28)
	 * 
	 * Result: arrPermutedValues: (b,a,b)
	 * 
	 */
	public static <T> void permute(List<T> listOriginalValues, int[] arrIds,
			T[] arrPermutedValues, IdStripper<T> idStripper) {

		if (ArrayUtils.isEmpty(arrIds) || ArrayUtils.isEmpty(arrPermutedValues)
				|| arrIds.length != arrPermutedValues.length) {
			throw new IllegalArgumentException(
					"id array and object array must have the same size");
		}

		// zip id and object
		HashMap<Integer, T> hashMapTemp = new HashMap<Integer, T>();

		for (T entry : listOriginalValues) {
			// If two entries strip to the same id, the later entry wins.
			hashMapTemp.put(idStripper.strip(entry), entry);
		}

		// create ordered object array
		for (int i = 0; i < arrPermutedValues.length; i++) {
			// An id with no matching entry leaves null in that slot. The same id may fill several
			// slots.
			arrPermutedValues[i] = hashMapTemp.get(arrIds[i]);
		}
	}

	/**
	 * Supplies the integer id used as the lookup key for an entry.
	 */
	public interface IdStripper<T> {
		public int strip(T value);
	}
}

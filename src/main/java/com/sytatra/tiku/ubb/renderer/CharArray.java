/*
 * Holds a char array plus start and end indexes marking a range within it; the String constructor
 * copies the characters, while the array constructors and the CharArray one share the array given.
 */
package com.sytatra.tiku.ubb.renderer;

public class CharArray {
	private char[] data;
	private int end;
	private int start;

	public CharArray(CharArray arr, int start, int end) {
		data = arr.data;
		this.start = start;
		this.end = end;
	}

	public CharArray(String s) {
		data = s.toCharArray();
		start = 0;
		end = data.length;
	}

	public CharArray(char[] arr) {
		data = arr;
		start = 0;
		end = arr.length;
	}

	public CharArray(char[] arr, int start, int end) {
		data = arr;
		this.start = start;
		this.end = end;
	}

	/**
	 * i is an absolute index into data, not an offset from start.
	 */
	public char charAt(int i) {
		return data[i];
	}

	/**
	 * @return the data
	 */
	public char[] getData() {
		return data;
	}

	/**
	 * @return the end
	 */
	public int getEnd() {
		return end;
	}

	/**
	 * @return the start
	 */
	public int getStart() {
		return start;
	}

	public int size() {
		return end - start;
	}
}

/*
 * Extends Keypoint with one more field, an array of Keypoint named path.
 */
package com.sytatra.tiku.data;

public class KeypointDetail extends Keypoint {

    public Keypoint[] path;


}

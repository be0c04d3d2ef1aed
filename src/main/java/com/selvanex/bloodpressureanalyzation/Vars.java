package com.selvanex.bloodpressureanalyzation;

/**
 * One Row segment: percent is its width in percent of the bar, and color is a colour resource
 * id.
 */
public class Vars {
    public float percent;
    public int color;
}

package com.selvanex.bloodpressureanalyzation;

/**
 * One Row segment: hiufwhua is its width in percent of the bar, and hiufiwhua is a colour resource
 * id.
 */
public class Vars {
    public float hiufwhua;
    public int hiufiwhua;
}

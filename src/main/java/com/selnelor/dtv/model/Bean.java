package com.selnelor.dtv.model;

/**
 * A row of the recent channel list.
 */
public class Bean {
}

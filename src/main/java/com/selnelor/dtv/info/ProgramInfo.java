package com.selnelor.dtv.info;

/**
 * A programme of the guide list.
 */
public class ProgramInfo {
}

// Stand-in for the TV platform: the timing of an input's signal, as the player events carry it.
package com.selnelor.android.tvapi.vo;

public class TimingInfo {
}

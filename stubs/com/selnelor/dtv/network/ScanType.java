// Stand-in for the TV platform's DTV middleware (not served by any registry).
package com.selnelor.dtv.network;

public class ScanType {
}

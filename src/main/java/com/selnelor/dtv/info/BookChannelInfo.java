package com.selnelor.dtv.info;

public class BookChannelInfo {
}

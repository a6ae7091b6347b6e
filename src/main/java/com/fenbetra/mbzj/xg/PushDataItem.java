package com.fenbetra.mbzj.xg;

import java.util.Arrays;

/**
 * One daily push: its text and the time of day it fires at.
 */
public class PushDataItem {
    private String title;
    private String msg;
    private String ext;
    private int hour;
    private int minute;
    private int second;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getExt() {
        return ext;
    }

    public void setExt(String ext) {
        this.ext = ext;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    /**
     * Whether this push's time of day is after the given one.
     */
    public boolean isLaterThan(int hour, int minute, int second) {
        return (this.hour * 60 + this.minute) * 60 + this.second > (hour * 60 + minute) * 60 + second;
    }

    public boolean isLaterThan(PushDataItem item) {
        return isLaterThan(item.hour, item.minute, item.second);
    }

    /**
     * The same push: same text and same time of day.
     */
    public boolean isEqual(PushDataItem item) {
        return Arrays.equals(fields(), item.fields());
    }

    /**
     * Agrees with isEqual: PushService uses it as the request code of the item's alarm.
     */
    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }

    private Object[] fields() {
        return new Object[]{title, msg, ext, hour, minute, second};
    }
}

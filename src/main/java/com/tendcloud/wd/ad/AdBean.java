/*
 * Holds an ad slot's daily show limit, fixed at construction, and a free flag that callers can
 * switch on later.
 */
package com.tendcloud.wd.ad;

public class AdBean {
    private final int limit;
    private boolean free;

    public AdBean(int limit) {
        this.limit = limit;
    }

    public int getLimit() {
        return limit;
    }

    public boolean isFree() {
        return free;
    }

    public void setFree(boolean free) {
        this.free = free;
    }
}

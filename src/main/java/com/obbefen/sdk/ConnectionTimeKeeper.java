/*
 * Holds one request timestamp, starting at 0, read and written under the object's lock.
 */
package com.obbefen.sdk;

class ConnectionTimeKeeper {
    private volatile long lastRequestTime = 0;

    public synchronized long getLastRequestTime() {
        return lastRequestTime;
    }
    public synchronized void setLastRequestTime(long lastRequestTime) {
        this.lastRequestTime = lastRequestTime;
    }
}

/*
 * Two ints set once in the constructor and read through getters, so sizes above Integer.MAX_VALUE
 * bytes can't be held.
 */
package com.zenlerex.aliiot.model.misc;

/**
 * Download progress: progress bytes of max.
 */
public class VersionUpgradeProgress {
    private int max;
    private int progress;

    public VersionUpgradeProgress(int max, int progress) {
        this.max = max;
        this.progress = progress;
    }

    public int getMax() {
        return max;
    }

    public int getProgress() {
        return progress;
    }
}

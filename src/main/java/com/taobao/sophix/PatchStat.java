/*
 * Collects statistics for one patch operation, using -9999 as an "unset" marker for numeric
 * fields. describe and toString print only fields that differ from the marker. Ids join a UUID
 * made once when the class loads with an increasing counter.
 */
package com.taobao.sophix;

import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

public class PatchStat {
    /**
     * Shared across instances; incrementAndGet keeps ids distinct across threads.
     */
    private static AtomicInteger idCounter = new AtomicInteger(0);
    private static String runId = UUID.randomUUID().toString();
    /**
     * -9999 means not set yet; a real value of -9999 would be hidden by the output methods.
     */
    public int errorCode = -9999;
    public String id;
    public int load = -9999;
    public int path;
    public String status;
    public int version;
    public int genre = -9999;
    public long cost = -9999;
    public long dex = -9999;

    /**
     * For example, the first two instances get ids runId-1 and runId-2, each with the given path.
     */
    public PatchStat(int i) {
        this.id = runId + "-" + idCounter.incrementAndGet();
        this.path = i;
    }

    /**
     * Copies every field, including id, so the copy and its source report the same id.
     */
    public PatchStat(PatchStat patchStat) {
        this.id = patchStat.id;
        this.path = patchStat.path;
        this.status = patchStat.status;
        this.version = patchStat.version;
        this.cost = patchStat.cost;
        this.genre = patchStat.genre;
        this.dex = patchStat.dex;
        this.load = patchStat.load;
        this.errorCode = patchStat.errorCode;
    }

    /**
     * Gives path plus any set cost, dex, genre and load; id, status, version and errorCode are
     * left out.
     */
    public String describe() {
        StringBuilder sb = new StringBuilder();
        sb.append("path=").append(this.path);
        if (this.cost != -9999) {
            sb.append(",cost=").append(this.cost);
        }
        if (this.dex != -9999) {
            sb.append(",dex=").append(this.dex);
        }
        if (this.genre != -9999) {
            sb.append(",genre=").append(this.genre);
        }
        if (this.load != -9999) {
            sb.append(",load=").append(this.load);
        }
        return sb.toString();
    }

    /**
     * Clears only status, cost and errorCode; id, path, version, genre, dex and load keep their
     * values.
     */
    public void reset() {
        this.status = null;
        this.cost = -9999;
        this.errorCode = -9999;
    }

    /**
     * Always shows id, path, status and version (null status prints as 'null'); other numeric
     * fields appear only when set.
     */
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("PatchStat{");
        sb.append("id='").append(this.id).append('\'');
        sb.append(", path=").append(this.path);
        sb.append(", status='").append(this.status).append('\'');
        sb.append(", version='").append(this.version).append('\'');
        if (this.cost != -9999) {
            sb.append(", cost=").append(this.cost);
        }
        if (this.genre != -9999) {
            sb.append(", genre=").append(this.genre);
        }
        if (this.dex != -9999) {
            sb.append(", dex=").append(this.dex);
        }
        if (this.load != -9999) {
            sb.append(", load=").append(this.load);
        }
        if (this.errorCode != -9999) {
            sb.append(", errorCode=").append(this.errorCode);
        }
        sb.append('}');
        return sb.toString();
    }
}

/*
 * One scheduled update: its next trigger time in epoch milliseconds, whether it ran
 * (STATUS_PENDING or STATUS_DONE), and the TYPE_ code of the policy that owns it. Sorting a list
 * of items puts the soonest trigger time first.
 */
package com.xp.browser.controller.policy;

public class PolicyItem implements Comparable {

    private long triggerTime;
    private int status;
    private int policyType;

    @Override
    public int compareTo(Object another) {
        return this.compareByTime((PolicyItem) another);
    }

    public void setTriggerTime(long time) {
        this.triggerTime = time;
    }

    public long getTriggerTime() {
        return this.triggerTime;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return this.status;
    }

    public void setPolicyType(int policyType) {
        this.policyType = policyType;
    }

    public int getPolicyType() {
        return this.policyType;
    }

    // Earlier trigger times sort first; never reports equality.
    public int compareByTime(PolicyItem another) {
        return this.getTriggerTime() - another.getTriggerTime() > 0 ? 1 : -1;
    }

    /**
     * Two items are equal when their trigger times match, whatever their status or type.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof PolicyItem)) {
            return false;
        }
        return this.getTriggerTime() == ((PolicyItem) obj).getTriggerTime();
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

}

/*
 * Response message whose data field holds one MyDistribut record: record and user ids, an amount,
 * several commission totals and a presentTime string. It has plain getters and setters only.
 * Nothing here computes, checks or relates the numbers.
 */
package com.calrenor.health.treatment.distribute.entity;

import com.calrenor.health.treatment.common.entity.HttpMessage;

import java.io.Serializable;

public class DistributionMyDistribut extends HttpMessage implements
        Serializable {

    /**
     * Unlike the list wrappers, data starts null, so callers of getData must handle a message
     * where setData was never called.
     */
    private MyDistribut data;

    public MyDistribut getData() {
        return data;
    }

    public void setData(MyDistribut data) {
        this.data = data;
    }

    /**
     * A non-static inner class, so each instance keeps a reference to an enclosing
     * DistributionMyDistribut; building one by hand needs an outer instance, as in outer.new
     * MyDistribut().
     */
    public class MyDistribut implements Serializable {
        /**
         * The int fields default to 0 and the double fields to 0.0 when never set.
         */
        private int id;
        private int userId;
        private double amount;
        private double totalCommission;
        private double returnCommission;
        private double useAmount;
        private double waitCommission;
        private double usedCommission;
        private double usingCommission;
        /**
         * Kept as a String rather than a parsed date, and null until set.
         */
        private String presentTime;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getUserId() {
            return userId;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public double getAmount() {
            return amount;
        }

        public void setAmount(double amount) {
            this.amount = amount;
        }

        public double getTotalCommission() {
            return totalCommission;
        }

        public void setTotalCommission(double totalCommission) {
            this.totalCommission = totalCommission;
        }

        public double getReturnCommission() {
            return returnCommission;
        }

        public void setReturnCommission(double returnCommission) {
            this.returnCommission = returnCommission;
        }

        public double getUseAmount() {
            return useAmount;
        }

        public void setUseAmount(double useAmount) {
            this.useAmount = useAmount;
        }

        public double getWaitCommission() {
            return waitCommission;
        }

        public void setWaitCommission(double waitCommission) {
            this.waitCommission = waitCommission;
        }

        public double getUsingCommission() {
            return usingCommission;
        }

        public void setUsingCommission(double usingCommission) {
            this.usingCommission = usingCommission;
        }

        public double getUsedCommission() {
            return usedCommission;
        }

        public void setUsedCommission(double usedCommission) {
            this.usedCommission = usedCommission;
        }

        public String getPresentTime() {
            return presentTime;
        }

        public void setPresentTime(String presentTime) {
            this.presentTime = presentTime;
        }

    }
}

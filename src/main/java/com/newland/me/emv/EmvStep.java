/*
 * EMV flow steps as instances ranked by an int order, with fixed shared instances and two step
 * lists, one ending at ONLINE_AUTH and one at READ_DATA. nextStep chooses the first listed step
 * ranked above the current one. Equality and hash code depend only on order, so a new EmvStep with
 * the same number equals the shared instance.
 */
package com.newland.me.emv;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 中间状态
 *
 */
class EmvStep {
    static EmvStep START = new EmvStep(0);

    /**
     * app sel
     */
    static EmvStep APP_SELECT = new EmvStep(1);

    /**
     * read data
     */
    static EmvStep READ_DATA = new EmvStep(2);

    /**
     * 脱机数据认证
     */
    static EmvStep OFFLINE_AUTH = new EmvStep(3);

    /**
     * 联机认证
     */
    static EmvStep ONLINE_AUTH = new EmvStep(4);

    static EmvStep CARD_ACTION = new EmvStep(5);

    /**
     * 交易完成
     */
    static EmvStep COMPLETE = new EmvStep(6);

    /**
     * 交易中止
     */
    static EmvStep ABORT = new EmvStep(7);

    /**
     * Flow states of EmvTransFlow outside the step list: before the first step, waiting for the
     * online result, second issuance, and done.
     */
    static EmvStep INIT = new EmvStep(-1);
    static EmvStep ONLINE_RESULT = new EmvStep(8);
    static EmvStep SECOND_ISSUANCE = new EmvStep(9);
    static EmvStep COMPLETED = new EmvStep(10);

    /**
     * Rank in the flow; INIT uses -1 so it comes before START at 0.
     */
    int order;

    EmvStep(int order) {
        this.order = order;
    }

    /**
     * onlineTrade正常流程，从开始到联机授权
     */
    public static List<EmvStep> onlineFlowSteps() {
        // Returns a new list each call, because nextStep sorts the list it receives in place.
        List<EmvStep> steps = new ArrayList<EmvStep>();
        steps.add(START);
        steps.add(ONLINE_AUTH);
        return steps;
    }

    /**
     * offlineTrade正常流程，从开始到读取数据
     */
    public static List<EmvStep> offlineFlowSteps() {
        List<EmvStep> steps = new ArrayList<EmvStep>();
        steps.add(START);
        steps.add(READ_DATA);
        return steps;
    }

    /**
     * Sorts steps ascending by order, then returns the first with a higher order, or null; e.g.
     * from START (0) the online list gives ONLINE_AUTH (4), and from ONLINE_AUTH it gives null.
     */
    public EmvStep nextStep(List<EmvStep> steps) {
        EmvStep nextStep = null;

        Collections.sort(steps, new EmvStepComparator(this));

        for (EmvStep step : steps) {
            if (step.order > this.order) {
                nextStep = step;
                break;
            }
        }
        return nextStep;
    }

    @Override
    public boolean equals(Object o) {
        boolean is = true;
        if (o != this) {
            if (!(o instanceof EmvStep)) {
                is = false;
            } else if (((EmvStep) o).order != order) {
                is = false;
            }
        }
        return is;
    }

    @Override
    public int hashCode() {
        return order;
    }
}

/*
 * Orders EmvStep values by ascending order number for the sort in EmvStep.nextStep.
 */
package com.newland.me.emv;

import java.util.Comparator;

class EmvStepComparator implements Comparator<EmvStep> {
    final EmvStep owner;

    EmvStepComparator(EmvStep owner) {
        this.owner = owner;
    }

    public int compareSteps(EmvStep first, EmvStep second) {
        // Explicit tests give 1, -1 or 0 by comparing order values.
        return first.order > second.order ? 1 : first.order < second.order ? -1 : 0;
    }

    @Override
    public int compare(EmvStep firstStep, EmvStep secondStep) {
        return compareSteps(firstStep, secondStep);
    }
}

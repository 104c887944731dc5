/*
 * Base step handler that turns the device's execute result in the flow's trans info into the next
 * flow action. Code 3 during ONLINE_AUTH marks approval and runs the next step; 2 or 0xFF finish
 * unapproved; 1 during ONLINE_AUTH finishes approved; 0 runs the next step, or queues a
 * ProcessingRetryTask when shouldRetry allows it; 0xFE aborts; other codes throw.
 */
package com.newland.me.emv;

import com.newland.mtype.module.common.emv.ProcessEmvStepException;

abstract class ProcessingHandler implements StepHandler {
    final EmvTransFlow controller;

    ProcessingHandler(EmvTransFlow controller) {
        this.controller = controller;
    }

    private boolean isTerminalCode(int processCode) {
        return processCode == 0xFE;
    }

    @Override
    public void process() {
        // Reports a missing trans info or result through notifyError and returns, so no step runs.
        if (controller.transInfo == null
                || controller.transInfo.getExecuteRslt() == null) {
            controller.notifyError(new ProcessEmvStepException(-1, "processing meet unknown rslt:"
                    + (controller.transInfo == null
                    ? "transInfo == null"
                    : "processCode == null"))
            );
            return;
        }
        int processCode =
                controller.transInfo.getExecuteRslt();

        // Test order matters: e.g. code 1 outside ONLINE_AUTH matches no branch and reaches the
        // final throw.
        if (controller.currentStep == EmvStep.ONLINE_AUTH
                && processCode == 3) {
            controller.approved = true;
            controller.runNextStep();
        } else if (processCode == 2 || processCode == 0xFF) {
            controller.finishEmv(false);
        } else if (controller.currentStep == EmvStep.ONLINE_AUTH && processCode == 1) {
            controller.finishEmv(true);
        } else if (processCode == 0) {
            if (shouldRetry(processCode)) {
                EmvTransFlow.executor.execute(new ProcessingRetryTask(this,
                        processCode));
            } else {
                controller.runNextStep();
            }
        } else if (isTerminalCode(processCode)) {
            controller.abortTransaction();
        } else {
            throw new ProcessEmvStepException(processCode, "unknown processingCode:"
                + processCode + ",currentStep:" + controller.currentStep);
        }
    }

    protected boolean shouldRetry(int resultCode) {
        return false;
    }

    protected abstract void handleCode(int resultCode);
}

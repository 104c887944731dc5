/*
 * Turns the callback-driven EMV flow into a blocking call for EmvModule2.getAccountInfo: the
 * caller waits on a private lock, and onEmvFinished, onError and onFallback each store a result
 * under that lock and wake the waiter. The selection, confirmation, PIN and online requests do
 * nothing. A fallback is recorded as an EmvTransferException.
 */
package com.newland.me.emv;

import com.newland.mtype.module.common.emv.EmvCardInfo;
import com.newland.mtype.module.common.emv.EmvControllerListener;
import com.newland.mtype.module.common.emv.EmvTransController;
import com.newland.mtype.module.common.emv.EmvTransInfo;
import com.newland.mtype.module.common.emv.EmvTransferException;

class SyncEmvListener implements EmvControllerListener
{
    final EmvModule2 owner;
    /**
     * The callbacks write these under the lock, and getAccountInfo reads them after awaitResult
     * returns.
     */
    boolean approved;
    Throwable error;
    EmvCardInfo cardInfo;
    private Object lock;

    SyncEmvListener(EmvModule2 owner)
    {
        this.owner = owner;
        approved = false;
        lock = new Object();
    }

    /**
     * Returns after a notify or after 60 milliseconds, the unit of Object.wait's long argument,
     * whichever comes first.
     */
    void awaitResult() throws InterruptedException
    {
        synchronized (lock)
        {
            lock.wait(60L);
        }
    }

    @Override
    public void onRequestSelectApplication(EmvTransController controller, EmvTransInfo transInfo)
    {
    }

    @Override
    public void onEmvFinished(boolean isApproved, EmvTransInfo transInfo)
    {
        synchronized (lock)
        {
            approved = isApproved;
            // The card info is built from the card number, serial number, sequence number and
            // expiry date whether or not the flow approved; getAccountInfo uses it only when
            // approved.
            cardInfo = new EmvCardInfo(transInfo.getCardNo(),
                    transInfo.getInterface_device_serial_number(),
                    transInfo.getCardSequenceNumber(),
                    transInfo.getCardExpirationDate());
            lock.notify();
        }
    }

    @Override
    public void onError(EmvTransController controller, Exception exception)
    {
        synchronized (lock)
        {
            this.error = exception;
            lock.notify();
        }
    }

    @Override
    public void onRequestTransferConfirm(EmvTransController controller, EmvTransInfo transInfo)
    {
    }

    @Override
    public void onRequestPinEntry(EmvTransController controller, EmvTransInfo transInfo)
    {
    }

    @Override
    public void onRequestOnline(EmvTransController controller, EmvTransInfo transInfo)
    {
    }

    @Override
    public void onFallback(EmvTransInfo transInfo)
    {
        synchronized (lock)
        {
            error = new EmvTransferException("transfer to fallback");
            lock.notify();
        }
    }
}

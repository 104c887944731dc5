// Stand-in for the Newland ME3x SDK class com.newland.mtypex.AbstractModule: base of a module that talks to the
// reader by commands sent through its DeviceContext.
package com.newland.mtypex;

import android.os.Handler;

import com.newland.mtype.Module;
import com.newland.mtype.event.DeviceEvent;
import com.newland.mtype.event.DeviceEventListener;
import com.newland.mtypex.message.ResponseMessage;
import com.newland.mtypex.protocol.DeviceCommand;

import java.util.concurrent.TimeUnit;

public abstract class AbstractModule implements Module {
    private static final long DEFAULT_TIMEOUT_SECONDS = 60;
    private final DeviceContext context;

    protected AbstractModule(DeviceContext context) {
        this.context = context;
    }

    protected ResponseMessage sendCommand(DeviceCommand command) {
        return sendCommandWithTimeout(command, DEFAULT_TIMEOUT_SECONDS, TimeUnit.SECONDS);
    }

    protected ResponseMessage sendCommandWithTimeout(DeviceCommand command, long timeout, TimeUnit unit) {
        return context.invoke(command, timeout, unit);
    }

    /** Sends the command on a background thread; the reply, made into an event, goes to the listener. */
    protected <T extends DeviceEvent> void sendCommandAsync(final DeviceCommand command, final long timeout,
                                                            final TimeUnit unit, final DeviceEventListener<T> listener,
                                                            final CommandInvoker.EventBuilder builder) {
        new Thread(new Runnable() {
            @SuppressWarnings("unchecked")
            @Override
            public void run() {
                final T event = (T) builder.build(sendCommandWithTimeout(command, timeout, unit));
                final Handler handler = listener.getUIHandler();
                if (handler == null) {
                    listener.onEvent(event, null);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onEvent(event, handler);
                        }
                    });
                }
            }
        }).start();
    }

    /** The business body of a reply; a failed command never gets here, as invoke throws. */
    public ResponseMessage unwrapResponse(ResponseMessage response) {
        return response;
    }
}

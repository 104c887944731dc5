// Stand-in for the Newland ME3x SDK class com.newland.mtypex.AbstractDeviceModule: a module owned by a device,
// sending its commands through that device.
package com.newland.mtypex;

import com.newland.mtypex.message.ResponseMessage;
import com.newland.mtypex.protocol.DeviceCommand;

import java.util.concurrent.TimeUnit;

public abstract class AbstractDeviceModule extends AbstractModule {
    private final AbstractDevice owner;

    protected AbstractDeviceModule(AbstractDevice owner) {
        super(owner);
        this.owner = owner;
    }

    protected AbstractDevice getOwner() {
        return owner;
    }

    protected ResponseMessage execute(DeviceCommand command) {
        return sendCommand(command);
    }

    protected ResponseMessage executeWithTimeout(DeviceCommand command, long timeout, TimeUnit unit) {
        return sendCommandWithTimeout(command, timeout, unit);
    }
}

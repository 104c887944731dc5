// Stand-in for the Newland ME3x SDK class com.newland.mtypex.command.RequestCommand: a command the host may cancel
// while it waits, and that may be followed by another command.
package com.newland.mtypex.command;

import com.newland.mtypex.protocol.DeviceCommand;
import com.newland.mtypex.request.CancelableCommand;

public abstract class RequestCommand implements DeviceCommand, CancelableCommand {
    private volatile boolean canceled;

    /** The command to send after this one has been answered, or null. */
    public DeviceCommand getNextCommand() {
        return null;
    }

    @Override
    public void cancel() {
        canceled = true;
    }
}

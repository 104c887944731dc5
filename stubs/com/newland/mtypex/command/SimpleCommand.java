// Stand-in for the Newland ME3x SDK class com.newland.mtypex.command.SimpleCommand: a one-shot command.
package com.newland.mtypex.command;

import com.newland.mtypex.protocol.DeviceCommand;

public abstract class SimpleCommand implements DeviceCommand {
}

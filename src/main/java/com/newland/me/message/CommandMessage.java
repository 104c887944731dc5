/*
 * Declares an empty command with code bytes 0x1D, 0x08 whose reply is parsed as ProtocolBase.
 */
package com.newland.me.message;

import com.newland.mtypex.command.SimpleCommand;
import com.newland.mtypex.protocol.CommandEntity;

@CommandEntity(commandCode = {0x1D, 0x08}, responseClass = ProtocolBase.class)
public class CommandMessage extends SimpleCommand {

}

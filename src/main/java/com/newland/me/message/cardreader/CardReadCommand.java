/*
 * Empty command with code bytes -0x2F, 0x02, sharing its first byte with CardReadRequest, answered
 * by CardReadBase.
 */
package com.newland.me.message.cardreader;

import com.newland.mtypex.command.SimpleCommand;
import com.newland.mtypex.protocol.CommandEntity;

@CommandEntity(commandCode = {-0x2F, 0x02}, responseClass = CardReadBase.class)
public class CardReadCommand extends SimpleCommand {
}

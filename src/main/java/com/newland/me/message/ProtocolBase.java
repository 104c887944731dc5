/*
 * Serializable response type with no fields of its own, used as the reply class of CommandMessage.
 */
package com.newland.me.message;

import com.newland.mtypex.protocol.CommandResponse;
import com.newland.mtypex.protocol.ResponseEntity;

@ResponseEntity
public final class ProtocolBase extends CommandResponse {
    private static final long serialVersionUID = -4351088268290398302L;

}

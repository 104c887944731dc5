// Stand-in for the Newland ME3x SDK class com.newland.mtypex.protocol.CommandResponse: base of a decoded reply.
package com.newland.mtypex.protocol;

import com.newland.mtypex.message.ResponseMessage;

import java.io.Serializable;

public abstract class CommandResponse implements ResponseMessage, Serializable {
}

// Stand-in for the Newland ME3x SDK interface com.newland.mtypex.CommandInvoker: sends one command to the reader
// and returns its reply; EventBuilder turns the reply of an asynchronous command into the event a listener gets.
package com.newland.mtypex;

import com.newland.mtype.event.DeviceEvent;
import com.newland.mtypex.message.ResponseMessage;
import com.newland.mtypex.protocol.DeviceCommand;

import java.util.concurrent.TimeUnit;

public interface CommandInvoker {
    ResponseMessage invoke(DeviceCommand command, long timeout, TimeUnit unit);

    interface EventBuilder {
        DeviceEvent build(ResponseMessage response);
    }
}

// Stand-in for the Newland ME3x SDK interface com.newland.mtypex.message.ResponseMessage: a reply from the reader.
package com.newland.mtypex.message;

public interface ResponseMessage {
}

// Stand-in for the Newland ME3x SDK interface com.newland.mtypex.request.CancelableCommand.
package com.newland.mtypex.request;

public interface CancelableCommand {
    void cancel();
}

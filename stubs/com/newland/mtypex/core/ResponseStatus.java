// Stand-in for the Newland ME3x SDK enum com.newland.mtypex.core.ResponseStatus.
package com.newland.mtypex.core;

public enum ResponseStatus {
    SUCCESS, FAILED
}

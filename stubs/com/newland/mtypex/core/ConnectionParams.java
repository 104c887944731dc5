// Stand-in for the Newland ME3x SDK interface com.newland.mtypex.core.ConnectionParams (how to reach a reader).
package com.newland.mtypex.core;

public interface ConnectionParams {
}

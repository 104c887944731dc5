// Stand-in for the Newland ME3x SDK interface com.newland.mtypex.DeviceContext: the connection a module sends its
// commands through. No implementation of it exists in this tree (the simulated ME30 works at module level).
package com.newland.mtypex;

public interface DeviceContext extends CommandInvoker {
}

// Stand-in for the Newland ME3x SDK type com.newland.mtype.Module: what every device module reports about itself.
package com.newland.mtype;

public interface Module {
    ModuleType getStandardModuleType();

    String getExModuleType();

    boolean isStandardModule();
}

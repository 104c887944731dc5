// Stand-in for the Newland ME3x SDK enum com.newland.mtype.module.common.swiper.TrackSecurityPaddingType.
package com.newland.mtype.module.common.swiper;

public enum TrackSecurityPaddingType {
    NONE
}

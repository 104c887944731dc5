// Stand-in for the Newland ME3x SDK module com.newland.mtype.module.common.swiper.Swiper (magnetic stripe reader).
package com.newland.mtype.module.common.swiper;

import com.newland.mtype.Module;

public interface Swiper extends Module {
    /** Waits for a swipe and returns the tracks asked for, unencrypted. */
    SwipResult readPlainResult(SwiperReadModel[] models);
}

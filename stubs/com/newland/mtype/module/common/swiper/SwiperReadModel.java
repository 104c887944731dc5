// Stand-in for the Newland ME3x SDK enum com.newland.mtype.module.common.swiper.SwiperReadModel (tracks to read).
package com.newland.mtype.module.common.swiper;

public enum SwiperReadModel {
    READ_FIRST_TRACK, READ_SECOND_TRACK, READ_THIRD_TRACK
}

/*
 * Names fifteen drawables with fixed int constants that other code reads in place of raw numbers.
 * The values rise strictly in field order, from 2130837613 to 2130838104, with gaps, so they are
 * distinct but not contiguous.
 */
package se.emilsjolander.stickylistheaders;

public final class DrawableResources {

    public final static int btn_left_selector=2130837613;

    public final static int btn_ritht_selector=2130837624;

    public final static int default_qq_avatar=2130837672;

    public final static int del_icon_normal=2130837673;

    public final static int holder_bg=2130837706;

    public final static int ic_launcher=2130837799;

    public final static int item_point_bg=2130837907;

    public final static int list_item_bg=2130837915;

    public final static int person=2130837977;

    public final static int pull_to_refresh_arrow=2130838009;

    public final static int scenery=2130838026;

    public final static int share_qq=2130838060;

    public final static int share_qqkongjian=2130838061;

    public final static int share_weixin=2130838062;

    public final static int wechat_icon=2130838104;
}

package com.elnetor.widget;

import android.support.v4.app.FragmentActivity;

/**
 * 销售开单与电子签购单页面的基类
 */
public class ActivityWithAD extends FragmentActivity {
}

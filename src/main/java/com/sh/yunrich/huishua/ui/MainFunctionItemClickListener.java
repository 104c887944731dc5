/*
 * Turns a tap on the main function grid into an Activity launch. The outer switch picks a menu
 * layout by activity.agentType ("yzf", "pingan", "market" or "huifu"), and the inner switch maps
 * the tapped position to a target screen for that layout. The Intent is given a class, plus an
 * extra for some targets, before startActivity. Positions with no case, and agentType values
 * outside these four, start nothing.
 */
package com.sh.yunrich.huishua.ui;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.elnetor.ui.GClassArchivesActivity;
import com.elnetor.ui.TsShopTableActivity;
import com.elnetor.ui.commodity_archives.GoodsArchivesActivity;
import com.elnetor.ui.employee_management.EmployeeManagementActivity;
import com.elnetor.ui.graphics_report.GraphicsReportActivity;
import com.elnetor.ui.hf.LoanProductActivity;
import com.elnetor.ui.hf.TianTianyin;
import com.elnetor.ui.order_management.OrderInquiryActivity;
import com.elnetor.ui.return_goods.ReturnGoodsActivity;
import com.elnetor.ui.sales_goods.SalesGoodsActivity;

public class MainFunctionItemClickListener implements AdapterView.OnItemClickListener {

    final MainUiAct activity;

    public MainFunctionItemClickListener(MainUiAct activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A new Intent is built on every tap, so a class or extra set by one tap never carries
        // into the next.
        Intent intent = new Intent();
        // agentType must not be null, because a switch on a null String throws
        // NullPointerException before any case is tested.
        switch (activity.agentType) {
            case "yzf":
                // Positions run 0 to 10 here, eleven entries, so the menu shown for "yzf" has to
                // keep its entries in this order; for example a tap at position 7 opens
                // CashActivity.
                switch (position) {
                    case 0://销售开单
                        // The "tableService" preference, read with "N" as default, decides the
                        // sales screen: "Y" opens TsShopTableActivity, while any other value or an
                        // absent key opens SalesGoodsActivity.
                        if (activity.prefs.getString("tableService", "N").equals("Y")) {
                            intent.setClass(activity, TsShopTableActivity.class);
                            activity.startActivity(intent);
                            // This break leaves the inner switch at once, so the break after the
                            // else is reached only on the SalesGoodsActivity path.
                            break;
                        } else {
                            intent.setClass(activity, SalesGoodsActivity.class);
                            activity.startActivity(intent);
                        }
                        break;

                    case 1://商品档案——商品档案列表
                        intent.setClass(activity, GoodsArchivesActivity.class);
                        activity.startActivity(intent);
                        break;

                    case 2:
                        intent.setClass(activity, GClassArchivesActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 3://查看订单——查看列表
                        intent.setClass(activity, OrderInquiryActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 4://营销分析——营销详情
                        intent.setClass(activity, GraphicsReportActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 5: //退货
                        intent.setClass(activity, ReturnGoodsActivity.class);
                        // ReturnGoodsActivity gets a "notSignature" extra holding an empty string;
                        // "pingan" and "market" add the same extra.
                        intent.putExtra("notSignature", "");
                        activity.startActivity(intent);
                        break;
                    case 6: //员工管理
                        intent.setClass(activity, EmployeeManagementActivity.class);
                        activity.startActivity(intent);
                        break;
                    // Position 7 opens CashActivity here; "huifu" reaches the same screen at
                    // position 6.
                    case 7:
                        intent.setClass(activity, CashActivity.class);
                        activity.startActivity(intent);
                        break;
                    // ActivitySYD opens here with no extras, while the "market" layout passes
                    // "From" = "JY" to it.
                    case 8:
                        intent.setClass(activity, ActivitySYD.class);
                        activity.startActivity(intent);
                        break;
                    case 9://个人
                        intent.setClass(activity, PersonalActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 10://商家
                        intent.setClass(activity, ShopInformationAct.class);
                        activity.startActivity(intent);
                        break;
                }
                // Ends the "yzf" branch so control does not fall into the "pingan" case.
                break;


            case "pingan":
                // "pingan" has nine entries, positions 0 to 8, and no tableService check: position
                // 0 always opens SalesGoodsActivity.
                switch (position) {
                    case 0: //销售开单
                        intent.setClass(activity, SalesGoodsActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 1://商品档案
                        intent.setClass(activity, GoodsArchivesActivity.class);
                        activity.startActivity(intent);
                        break;


                    case 2://商品分类
                        intent.setClass(activity, GClassArchivesActivity.class);
                        activity.startActivity(intent);
                        break;


                    case 3:    //查看订单  查看列表
                        intent.setClass(activity, OrderInquiryActivity.class);
                        activity.startActivity(intent);
                        break;

                    case 4:    //营销分析——营销详情
                        intent.setClass(activity, GraphicsReportActivity.class);
                        activity.startActivity(intent);
                        break;

                    case 5: //退货
                        intent.setClass(activity, ReturnGoodsActivity.class);
                        intent.putExtra("notSignature", "");
                        activity.startActivity(intent);
                        break;
                    // Position 6 is the one entry specific to this layout, DaiDaiPingAn_activity;
                    // positions 7 and 8 put the personal and shop screens two slots earlier than
                    // in "yzf".
                    case 6:
                        intent.setClass(activity, DaiDaiPingAn_activity.class);
                        activity.startActivity(intent);
                        break;
                    case 7://个人
                        intent.setClass(activity, PersonalActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 8://商家
                        intent.setClass(activity, ShopInformationAct.class);
                        activity.startActivity(intent);
                        break;
                }
                // Without this break control would run into the "market" case.
                break;
            case "market":
                // "market" uses positions 0 to 9; positions 0 to 6 open the same screens as in
                // "yzf" apart from the tableService check, then ActivitySYD sits at 7.
                switch (position) {
                    case 0: //销售开单
                        intent.setClass(activity, SalesGoodsActivity.class);
                        activity.startActivity(intent);
                        break;

                    case 1: //商品档案
                        intent.setClass(activity, GoodsArchivesActivity.class);
                        activity.startActivity(intent);
                        break;

                    case 2: //商品分类
                        intent.setClass(activity, GClassArchivesActivity.class);
                        activity.startActivity(intent);
                        break;

                    case 3: //订单查询
                        intent.setClass(activity, OrderInquiryActivity.class);
                        activity.startActivity(intent);
                        break;

                    case 4: //销售分析

                        intent.setClass(activity, GraphicsReportActivity.class);
                        activity.startActivity(intent);
                        break;

                    case 5: //退货管理
                        intent.setClass(activity, ReturnGoodsActivity.class);
                        intent.putExtra("notSignature", "");
                        activity.startActivity(intent);
                        break;

                    case 6: //员工管理
                        intent.setClass(activity, EmployeeManagementActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 7:
                        intent.setClass(activity, ActivitySYD.class);
                        intent.putExtra("From", "JY");
                        activity.startActivity(intent);
                        break;
                    // Personal and shop screens sit at 8 and 9 here, one slot earlier than in
                    // "yzf".
                    case 8://个人
                        intent.setClass(activity, PersonalActivity.class);
                        activity.startActivity(intent);
                        break;
                    case 9://商家
                        intent.setClass(activity, ShopInformationAct.class);
                        activity.startActivity(intent);
                        break;
                }
                break;
            case "huifu":
                // The switch tests position + 1, so cases 1 to 11 match positions 0 to 10; a tap
                // at position 0 opens GoodsArchivesActivity, and this layout has no sales-order
                // entry.
                switch (position + 1) {
                    case 1: //商品档案
                        intent.setClass(activity, GoodsArchivesActivity.class);
                        activity.startActivity(intent);
                        break;

                    case 2: //商品分类
                        intent.setClass(activity, GClassArchivesActivity.class);
                        activity.startActivity(intent);
                        break;

                    case 3: //订单查询
                        intent.setClass(activity, OrderInquiryActivity.class);
                        activity.startActivity(intent);
                        break;

                    case 4: //销售分析
                        intent.setClass(activity, GraphicsReportActivity.class);
                        activity.startActivity(intent);
                        break;

                    // Reached from position 4; the Intent carries no extras, making this the one
                    // return-goods launch in this listener without "notSignature".
                    case 5: //退货管理
                        intent.setClass(activity, ReturnGoodsActivity.class);
                        activity.startActivity(intent);
                        break;

                    case 6: //员工管理
                        intent.setClass(activity, EmployeeManagementActivity.class);
                        activity.startActivity(intent);
                        break;

                    case 7:
                        intent.setClass(activity, CashActivity.class);
                        activity.startActivity(intent);
                        break;

                    // Cases 8 and 9, positions 7 and 8, open TianTianyin and LoanProductActivity,
                    // screens that only this layout reaches.
                    case 8:
                        intent.setClass(activity, TianTianyin.class);
                        activity.startActivity(intent);
                        break;

                    case 9: //贷款产品
                        intent.setClass(activity, LoanProductActivity.class);
                        activity.startActivity(intent);
                        break;

                    // Personal and shop land at positions 9 and 10, the same slots as in "yzf",
                    // because the position + 1 offset is matched by case numbers one higher.
                    case 10://个人
                        intent.setClass(activity, PersonalActivity.class);
                        activity.startActivity(intent);
                        break;

                    case 11://商家
                        intent.setClass(activity, ShopInformationAct.class);
                        activity.startActivity(intent);
                        break;
                }
                break;
        }
    }
}

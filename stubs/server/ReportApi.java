// Stands in for the back end's sales report pages (graphics_report/SalesReportActivity, a WebView sent with the
// session cookie): salesAll?id=chart2 (store sales by day), chart5 (goods ranking), chart6 (category ranking), chart7
// (sales by hour) and chart8 (payment methods), each a plain HTML table drawn from the shop's recorded "sales"
// (server.SalesApi, server.PaymentApi) not returned.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import server.BackEnd.Style;

class ReportApi {

    static void register(BackEnd backEnd) {
        backEnd.route("GET /salesAll", Style.RESULT, true, ReportApi::chart);
    }

    /** id= in the query: the chart's page, rows of name, count (sales or goods sold) and amount. */
    static Object chart(Call call) {
        String id = String.valueOf(call.query.get("id"));
        String[] titles = { "chart2", "门店销售业绩", "日期", "chart5", "单品销售排行", "商品", "chart6", "类别销售排行", "类别",
                "chart7", "时段销售分析", "时段", "chart8", "收款方式分析", "收款方式" };
        call.contentType = "text/html;charset=UTF-8";
        int chart = -1;
        for (int i = 0; i < titles.length; i += 3) {
            chart = titles[i].equals(id) ? i : chart;
        }
        if (chart < 0) {
            return "<html><body><p>报表不存在</p></body></html>".getBytes(StandardCharsets.UTF_8);
        }
        // name -> {count, amount}
        Map<String, BigDecimal[]> rows = id.equals("chart7") ? new TreeMap<String, BigDecimal[]>() : new LinkedHashMap<String, BigDecimal[]>();
        String[][] methods = { { "现金", "rmbAmount" }, { "银行卡", "bankCardAmount" }, { "微信", "wxpAmount" },
                { "支付宝", "alpAmount" }, { "分期", "instalmentAmount" } };
        List<JSONObject> sales = call.store.find("sales", "orgId", call.account.getString("orgId"));
        sales.sort((a, b) -> a.getString("createTime").compareTo(b.getString("createTime")));
        for (JSONObject sale : sales) {
            if ("Y".equals(sale.getString("isreturn"))) {
                continue;
            }
            String time = sale.getString("createTime");
            if (id.equals("chart2")) {
                add(rows, time.substring(0, 10), BigDecimal.ONE, sale.getBigDecimal("netSales"));
            } else if (id.equals("chart7")) {
                add(rows, time.substring(11, 13) + ":00-" + time.substring(11, 13) + ":59", BigDecimal.ONE, sale.getBigDecimal("netSales"));
            } else if (id.equals("chart8")) {
                for (String[] method : methods) {
                    BigDecimal paid = sale.getBigDecimal(method[1]);
                    if (method[1].equals("rmbAmount") && paid != null) {
                        paid = paid.subtract(sale.getBigDecimal("changeAmount"));
                    }
                    if (paid != null && paid.signum() > 0) {
                        add(rows, method[0], BigDecimal.ONE, paid);
                    }
                }
            } else {
                JSONArray lines = sale.getJSONArray("salestoday_details");
                for (int i = 0; lines != null && i < lines.size(); i++) {
                    JSONObject line = lines.getJSONObject(i);
                    String name = line.getJSONObject("goods").getString("goodsName");
                    if (id.equals("chart6")) {
                        JSONObject goods = call.store.get("goods", line.getJSONObject("goods").getString("id"));
                        name = "未分类";
                        for (JSONObject category : call.store.find("goodsCategories", "categoryNo", goods == null ? null : goods.getString("categoryNo"))) {
                            if (category.getString("orgId").equals(sale.getString("orgId"))) {
                                name = category.getString("categoryName");
                            }
                        }
                    }
                    add(rows, name, line.getBigDecimal("salesVolume"), line.getBigDecimal("SUMPrices"));
                }
            }
        }
        List<Map.Entry<String, BigDecimal[]>> list = new ArrayList<Map.Entry<String, BigDecimal[]>>(rows.entrySet());
        if (id.equals("chart5") || id.equals("chart6")) {
            list.sort((a, b) -> b.getValue()[1].compareTo(a.getValue()[1]));
        }
        StringBuilder html = new StringBuilder("<html><head><meta charset=\"UTF-8\"><title>").append(titles[chart + 1])
                .append("</title></head><body><table><tr><th>").append(titles[chart + 2])
                .append(id.equals("chart5") || id.equals("chart6") ? "</th><th>数量" : "</th><th>笔数").append("</th><th>金额</th></tr>");
        BigDecimal[] total = { BigDecimal.ZERO, BigDecimal.ZERO };
        for (Map.Entry<String, BigDecimal[]> row : list) {
            html.append("<tr><td>").append(row.getKey().replace("&", "&amp;").replace("<", "&lt;")).append("</td><td>")
                    .append(row.getValue()[0].stripTrailingZeros().toPlainString()).append("</td><td>")
                    .append(row.getValue()[1].setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()).append("</td></tr>");
            total[0] = total[0].add(row.getValue()[0]);
            total[1] = total[1].add(row.getValue()[1]);
        }
        html.append("<tr><td>合计</td><td>").append(total[0].stripTrailingZeros().toPlainString()).append("</td><td>")
                .append(total[1].setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString()).append("</td></tr></table></body></html>");
        return html.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static void add(Map<String, BigDecimal[]> rows, String name, BigDecimal count, BigDecimal amount) {
        BigDecimal[] row = rows.get(name);
        if (row == null) {
            row = new BigDecimal[] { BigDecimal.ZERO, BigDecimal.ZERO };
            rows.put(name, row);
        }
        row[0] = row[0].add(count == null ? BigDecimal.ZERO : count);
        row[1] = row[1].add(amount == null ? BigDecimal.ZERO : amount);
    }
}

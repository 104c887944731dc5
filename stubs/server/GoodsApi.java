// Stands in for the back end's goods archive endpoints (com.elnetor.ui.commodity_archives, GClassArchivesActivity):
// the shop's goods and goods categories (the tables server.SalesApi sells from) listed, added, changed and deleted,
// the numbers of new goods and categories, and goods photos uploaded and served back.
// Records: "goods" as SalesApi keeps them, with goodsSpec and place; "goodsCategories" {id, orgId, categoryNo,
// categoryName, memo, category {id} for a sub-category}: a sub-category's number is its parent's with two digits more;
// "files" {id, orgId, name, size, bytes}, served at ZYFiles/download?id=.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import server.BackEnd.Style;

class GoodsApi {

    static void register(BackEnd backEnd) {
        backEnd.route("POST /api/ZYGoods?type=list", Style.RESULT, true, GoodsApi::list);
        backEnd.route("POST /api/ZYGoods?type=add", Style.RESULT, true, GoodsApi::add);
        backEnd.route("PUT /api/ZYGoods?type=edit", Style.RESULT, true, GoodsApi::edit);
        backEnd.route("DELETE /api/ZYGoods?type=del", Style.RESULT, true, GoodsApi::delete);
        backEnd.route("GET /api/ZYGeneratingcode?type=goodsCode", Style.RESULT, true, GoodsApi::goodsCode);
        backEnd.route("GET /api/ZYGeneratingcode?type=add", Style.RESULT, true, GoodsApi::categoryCode);
        backEnd.route("GET /api/ZYGoodsCategory?type=select_view", Style.RESULT, true, GoodsApi::categories);
        backEnd.route("POST /api/ZYGoodsCategory", Style.RESULT, true, GoodsApi::addCategory);
        backEnd.route("PUT /api/ZYGoodsCategory", Style.RESULT, true, GoodsApi::renameCategory);
        backEnd.route("DELETE /api/ZYGoodsCategory", Style.RESULT, true, GoodsApi::deleteCategory);
        backEnd.route("POST /ZYFiles/uploadFile", Style.RESULT, true, GoodsApi::upload);
        backEnd.route("GET /ZYFiles/download", Style.RESULT, false, GoodsApi::download);
    }

    /** As SalesApi.goods (the archive's page), each row also with its category's id as categoryId. */
    static Object list(Call call) {
        JSONObject reply = (JSONObject) SalesApi.goods(call);
        for (Object row : reply.getJSONArray("dataList")) {
            JSONObject category = category(call, ((JSONObject) row).getString("categoryNo"));
            ((JSONObject) row).put("categoryId", category == null ? "" : category.getString("id"));
        }
        return reply;
    }

    /** fileLists [{title, href, size}], goods_create_from {goodsNo (from goodsCode), goodsCode, goodsName, ...}. */
    static Object add(Call call) {
        JSONObject sent = call.params.getJSONObject("goods_create_from");
        String goodsNo = sent.getString("goodsNo");
        if (goodsNo == null || goodsNo.isEmpty() || !call.store.find("goods", "goodsNo", goodsNo).stream()
                .noneMatch(goods -> goods.getString("orgId").equals(call.account.getString("orgId")))) {
            return call.fail("badCode", "商品编码有误，请重试");
        }
        JSONObject goods = new JSONObject(true);
        goods.put("orgId", call.account.getString("orgId"));
        goods.put("goodsNo", goodsNo);
        goods.put("goodsCode", sent.getString("goodsCode"));
        goods.put("files_path", "");
        String refusal = fill(call, goods, sent);
        if (refusal != null) {
            return call.fail("badGoods", refusal);
        }
        call.store.add("goods", goods);
        JSONObject reply = call.ok();
        reply.put("Msg", "添加成功");
        return reply;
    }

    /** As add, goods_create_from with the id of one of the shop's goods; its numbers stay. */
    static Object edit(Call call) {
        JSONObject sent = call.params.getJSONObject("goods_create_from");
        JSONObject goods = own(call, "goods", sent.getString("id"));
        if (goods == null) {
            return call.fail("noGoods", "商品不存在");
        }
        JSONObject changed = (JSONObject) goods.clone();
        String refusal = fill(call, changed, sent);
        if (refusal != null) {
            return call.fail("badGoods", refusal);
        }
        goods.putAll(changed);
        JSONObject reply = call.ok();
        reply.put("Msg", "修改成功");
        return reply;
    }

    /** id= in the query: one of the shop's goods, removed. */
    static Object delete(Call call) {
        JSONObject goods = own(call, "goods", call.query.get("id"));
        if (goods == null) {
            return call.fail("noGoods", "商品不存在");
        }
        call.store.table("goods").remove(goods.getString("id"));
        return call.ok();
    }

    /**
     * Writes what was sent into the goods: name, category (the id of one of the shop's categories), price (oprice
     * "Y": priced at the sale), spec, place and the photo (the first of fileLists); the refusal, or null.
     */
    private static String fill(Call call, JSONObject goods, JSONObject sent) {
        String name = sent.getString("goodsName") == null ? "" : sent.getString("goodsName").trim();
        JSONObject category = own(call, "goodsCategories", sent.getString("category"));
        BigDecimal price;
        try {
            price = new BigDecimal(sent.getString("salesPrice").trim()).setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (RuntimeException e) {
            price = null;
        }
        if (name.isEmpty()) {
            return "请输入商品名称";
        }
        if (category == null) {
            return "请选择商品类别";
        }
        boolean open = "Y".equals(sent.getString("oprice"));
        if (price == null || price.signum() < 0 || (!open && price.signum() == 0)) {
            return "请输入正确的售价";
        }
        goods.put("goodsName", name);
        goods.put("categoryNo", category.getString("categoryNo"));
        goods.put("salesPrice", open ? "0.00" : price.toPlainString());
        goods.put("oprice", open ? "Y" : "N");
        goods.put("goodsSpec", sent.getString("goodsSpec"));
        goods.put("place", sent.getString("place"));
        JSONArray files = call.params.getJSONArray("fileLists");
        if (files != null && !files.isEmpty()) {
            goods.put("files_path", files.getJSONObject(0).getString("href"));
        }
        return null;
    }

    /** A new goods' numbers: code, the shop's next goods number; no, its next in-store EAN-13 (prefix 20). */
    static Object goodsCode(Call call) {
        long number = 0;
        long serial = 0;
        for (JSONObject goods : call.store.find("goods", "orgId", call.account.getString("orgId"))) {
            if (goods.getString("goodsNo").matches("\\d{1,18}")) {
                number = Math.max(number, Long.parseLong(goods.getString("goodsNo")));
            }
            if (goods.getString("goodsCode").matches("20\\d{11}")) {
                serial = Math.max(serial, Long.parseLong(goods.getString("goodsCode").substring(2, 12)));
            }
        }
        String code = String.format("20%010d", serial + 1);
        int sum = 0;
        for (int i = 0; i < 12; i++) {
            sum += (code.charAt(i) - '0') * (i % 2 == 0 ? 1 : 3);
        }
        JSONObject reply = call.ok();
        reply.put("code", String.valueOf(number + 1));
        reply.put("no", code + (10 - sum % 10) % 10);
        return reply;
    }

    /** The number the shop's next top-level category takes, as categoryNo. */
    static Object categoryCode(Call call) {
        JSONObject reply = call.ok();
        reply.put("categoryNo", nextNumber(call, null));
        return reply;
    }

    /** table_pageSize, table_page in the query: a page of the shop's categories as dataList, in the order made. */
    static Object categories(Call call) {
        List<JSONObject> found = call.store.find("goodsCategories", "orgId", call.account.getString("orgId"));
        found.sort(Comparator.comparing(record -> Long.valueOf(record.getString("id"))));
        int size = Math.max(1, Integer.parseInt(call.query.getOrDefault("table_pageSize", "100")));
        int page = Math.max(1, Integer.parseInt(call.query.getOrDefault("table_page", "1")));
        JSONObject reply = call.ok();
        reply.put("pageTotal", (found.size() + size - 1) / size);
        reply.put("page", page);
        reply.put("dataList", new JSONArray(new ArrayList<Object>(found.subList(Math.min(found.size(), (page - 1) * size),
                Math.min(found.size(), page * size)))));
        return reply;
    }

    /**
     * categoryNo, addSub, categoryName, memo: addSub, a sub-category of the shop's category of that number; else a
     * category beside it (at the top when no category has that number), numbered next at its level.
     */
    static Object addCategory(Call call) {
        String name = call.param("categoryName").trim();
        if (name.isEmpty()) {
            return call.fail("badCategory", "请输入类别名称");
        }
        JSONObject near = category(call, call.param("categoryNo"));
        JSONObject parent = call.params.getBooleanValue("addSub") ? near
                : near == null || near.getJSONObject("category") == null ? null : own(call, "goodsCategories",
                        near.getJSONObject("category").getString("id"));
        if (call.params.getBooleanValue("addSub") && parent == null) {
            return call.fail("noCategory", "请先选择上级类别");
        }
        JSONObject category = new JSONObject(true);
        category.put("orgId", call.account.getString("orgId"));
        category.put("categoryNo", nextNumber(call, parent));
        category.put("categoryName", name);
        category.put("memo", call.param("memo"));
        if (parent != null) {
            JSONObject ref = new JSONObject(true);
            ref.put("id", parent.getString("id"));
            category.put("category", ref);
        }
        call.store.add("goodsCategories", category);
        return call.ok();
    }

    /** id (one of the shop's categories), categoryName, memo: the category renamed; its number stays. */
    static Object renameCategory(Call call) {
        JSONObject category = own(call, "goodsCategories", call.param("id"));
        if (category == null) {
            return call.fail("noCategory", "类别不存在");
        }
        if (call.param("categoryName").trim().isEmpty()) {
            return call.fail("badCategory", "请输入类别名称");
        }
        category.put("categoryName", call.param("categoryName").trim());
        category.put("memo", call.param("memo"));
        return call.ok();
    }

    /** id= in the query: one of the shop's categories without sub-categories or goods, removed. */
    static Object deleteCategory(Call call) {
        JSONObject category = own(call, "goodsCategories", call.query.get("id"));
        if (category == null) {
            return call.fail("noCategory", "类别不存在");
        }
        for (JSONObject other : call.store.find("goodsCategories", "orgId", category.getString("orgId"))) {
            if (other.getJSONObject("category") != null && category.getString("id").equals(other.getJSONObject("category").getString("id"))) {
                return call.fail("hasChildren", "该类别下有子类别，不能删除");
            }
        }
        for (JSONObject goods : call.store.find("goods", "categoryNo", category.getString("categoryNo"))) {
            if (goods.getString("orgId").equals(category.getString("orgId"))) {
                return call.fail("hasGoods", "该类别下有商品，不能删除");
            }
        }
        call.store.table("goodsCategories").remove(category.getString("id"));
        JSONObject reply = call.ok();
        reply.put("Msg", "删除成功");
        return reply;
    }

    /** A multipart form with the file as field "path": stored; the text {files: [{name, url, size}]}. */
    static Object upload(Call call) {
        String type = call.exchange.getRequestHeaders().getFirst("Content-Type");
        Matcher boundary = Pattern.compile("boundary=\"?([^\";]+)").matcher(type == null ? "" : type);
        String body = new String(call.body, StandardCharsets.ISO_8859_1);
        for (String part : boundary.find() ? body.split(Pattern.quote("--" + boundary.group(1))) : new String[0]) {
            int end = part.indexOf("\r\n\r\n");
            String head = end < 0 ? "" : part.substring(0, end);
            Matcher file = Pattern.compile("name=\"path\"; filename=\"([^\"]*)\"").matcher(head);
            if (file.find() && part.endsWith("\r\n")) {
                byte[] bytes = Arrays.copyOfRange(part.getBytes(StandardCharsets.ISO_8859_1), end + 4, part.length() - 2);
                JSONObject stored = new JSONObject(true);
                stored.put("orgId", call.account.getString("orgId"));
                stored.put("name", file.group(1));
                stored.put("size", bytes.length);
                stored.put("bytes", bytes);
                call.store.add("files", stored);
                JSONObject entry = new JSONObject(true);
                entry.put("name", file.group(1));
                entry.put("url", "ZYFiles/download?id=" + stored.getString("id"));
                entry.put("size", bytes.length);
                JSONObject reply = new JSONObject(true);
                reply.put("files", new JSONArray(Arrays.asList((Object) entry)));
                return reply.toJSONString();
            }
        }
        return call.fail("noFile", "没有上传文件").toJSONString();
    }

    /** id= in the query: the bytes of an uploaded file. */
    static Object download(Call call) {
        JSONObject file = call.store.get("files", call.query.get("id"));
        if (file == null) {
            return call.fail("noFile", "文件不存在");
        }
        call.contentType = "image/jpeg";
        return file.get("bytes");
    }

    /** The number the next category under the parent (null: at the top) takes: its number and two digits more. */
    private static String nextNumber(Call call, JSONObject parent) {
        String prefix = parent == null ? "" : parent.getString("categoryNo");
        int last = 0;
        for (JSONObject category : call.store.find("goodsCategories", "orgId", call.account.getString("orgId"))) {
            String no = category.getString("categoryNo");
            if (no.length() == prefix.length() + 2 && no.startsWith(prefix) && no.substring(prefix.length()).matches("\\d\\d")) {
                last = Math.max(last, Integer.parseInt(no.substring(prefix.length())));
            }
        }
        return prefix + String.format("%02d", last + 1);
    }

    /** The shop's category of that number, else null. */
    private static JSONObject category(Call call, String categoryNo) {
        for (JSONObject category : call.store.find("goodsCategories", "categoryNo", categoryNo)) {
            if (category.getString("orgId").equals(call.account.getString("orgId"))) {
                return category;
            }
        }
        return null;
    }

    /** The record of the table with that id when it belongs to the signed-in account's shop, else null. */
    private static JSONObject own(Call call, String table, String id) {
        JSONObject record = call.store.get(table, id);
        return record != null && record.getString("orgId").equals(call.account.getString("orgId")) ? record : null;
    }
}

// Stands in for the back end's employee endpoints (com.elnetor.ui.employee_management): the users of the
// signed-in account's shop (orgId) and their roles, listed, added, changed and deleted. Records: "users"
// {id, orgId, name, phone, roleId} (the account's own user is the one whose id is its userId) and "roles"
// {id, orgId, name}.
package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import server.BackEnd.Style;

class EmployeeApi {

    static void register(BackEnd backEnd) {
        backEnd.route("GET /api/ZYUser?type=select_view", Style.RESULT, true, call -> list(call, "users"));
        backEnd.route("POST /api/ZYUser", Style.RESULT, true, EmployeeApi::addUser);
        backEnd.route("PUT /api/ZYUser", Style.RESULT, true, EmployeeApi::saveUser);
        backEnd.route("DELETE /api/ZYUser", Style.RESULT, true, EmployeeApi::deleteUser);
        backEnd.route("GET /api/ZYRole?type=select_view", Style.RESULT, true, call -> list(call, "roles"));
        backEnd.route("GET /api/ZYRole", Style.RESULT, true, EmployeeApi::role);
    }

    /** The shop's records of the table, a bare array in the order they were made. */
    static Object list(Call call, String table) {
        List<JSONObject> found = call.store.find(table, "orgId", call.account.getString("orgId"));
        found.sort(Comparator.comparing(record -> Long.valueOf(record.getString("id"))));
        return new JSONArray(new ArrayList<Object>(found));
    }

    /** The shop's role of the query's id, as a bare record. */
    static Object role(Call call) {
        JSONObject role = own(call, "roles", call.query.get("id"));
        return role == null ? call.fail("noRole", "角色不存在") : role;
    }

    /** name, phone, roleId (one of the shop's roles): a new user of the shop. */
    static Object addUser(Call call) {
        JSONObject user = new JSONObject(true);
        user.put("orgId", call.account.getString("orgId"));
        if (!fill(call, user)) {
            return refusal(call);
        }
        call.store.add("users", user);
        return call.ok();
    }

    /** id (a user of the shop), name, phone, roleId. */
    static Object saveUser(Call call) {
        JSONObject user = own(call, "users", call.param("id"));
        if (user == null) {
            return call.fail("noUser", "员工不存在");
        }
        return fill(call, user) ? call.ok() : refusal(call);
    }

    /** id= in the query: a user of the shop, removed. */
    static Object deleteUser(Call call) {
        JSONObject user = own(call, "users", call.query.get("id"));
        if (user == null) {
            return call.fail("noUser", "员工不存在");
        }
        call.store.table("users").remove(user.getString("id"));
        return call.ok();
    }

    /** Writes name, phone and roleId sent into the user; false (nothing written) without a name or a shop role. */
    private static boolean fill(Call call, JSONObject user) {
        if (call.param("name").trim().isEmpty() || own(call, "roles", call.param("roleId")) == null) {
            return false;
        }
        user.put("name", call.param("name").trim());
        user.put("phone", call.param("phone"));
        user.put("roleId", call.param("roleId"));
        return true;
    }

    private static Object refusal(Call call) {
        return call.fail("badUser", "请输入员工姓名并选择角色");
    }

    /** The record of the table with that id when it belongs to the signed-in account's shop, else null. */
    private static JSONObject own(Call call, String table, String id) {
        JSONObject record = call.store.get(table, id);
        return record != null && record.getString("orgId").equals(call.account.getString("orgId")) ? record : null;
    }
}

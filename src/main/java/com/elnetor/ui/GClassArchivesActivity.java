/*
 * Screen for maintaining goods categories as a tree. On creation it requests a page of 100
 * categories for currentPage and a generated code, then wires both add controls to
 * CategoryAddClickListener. Replies that reach onRquestFinsh are forwarded to
 * ClassArchivesTreeHandler, and buildCategoryTree turns categoryArray into tree nodes.
 * saveCategory, deleteCategory and addCategory read currentCategory, parentCategory and the
 * dialog's categoryNameInput, so those fields must be set before these methods run. Each of the
 * three attaches its own callback class to its request.
 */
package com.elnetor.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.RequestParams;
import com.sh.yunrich.huishua.R;
import com.sh.yunrich.huishua.ui.BaseActivity;
import com.elnetor.widget.MyBack;
import com.elnetor.widget.TreeListView;

import java.util.ArrayList;
import java.util.List;

import app.network.ApiClient;
import app.network.RequestCallback;
import tree.CategoryTreeNode;
import zt.org.json.JSONArray;
import zt.org.json.JSONException;
import zt.org.json.JSONObject;

public class GClassArchivesActivity extends BaseActivity implements RequestCallback {
    Intent intent;
    Context context;
    private Button addCategoryButton;
    private TextView titleView;
    RelativeLayout treeContainer;
    private Boolean loading = false;
    private TextView addTextView;
    boolean isAddSub = false;
    private int startPage = 1;
    /**
     * A 1-based page number that loadCategories sends as table_page.
     */
    int currentPage = 1;
    /**
     * currentCategory starts as an empty object. parentCategory starts null and must be assigned
     * before addCategory runs without isAddSub, because addCategory dereferences it there.
     */
    JSONObject parentCategory, currentCategory = new JSONObject();
    JSONArray categoryArray;
    EditText categoryNameInput;
    TreeListView treeListView;
    List<CategoryTreeNode> categoryNodes;
    /**
     * Receives, as Message.obj, every non-null reply passed to onRquestFinsh.
     */
    private Handler handler = new ClassArchivesTreeHandler(this);
    AlertDialog addDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gclassarchives);
        context = this;
        intent = this.getIntent();
        new MyBack().back((Button) findViewById(R.id.leftButton), this);
        titleView = (TextView) findViewById(R.id.title_include);
        addTextView = (TextView) findViewById(R.id.tv_add);
        titleView.setText("商品类别");
        treeContainer = (RelativeLayout) findViewById(R.id.RelativeLayout_treelistview);
        addCategoryButton = (Button) findViewById(R.id.NewGoodsCategory);
        // Runs last because init attaches listeners to addTextView and addCategoryButton, which
        // must already be looked up.
        init();
    }

    public void init() {
        loadCategories();
        requestGeneratingCode();
        // Each control gets its own listener instance. The listener reads the clicked view's id,
        // so the same class sets isAddSub differently for each control.
        addTextView.setOnClickListener(new CategoryAddClickListener(this));
        addCategoryButton.setOnClickListener(new CategoryAddClickListener(this));
    }

    public void loadCategories() {
        ApiClient request = new ApiClient(context, this);
        // With currentPage 1 the path is
        // /api/ZYGoodsCategory?type=select_view&table_pageSize=100&table_page=1. Unlike the other
        // requests, no setCallback follows; only this activity is handed to the client.
        String s = "type=select_view&table_pageSize=100&table_page=";
        request.sendGet("/api/ZYGoodsCategory?" + s + currentPage, new RequestParams());
    }

    public void saveCategory() {
        ApiClient request = new ApiClient(context, this);
        try {
            // The body is built before sendPut is called, so a JSONException from put means no
            // request is sent. Only categoryName comes from user input. id and categoryNo come
            // from currentCategory, and memo is always empty.
            request.sendPut(
                    "/api/ZYGoodsCategory",
                    new JSONObject().put("id", currentCategory.optString("id"))
                            .put("categoryNo", currentCategory.optString("categoryNo"))
                            .put("categoryName", categoryNameInput.getText().toString())
                            .put("memo", ""));
            // Each write uses a different callback class: the refresh callback for save, the
            // message callback for delete and the dismiss callback for add.
            request.setCallback(new ClassArchivesRefreshCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void deleteCategory() {
        ApiClient request = new ApiClient(context, this);
        try {
            // Deletes by currentCategory's id alone, concatenated into the query string as is.
            request.sendDelete("/api/ZYGoodsCategory?id=" + currentCategory.optString("id"), new RequestParams());
            request.setCallback(new ClassArchivesMessageCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds a category beside parentCategory's number, or with isAddSub (the sub-category button)
     * under currentCategory's, the category last tapped.
     */
    public void addCategory() {
        ApiClient request = new ApiClient(context, this);
        try {
            request.sendJson(
                    "/api/ZYGoodsCategory",
                    new JSONObject().put("categoryNo", (isAddSub ? currentCategory : parentCategory).optString("categoryNo"))
                            .put("addSub", isAddSub)
                            .put("categoryName", categoryNameInput.getText().toString())
                            .put("memo", ""));
            request.setCallback(new ClassArchivesDismissCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public void requestGeneratingCode() {
        ApiClient request = new ApiClient(context, this);
        // Cleared before sendGet, so the flag is already in place when the request starts.
        request.showProgress = false;
        request.sendGet("/api/ZYGeneratingcode?type=add", new RequestParams());
        request.setCallback(new ClassArchivesDataCallback(this));
    }

    /**
     * Turns categoryArray into tree nodes; a reply without "dataList" leaves it null and gives no
     * nodes.
     */
    public List<CategoryTreeNode> buildCategoryTree() {
        // Rebuilt on every call, replacing the previous list, so repeated calls do not accumulate
        // nodes.
        categoryNodes = new ArrayList();
        for (int i = 0; categoryArray != null && i < categoryArray.length(); i++) {
            // optJSONObject gives null for an element that is not an object, and the next line
            // would then throw. Every element must therefore be a JSON object.
            JSONObject jsonObject = categoryArray.optJSONObject(i);
            CategoryTreeNode tree;
            // A row with no nested category object becomes a root node with parent slot -1 and the
            // tree_lb icon.
            if (jsonObject.optJSONObject("category") == null) {
                String id = jsonObject.optString("id");
                tree = new CategoryTreeNode("-1", "" + id, jsonObject.optString("categoryName"), jsonObject.toString(), R.drawable.tree_lb);
                categoryNodes.add(tree);
            } else {
                // Example: {"id":"7","categoryName":"Tea","category":{"id":"3"}} becomes
                // CategoryTreeNode("3", "7", "Tea", row JSON, ic_g_enter). The nested id fills the
                // slot that holds -1 for root nodes.
                String pid = jsonObject.optString("id");
                String id = jsonObject.optJSONObject("category").optString("id");
                tree = new CategoryTreeNode("" + id, "" + pid, jsonObject.optString("categoryName"), jsonObject.toString(), R.drawable.ic_g_enter);
                categoryNodes.add(tree);
            }
        }
        return categoryNodes;
    }

    /**
     * Failed requests are ignored: nothing is shown, nothing is retried, and the tree keeps its
     * current nodes.
     */
    public void onFailure(Object error) {

    }

    public void onRquestFinsh(Object data) {
        // Null replies are dropped. Others travel as Message.obj, so the handler, not this
        // callback, does the work on the reply.
        if (data != null) {
            Message msg = new Message();
            msg.obj = data;
            handler.sendMessage(msg);
        }
    }
}

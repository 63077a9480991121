/*
 * Runs the shopping-cart screen as the view half of CartPresenter, which loads the cart and calls
 * back into the CartView methods here. onCartLoaded parses the cart JSON, builds goodsOrders
 * (grouped rows for CartNewAdapter) and invalidOrders (a footer list), and restores the scroll
 * position. Edits flow back through the adapter callback into cartItems, the flat per-entry maps
 * that the presenter uses to compute the summary, save, sync and submit. A scroll listener keeps a
 * pinned header showing the topmost group's collaborator, its select state and its minimum-order
 * note. Back, the back button and "continue shopping" all save and submit the cart; the screen
 * closes only in onSubmitted.
 */
package com.rs.dhb.shoppingcar.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;
import com.lcodecore.tkrefreshlayout.header.SinaRefreshView;
import com.rs.dhb.base.activity.DHBActivity;
import com.rs.dhb.base.adapter.CartInvalidAdapter;
import com.rs.dhb.base.adapter.CartNewAdapter;
import com.rs.dhb.base.adapter.GoodsListBigImgAdapter;
import com.rs.dhb.base.app.AppNavigator;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.activity.NewGoodsListActivity;
import com.rs.dhb.home.activity.HomeActivity;
import com.rs.dhb.shoppingcar.presenter.CartPresenter;
import com.rs.dhb.shoppingcar.view.CartView;
import com.rs.dhb.shoppingcar.model.CheckResult;
import com.rs.dhb.shoppingcar.model.OCartResult;
import com.rs.dhb.shoppingcar.model.OCartResult.OCartoption;
import com.rs.dhb.shoppingcar.model.OOptionsResult;
import com.rs.dhb.shoppingcar.model.OOptionsResult.GoodsOrder;
import com.rs.dhb.view.DHBConfirmDialog;
import com.rs.dhb.view.SuperTextView;
import com.rs.rc2004.com.R;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.date.DateUtils;
import com.rsung.dhbplugin.json.JsonUtil;
import com.umeng.analytics.MobclickAgent;
import com.rsung.dhbplugin.text.StringUtils;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.view.RealHeightExpandListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartActivity extends DHBActivity implements OnClickListener, CartView{
    @BindView(R.id.shoppingcar_back)
    ImageButton backBtn;
    @BindView(R.id.edit)
    TextView editBtn;
    @BindView(R.id.select)
    ImageButton selectBtn;
    @BindView(R.id.sc_layout)
    LinearLayout collectBtn;
    @BindView(R.id.shoppingcar_title)
    TextView titleV;
    @BindView(R.id.totle_goods)
    TextView selectInfoV;
    @BindView(R.id.price)
    TextView priceV;
    @BindView(R.id.addBtn)
    Button submitBtn;
    @BindView(R.id.listView)
    ExpandableListView listView;
    @BindView(R.id.nodata)
    LinearLayout noDataLayout;
    @BindView(R.id.btn_choise)
    TextView choiseBtn;
    @BindView(R.id.rl_root)
    RelativeLayout rlRoot;
    @BindView(R.id.show_hint)
    TextView shBtn;
    @BindView(R.id.refreshLayout)
    TwinklingRefreshLayout refreshLayout;
    @BindView(R.id.crt_title_layout)
    LinearLayout crtTitleLayout;
    @BindView(R.id.btn_layout)
    RelativeLayout crtTitleSelectLayout;
    @BindView(R.id.group_title)
    TextView titleNameV;
    @BindView(R.id.g_select)
    ImageButton titleSelectBtn;
    @BindView(R.id.price_layout)
    RelativeLayout priceInfoLayout;
    @BindView(R.id.price_info)
    TextView titlePriceInfoV;
    @BindView(R.id.list_button)
    TextView toListBtn;
    @BindView(R.id.bottom_bar)
    RelativeLayout submitLayout;

    /**
     * Rebuilt on every successful load, so adapter state does not survive a reload.
     */
    private CartNewAdapter cartAdapter;
    /**
     * Flat list with one map per cart entry, which the presenter reads and writes for updates,
     * deletes, summaries and saves; clearCartItems and addCartItems refill it, and addCartItems
     * regroups it into cartGroupMap.
     */
    private List<Map<String, String>> cartItems = new ArrayList<Map<String, String>>();
    private Map<String, Map<String, String>> cartGroupMap = new HashMap<String, Map<String, String>>();
    private CartPresenter cartPresenter;
    /**
     * Holds the selection that toggleEditMode saves on entering edit mode, so it can be restored
     * on leaving edit mode or on exit.
     */
    private Map<String, String> cartParams = new HashMap<String, String>();
    /**
     * Display groups for the main list; group positions from the list and the adapter index into
     * it.
     */
    private List<GoodsOrder> goodsOrders = new ArrayList<GoodsOrder>();
    private List<GoodsOrder> invalidOrders = new ArrayList<GoodsOrder>();
    private RealHeightExpandListView invalidListView;
    /**
     * First visible list position, captured before a reload or delete and reapplied after the next
     * load; a refresh load resets it to 0.
     */
    private int savedListPosition = 0;
    private static final String TAG = "CartActivity";
    LinearLayout invalidFooterLayout;
    /**
     * Starts at -1 so the first scroll event always passes the unchanged-position check.
     */
    private int lastFirstVisible = -1;
    private String currentCollaboratorId;
    /**
     * Minimum-order notes from the adapter, keyed by collaborator id, so the pinned header can
     * show a note again when its group scrolls back to the top.
     */
    private Map<String, String> collaboratorNotes = new HashMap<String, String>();
    private int scrollDistance = 0;

    /**
     * Last parsed cart data; a load called with a null result reuses it, and onCheckResult reads
     * its cart mark.
     */
    private OCartResult.OCartData cartData;
    /**
     * Receives row actions from CartNewAdapter; the meaning of obj depends on the action code.
     */
    private GoodsListBigImgAdapter.ActionCallback itemClickListener = new GoodsListBigImgAdapter.ActionCallback() {

        @Override
        public void onAction(int action, int groupPosition, Object obj, View v) {
            // Action codes come from the adapter callback: delete removes one option, extra opens
            // goods detail, group click opens the collaborator's goods list, the two totals store
            // a group note, and anything else updates quantities.
            if(action == CartNewAdapter.ACTION_DELETE){
                // For a delete, obj is a string array whose index 1 holds the price id that
                // identifies the option.
                String[] cart_ids = (String[]) obj;
                String priceId = cart_ids[1];
                // Saves the scroll position before the change so the reload after syncing lands on
                // the same rows.
                savedListPosition = listView.getFirstVisiblePosition();
                cartPresenter.removeItems(cartItems, new String[] { priceId });
                cartPresenter.syncCart(cartItems, CartActivity.this);
            } else if (action == CartNewAdapter.ACTION_EXTRA) {
                if (cartItems != null && !cartItems.isEmpty()) {
                    // Caches the cart before opening goods detail, so edits made here are kept
                    // while the user is on the other screen.
                    cartPresenter.cacheCart(cartItems, cartGroupMap);
                }
                Intent intent = new Intent(CartActivity.this, NewGoodsDetailActivity.class);
                intent.putExtra("goodsItemId", obj.toString());
                AppNavigator.start(intent, CartActivity.this);
            } else if (action == CartNewAdapter.ACTION_GROUP_CLICK) {
                // obj carries the collaborator id at index 0 and its name at index 1.
                String[] params = (String[]) obj;
                openGoodsList(params[0], params[1]);
            } else if (action == CartNewAdapter.ACTION_LOAD_GROUP_TOTAL) {
                if (obj != null) {
                    // This action always refers to the first group, so goodsOrders must not be
                    // empty.
                    currentCollaboratorId = goodsOrders.get(0).getCollaborator_id();
                    collaboratorNotes.put(currentCollaboratorId, obj.toString());
                    updateGroupTitle(View.VISIBLE, 0, collaboratorNotes.get(currentCollaboratorId));
                }
            } else if (action == CartNewAdapter.ACTION_REFRESH_TOTAL) {
                if (obj != null) {
                    // Stores the note under the collaborator of the group that reported it, then
                    // repaints the header for that group.
                    collaboratorNotes.put(goodsOrders.get(groupPosition).getCollaborator_id(), obj.toString());
                    updateGroupTitle(View.VISIBLE, groupPosition, obj.toString());
                }
            } else {
                // One changed entry arrives as a Map and a batch as a List; both go through
                // updateItem, and the totals are recomputed once at the end.
                if (obj instanceof Map) {
                    @SuppressWarnings("unchecked") Map<String, String> orderItemInfo = (Map<String, String>) obj;
                    cartPresenter.updateItem(cartItems, orderItemInfo);
                } else if (obj instanceof List) {
                    @SuppressWarnings("unchecked") List<Map<String, String>> cartItemResults = (List<Map<String, String>>) obj;
                    for (Map<String, String> orderItemInfo : cartItemResults) {
                        cartPresenter.updateItem(cartItems, orderItemInfo);
                    }
                }
                updateSummary();
            }
        }
    };

    private int getScrollOffset() {
        // Returns 0 when the list has no child views yet.
        int scrollY = 0;
        View firstView = listView.getChildAt(0); // 这是屏幕中你能看到的第一个view(也可能是部分可视)
        if (firstView != null) {
            int firstVisiblePosition = listView.getFirstVisiblePosition(); // 这是第一个可视的view下标
            int top = -firstView.getTop(); // 第一个view顶部超出列表的距离(取反)
            scrollY = firstVisiblePosition * firstView.getHeight() + top; // 前几个完整view的高度和加上第一个view被滚出的高度
        }

        return scrollY;
    }

    /**
     * Refreshes the pinned header for one group; note is that group's stored minimum-order text,
     * or null if none has arrived.
     */
    private void updateGroupTitle(int visibility, int groupPosition, String note) {
        // With no groups there is nothing to pin, so the header is hidden whatever visibility was
        // asked for.
        if (goodsOrders == null || CollectionUtils.isEmpty(goodsOrders)) {
            crtTitleLayout.setVisibility(View.GONE);
            return;
        }

        // An invalid group position leaves the header exactly as it was.
        if (groupPosition == ExpandableListView.INVALID_POSITION) {
            return;
        }

        crtTitleLayout.setVisibility(visibility);
        // currentCollaboratorId is set only by the scroll listener or action 601, and stays null
        // until one of them runs. The header is filled only when this group belongs to the
        // current collaborator; otherwise only its visibility changes.
        if (visibility == View.VISIBLE && currentCollaboratorId != null && currentCollaboratorId.equals(goodsOrders.get(groupPosition).getCollaborator_id())) {
            // Click listeners are attached on every fill; setting the same listener again does no
            // harm.
            crtTitleSelectLayout.setOnClickListener(this);
            titleSelectBtn.setOnClickListener(this);
            toListBtn.setOnClickListener(this);
            titleSelectBtn.setSelected(isGroupSelected(goodsOrders.get(groupPosition).getCollaborator_id()));
            titleNameV.setText(goodsOrders.get(groupPosition).getCollaborator_name());
            // The header keeps the collaborator id as its tag; the header-select and "go to list"
            // clicks read it back.
            titleNameV.setTag(goodsOrders.get(groupPosition).getCollaborator_id());
            // A collaborator money value of zero hides the minimum-order line completely.
            if (Double.valueOf(goodsOrders.get(groupPosition).getCollaborator_money()) == 0) {
                priceInfoLayout.setVisibility(View.GONE);
            } else {
                priceInfoLayout.setVisibility(View.VISIBLE);
                // The note is rebuilt only if it has a full-width comma: for a note
                // "xy100，abc￥50", the text between index 2 and the comma ("100") and the text from
                // the last "￥" on ("￥50") are colored. A note without the comma leaves the old
                // text in place.
                if (note != null && note.contains("，")) {
                    String info = "起订<font color='#ff6645'>" + note.substring(2, note.indexOf("，")) + "</font>，还差<font color='#ff6645'>" + note.substring(note.lastIndexOf("￥"), note.length()) + "</font>";
                    titlePriceInfoV.setText(Html.fromHtml(info));
                }
            }
        }
    }

    /**
     * A group's checkbox state is stored on the order that shows the group title; with no such
     * order, or an empty group, the result is false.
     */
    private boolean isGroupSelected(String collaboratorId) {
        List<GoodsOrder> stores = getGroupOrders(collaboratorId);
        for (GoodsOrder order : stores) {
            if (order.isGroupTitleShown()) {
                return "T".equals(order.getIs_group_selected());
            }
        }
        return false;
    }

    /**
     * 获取分组所属的订单
     *
     * @param collaboratorId 合作者 ID
     * @return 订单
     */
    private List<GoodsOrder> getGroupOrders(String collaboratorId) {
        // Collects only the first run of consecutive orders with this id and stops at the first
        // mismatch after it; with ids A, A, B, A, asking for A returns the first two orders only.
        List<GoodsOrder> result = new ArrayList<OOptionsResult.GoodsOrder>();
        for (int i = 0; i < goodsOrders.size(); i++) {
            GoodsOrder goodsOrder = goodsOrders.get(i);
            if (goodsOrder.getCollaborator_id().equals(collaboratorId)) {
                result.add(goodsOrder);
            } else if (!result.isEmpty()) {
                break;
            }
        }

        return result;
    }

    private void openGoodsList(String colId, String colName) {
        Intent intent = new Intent(CartActivity.this, NewGoodsListActivity.class);
        intent.putExtra("collaborator_id", colId);
        intent.putExtra("title", colName);
        // Started for a result with request code 0.
        AppNavigator.startForResult(intent, CartActivity.this, 0);
    }

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        // 初始化
        ButterKnife.bind(this);
        initListeners();
        cartPresenter = new CartPresenter(this);
    }

    private void initListeners() {
        shBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        editBtn.setOnClickListener(this);
        collectBtn.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
        selectBtn.setOnClickListener(this);
        choiseBtn.setOnClickListener(this);
        // Pull-to-refresh only; loading more at the bottom is turned off.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setHeaderView(new SinaRefreshView(this));
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout refreshLayout) {
                // A pull reloads the cart, passing the current entries; a resume passes null
                // instead.
                cartPresenter.loadCart(CartActivity.this, cartItems);
            }

            @Override
            public void onPullingDown(TwinklingRefreshLayout refreshLayout, float fraction) {
                super.onPullingDown(refreshLayout, fraction);
                // Hides the pinned header while pulling down, because the list content moves under
                // it.
                crtTitleLayout.setVisibility(View.GONE);
            }
        });

        // Fires on every scroll change of the view tree, so work is skipped unless the first
        // visible position has actually changed.
        listView.getViewTreeObserver().addOnScrollChangedListener(new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                if (lastFirstVisible == listView.getFirstVisiblePosition()) {
                    return;
                }
                lastFirstVisible = listView.getFirstVisiblePosition();
                // Turns the flat position into a packed group/child position; a position with no
                // group (such as a footer) gives a negative group, which is clamped to group 0.
                long packedPosition = listView.getExpandableListPosition(lastFirstVisible);
                int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
                groupPosition = groupPosition < 0 ? 0 : groupPosition;
                if (!CollectionUtils.isEmpty(goodsOrders)) {
                    currentCollaboratorId = goodsOrders.get(groupPosition).getCollaborator_id();
                }
                // With an empty goodsOrders the id stays as it was, and updateGroupTitle then
                // hides the header.
                updateGroupTitle(View.VISIBLE, groupPosition, collaboratorNotes.get(currentCollaboratorId));
            }
        });
    }

    @Override protected void onResume() {
        super.onResume();
        // 初始化状态统计
        MobclickAgent.onPageStart("CartActivity");
        MobclickAgent.onResume(this);
        // Keeps the current scroll position so the reload started here restores it.
        savedListPosition = listView.getFirstVisiblePosition();
        cartPresenter.loadCart(this, null);
    }

    @Override protected void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("CartActivity");
        MobclickAgent.onPause(this);
        // Caches the cart whenever the screen leaves the foreground, including when another screen
        // opens.
        cartPresenter.cacheCart(cartItems, cartGroupMap);
    }

    /**
     * Returns true for every key, so all key-up events are consumed here; only Back acts, saving
     * the cart and leaving.
     */
    @Override public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            saveCartAndExit();
            break;
        }
        return true;
    }

    @Override public void onClick(View view) {
        switch (view.getId()) {
        case R.id.shoppingcar_back:
            saveCartAndExit();
            break;
        case R.id.show_hint:
            // Group 0's state decides the toggle for all groups: if it is expanded, every group
            // collapses.
            boolean isExpaned = listView.isGroupExpanded(0);
            setGroupsExpanded(!isExpaned);
            break;
        case R.id.edit:
            cartPresenter.toggleEdit();
            break;
        case R.id.select:
            // The select-all state is read from the button itself, which updateSummary keeps in
            // step with the presenter's summary.
            if (!selectBtn.isSelected()) {
                cartPresenter.setAllSelected(goodsOrders, cartItems, "T");
                titleSelectBtn.setSelected(true);
            } else {
                cartPresenter.setAllSelected(goodsOrders, cartItems, "F");
                titleSelectBtn.setSelected(false);
            }
            cartAdapter.refresh();
            break;
        case R.id.addBtn:
            // The button text is the mode switch that toggleEditMode sets: "下单" saves and submits
            // the cart, "删除" asks before deleting the selected entries.
            if (submitBtn.getText().toString().equals("下单")) {
                cartPresenter.saveCart(cartItems, CartActivity.this,true);
                cartPresenter.submitCart(CartActivity.this, cartItems);
            } else if (submitBtn.getText().toString().equals("删除")) {
                DHBConfirmDialog confirmDialog = new DHBConfirmDialog(CartActivity.this, R.style.MyDialog,  "要删除所选商品吗?", "取消", "删除", new DHBConfirmDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(Dialog dialog) {
                        // Saves the scroll position so the reload after the sync returns to the
                        // same spot.
                        savedListPosition = listView.getFirstVisiblePosition();
                        cartPresenter.deleteSelected(CartActivity.this, goodsOrders, cartItems);
                        cartPresenter.syncCart(cartItems, CartActivity.this);
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel(Dialog dialog) {
                        dialog.dismiss();
                    }
                });
                confirmDialog.show();
            }
            break;
        case R.id.sc_layout:
            cartPresenter.collectSelected(cartItems, CartActivity.this);
            break;
        case R.id.btn_layout:
        case R.id.list_button:
            // Reads the collaborator id from the header's tag and its name from the header text.
            openGoodsList(titleNameV.getTag().toString(),titleNameV.getText().toString());
            break;
        case R.id.clearn:
            // Joins the invalid goods ids with commas; ids 11 and 12 give "11,12" once the
            // trailing comma is removed.
            StringBuffer goodsIds = new StringBuffer();
            for (GoodsOrder order : invalidOrders) {
                goodsIds.append(order.getGoods_id());
                goodsIds.append(",");
            }
            goodsIds.deleteCharAt(goodsIds.length() - 1);
            cartPresenter.clearInvalid(this, goodsIds.toString());
            break;
        case R.id.btn_choise:
            // Sets the navigator's home flag before opening home, then saves and leaves the cart.
            AppNavigator.homeRequested = true;
            AppNavigator.start(new Intent(CartActivity.this, HomeActivity.class), CartActivity.this);
            saveCartAndExit();
            break;
        case R.id.g_select:
            // The header checkbox flips before the tag check, so with no tagged group only the
            // checkbox changes.
            boolean selected = !titleSelectBtn.isSelected();
            titleSelectBtn.setSelected(selected);
            if (titleNameV.getTag() == null) {
                return;
            }
            List<GoodsOrder> orders = getGroupOrders(titleNameV.getTag().toString());
            for (GoodsOrder order : orders) {
                order.setIs_group_selected(selected ? "T" : "F");
                // Orders without single data have several options, each of which is flipped;
                // single-item orders flip their single data instead.
                if (order.getSingle_data() == null) {
                    order.setIs_selected(selected ? "T" : "F");
                    for (OCartoption cartoption : order.getOption_data()) {
                        cartoption.setIs_selected(selected ? "T" : "F");
                    }
                } else {
                    order.setIs_selected(selected ? "T" : "F");
                    order.getSingle_data().setIs_selected(selected ? "T" : "F");
                }
            }
            cartAdapter.refresh();
            break;
        }
    }

    @Override public void onInvalidCleared() {
        // By the check below invalidOrders is already empty, so whether the cart counts as empty
        // depends only on goodsOrders.
        invalidOrders.clear();
        cartPresenter.removeItems(cartItems, new String[] {});
        listView.removeFooterView(invalidFooterLayout);
        if ((goodsOrders == null || goodsOrders.isEmpty()) && (invalidOrders == null || invalidOrders.isEmpty())) {
            cartPresenter.setHasGoods(false);
        }
    }

    @SuppressLint("NewApi") @SuppressWarnings("static-access")@Override public void onCartLoaded(Object obj, boolean isRefresh) {
        // A refresh load drops the saved position, so the list opens at the top.
        if (isRefresh) {
            savedListPosition = 0;
        }

        Handler handler = new Handler();
        // Posts the end of the refresh animation to the main thread's queue, so it runs after this
        // load finishes.
        handler.post(new Runnable(){
            @Override
            public void run() {
                refreshLayout.finishRefreshing();
            }
        });

        // Cleared before parsing, so a load that returns early leaves no stale groups behind.
        if (!goodsOrders.isEmpty()) {
            goodsOrders.clear();
        }

        // A null result skips parsing and rebuilds the screen from the previous cartData.
        if (obj != null) {
            OCartResult cartResult = (OCartResult) JsonUtil.fromJson(obj.toString(), OCartResult.class);
            if (cartResult == null) {
                cartPresenter.setHasGoods(false);
                return;
            }
            cartData = cartResult.getData();
        }

        // A collaborator message is shown as a dialog, one line per comma-separated part, and
        // takes precedence over the plain notice toast.
        if (cartData != null && !StringUtils.isEmpty(cartData.getCollaborator())) {
            SuperTextView.NoticeDialog.create(CartActivity.this, R.style.MyDialog, null, cartData.getCollaborator().split(","), null, null).withAnimation(R.style.dialog_up_anim).show();
        } else if (cartData != null && !StringUtils.isEmpty(cartData.getNotice())) {
            ToastUtils.show(CartActivity.this, cartData.getNotice());
        }

        if (cartData == null || ((cartData.getInvalid_list() == null || cartData.getInvalid_list().isEmpty()) && (cartData.getList() == null || cartData.getList().isEmpty()))) {
            cartPresenter.resetFooters();
            cartPresenter.setHasGoods(false);
            // goodsOrders, which the shown adapter holds, was emptied above; the list drops its rows.
            if (cartAdapter != null) {
                cartAdapter.notifyDataSetChanged();
            }
        } else {
            if (isRefresh) {
                // Cart entries are refilled from the server list only on refresh loads.
                cartPresenter.fillCartItems(this, cartData.getList());
            }
            invalidOrders = cartPresenter.toInvalidOrders(cartData.getInvalid_list());
            cartPresenter.showInvalid(invalidOrders);
            cartPresenter.setHasGoods(true);
            goodsOrders = cartPresenter.toGoodsOrders(cartData.getList());

            // Each load builds a new adapter over the new goodsOrders, so anything the old adapter
            // held is dropped.
            cartAdapter = new CartNewAdapter(goodsOrders, this);
            cartAdapter.setCallback(itemClickListener);
            listView.setAdapter(cartAdapter);
            listView.setSelection(savedListPosition);

            priceV.setText(cartData.getTotal_price());
            // The total from the server is shown first, then replaced by the locally computed
            // summary of the selected entries.
            updateSummary();

            // Every load leaves all groups expanded.
            setGroupsExpanded(true);
        }

        // The extra footer view is added only when there are at least three groups.
        if (goodsOrders.size() >= 3) {
            listView.addFooterView(footerView);
            listView.invalidate(); // 非常重要
        } else {
            listView.removeFooterView(footerView);
            listView.invalidate(); // 非常重要
        }
    }

    /**
     * Expands or collapses every group in the main list and, once its footer exists, in the
     * invalid list.
     */
    @SuppressLint("NewApi") private void setGroupsExpanded(boolean isExpand) {
        if (isExpand) {
            for (int i = 0; i < goodsOrders.size(); i++) {
                listView.expandGroup(i, false);
            }
            if (invalidOrders != null && !invalidOrders.isEmpty() && invalidListView != null) {
                for (int i = 0; i < invalidOrders.size(); i++) {
                    invalidListView.expandGroup(i, false);
                }
            }
            // The label shows the next action: "折叠" after expanding, "展开" after collapsing.
            shBtn.setText("折叠");
        } else {
            for (int i = 0; i < goodsOrders.size(); i++) {
                listView.collapseGroup(i);
            }
            if (invalidOrders != null && !invalidOrders.isEmpty() && invalidListView != null) {
                for (int i = 0; i < invalidOrders.size(); i++) {
                    invalidListView.collapseGroup(i);
                }
            }
            shBtn.setText("展开");
        }
    }

    @Override public void toggleEditMode() {
        boolean isEdit;
        // The edit button's text is the mode state: "编辑" means the screen is leaving normal mode
        // and entering edit mode.
        if (editBtn.getText().toString().equals("编辑")) {
            priceV.setVisibility(View.GONE);
            collectBtn.setVisibility(View.VISIBLE);
            submitBtn.setText("删除");
            editBtn.setText("完成");
            isEdit = true;
        } else {
            priceV.setVisibility(View.VISIBLE);
            collectBtn.setVisibility(View.GONE);
            submitBtn.setText("下单");
            editBtn.setText("编辑");
            isEdit = false;
        }

        // Each order is told the mode so the adapter can draw edit controls.
        for (GoodsOrder order : goodsOrders) {
            order.setEidt(isEdit);
        }

        if (isEdit) {
            // Entering edit mode saves the current selection and then clears it, so deletion
            // starts with nothing selected; leaving edit mode restores the saved selection.
            cartPresenter.saveSelection(cartParams, cartItems);
            cartPresenter.setAllSelected(goodsOrders, cartItems, "F");
        } else {
            cartPresenter.restoreSelection(cartParams, goodsOrders, cartItems);
        }

        if (cartAdapter != null) {
            cartAdapter.refresh();
        }
    }

    View footerView;

    @Override public void showInvalidOrders(List<OOptionsResult.GoodsOrder> invalidOrders) {
        // Footers are reset before being added again, so one load does not stack duplicates.
        cartPresenter.resetFooters();
        if (invalidOrders != null && !invalidOrders.isEmpty()) {
             // The invalid-goods footer is inflated once and then reused; later calls only swap
             // its adapter.
             if (invalidFooterLayout == null) {
                 invalidFooterLayout = (LinearLayout) LayoutInflater.from(getApplicationContext()).inflate(R.layout.cart_footer_layout,null, true);
                 TextView clearn = (TextView) invalidFooterLayout.findViewById(R.id.clearn);
                 clearn.setOnClickListener(this);
                 invalidListView = (RealHeightExpandListView) invalidFooterLayout.findViewById(R.id.listView);
                 invalidListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
                     @Override public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                         // Returning true consumes group clicks, so invalid groups cannot be
                         // collapsed by tapping.
                         return true;
                     }
                 });
             }
            invalidListView.setAdapter(new CartInvalidAdapter(getApplicationContext(), invalidOrders));
            listView.addFooterView(invalidFooterLayout);
        }

         // A new plain footer is inflated on each call; its back-to-top control is INVISIBLE, so
         // it keeps its space without showing.
         footerView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.item_footer_layout, null, true);
         footerView.findViewById(R.id.back_top).setVisibility(View.INVISIBLE);
    }

    /**
     * 移除失效订单和底部视图
     */
    @Override public void removeFooters() {
        // A ClassCastException thrown while removing footers is caught and printed, so the caller
        // carries on.
        try {
             if (invalidFooterLayout != null) listView.removeFooterView(invalidFooterLayout);
             if(footerView != null) listView.removeFooterView(footerView);
        } catch (ClassCastException e) {
            e.printStackTrace();
        }
    }

    @Override public void updateSummary() {
        // 重新计算已选种类、数量和价格
        Map<String, String> summary = cartPresenter.calculateSummary(cartItems);
        String kind;
        String count;
        String price;
        String is_select;
        // With no summary, everything reads zero and the submit button is disabled.
        if (summary == null || summary.size() == 0) {
            kind = "0";
            count = "0";
            price = "0.00";
            is_select = "F";
            submitBtn.setEnabled(false);
            submitBtn.setBackgroundResource(R.color.status_btn);
        } else {
            kind = summary.get("kind");
            count = summary.get("count");
            price = summary.get("price");
            is_select = summary.get("selected");
            submitBtn.setEnabled(true);
            submitBtn.setBackgroundResource(R.color.bg_logo);
        }
        selectInfoV.setText("已选" + kind + "种" + count + "个");
        // Pads whole amounts only: "12" becomes "12.00", while "12.5" stays as it is because it
        // already has a dot.
        priceV.setText(!price.contains(".") ? price + ".00" : price);
        // Select-all is ticked only when the summary reports "T".
        if (is_select.equals("T")) {
            selectBtn.setSelected(true);
        } else {
            selectBtn.setSelected(false);
        }
    }

    @Override public void onCollected() {
        ToastUtils.show(getApplicationContext(), "已收藏");
    }

    @Override public void showGoods(boolean has_goods) {
        if (has_goods) {
            submitLayout.setVisibility(View.VISIBLE);
            shBtn.setVisibility(View.VISIBLE);
            editBtn.setVisibility(View.VISIBLE);
            submitLayout.setVisibility(View.VISIBLE);
            noDataLayout.setVisibility(View.GONE);
        } else {
            submitLayout.setVisibility(View.GONE);
            shBtn.setVisibility(View.GONE);
            editBtn.setVisibility(View.GONE);
            submitLayout.setVisibility(View.GONE);
            noDataLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override public void onCheckResult(Object obj) {
        // A result that does not parse opens nothing; otherwise the check data and the cart mark
        // from the last loaded cart go to order confirmation.
        CheckResult checkResult = (CheckResult) JsonUtil.fromJson(obj.toString(), CheckResult.class);
        if (checkResult != null) {
            Intent intent = new Intent(CartActivity.this, ConfirmOrderActivity.class);
            intent.putExtra("checkItem", checkResult.getData());
            intent.putExtra("cart_mark", cartData.getCart_mark());
            startActivity(intent);
        }
    }

    @Override public void clearCartItems() {
        cartItems.clear();
    }

    @Override public void addCartItems(List<Map<String, String>> cartItems) {
        // Appends rather than replaces; callers pair it with clearCartItems, and each append
        // regroups cartGroupMap.
        this.cartItems.addAll(cartItems);
        cartPresenter.groupItems(cartGroupMap);
    }

    @Override public void onDeleted() {
        ToastUtils.show(CartActivity.this, "已删除");
    }

    private void saveCartAndExit() {
        Log.e("test finishThis", DateUtils.formatNow("yyyy-MM-dd HH:mm:ss:SSS"));
        // Restores the pre-edit selection before saving, so leaving from edit mode does not save
        // the cleared selection.
        cartPresenter.restoreSelection(cartParams, goodsOrders, cartItems);
        cartPresenter.saveCart(cartItems, CartActivity.this, false);
        if (DhbApplication.config != null) {
            // The global cart count becomes the number of entries in cartItems, as a string.
            DhbApplication.config.setCart_count(String.valueOf(cartItems.size()));
        }
        // The screen does not close here; it closes in onSubmitted when the presenter reports
        // back.
        cartPresenter.submitCart(CartActivity.this, cartItems);
    }

    @Override public void onSubmitted() {
        Log.e("test submitOK", DateUtils.formatNow("yyyy-MM-dd HH:mm:ss:SSS"));
        // This is the only place the screen closes itself on the exit paths shown here.
        finish();
    }
}

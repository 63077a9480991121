/*
 * Drives an expandable shopping-cart list in which each group row is one goods order, shown under
 * collaborator headers, and a multi-spec order expands into one child row per spec option. Typed
 * quantities are kept per row position in singleNumbers and optionNumbers, while numberById and
 * selectedById hold the last values reported. A change reaches the callback only when the two
 * differ. Selection toggles cascade between options, orders and the collaborator header, then
 * recompute the header's minimum-order hint and request a total refresh. Orders of one
 * collaborator must sit next to each other, because header display and collaborator scans stop at
 * the first different collaborator.
 */
package com.rs.dhb.base.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.rs.dhb.base.app.AppNavigator;
import com.rs.dhb.goods.activity.NewGoodsDetailActivity;
import com.rs.dhb.goods.model.NOptionsResult.NumberPrice;
import com.rs.dhb.goods.model.SimpleEditItem;
import com.rs.dhb.sale.activity.SaleDetailActivity;
import com.rs.dhb.shoppingcar.model.OCartResult;
import com.rs.dhb.shoppingcar.model.OCartResult.OCartoption;
import com.rs.dhb.shoppingcar.model.OOptionsResult;
import com.rs.dhb.utils.DhbUtils;
import com.rs.dhb.view.InputView;
import com.rs.dhb.view.SwipeListLayout;
import com.rs.rc2004.com.R;
import com.rsung.dhbplugin.collection.CollectionUtils;
import com.rsung.dhbplugin.text.StringUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CartNewAdapter extends BaseExpandableListAdapter {

	/**
	 * Action codes passed as the first argument of callback.onAction so the listener can tell
	 * update, child update, delete, header click, initial total load and total refresh apart.
	 */
	public final static int ACTION_UPDATE = 100;
	public final static int ACTION_UPDATE_CHILD = 200;
	public final static int ACTION_DELETE = 300;
	public final static int ACTION_EXTRA = 400;
	public final static int ACTION_GROUP_CLICK = 500;
	public final static int ACTION_LOAD_GROUP_TOTAL = 601;
	public final static int ACTION_REFRESH_TOTAL = 602;
	/**
	 * Shared list that the adapter mutates in place, setting is_selected and is_group_selected
	 * flags on orders and options when the user toggles selection.
	 */
	private List<OOptionsResult.GoodsOrder> orders;
	private GoodsListBigImgAdapter.ActionCallback callback;
	private Context context;    
	/**
	 * Typed quantity text of single-spec orders, keyed by group position; an empty input is stored
	 * as "0".
	 */
	private Map<Integer, String> singleNumbers = new HashMap<>();
	/**
	 * Typed quantity text of spec options, keyed first by group position and then by child index;
	 * it is seeded from each option's number in the constructor.
	 */
	private Map<Integer, Map<Integer, String>> optionNumbers = new HashMap<>();
	/**
	 * Last quantity reported per price id; non-numeric text counts as 0. New input is compared
	 * against it to decide whether an update must be sent.
	 */
	private Map<String, Double> numberById = new HashMap<>();
	private Map<String, Boolean> selectedById = new HashMap<>();
	/**
	 * Plain-text minimum-order hint per collaborator id, filled by updatePriceHint and passed
	 * along with the total load and refresh actions.
	 */
	private Map<String, String> groupTotalTexts = new HashMap<>();
	/**
	 * Goods id to list index, built only in the constructor, so it reflects the order of the list
	 * at construction time.
	 */
	private Map<String, Integer> goodsPositions = new HashMap<>();
	private ArrayList<Integer> promotionPositions= new ArrayList<>();
	/**
	 * 0 until the first ACTION_LOAD_GROUP_TOTAL is sent, then 1; updatePriceHint only sends
	 * ACTION_REFRESH_TOTAL once it is 1.
	 */
	private int totalsLoaded = 0;
	/**
	 * Header price TextView per collaborator id, so a hint can be recomputed after a selection
	 * change without a view being passed in.
	 */
	private Map<String,TextView>priceViews = new HashMap<>();

	public void setCallback(GoodsListBigImgAdapter.ActionCallback callback) {
		this.callback = callback;
	}

	/**
	 * Seeds the per-position input maps and the reported maps from the server data. For example,
	 * number "3" is stored as 3.0 and "abc" as 0. Any is_selected value other than "F" counts as
	 * selected.
	 */
	public CartNewAdapter(List<OOptionsResult.GoodsOrder> orders,Context context) {
		super();
		this.orders = orders;
		this.context = context;

		for (int i = 0; i < orders.size(); i++) {
			OOptionsResult.GoodsOrder goodsOrder = orders.get(i);
			goodsPositions.put(goodsOrder.getGoods_id(), i);
			// A null key always takes the first branch of updateGroupSelection, so each order's
			// group flag starts as "F" when the order is unselected and "T" otherwise.
			updateGroupSelection(goodsOrder, null, 0, i);
			if (goodsOrder.getSingle_data() == null) {
				Map<Integer, String> numbers = new HashMap<>();
				for (int j = 0; j < goodsOrder.getOption_data().size(); j++) {
					OCartoption o = goodsOrder.getOption_data().get(j);
					numbers.put(j, o.getNumber());
					numberById.put(o.getPrice_id(), StringUtils.isNumeric(o.getNumber())?Double.valueOf(o.getNumber()):0);
					selectedById.put(o.getPrice_id(), !o.getIs_selected().equals("F"));
				}
				optionNumbers.put(i, numbers);
			} else {
				singleNumbers.put(i,goodsOrder.getSingle_data().getNumber());
				numberById.put(goodsOrder.getSingle_data().getPrice_id(),StringUtils.isNumeric(goodsOrder.getSingle_data().getNumber())?Double.valueOf(goodsOrder.getSingle_data().getNumber()):0);
				selectedById.put(goodsOrder.getSingle_data().getPrice_id(), !goodsOrder.getSingle_data().getIs_selected().equals("F"));
			}
		}
	}


	@Override
	public int getGroupCount() {
		return orders.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Single-spec orders have an empty option_data list, so they have no children and cannot
		// expand.
		return orders.get(groupPosition).getOption_data().size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return orders.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return orders.get(groupPosition).getOption_data().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Ids are plain positions and hasStableIds is false, so rows are not tracked across data
	 * changes.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	/**
	 * Views of a group row, bound by ButterKnife when the holder is created for a newly inflated
	 * row.
	 */
	class GroupHolder{
		@BindView(R.id.select)
		ImageButton selBtn;
		@BindView(R.id.my_image_view)
		SimpleDraweeView imgV;
		@BindView(R.id.gds_name)
		TextView nameV;
		@BindView(R.id.sub_info)
		TextView cvsInfoV;
		@BindView(R.id.tips)
		TextView tipsV;
		@BindView(R.id.input_layout)
		RelativeLayout inputLayout;
		@BindView(R.id.priceV)
		TextView priceV;
		@BindView(R.id.unitV)
		TextView unitV;
		@BindView(R.id.oldpriceV)
		TextView oldPriceV;
		@BindView(R.id.order_unit)
		TextView orderUnitV;
		@BindView(R.id.input)
		InputView inputV;
		@BindView(R.id.sll_main)
		SwipeListLayout swplLayout;
		@BindView(R.id.tv_delete)
		TextView delBtn;
		@BindView(R.id.h_layout)
		LinearLayout hidLayout;
		@BindView(R.id.h_num)
		TextView hNumV;
		@BindView(R.id.h_price)
		TextView hPriceV;
		@BindView(R.id.content)
		LinearLayout contentLayout;
		@BindView(R.id.group_layout)
		LinearLayout groupLayout;
		@BindView(R.id.promotion_layout)
		LinearLayout promotionLayout;

		public GroupHolder(View view){
			ButterKnife.bind(this,view);
		}
	}
	/**
	 * Binds one order row, which has two modes: a single-spec order shows its own quantity input,
	 * while a multi-spec order hides it and relies on child rows. Collaborator header, promotions,
	 * selection and delete are bound in both modes.
	 */
	@Override
	public View getGroupView(final int groupPosition, final boolean isExpanded, View convertView, ViewGroup parent) {
		final GroupHolder holder;
		if (convertView==null){
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_group_layout, null, true);
			holder = new GroupHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (GroupHolder)convertView.getTag();
			holder.inputV.setTag(groupPosition);
			holder.contentLayout.setTag(groupPosition);
		}

		// Positions past the list return the row unbound; the one-time total load may still be
		// fired here.
		if (orders == null || orders.size() <= groupPosition) {
			if (totalsLoaded == 0) {
				totalsLoaded = 1;
				callback.onAction(ACTION_LOAD_GROUP_TOTAL,groupPosition,groupTotalTexts.get(orders.get(0).getCollaborator_id()),null);
			}
			return convertView;
		}

		final OOptionsResult.GoodsOrder order = orders.get(groupPosition);


		// Single-spec order: price, old price and unit come from single_data through
		// getPriceTexts, indexes 0, 2 and 1.
		if (order.getOption_data().isEmpty()){
			holder.priceV.setText(getPriceTexts(order,order.getSingle_data())[0]);
			if (StringUtils.isEmpty(order.getSingle_data().getGoods_price())) {
				holder.oldPriceV.setVisibility(View.GONE);
			}else {
				holder.oldPriceV.setVisibility(View.VISIBLE);
				holder.oldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
				holder.oldPriceV.setText(getPriceTexts(order,order.getSingle_data())[2]);
			}
			holder.unitV.setText(" /"+ getPriceTexts(order,order.getSingle_data())[1]);

			refreshInputState(holder.inputV,holder.tipsV,order.getSingle_data().getPromotion_note(),order.getMin_order(),order.getConversion_number(),order.getSingle_data().getStock(),order.getSingle_data().getUnits(),order.getOrder_units(),order.getSingle_data().getNumber());
			holder.inputV.setTag(groupPosition);
			// The input shows the typed text kept for this position, not the server number, so
			// edits survive row recycling.
			holder.inputV.setNum(singleNumbers.get(groupPosition));

			// The edit item is built only when the input asks for it, so it picks up the current
			// input value at that time.
			holder.inputV.setLoadCallback(new InputView.LoadCallback() {
				@Override public void onLoad() {
					holder.inputV.setEditItem(buildGroupEditItem(order,holder),new int[0]);
				}
			});

			holder.inputV.setValueChanged(new InputView.ValueChangedListener() {
				@Override public void onValueChanged(String result) {
					if (StringUtils.isEmpty(result)) {
						result = "0";
					}
					// Stores the text under the position the view currently shows, read from its
					// tag rather than from the bind-time position.
					singleNumbers.put((Integer)holder.inputV.getTag(), result);

					int position = (int)holder.inputV.getTag();
					if (callback != null) {
						// Skips the update if the recycled view now shows another goods id than
						// the order captured when this listener was set.
						if (orders.get(position).getGoods_id().equals(order.getGoods_id())) {
							refreshInputState(holder.inputV, holder.tipsV, order.getSingle_data().getPromotion_note(), order.getMin_order(),
									order.getConversion_number(), order.getSingle_data().getStock(), order.getSingle_data().getUnits(),
									order.getOrder_units(), result);
							Map<String, String> params = buildOptionParams(String.valueOf(groupPosition), result, order.getConversion_number(), order.getSingle_data());
							double number = StringUtils.isNumeric(params.get("number"))? Double.valueOf(params.get("number")) : 0;
							boolean isSelected = !params.get("selected").equals("F");

							// Reports only real changes: with 3.0 stored, typing "3" sends
							// nothing, while typing "5" stores 5.0, refreshes the collaborator
							// hint and sends ACTION_UPDATE with the params map.
							if (numberById.get(params.get("priceId")) != number || selectedById.get(params.get("priceId")) != isSelected) {
								numberById.put(params.get("priceId"),number);
								selectedById.put(params.get("priceId"),isSelected);
								updatePriceHint(groupPosition,order.getCollaborator_id(),order.getCollaborator_money(),params.get("priceId"),null);
								callback.onAction(ACTION_UPDATE,position,params,null);

							}
						}
					}
				}
			});

			if (order.getSingle_data().getUnits().equals("base_units")) {
				holder.orderUnitV.setVisibility(View.VISIBLE);
				holder.orderUnitV.setText(order.getBase_units());
			}else {
				holder.orderUnitV.setVisibility(View.VISIBLE);
				holder.orderUnitV.setText(order.getContainer_units());
			}
		}else {
			holder.inputLayout.setVisibility(View.GONE);
			holder.tipsV.setVisibility(View.GONE);
			// When a multi-spec group is collapsed, each option whose typed text differs from
			// numberById is collected into one list. unUpdatedCount only detects whether anything
			// changed: with 3 options and one change it ends at 2, which differs from 3, so a list
			// of one map is sent.
			if (!isExpanded){
				int unUpdatedCount;
				int optionsSize = order.getOption_data().size();
				unUpdatedCount = optionsSize;
				List<Map<String,String>> groupList = new ArrayList<>();
				Map<Integer, String> numbers = optionNumbers.get(groupPosition);
				for (int j = 0; j < order.getOption_data().size(); j++) {
					OCartoption o = order.getOption_data().get(j);
					Map<String, String> params = buildOptionParams(String.valueOf(groupPosition), numbers.get(j), order.getConversion_number(), o);
					double number = StringUtils.isNumeric(params.get("number"))? Double.valueOf(params.get("number")) : 0;
					boolean isSelected = !params.get("selected").equals("F");
					if (numberById.get(params.get("priceId")) != number || selectedById.get(params.get("priceId")) != isSelected) {
						groupList.add(params);
						numberById.put(params.get("priceId"), number);
						selectedById.put(params.get("priceId"), isSelected);
						unUpdatedCount--;
					}
				}

				if (unUpdatedCount != optionsSize) {
					callback.onAction(ACTION_UPDATE, groupPosition, groupList, null);
				}
			}
		}

		// Swiping to reveal delete is allowed only when not in edit mode, the order is single-spec
		// and the row is expanded.
		if (order.isEidt()) {
			holder.swplLayout.setScroll(false);
		}else {
			if (order.getOption_data().isEmpty()) {
				if (!isExpanded) {
					holder.swplLayout.setScroll(false);
				}else {
					holder.swplLayout.setScroll(true);
				}
			}else {
				holder.swplLayout.setScroll(false);
			}
		}

		// Expanded rows show the input and conversion info, with the tip at the bottom right.
		// Collapsed rows show the summary quantity, with the tip moved to the bottom left.
		if (isExpanded) {
			if (order.getOption_data().isEmpty()){
				holder.inputLayout.setVisibility(View.VISIBLE);
			}else {
				holder.inputLayout.setVisibility(View.GONE);
			}
			holder.cvsInfoV.setVisibility(View.VISIBLE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			holder.tipsV.setLayoutParams(params);

			holder.hidLayout.setVisibility(View.GONE);
		}else {
			holder.inputLayout.setVisibility(View.GONE);
			holder.cvsInfoV.setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			holder.tipsV.setLayoutParams(params);

			holder.hidLayout.setVisibility(View.VISIBLE);
			// The collapsed summary is the reported quantity from numberById, summed over all
			// options for multi-spec orders.
			holder.hNumV.setText("× "+getReportedNumberText(order));
			holder.hPriceV.setVisibility(View.GONE);
		}
		if (order.getGoods_picture()!=null){
			holder.imgV.setImageURI(Uri.parse(order.getGoods_picture()));
		}
		holder.nameV.setText(order.getGoods_name());
		String orderUnitName ="";
		// The minimum-order unit name follows order_units: "base_units" uses the base unit name,
		// and any other value uses the container unit name.
		if (order.getOrder_units().equals("base_units")) {
			orderUnitName = order.getBase_units();
		} else {
			orderUnitName = order.getContainer_units();
		}
		// Adds conversion info when the conversion is set and not "1": min order 2, container unit
		// box, conversion 12 and base unit bottle give "2box起订        1box=12bottle".
		if (!StringUtils.isEmpty(order.getConversion_number()) && !order.getConversion_number().equals("1")) {
			holder.cvsInfoV.setText(order.getMin_order()+orderUnitName+"起订        "+"1"+order.getContainer_units()+"="+order.getConversion_number()+ order.getBase_units());
		}else {
			holder.cvsInfoV.setText(order.getMin_order()+orderUnitName+"起订");
		}


		// Outside edit mode, opens goods detail. The image's drawing cache is handed over through
		// AppNavigator.sharedImage, and context must be an Activity for the cast.
		holder.nameV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!order.isEidt()) {
					Intent intent = new Intent(context, NewGoodsDetailActivity.class);
					intent.putExtra("name", order.getGoods_name());
					holder.imgV.setDrawingCacheEnabled(true);
					AppNavigator.sharedImage = holder.imgV.getDrawingCache();
					intent.putExtra("goodsItemId", order.getGoods_id());
					AppNavigator.start(intent,(Activity) context);
				}
			}
		});

		holder.imgV.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if (!order.isEidt()) {
					Intent intent = new Intent(context, NewGoodsDetailActivity.class);
					intent.putExtra("name", order.getGoods_name());
					holder.imgV.setDrawingCacheEnabled(true);
					AppNavigator.sharedImage = holder.imgV.getDrawingCache();
					intent.putExtra("goodsItemId", order.getGoods_id());
					AppNavigator.start(intent, (Activity) context);
				}
			}
		});

		// Header and promotions are rebuilt on every bind because the row may have been recycled
		// from another collaborator or order.
		bindGroupHeader(groupPosition,order.isEidt(),order,holder.groupLayout);

		bindPromotions(groupPosition, order.isEidt(), order.getPromotion(),holder.promotionLayout);


		// Only the exact value "T" shows the row as selected.
		if (order.getIs_selected().equals("T")) {
			holder.selBtn.setSelected(true);
		}else {
			holder.selBtn.setSelected(false);
		}

		holder.selBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Toggles this single order through setOrdersSelected, which also recomputes the
				// collaborator's group flag, because only one order is passed.
				setOrdersSelected(groupPosition,!holder.selBtn.isSelected(),holder.selBtn,order);
			}
		});

		holder.delBtn.setTag(groupPosition);
		holder.delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Position comes from the tag at click time; the delete action carries the goods
				// id and price id of the order's single_data.
				int parentPosition = (Integer)view.getTag();
				OOptionsResult.GoodsOrder goodsOrder = orders.get(parentPosition);
				callback.onAction(ACTION_DELETE, parentPosition, new String[]{goodsOrder.getSingle_data().getGoods_id(),goodsOrder.getSingle_data().getPrice_id()},null);
			}
		});


		// Runs after bindGroupHeader, so when position 0 is bound first its collaborator hint is
		// already cached and can be sent with the one-time ACTION_LOAD_GROUP_TOTAL.
		if (totalsLoaded == 0) {
			totalsLoaded = 1;
			callback.onAction(ACTION_LOAD_GROUP_TOTAL,groupPosition,groupTotalTexts.get(orders.get(0).getCollaborator_id()),null);
		}

		return convertView;
	}

	private SimpleEditItem buildGroupEditItem(OOptionsResult.GoodsOrder order,GroupHolder holder) {
		// 不限库存时的上限
		double limitNumber = 9.9999999E7;
		// Inventory control "N" caps input at single_data's stock; any other value keeps the large
		// default limit.
		if ("N".equals(order.getInventory_control())) {
			limitNumber = Double.valueOf(order.getSingle_data().getStock());
		}else if ("Y".equals(order.getInventory_control())) {
		}

		// A non-numeric min_order falls back to 1.
		double minOrder = StringUtils.isNumeric(order.getMin_order()) ? Double.valueOf(order.getMin_order()) : 1;
		String chosenUnit = order.getSingle_data().getUnits();
		String unitName;
		if ("base_units".equals(chosenUnit)) {
			unitName = order.getBase_units();
		}else {
			unitName = order.getContainer_units();
		}

		// Builds the info line, for example "5box起订", then adds the conversion when it is not 1
		// and the available stock when present.
		String info =order.getMin_order();
		if (order.getOrder_units().equals("base_units")) {
			info+=order.getBase_units();
		}else {
			info+=order.getContainer_units();
		}
		info+="起订";

		if (order.getConversion_number() != null && Double.valueOf(order.getConversion_number()) != 1) {
			info+="        1"+ order.getContainer_units()+"="+order.getConversion_number()+ order.getBase_units();
		}
		if (!StringUtils.isEmpty(order.getSingle_data().getAvailable_number())) {
			info+="        库存"+order.getSingle_data().getAvailable_number();
		}


		SimpleEditItem editItem = new SimpleEditItem();
		editItem.maxStock = limitNumber;
		editItem.minOrder = minOrder;
		editItem.limitNumber = limitNumber;
		editItem.cvsNumber = Double.valueOf(order.getConversion_number());
		editItem.orderUnit = order.getOrder_units();
		editItem.chosenUnit = chosenUnit;
		editItem.baseUnit = order.getBase_units();
		editItem.info = info;
		// Starts the editor from the input's current value, not from the stored server number.
		editItem.inputNumber = holder.inputV.getNum();
		editItem.unit = unitName;
		return editItem;
	}

	/**
	 * Views of a spec option child row, bound when the holder is created for a newly inflated row.
	 */
	class ChildHolder{
		@BindView(R.id.select)ImageButton selBtn;
		@BindView(R.id.tips)TextView tipsV;
		@BindView(R.id.name_v)TextView nameV;
		@BindView(R.id.priceV)TextView priceV;
		@BindView(R.id.input)InputView inputV;
		@BindView(R.id.tv_delete)TextView delBtn;
		@BindView(R.id.sll_main)SwipeListLayout swplLayout;
		@BindView(R.id.unitV)TextView unitV;
		@BindView(R.id.oldpriceV)TextView oldPriceV;
		@BindView(R.id.order_unit)TextView orderUnitV;
		public ChildHolder(View view){
			ButterKnife.bind(this,view);
		}
	}
	/**
	 * Same as buildGroupEditItem, except that stock, chosen unit and available number come from
	 * the option instead of single_data.
	 */
	private SimpleEditItem buildChildEditItem(OOptionsResult.GoodsOrder order,OCartResult.OCartoption cartoption, ChildHolder holder) {
		// 不限库存时的上限
		double limitNumber = 9.9999999E7;
		if ("N".equals(order.getInventory_control())) {
			limitNumber = Double.valueOf(cartoption.getStock());
		}else if ("Y".equals(order.getInventory_control())) {
		}

		double minOrder = StringUtils.isNumeric(order.getMin_order()) ? Double.valueOf(order.getMin_order()) : 1;
		String chosenUnit = cartoption.getUnits();
		String unitName;
		if ("base_units".equals(chosenUnit)) {
			unitName = order.getBase_units();
		}else {
			unitName = order.getContainer_units();
		}

		String info =order.getMin_order();
		if (order.getOrder_units().equals("base_units")) {
			info+=order.getBase_units();
		}else {
			info+=order.getContainer_units();
		}
		info+="起订";

		if (order.getConversion_number() != null && Double.valueOf(order.getConversion_number()) != 1) {
			info+="        1"+ order.getContainer_units()+"="+order.getConversion_number()+ order.getBase_units();
		}
		if (!StringUtils.isEmpty(cartoption.getAvailable_number())) {
			info+="        库存"+cartoption.getAvailable_number();
		}


		SimpleEditItem editItem = new SimpleEditItem();
		editItem.maxStock = limitNumber;
		editItem.minOrder = minOrder;
		editItem.limitNumber = limitNumber;
		editItem.cvsNumber = Double.valueOf(order.getConversion_number());
		editItem.orderUnit = order.getOrder_units();
		editItem.chosenUnit = chosenUnit;
		editItem.baseUnit = order.getBase_units();
		editItem.info = info;
		editItem.inputNumber = holder.inputV.getNum();
		editItem.unit = unitName;
		return editItem;
	}


	/**
	 * Binds one spec option row: quantity input and tip, prices, selection, unit label, swipe and
	 * delete. Positions are kept in view tags under tag_group and tag_child so that listeners read
	 * where the recycled view currently is.
	 */
	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

		final ChildHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_cart_child1_layout, null, true);
			holder = new ChildHolder(convertView);
			convertView.setTag(holder);
		}else {
			holder = (ChildHolder)convertView.getTag();
			holder.inputV.setTag(R.id.tag_group, groupPosition);
			holder.inputV.setTag(R.id.tag_child, childPosition);
		}

		if (orders == null || orders.size() <= groupPosition) {
			return convertView;
		}

		final OOptionsResult.GoodsOrder order = orders.get(groupPosition);
		final OCartoption option = order.getOption_data().get(childPosition);

		refreshInputState(holder.inputV,holder.tipsV,option.getPromotion_note(),order.getMin_order(), order.getConversion_number(), option.getStock(),option.getUnits(), order.getOrder_units(),option.getNumber());

		holder.inputV.setTag(R.id.tag_group, groupPosition);
		holder.inputV.setTag(R.id.tag_child, childPosition);
		// Shows the typed text kept in optionNumbers for this group and child, so unsent edits
		// survive recycling.
		holder.inputV.setNum(optionNumbers.get(groupPosition).get(childPosition));

		holder.inputV.setLoadCallback(new InputView.LoadCallback() {
			@Override public void onLoad() {
				holder.inputV.setEditItem(buildChildEditItem(order,option,holder),R.id.tag_group, R.id.tag_child);
			}
		});

		holder.inputV.setValueChanged(new InputView.ValueChangedListener() {
			@Override public void onValueChanged(String result) {
				if (StringUtils.isEmpty(result)) {
					result = "0";
				}
				// Stores the typed text under the group and child read from the tags at event
				// time; an empty input becomes "0".
				optionNumbers.get(holder.inputV.getTag(R.id.tag_group)).put((Integer)holder.inputV.getTag(R.id.tag_child), result);

				int parentPosition = (int)holder.inputV.getTag(R.id.tag_group);
				int childPosition = (int)holder.inputV.getTag(R.id.tag_child);
				if (callback != null) {
					// The price id captured at bind must match the option now at the tagged
					// position; otherwise the view was recycled and the event is ignored.
					if (option.getPrice_id().equals(orders.get(parentPosition).getOption_data().get(childPosition).getPrice_id())) {
						refreshInputState(holder.inputV,holder.tipsV,option.getPromotion_note(),order.getMin_order(), order.getConversion_number(), option.getStock(), option.getUnits(), order.getOrder_units(),result);
						Map<String, String> params = buildOptionParams(String.valueOf(groupPosition), result, order.getConversion_number(), option);
						com.orhanobut.logger.Logger.t("CartNewAdapter.GROUP").d(option.getOptions_name() + " , " + params.get("number"));

						double number = StringUtils.isNumeric(params.get("number"))? Double.valueOf(params.get("number")) : 0;
						boolean isSelected = !params.get("selected").equals("F");
						// As for single-spec rows, only a change against numberById or
						// selectedById refreshes the hint and sends ACTION_UPDATE_CHILD, using the
						// group position captured at bind.
						if (numberById.get(params.get("priceId")) != number || selectedById.get(params.get("priceId")) != isSelected) {

							numberById.put(params.get("priceId"), number);
							selectedById.put(params.get("priceId"), isSelected);
							updatePriceHint(groupPosition, order.getCollaborator_id(), order.getCollaborator_money(), params.get("priceId"),null);
							callback.onAction(ACTION_UPDATE_CHILD, groupPosition, params, null);
						}
					}
				}
			}
		});


		holder.nameV.setText(option.getOptions_name());
		holder.priceV.setText(getPriceTexts(order,option)[0]);
		if (StringUtils.isEmpty(option.getGoods_price())) {
			holder.oldPriceV.setVisibility(View.GONE);
		}else {
			holder.oldPriceV.setVisibility(View.VISIBLE);
			holder.oldPriceV.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
			holder.oldPriceV.setText(getPriceTexts(order,option)[2]);
		}
		holder.unitV.setText(" /"+ getPriceTexts(order,option)[1]);

		if (option.getIs_selected().equals("T")) {
			holder.selBtn.setSelected(true);
		}else {
			holder.selBtn.setSelected(false);
		}

		holder.selBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				setOptionSelected(groupPosition,!holder.selBtn.isSelected(),order,option,holder.selBtn);
			}
		});

		if (option.getUnits().equals("base_units")) {
			holder.orderUnitV.setVisibility(View.VISIBLE);
			holder.orderUnitV.setText(order.getBase_units());
		}else {
			holder.orderUnitV.setVisibility(View.VISIBLE);
			holder.orderUnitV.setText(order.getContainer_units());
		}


		// Child rows can always be swiped to delete except in edit mode.
		if (order.isEidt()) {
			holder.swplLayout.setScroll(false);
		}else {
			holder.swplLayout.setScroll(true);
		}
		holder.delBtn.setTag(R.id.tag_group,groupPosition);
		holder.delBtn.setTag(R.id.tag_child,childPosition);

		holder.delBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Delete reads group and child from the tags at click time and sends the option's
				// goods id and price id.
				int parentPosition = (int)view.getTag(R.id.tag_group);
				int childPosition = (int)view.getTag(R.id.tag_child);
				OOptionsResult.GoodsOrder goodsOrder = orders.get(parentPosition);
				OCartoption cartoption = goodsOrder.getOption_data().get(childPosition);
				callback.onAction(ACTION_DELETE,parentPosition,new String[]{cartoption.getGoods_id(),cartoption.getPrice_id()},null);
			}
		});

		return convertView;
	}

	/**
	 * Rows handle taps through their own buttons and inputs, so the list itself never selects a
	 * child.
	 */
	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}



	//	计算普通价格
	private String[] getPriceTexts(OOptionsResult.GoodsOrder order, OCartoption o) {
		// Returns {price, unit, old price}. For container units the price becomes
		// offer_whole_price when numeric, otherwise whole_price times conversion: whole 2.5 at
		// conversion 12 gives 30. The old price, goods_price, is always scaled by conversion.
		// Non-numeric prices pass through unformatted.
		String priceS;
		String oldPriceS;
		String unitS = order.getBase_units();
		priceS = o.getWhole_price();

		oldPriceS = o.getGoods_price();

		if (!o.getUnits().equals("base_units")) {
			unitS = order.getContainer_units();
			if (StringUtils.isNumeric(priceS)) {
				double v = StringUtils.isNumeric(o.getOffer_whole_price())?Double.valueOf(o.getOffer_whole_price()):Double.valueOf(priceS) * Double.valueOf(order.getConversion_number());
				priceS = DhbUtils.formatPriceWithConfig(v);
			}
			if (StringUtils.isNumeric(oldPriceS)) {
				double v = Double.valueOf(oldPriceS) * Double.valueOf(order.getConversion_number());
				oldPriceS = DhbUtils.formatPriceWithConfig(v);
			}
		}
		return new String[] {priceS, unitS, oldPriceS};
	}


	/**
	 * Sets the tip text by priority: a promotion note wins, then a short minimum order, then
	 * exceeding stock; otherwise the tip is hidden. With container units, conversion 12 and min 2
	 * containers, minDouble is 24, so 1 container (12) shows 起订量不足. With stock 10, that same 12
	 * shows 库存不足.
	 */
	private void refreshInputState(InputView rl,TextView tv,String s,String minOrder,String cvsNumber,String stock,String unit,String orderUnit,String number) {
		double minDouble = Double.valueOf(minOrder);
		double stockDouble = Double.valueOf(stock);
		double cvsDouble = 1;

		if (!unit.equals("base_units")) {
			cvsDouble = Double.valueOf(cvsNumber);
		}
		// The minimum is scaled to base units only when the order unit is a container unit, so it
		// can be compared with number times cvsDouble.
		if (!orderUnit.equals("base_units")) minDouble *= cvsDouble;
		// Re-enables plus first so a recycled input does not keep a disabled state; it is disabled
		// again below only when stock is exceeded.
		rl.setPlusEnableT(R.drawable.addtocart_single);
		if (!StringUtils.isEmpty(s)) {
			tv.setText(s);
			tv.setVisibility(View.VISIBLE);
		}else if (Double.parseDouble(number) != 0 && Double.parseDouble(number) * cvsDouble < minDouble) {
			tv.setVisibility(View.VISIBLE);
			tv.setText("起订量不足");
		}else if (Double.parseDouble(number) * cvsDouble > stockDouble) {
			tv.setVisibility(View.VISIBLE);
			tv.setText("库存不足");
			// At zero or negative stock the whole input is disabled; otherwise only the plus
			// button is.
			if (stockDouble <= 0) {
				rl.setInputDisabled(R.drawable.addtocart_single_none);
			}else {
				rl.setPlusEnableF(R.drawable.addtocart_single_none);
			}
		}else {
			tv.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds the update payload for one option. An empty options id becomes "0", and hasStgPrice
	 * is "T" only when number_price is a non-empty list. The selected flag is the option's stored
	 * is_selected, not derived from the quantity.
	 */
	private Map<String, String> buildOptionParams(String groupIndex, String number, String cvsNum, OCartoption option) {
		String optionsId = StringUtils.isEmpty(option.getOptions_id()) ? "0" : option.getOptions_id();

		Map<String, String> params = new HashMap<>();
		params.put("goodsId", option.getGoods_id());
		params.put("priceId", option.getPrice_id());
		params.put("optionsId", optionsId);
		params.put("units",option.getUnits());
		params.put("number",number);
		params.put("price",option.getWhole_price());
		params.put("cvsNumber",cvsNum);
		params.put("selected",option.getIs_selected());
		params.put("hasStgPrice",option.getNumber_price() == null || option.getNumber_price().size() == 0 ? "F" : "T");
		params.put("group_position",groupIndex);
		try {
			// stgPrice is left out of the map if JSON conversion throws IOException.
			params.put("stgPrice", StringUtils.toJson(option.getNumber_price()));
		} catch (IOException e) {
			e.printStackTrace();
		}
		return params;
	}

	/**
	 * Writes "起订￥money，还差￥remaining" into the collaborator header. A given view is cached for the
	 * collaborator. A null view uses the cached one, and if none is cached nothing happens. A
	 * cached view that a recycled header now shows for another collaborator keeps its text.
	 */
	private void updatePriceHint(int groupPosition,String collaborator_id, String collaborator_money,String priceId,TextView v) {

		if (v == null) {
			v = priceViews.get(collaborator_id);
		}else {
			priceViews.put(collaborator_id,v);
			v.setTag(collaborator_id);
		}
		if (v != null) {
			double selectedPrice = calcSelectedTotal(getSelectedOptions(collaborator_id));
			String priceText;
			// Remaining amount is money minus the selected total, floored at 0: min 100 with 30
			// selected shows 70, with 120 selected shows 0. A zero total shows the full minimum.
			if (selectedPrice != 0) {
				priceText = "起订<font color='#ff6645'>￥"+collaborator_money+"</font>，还差<font color='#ff6645'>￥"+ DhbUtils.formatPriceWithConfig(Double.valueOf(collaborator_money)-selectedPrice > 0 ?Double.valueOf(collaborator_money)-selectedPrice : 0)+"</font>";
			}else {
				priceText = "起订<font color='#ff6645'>￥"+collaborator_money+"</font>，还差<font color='#ff6645'>￥"+collaborator_money+"</font>";
			}
			CharSequence hint = Html.fromHtml(priceText);
			// Text is written only if the view's tag still names this collaborator, yet the
			// plain-text hint is cached either way.
			if (collaborator_id.equals(v.getTag())) {
				v.setText(hint);
			}

			groupTotalTexts.put(collaborator_id,hint.toString());
			if (totalsLoaded == 1) {
				callback.onAction(ACTION_REFRESH_TOTAL, groupPosition, groupTotalTexts.get(collaborator_id), null);
			}
		}
	}

	/**
	 * If the item's collaborator differs from key, sets the group flag at position from the item's
	 * is_selected ("F" stays "F", else "T"). If it equals key, it can only lower currentGroup's
	 * flag to "F".
	 */
	private void updateGroupSelection(OOptionsResult.GoodsOrder goodsItem, String key, int currentGroup, int position) {

		if (!goodsItem.getCollaborator_id().equals(key)) {
			if(goodsItem.getCollaborator_id() !=  null) {
				if ("F".equals(goodsItem.getIs_selected())) {
					orders.get(position).setIs_group_selected("F");
				}else {
					orders.get(position).setIs_group_selected("T");
				}
			}
		}else {
			if ("F".equals(goodsItem.getIs_selected())) {
				orders.get(currentGroup).setIs_group_selected("F");
			}
		}
	}

	/**
	 * Collects selected single_data or options of the first run of orders with this collaborator
	 * and stops at the next collaborator once something was found. Each collected option gets the
	 * order's conversion number, which calcSelectedTotal reads.
	 */
	private List<OCartoption> getSelectedOptions(String collaboratorId) {
		List<OCartoption> options = new ArrayList<>();

		for (int i=0;i<orders.size();i++){
			OOptionsResult.GoodsOrder goodsItem = orders.get(i);
			if(goodsItem.getCollaborator_id().equals(collaboratorId)){
				if (goodsItem.getSingle_data() != null) {
					if ("T".equals(goodsItem.getSingle_data().getIs_selected())) {
						goodsItem.getSingle_data().setConversion_number(goodsItem.getConversion_number());
						options.add(goodsItem.getSingle_data());
					}
				}else if (goodsItem.getOption_data() != null && goodsItem.getOption_data().size() != 0) {
					for (OCartoption o : goodsItem.getOption_data()) {
						if ("T".equals(o.getIs_selected())) {
							o.setConversion_number(goodsItem.getConversion_number());
							options.add(o);
						}
					}
				}
			}else {
				if (!options.isEmpty()) break;
			}
		}
		return options;
	}

	/**
	 * Returns the first contiguous run of orders for the collaborator. With select true, it marks
	 * the first order's group flag "T" when none is "F", or "F" when one is.
	 */
	private List<OOptionsResult.GoodsOrder> getGroupOrders(String collaboratorId,boolean select){
		List<OOptionsResult.GoodsOrder> goodsOrders = new ArrayList<>();
		String isGroupSelected = null;
		int notifyPosition = -1;
		for (int i=0;i<orders.size();i++) {
			OOptionsResult.GoodsOrder goodsItem = orders.get(i);
			if(goodsItem.getCollaborator_id().equals(collaboratorId)) {
				goodsOrders.add(goodsItem);
				if (isGroupSelected == null) {
					// Once an "F" order is seen the flag stays "F"; notifyPosition is the first
					// matching index.
					isGroupSelected = "F".equals(goodsItem.getIs_selected()) ? "F" : isGroupSelected;
					notifyPosition = notifyPosition == -1 ? i : notifyPosition;
				}
			}else {
				if (!goodsOrders.isEmpty()) break;
			}
		}

		if (select) {
			if (isGroupSelected == null) {
				orders.get(notifyPosition).setIs_group_selected("T");
			} else {
				orders.get(notifyPosition).setIs_group_selected("F");
			}
		}
		return goodsOrders;
	}

	/**
	 * 点击规格商品是否选中
	 */
	private void setOptionSelected(int groupPosition,boolean selected,OOptionsResult.GoodsOrder order,OCartoption o,ImageButton imageButton) {
		if(imageButton!=null){
			imageButton.setSelected(selected);
		}
		if(selected){
			o.setIs_selected("T");
		}else{
			o.setIs_selected("F");
		}

		// Counts leading selected options and stops at the first one not "T", so the count equals
		// the size only when all are selected: "T","F","T" gives 1 of 3, and the order becomes
		// "F".
		int selectCount = 0;
		for (OCartoption option : order.getOption_data()) {
			if (!option.getIs_selected().equals("T")) {
				break;
			}
			selectCount ++;
		}
		if (selectCount == order.getOption_data().size()) {
			order.setIs_selected("T");
		}else {
			order.setIs_selected("F");
		}
		// Then recomputes the group flag, sends changed params as ACTION_UPDATE, refreshes the
		// hint and total and redraws, in that order, so the hint uses the new flags.
		getGroupOrders(order.getCollaborator_id(), true);
		collectChangedParams(true,order,groupPosition);
		updatePriceHint(groupPosition, order.getCollaborator_id(), order.getCollaborator_money(),null,null);
		callback.onAction(ACTION_REFRESH_TOTAL, groupPosition, groupTotalTexts.get(order.getCollaborator_id()), null);
		notifyDataSetChanged();
	}
	/**
	 * Applies one flag to each given order and cascades it to single_data or every option, then
	 * for each order sends changed params, refreshes the hint and requests a total refresh.
	 */
	private void setOrdersSelected(int groupPosition,boolean selected,ImageButton imageButton,OOptionsResult.GoodsOrder... o) {

		if(imageButton!=null){
			imageButton.setSelected(selected);
		}

		for (OOptionsResult.GoodsOrder order : o) {
			String selString;
			if(selected){
				order.setIs_selected("T");
				selString = "T";
			}else{
				order.setIs_selected("F");
				selString = "F";
			}

			if (order.getOption_data() == null || order.getOption_data().isEmpty()) {
				order.getSingle_data().setIs_selected(selString);
			}else {
				for (OCartoption cartoption : order.getOption_data()) {
					cartoption.setIs_selected(selString);
				}
			}
			// Only a single-order toggle recomputes the collaborator flag here; the header toggle
			// sets that flag itself before calling.
			if(o.length == 1){
				getGroupOrders(o[0].getCollaborator_id(), true);
			}
			// Positions come from goodsPositions, so they are the indexes the orders had when the
			// adapter was built.
			collectChangedParams(true,order,goodsPositions.get(order.getGoods_id()));
			updatePriceHint(goodsPositions.get(order.getGoods_id()), order.getCollaborator_id(), order.getCollaborator_money(),null,null);
			callback.onAction(ACTION_REFRESH_TOTAL, goodsPositions.get(order.getGoods_id()), groupTotalTexts.get(order.getCollaborator_id()), null);
		}
		notifyDataSetChanged();

	}

	private void bindGroupHeader(final int groupPosition, boolean isEdit, final OOptionsResult.GoodsOrder order, LinearLayout layout) {

		// A header is shown at position 0 or where the collaborator differs from the previous row.
		// This relies on orders of one collaborator being adjacent.
		if (groupPosition == 0) {
			order.setGroupTitleShown(true);
			layout.setVisibility(View.VISIBLE);

			RelativeLayout btnLayout = (RelativeLayout)layout.findViewById(R.id.btn_layout);
			RelativeLayout priceLayout = (RelativeLayout) layout.findViewById(R.id.price_layout);
			final ImageButton selBtn = (ImageButton) layout.findViewById(R.id.g_select);
			TextView groupTitle = (TextView) layout.findViewById(R.id.group_title);
			TextView priceTextView = (TextView) layout.findViewById(R.id.price_info);
			TextView listBtn = (TextView)layout.findViewById(R.id.list_button);

			groupTitle.setText(order.getCollaborator_name());
			groupTitle.setTag(order.getCollaborator_id());

			// A collaborator minimum of 0 hides the price hint area.
			if (Double.valueOf(order.getCollaborator_money()) == 0) {
				priceLayout.setVisibility(View.GONE);
			}else {
				priceLayout.setVisibility(View.VISIBLE);
			}
			// Passing the view caches it in priceViews and tags it with the collaborator id, so
			// later updates without a view can reach it.
			updatePriceHint(groupPosition, order.getCollaborator_id(), order.getCollaborator_money(),null,priceTextView);

			btnLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					callback.onAction(ACTION_GROUP_CLICK,groupPosition,new String[]{order.getCollaborator_id(),order.getCollaborator_name()},view);
				}
			});
			selBtn.setOnClickListener(new View.OnClickListener() {
				@Override public void onClick(View v) {
					// Header toggle: flips the button, stores the group flag, then selects or
					// clears every order in the collaborator's run.
					selBtn.setSelected(!selBtn.isSelected());
					order.setIs_group_selected(selBtn.isSelected() ? "T" : "F");
					String collaboratorId = order.getCollaborator_id();
					setOrdersSelected(groupPosition,selBtn.isSelected(),null,getGroupOrders(collaboratorId,false).toArray(new OOptionsResult.GoodsOrder[0]));
					setButtonSelected(selBtn,groupPosition,"T".equals(order.getIs_group_selected()));
				}
			});
			listBtn.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					callback.onAction(ACTION_GROUP_CLICK,groupPosition,new String[]{order.getCollaborator_id(),order.getCollaborator_name()},view);
				}
			});

			setButtonSelected(selBtn,groupPosition,"T".equals(order.getIs_group_selected()));
		} else {
			if (orders.get(groupPosition-1).getCollaborator_id().equals(order.getCollaborator_id())) {
				layout.setVisibility(View.GONE);
				order.setGroupTitleShown(false);
			} else {
				order.setGroupTitleShown(true);
				layout.setVisibility(View.VISIBLE);

				RelativeLayout btnLayout = (RelativeLayout) layout.findViewById(R.id.btn_layout);
				RelativeLayout priceLayout = (RelativeLayout) layout.findViewById(R.id.price_layout);
				final ImageButton selBtn = (ImageButton) layout.findViewById(R.id.g_select);
				TextView groupTitle = (TextView) layout.findViewById(R.id.group_title);
				TextView priceTextView = (TextView) layout.findViewById(R.id.price_info);
				TextView listBtn = (TextView) layout.findViewById(R.id.list_button);

				groupTitle.setText(order.getCollaborator_name());
				groupTitle.setTag(order.getCollaborator_id());

				if (Double.valueOf(order.getCollaborator_money()) == 0) {
					priceLayout.setVisibility(View.GONE);
				}else {
					priceLayout.setVisibility(View.VISIBLE);
				}
				updatePriceHint(groupPosition, order.getCollaborator_id(), order.getCollaborator_money(),null,priceTextView);

				btnLayout.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						callback.onAction(ACTION_GROUP_CLICK, groupPosition, new String[]{order.getCollaborator_id(), order.getCollaborator_name()},view);
					}
				});
				selBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						selBtn.setSelected(!selBtn.isSelected());
						order.setIs_group_selected(selBtn.isSelected() ? "T" : "F");
						String collaboratorId = order.getCollaborator_id();
						setOrdersSelected(groupPosition,selBtn.isSelected(), null, getGroupOrders(collaboratorId, false).toArray(new OOptionsResult.GoodsOrder[0]));
						setButtonSelected(selBtn, groupPosition, "T".equals(order.getIs_group_selected()));
					}
				});
				listBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						callback.onAction(ACTION_GROUP_CLICK, groupPosition, new String[]{order.getCollaborator_id(), order.getCollaborator_name()},view);
					}
				});

				setButtonSelected(selBtn, groupPosition, "T".equals(order.getIs_group_selected()));
			}
		}

	}

	/**
	 * Only applies the selection state; the group position is not used.
	 */
	private void setButtonSelected(ImageButton button,int groupPosition,boolean selected) {
		button.setSelected(selected);
	}

	private void bindPromotions(int groupPosition, boolean isEdit, List<OOptionsResult.CartPromotion> promotions,LinearLayout layout) {
		// Clears old promotion rows first, since the container may come from a recycled row.
		layout.removeAllViews();
		if (promotions == null || promotions.isEmpty()){
			layout.setVisibility(View.GONE);
			return;
		}else {
			layout.setVisibility(View.VISIBLE);
			LayoutInflater inflater = LayoutInflater.from(context);
			for (final OOptionsResult.CartPromotion p : promotions) {
				final RelativeLayout view = (RelativeLayout) inflater.inflate(R.layout.item_cpromot_layout,null,true);

				view.setTag("HASADD");
				promotionPositions.add(groupPosition);
				TextView tagV = (TextView) view.findViewById(R.id.tag);
				TextView nameV = (TextView) view.findViewById(R.id.promt_name);
				TextView aw = (TextView) view.findViewById(R.id.aw);

				// Type "special" shows 特价; every other type shows 买赠.
				tagV.setText(p.getPromotion_type().equals("special")?"特价":"买赠");
				nameV.setText(p.getPromotion_name());
				aw.setTag(p.getPromotion_id());

				aw.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						// Outside edit mode, opens the promotion detail with the id stored in the
						// view's tag.
						if(!isEdit){
							Intent intent = new Intent(context, SaleDetailActivity.class);
							intent.putExtra("promotion_id", view.getTag().toString());
							AppNavigator.start(intent,(Activity) context);
						}
					}
				});

				layout.addView(view);
			}
		}
	}


	/**
	 * Summary quantity from numberById, summed for multi-spec orders; values are in the units the
	 * user entered, not converted.
	 */
	private String getReportedNumberText(OOptionsResult.GoodsOrder goodsItem) {
		String numberV;
		if (goodsItem.getOption_data().isEmpty()) {
			OCartoption option = goodsItem.getSingle_data();
			numberV = DhbUtils.formatTrimmedNumber(String.valueOf(numberById.get(option.getPrice_id()).doubleValue()),0);
		}else {
			double total = 0;
			for (OCartoption option : goodsItem.getOption_data()) {
				total += numberById.get(option.getPrice_id());
			}
			numberV = DhbUtils.formatTrimmedNumber(String.valueOf(total),0);
		}

		return numberV;
	}
	/**
	 * Quantity converted to base units: 2 containers at conversion 12 give "24.0"; options are
	 * summed after conversion and non-numeric numbers count as 0.
	 */
	private String getNumberText(OOptionsResult.GoodsOrder goodsItem) {
		String numberV;
		if (goodsItem.getOption_data().isEmpty()) {
			OCartoption option = goodsItem.getSingle_data();
			double number = StringUtils.isNumeric(option.getNumber())?Double.valueOf(option.getNumber()):0;
			if (!option.getUnits().equals("base_units")) {
				number = number * Double.valueOf(goodsItem.getConversion_number());
			}
			numberV = String.valueOf(number);
		}else {
			double total = 0;
			for (OCartoption option : goodsItem.getOption_data()) {
				double number = StringUtils.isNumeric(option.getNumber())?Double.valueOf(option.getNumber()):0;
				if (!option.getUnits().equals("base_units")) {
					number = number * Double.valueOf(goodsItem.getConversion_number());
				}
				total += number;
			}
			numberV = String.valueOf(total);
		}

		return numberV;
	}


	/**
	 * Amount of an order in base units using tiered prices: the first tier whose end is
	 * non-numeric or above the quantity prices the whole quantity. With tiers end 10 at 5 and
	 * open-ended at 4, 12 units cost 48.
	 */
	private double getOrderAmount(OOptionsResult.GoodsOrder order) {
		double total = 0;
		if (order.getOption_data().isEmpty()) {
			OCartoption o = order.getSingle_data();
			List<NumberPrice> numberPrices = o.getNumber_price();
			double number = StringUtils.isNumeric(o.getNumber())?Double.valueOf(o.getNumber()):0;
			if (!o.getUnits().equals("base_units")) {
				number *= Double.valueOf(order.getConversion_number());
			}
			if (numberPrices == null || numberPrices.isEmpty()) {
				total = Double.valueOf(o.getWhole_price()) * number;
			}else {
				for (NumberPrice numberPrice : numberPrices) {
					if (!StringUtils.isNumeric(numberPrice.getEnd())) {
						total = Double.valueOf(numberPrice.getPrice())*number;
						break;
					}
					if (number < Double.valueOf(numberPrice.getEnd())) {
						total = Double.valueOf(numberPrice.getPrice())*number;
						break;
					}
				}
			}
		}else {
			double number = 0;
			for (OCartoption o : order.getOption_data()) {
				List<NumberPrice> numberPrices = o.getNumber_price();
				// Each option is priced by its own quantity against its own tiers, not by the
				// order's combined quantity.
				double n = StringUtils.isNumeric(o.getNumber())?Double.valueOf(o.getNumber()):0;
				if (!o.getUnits().equals("base_units")) {
					n *= Double.valueOf(order.getConversion_number());
				}
				number += n;
				if (numberPrices == null || numberPrices.isEmpty()) {
					total += Double.valueOf(o.getWhole_price()) * n;
				}else {
					for (NumberPrice numberPrice : numberPrices) {
						if (!StringUtils.isNumeric(numberPrice.getEnd())) {
							total += Double.valueOf(numberPrice.getPrice())*n;
							break;
						}
						if (n < Double.valueOf(numberPrice.getEnd())) {
							total += Double.valueOf(numberPrice.getPrice())*n;
							break;
						}
					}
				}
			}
		}
		return total;
	}

	/**
	 * Totals selected options from reported quantities in numberById, converted to base units with
	 * the conversion set by getSelectedOptions. Without tiers and with an offer price, full
	 * containers use the offer price and the rest uses whole_price: 30 base units at conversion 12
	 * give 2 containers plus 6 units.
	 */
	private double calcSelectedTotal(List<OCartoption> optionList) {
		double total = 0;
		for (OCartoption o : optionList) {
			double number = numberById.get(o.getPrice_id());
			List<NumberPrice> numberPrices = o.getNumber_price();
			double cvsNum = Double.valueOf(o.getConversion_number());
			if (!o.getUnits().equals("base_units")) {
				number *= cvsNum;
			}
			if (numberPrices == null || numberPrices.isEmpty()) {
				if (StringUtils.isNumeric(o.getOffer_whole_price())) {
					int containerNumber = (int)(number / cvsNum); // 整数数量
					double lastPrice = number % cvsNum * Double.valueOf(o.getWhole_price()); // 不足整件部分的金额
					total += (Double.valueOf(o.getOffer_whole_price())*containerNumber + lastPrice);
				}else {
					total += (Double.valueOf(o.getWhole_price())*(number));
				}

			}else {
				// Tiers work as in getOrderAmount; if the quantity is past every numeric end and
				// no tier is open-ended, the option adds nothing.
				for (NumberPrice numberPrice : numberPrices) {
					if (!StringUtils.isNumeric(numberPrice.getEnd())) {
						total += Double.valueOf(numberPrice.getPrice())*number;
						break;
					}
					if (number < Double.valueOf(numberPrice.getEnd())) {
						total += Double.valueOf(numberPrice.getPrice())*number;
						break;
					}
				}
			}
		}
		return total;
	}

	/**
	 * 设置滑动项中操作区域的可见性
	 */
	public void setActionVisibility(View itemView,int visibility) {
		SwipeListLayout layout = (SwipeListLayout) itemView;
		LinearLayout l = (LinearLayout) layout.getChildAt(1);
		RelativeLayout child = (RelativeLayout) l.getChildAt(1);
		child.setVisibility(visibility);
	}


	/**
	 * Gathers changed params from every order without sending them one by one, then sends all of
	 * them in one ACTION_UPDATE with position -1, even if the list is empty.
	 */
	private void reportAllItems() {
		if (CollectionUtils.isEmpty(orders)) {
			return;
		}
		List<Map<String, String>> allParams = new ArrayList<>();
		for (int i=0;i<orders.size();i++) {
			allParams.addAll(collectChangedParams(false,orders.get(i),i));
		}
		callback.onAction(ACTION_UPDATE,-1,allParams,null);
	}


	/**
	 * Same change check as the input listeners: only options whose typed text or stored flag
	 * differs from what was last reported are listed and recorded. With sync true, the list is
	 * sent as ACTION_UPDATE even when empty.
	 */
	private List<Map<String, String>> collectChangedParams(boolean sync,OOptionsResult.GoodsOrder order,int groupPosition){
		List<Map<String, String>> groupList = new ArrayList<>();

		Map<Integer, String> numbers = optionNumbers.get(groupPosition);
		if (order.getOption_data().size() != 0) {
			for (int j = 0; j < order.getOption_data().size(); j++) {
				OCartoption o = order.getOption_data().get(j);
				Map<String, String> params = buildOptionParams(String.valueOf(groupPosition), numbers.get(j), order.getConversion_number(), o);
				double number = StringUtils.isNumeric(params.get("number"))? Double.valueOf(params.get("number")) : 0;
				boolean isSelected = !params.get("selected").equals("F");
				if (numberById.get(params.get("priceId")) != number || selectedById.get(params.get("priceId")) != isSelected) {
					groupList.add(params);
					numberById.put(params.get("priceId"), number);
					selectedById.put(params.get("priceId"), isSelected);
				}
			}
		}else {
			OCartoption singleData = order.getSingle_data();
			Map<String, String> params = buildOptionParams(String.valueOf(groupPosition), singleNumbers.get(groupPosition), order.getConversion_number(), singleData);
			double number = StringUtils.isNumeric(params.get("number"))? Double.valueOf(params.get("number")) : 0;
			boolean isSelected = !params.get("selected").equals("F");
			if (numberById.get(params.get("priceId")) != number || selectedById.get(params.get("priceId")) != isSelected) {
				groupList.add(params);
				numberById.put(params.get("priceId"), number);
				selectedById.put(params.get("priceId"), isSelected);
			}
		}

		if (sync){
			callback.onAction(ACTION_UPDATE, groupPosition, groupList, null);
		}

		return groupList;
	}

	/**
	 * Reports pending changes before redrawing, so numberById is already updated when the rows
	 * read it.
	 */
	public void refresh() {
		reportAllItems();
		notifyDataSetChanged();
	}

}

/*
 * Shows the signed-in user's account screen: onCreateView binds the layout, fires a myInfo request
 * and registers two broadcast receivers, and networkSuccess later fills in the balance, quick-pay
 * and coupon text and shows or hides rows from the returned flags. Taps on the rows go through one
 * shared listener that opens other screens, passing along state cached from the last response
 * (myInfo, quickPayOpen, sansuOpen). Logging out runs a confirm dialog, then an outLogin request,
 * then a local sign-out and a jump to the login screen. Both server calls share one request format
 * and are told apart by their request codes in the network callbacks.
 */
package com.rs.dhb.me.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rs.dhb.base.activity.DHBFragment;
import com.rs.dhb.base.app.AppNavigator;
import com.rs.dhb.base.app.DhbApplication;
import com.rs.dhb.base.callback.ResultCallback;
import com.rs.dhb.config.C;
import com.rs.dhb.login.activity.ChoiseProviderActivity;
import com.rs.dhb.login.activity.LoginActivity;
import com.rs.dhb.login.activity.RegistH5Activity;
import com.rs.dhb.me.bean.MyInfoResult;
import com.rs.dhb.net.request.RequestUtil;
import com.rs.dhb.returngoods.activity.ReturnGoodsActivity;
import com.rs.dhb.view.ConfirmDialog;
import com.rs.rc2004.com.R;
import com.rsung.dhbplugin.common.PrefsUtil;
import com.rsung.dhbplugin.toast.ToastUtils;
import com.rsung.dhbplugin.json.JsonUtil;
import com.rsung.dhbplugin.net.NetworkListener;
import com.rsung.dhbplugin.text.StringUtils;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class MeFragment extends DHBFragment implements NetworkListener {

	public static final int REQUEST_CODE = 104;

	/**
	 * Used as the page name for MobclickAgent in both onResume and onPause, so the start and end
	 * events are paired under the same name.
	 */
	private static final String TAG = "MeFragment";

	/**
	 * Request codes passed to AppNavigator.startForResult; the receive-address list reuses
	 * REQUEST_COMPANY_INFO rather than having its own code.
	 */
	private static final int REQUEST_PERSON_INFO = 200;
	private static final int REQUEST_COMPANY_INFO = 201;

	@BindView(R.id.tv_discounts_count)
	TextView mTvDiscountsCount;
	@BindView(R.id.me_sansu)
	TextView mMeSansu;
	@BindView(R.id.rl_me_discounts)
	RelativeLayout mRlMeDiscounts;
	@BindView(R.id.rl_me_discounts_invite)
	RelativeLayout mRlMeDiscountsInvite;
	@BindView(R.id.iv_shop)
	ImageView mIvShop;
	@BindView(R.id.line_shop)
	RelativeLayout mShopLine;
	@BindView(R.id.rl_me_sansu)
	RelativeLayout rlSansu;
	@BindView(R.id.iv_sansu_line)
	TextView mTvSsLine;
	@BindView(R.id.me_info_layout)
	RelativeLayout meLayout;
	@BindView(R.id.com_info_layout)
	RelativeLayout comInfoLayout;
	@BindView(R.id.me_recv_addr_layout)
	RelativeLayout recvAddrLayout;
	@BindView(R.id.me_pay)
	RelativeLayout mePayLayout;
	@BindView(R.id.me_pay_line)
	TextView mePayLine;
	@BindView(R.id.me_return)
	RelativeLayout meReturnLayout;
	@BindView(R.id.me_about_layout)
	RelativeLayout aboutLayout;
	@BindView(R.id.me_help_layout)
	RelativeLayout helpLayout;
	@BindView(R.id.me_fadeback_layout)
	RelativeLayout fadebackLayout;
	@BindView(R.id.check_account_btn)
	Button checkBtn;
	@BindView(R.id.me_contact_provider)
	RelativeLayout meContactProvider;
	@BindView(R.id.check_prov_btn)
	Button changeProvBtn;
	@BindView(R.id.me_ready_money)
	RelativeLayout accountMoneyLayout;
	@BindView(R.id.me_ready_money_tv)
	TextView blanceV;
	@BindView(R.id.me_quik_fct)
	TextView quickV;
	@BindView(R.id.me_user_account)
	TextView userAccountV;
	@BindView(R.id.me_red_pack_record)
	RelativeLayout redPackRecord;
	@BindView(R.id.me_return_goods_list_btn)
	Button returnGoodsBtn;

	/**
	 * Cached from the latest myInfo response and forwarded as intent extras when the quick-pay and
	 * sansu rows are tapped; both stay false until a response arrives.
	 */
	private boolean quickPayOpen;
	private boolean sansuOpen;
	/**
	 * Last parsed response data; null until the first myInfo request succeeds, and read by the
	 * shop click handler to build its URL.
	 */
	private MyInfoResult.MyInfoData myInfo;

	/**
	 * Updates the account label when a "com.me.change.account" broadcast carries a non-empty
	 * "account" extra; an empty or missing extra leaves the label unchanged.
	 */
	private BroadcastReceiver accountReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String account = intent.getStringExtra("account");
			if (StringUtils.isEmpty(account)) {

			} else {
				userAccountV.setText(account);
			}
		}
	};

	/**
	 * Re-fetches the whole profile on a "com.me.change.discounts" broadcast only when its
	 * "discount_account" extra is true; a missing extra defaults to false and nothing happens.
	 */
	private BroadcastReceiver discountsReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			boolean discountAccount = intent.getBooleanExtra("discount_account", false);
			if (discountAccount) {
				loadMyInfo();
			}
		}
	};

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// ButterKnife.bind has to run before loadMyInfo and bindClickListeners, because both touch
		// the bound view fields.
		View rootV = inflater.inflate(R.layout.fgm_me, null);
		ButterKnife.bind(this, rootV);

		loadMyInfo();

		bindClickListeners();

		// Receivers are registered on the host activity, so onDestroy unregisters them through
		// getActivity() as well.
		getActivity().registerReceiver(accountReceiver, new IntentFilter("com.me.change.account"));
		getActivity().registerReceiver(discountsReceiver, new IntentFilter("com.me.change.discounts"));
		return rootV;
	}

	/**
	 * Wires each tappable row to one shared ItemClickListener, then applies fixed screen
	 * adjustments: account name from config, provider-switch button and about row hidden, logout
	 * button margins set.
	 */
	private void bindClickListeners() {
		ItemClickListener l = new ItemClickListener();
		mRlMeDiscounts.setOnClickListener(l);
		mRlMeDiscountsInvite.setOnClickListener(l);
		returnGoodsBtn.setOnClickListener(l);
		meLayout.setOnClickListener(l);
		comInfoLayout.setOnClickListener(l);
		recvAddrLayout.setOnClickListener(l);
		mePayLayout.setOnClickListener(l);
		meReturnLayout.setOnClickListener(l);
		aboutLayout.setOnClickListener(l);
		fadebackLayout.setOnClickListener(l);
		checkBtn.setOnClickListener(l);
		meContactProvider.setOnClickListener(l);
		accountMoneyLayout.setOnClickListener(l);
		changeProvBtn.setOnClickListener(l);
		redPackRecord.setOnClickListener(l);
		helpLayout.setOnClickListener(l);
		rlSansu.setOnClickListener(l);
		mIvShop.setOnClickListener(l);

		// Pre-fills the account name from the app config when present; a later account broadcast
		// can overwrite it.
		if (DhbApplication.config != null && !StringUtils.isEmpty(DhbApplication.config.getAccounts_name())) {
			userAccountV.setText(DhbApplication.config.getAccounts_name());
		}

		PrefsUtil.getBoolean(getActivity(), "hometitleimg");
		changeProvBtn.setVisibility(View.GONE);
		// The cast requires checkBtn's parent to be a LinearLayout; the resource dimension,
		// converted to pixels, becomes the left and right margin by changing the existing params
		// in place.
		LinearLayout.LayoutParams p = (LinearLayout.LayoutParams) checkBtn.getLayoutParams();
		int margin = (int) getResources().getDimension(R.dimen.dimen_29_dip);
		p.setMargins(margin, 0, margin, 0);
		aboutLayout.setVisibility(View.GONE);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Another screen signals a money change by storing a non-null C.accountMoney value;
		// reloading and then writing null back means one refresh per signal, not one per resume.
		if (PrefsUtil.getString(getActivity(), C.accountMoney) != null) {
			loadMyInfo();
			PrefsUtil.putString(getActivity(), C.accountMoney, null);
		}
		MobclickAgent.onPageStart(TAG);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		getActivity().unregisterReceiver(accountReceiver);
		getActivity().unregisterReceiver(discountsReceiver);
	}

	private static final int REQUEST_myInfo = 901;
	/**
	 * Request body: "c" and "a" select the server controller and action, and "val" holds the JSON
	 * of a one-entry map with the current skey; the reply arrives in networkSuccess tagged
	 * REQUEST_myInfo.
	 */
	public void loadMyInfo() {
		com.rsung.dhbplugin.view.LoadingDialog.show(getContext(), "加载中...");
		String url = C.BaseUrl;
		Map<String, String> bf = new HashMap<>();
		bf.put("skey", AppNavigator.skey);
		Map<String, String> map = new HashMap<>();
		map.put("c", "DingHuo");
		map.put("a", "myInfo");
		map.put("val", JsonUtil.toJson(bf));
		RequestUtil.sendRequest(this, url, REQUEST_myInfo, map);
	}

	/**
	 * Lets both network callbacks tell the logout reply apart from the myInfo reply.
	 */
	private static final int REQUEST_logoutInfo = 902;

	/**
	 * Kept as a field so dialogCallback can dismiss it; each tap on the logout button replaces it
	 * with a new instance.
	 */
	private ConfirmDialog dialog;

	/**
	 * Same request shape as loadMyInfo but with action outLogin; the local sign-out happens only
	 * once the server answers, in networkSuccess.
	 */
	private void logout() {
		com.rsung.dhbplugin.view.LoadingDialog.show(getContext(), "加载中...");
		String url = C.BaseUrl;
		Map<String, String> bf = new HashMap<>();
		bf.put("skey", AppNavigator.skey);
		Map<String, String> map = new HashMap<>();
		map.put("c", "DingHuo");
		map.put("a", "outLogin");
		map.put("val", JsonUtil.toJson(bf));
		RequestUtil.sendRequest(this, url, REQUEST_logoutInfo, map);
	}

	/**
	 * Result code 1 sends the logout request and code 2 dismisses the dialog; any other code is
	 * ignored, and on code 1 the dialog is not dismissed here.
	 */
	private ResultCallback dialogCallback = new ResultCallback() {
		@Override
		public void onResult(int resultCode, Object obj) {
			switch (resultCode) {
			case 1:
				MeFragment.this.logout();
				break;
			case 2:
				dialog.dismiss();
				break;
			}
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	/**
	 * Dispatches on the clicked view's id; ids with no case, such as the return-goods button, do
	 * nothing.
	 */
	private class ItemClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.iv_shop:
				intent = new Intent(MeFragment.this.getActivity(), ADActivity.class);
				// The suffix starts with "&", so it joins a query string already in the store URL,
				// e.g. "...?id=5" becomes "...?id=5&from=android".
				String shopUrl = myInfo.getStore_url() + "&from=android";
				intent.putExtra("adUrl", shopUrl);
				MeFragment.this.startActivity(intent);
				break;
			case R.id.me_info_layout:
				intent = new Intent(MeFragment.this.getActivity(), PersonInfoActivity.class);
				AppNavigator.startForResult(intent, MeFragment.this, REQUEST_PERSON_INFO);
				break;
			case R.id.com_info_layout:
				intent = new Intent(MeFragment.this.getActivity(), CompanyInfoActivity.class);
				AppNavigator.startForResult(intent, MeFragment.this, REQUEST_COMPANY_INFO);
				break;
			case R.id.me_recv_addr_layout:
				intent = new Intent(MeFragment.this.getActivity(), ReceiveAddrListActivityNew.class);
				AppNavigator.startForResult(intent, MeFragment.this, REQUEST_COMPANY_INFO);
				break;
			case R.id.rl_me_discounts:
				intent = new Intent(MeFragment.this.getActivity(), DiscountActivity.class);
				MeFragment.this.startActivity(intent);
				break;
			case R.id.rl_me_discounts_invite:
				intent = new Intent(MeFragment.this.getActivity(), InviteActivity.class);
				MeFragment.this.startActivity(intent);
				break;
			case R.id.rl_me_sansu:
				intent = new Intent(MeFragment.this.getActivity(), ADActivity.class);
				// Built from C.H5Url plus a fixed page path, with the source and the current skey
				// as query parameters; sansuOpen from the last response goes along as an extra.
				String url = C.H5Url + "/html/common/ssd_reg.html" + "?from=android&skey=" + AppNavigator.skey;
				intent.putExtra("adUrl", url);
				intent.putExtra(C.isOpenShansu, sansuOpen);
				MeFragment.this.startActivity(intent);
				break;
			case R.id.me_ready_money:
				intent = new Intent(MeFragment.this.getActivity(), MoneyAccountActivity.class);
				// Passes the balance text as currently displayed, e.g. "¥12.50", not a numeric
				// value.
				intent.putExtra("account", blanceV.getText());
				AppNavigator.start(intent, getActivity());
				break;
			case R.id.me_red_pack_record:
				intent = new Intent(MeFragment.this.getActivity(), RedPackRecordActivity.class);
				AppNavigator.start(intent, getActivity());
				break;
			case R.id.me_pay:
				intent = new Intent(MeFragment.this.getActivity(), NotifyQuikPayActivity.class);
				intent.putExtra("isopenquickpay", quickPayOpen);
				AppNavigator.start(intent, getActivity());
				break;
			case R.id.me_return:
				intent = new Intent(MeFragment.this.getActivity(), ReturnGoodsActivity.class);
				AppNavigator.start(intent, getActivity());
				break;
			case R.id.me_contact_provider:
				intent = new Intent(MeFragment.this.getActivity(), ContactProviderActivity.class);
				AppNavigator.start(intent, getActivity());
				break;
			case R.id.me_help_layout:
				intent = new Intent(MeFragment.this.getActivity(), RegistH5Activity.class);
				intent.putExtra("action", "help");
				MeFragment.this.startActivity(intent);
				break;
			case R.id.me_about_layout:
				intent = new Intent(MeFragment.this.getActivity(), AboutDhbActivity.class);
				AppNavigator.start(intent, getActivity());
				break;
			case R.id.me_fadeback_layout:
				intent = new Intent(MeFragment.this.getActivity(), FadebackAddActivity.class);
				AppNavigator.start(intent, getActivity());
				break;
			case R.id.check_account_btn:
				// Logout starts only after the user confirms, through dialogCallback.
				dialog = new ConfirmDialog(getContext(), R.style.Translucent_NoTitle, dialogCallback, "提示", "确认退出登录?", null);
				dialog.setAnimation(R.style.dialog_up_anim);
				dialog.show();
				break;
			case R.id.check_prov_btn:
				intent = new Intent(MeFragment.this.getActivity(), ChoiseProviderActivity.class);
				intent.putExtra("isfirst", false);
				AppNavigator.start(intent, getActivity());
				break;
			}
		}
	}

	@Override
	public void networkSuccess(int requestcode, Object result) {
		if (requestcode == REQUEST_myInfo) {
			// A null parse result leaves all views and cached state as they were.
			MyInfoResult myInfoResult = (MyInfoResult) JsonUtil.fromJson(result.toString(), MyInfoResult.class);
			if (myInfoResult != null) {
				myInfo = myInfoResult.getData();
				// For example, a balance of "12.50" is shown as "¥12.50".
				blanceV.setText("¥" + myInfo.getBalance());
				// Flags are compared against the literal, so any value other than "T", including
				// null, counts as off.
				if ("T".equals(myInfo.getIs_quick())) {
					quickV.setText("已开通");
					quickPayOpen = true;
				} else {
					quickV.setText("未开通");
					quickPayOpen = false;
				}
				if ("T".equals(myInfo.getShow_Invite())) {
					mRlMeDiscountsInvite.setVisibility(View.VISIBLE);
				} else {
					mRlMeDiscountsInvite.setVisibility(View.GONE);
				}
				mTvDiscountsCount.setText(myInfo.getCoupon_count());
				// The text checks "F" while row visibility below checks "T": "T" shows the row
				// with empty text and sansuOpen true, "F" hides it with sansuOpen false, and any
				// other value hides it yet sets sansuOpen true.
				if ("F".equals(myInfo.getIs_shansudai())) {
					mMeSansu.setText("申请开通");
					sansuOpen = false;
				} else {
					mMeSansu.setText("");
					sansuOpen = true;
				}
				// The pay row and its divider line are shown together, only when is_manager is
				// "T".
				if ("T".equals(myInfo.getIs_manager())) {
					mePayLayout.setVisibility(View.VISIBLE);
					mePayLine.setVisibility(View.VISIBLE);
				} else {
					mePayLayout.setVisibility(View.GONE);
					mePayLine.setVisibility(View.GONE);
				}
				if ("T".equals(myInfo.getIs_shansudai())) {
					rlSansu.setVisibility(View.VISIBLE);
					mTvSsLine.setVisibility(View.VISIBLE);
				} else {
					rlSansu.setVisibility(View.GONE);
					mTvSsLine.setVisibility(View.GONE);
				}
				if ("T".equals(myInfo.getIs_show_store())) {
					mIvShop.setVisibility(View.VISIBLE);
					mShopLine.setVisibility(View.VISIBLE);
				} else {
					mIvShop.setVisibility(View.GONE);
					mShopLine.setVisibility(View.GONE);
				}
			}
		} else if (requestcode == REQUEST_logoutInfo) {
			// Clears stored login info, saved filters and keys and the in-memory skey before
			// opening the login screen; finishing the host activity takes this screen off the back
			// stack.
			AppNavigator.clearLoginInfo(getActivity().getApplicationContext());
			PrefsUtil.putString(getContext(), "budgetFilter", null);
			PrefsUtil.putString(getContext(), "order_screening", null);
			PrefsUtil.putString(getContext(), "paymentrecordFilter", null);
			PrefsUtil.putString(getContext(), "newversion", null);
			PrefsUtil.putString(getContext(), "p_skey", null);
			AppNavigator.skey = null;

			Intent intent = new Intent(getActivity(), LoginActivity.class);
			AppNavigator.start(intent, getActivity());
			getActivity().finish();
		}
	}

	@Override
	public void networkFailure(int requestcode, Object result) {
		// Only a failed logout shows a retry toast; a failed myInfo request leaves the screen
		// showing its previous values.
		switch (requestcode) {
		case REQUEST_logoutInfo:
			ToastUtils.show(getContext(), "退出失败，请重试");
			break;
		}
	}
}

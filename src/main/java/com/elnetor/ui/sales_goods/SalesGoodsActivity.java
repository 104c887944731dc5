/*
 * Main sales screen: it builds a sliding side menu, loads HomeFragment into the main container and
 * turns flings into screen actions. Every touch first passes through dispatchTouchEvent, which
 * feeds the gesture detector. Inside the fragment's flipper area it also sets the menu flag false
 * and hands the event to the first registered TouchListener. onFling uses the flipper and
 * xiaoji_layout positions to show or hide the fragment's Layout1 and Layout2 on vertical flings,
 * and opens payment on a left fling outside the flipper. homeFragment must be set before any touch
 * arrives.
 */
package com.elnetor.ui.sales_goods;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.sh.yunrich.huishua.R;
import com.elnetor.ui.PaymentInformationActivity;
import com.elnetor.ui.ResideMenu.ResideMenu;
import com.elnetor.ui.ResideMenu.ResideMenuItem;
import com.elnetor.ui.ResideMenu.ResideMenuListener;
import com.elnetor.util.PopupHelper;
import com.elnetor.util.printer.PrinterServiceConnection;
import com.elnetor.widget.ActivityWithAD;
import com.elnetor.widget.MyBack;
import com.sh.yunrich.huishua.ui.M35DeviceActivity;

import app.network.RequestCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Timer;
import java.util.TimerTask;

public class SalesGoodsActivity extends ActivityWithAD implements
		RequestCallback, GestureDetector.OnGestureListener, View.OnClickListener {
	static Boolean sessionActive = Boolean.valueOf(false);
	static Boolean printing = Boolean.valueOf(false);
	/**
	 * The image loader singleton is public and static, so other classes reach it through this
	 * class.
	 */
	public static com.nostra13.universalimageloader.core.ImageLoader appConfig = com.nostra13.universalimageloader.core.ImageLoader.getInstance();
	public HomeFragment homeFragment;
	/**
	 * Set to this in onCreate; it is the Context for the popup and for the payment intent.
	 */
	SalesGoodsActivity activity;
	GestureDetector gestureDetector;
	ImageView slideUpIcon;
	private TextView commodityView;
	public PrinterServiceConnection printerConnection = null;
	private ResideMenu resideMenu;
	private TextView salesReportView;
	private ResideMenuItem refundMenuItem;
	private ResideMenuItem signMenuItem;
	private ResideMenuItem cancelMenuItem;
	SharedPreferences.Editor prefEditor;
	private SharedPreferences userPrefs;
	Timer pollTimer = new Timer();
	TimerTask pollTask = new FlagResetTask(this);
	PopupWindow popupWindow;
	private ImageView slideDownIcon;
	private TextView staffView;
	private TextView tradingView;

	private ResideMenuListener menuListener = new ResideMenuListenerAdapter(this);

	/**
	 * Kept in registration order; dispatchTouchEvent only ever passes events to the first entry.
	 */
	private ArrayList<TouchListener> touchListeners = new ArrayList<TouchListener>();

	/**
	 * Clears the menu's ignored-view list, then replaces the content of main_fragment_zt with the
	 * target, tagged "fragment", using a fade transition.
	 */
	private void switchFragment(Fragment targetFragment) {
		resideMenu.clearIgnoredViewList();
		getSupportFragmentManager().beginTransaction()
				.replace(R.id.main_fragment_zt, targetFragment, "fragment")
				.setTransitionStyle(FragmentTransaction.TRANSIT_FRAGMENT_FADE)
				.commit();
	}

	/**
	 * Runs AssetCopyTask for the target file on a new thread, keeping the file work off the UI
	 * thread.
	 */
	private void copyImageToSdcard(File imageFile) {
		new Thread(new AssetCopyTask(this, imageFile)).start();
	}

	private void initResideMenu() {
		this.resideMenu = new ResideMenu(this);
		this.resideMenu.setBackground(R.drawable.menu_background);
		this.resideMenu.attachToActivity(this);
		this.resideMenu.setMenuListener(this.menuListener);
		this.resideMenu.setScaleValue(0.6F);

		// All three items use this activity as click listener, so onClick tells them apart by
		// identity.
		this.refundMenuItem = new ResideMenuItem(this, R.drawable.icon4,
				"退货");
		refundMenuItem.setOnClickListener(this);

		this.signMenuItem = new ResideMenuItem(this, R.drawable.icon_sign,
				"签到");
		signMenuItem.setOnClickListener(this);

		this.cancelMenuItem = new ResideMenuItem(this, R.drawable.icon6,
				"注销");
		cancelMenuItem.setOnClickListener(this);

		this.resideMenu.addMenuItem(refundMenuItem, 0);
		this.resideMenu.addMenuItem(signMenuItem, 0);
		this.resideMenu.addMenuItem(cancelMenuItem, 0);

		// The right-hand menu is turned off (a left fling opens payment); a right swipe outside the
		// flipper opens this menu.
		this.resideMenu.setSwipeDirectionDisable(1);

		(findViewById(R.id.rightBut)).setOnClickListener(new SearchToggleClickListener(this));
	}

	public ResideMenu getResideMenu() {
		return resideMenu;
	}

	/**
	 * Listeners are only ever added; only the first one receives touches inside the flipper.
	 */
	public void addTouchListener(TouchListener listener) {
		touchListeners.add(listener);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// The flipper hit box is its on-screen position plus its size, with 10 extra pixels of
		// height. For example, a 480x200 flipper at (0,300) takes touches with x in (0,480] and y
		// in (300,510].
		int scroolHeight = homeFragment.getFlipper().getHeight() + 10;
		int scroolWidth = homeFragment.getFlipper().getWidth();
		final int[] location = new int[2];
		homeFragment.getFlipper().getLocationInWindow(location);
		// getLocationOnScreen overwrites the window coordinates just stored, so the screen
		// position is what the checks use.
		homeFragment.getFlipper().getLocationOnScreen(location);

		// Every event goes to the gesture detector first, so onFling can fire whether or not the
		// touch lands on the flipper; the detector's return value is ignored.
		gestureDetector.onTouchEvent(ev);
		if (homeFragment.getFlipper() != null) {
			if (ev.getY() > location[1]
					&& ev.getY() <= location[1] + scroolHeight
					&& ev.getX() > location[0]
					&& ev.getX() <= location[0] + scroolWidth) {
				// 修改是否disable
				resideMenu.setaBoolean(false);

				// 只把事件交给第一个监听器
				Iterator<TouchListener> i = touchListeners.iterator();
				// With no listener registered, control falls through to the end, where the menu
				// flag is set back to true.
				if (i.hasNext()) {
					i.next().dispatchTouch(ev);
					return super.dispatchTouchEvent(ev);
				}
			}
		}
		// Any touch outside the flipper area sets the menu flag to true before normal dispatch.
		resideMenu.setaBoolean(true);
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * Handles only the three side-menu items; clicks on any other view do nothing.
	 */
	public void onClick(View view) {
		if (view == refundMenuItem) {
			new ReturnGoodsClickListener(this).onClick(view);
		} else if (view == signMenuItem) {
			startActivity(new Intent(this, M35DeviceActivity.class));
		} else if (view == cancelMenuItem) {
			homeFragment.itemcancel();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_salesgoods);

		// userPrefs and prefEditor refer to the private "userInfo" preferences file.
		this.userPrefs = getSharedPreferences("userInfo", Activity.MODE_PRIVATE);
		this.prefEditor = userPrefs.edit();
		this.activity = this;
		String str = this.userPrefs.getString("agentType", "yzf");
		Intent intent = getIntent();

		initResideMenu();
		new MyBack().back((Button) findViewById(R.id.leftButton), this);

		// The copy is started only when this file is absent from /mnt/sdcard, so once it exists,
		// later launches skip it.
		File imageFile = new File("/mnt/sdcard",
				"Universal Image Loader @#&=+-_.,!()~'%20.png");
		if (!imageFile.exists()) {
			copyImageToSdcard(imageFile);
		}

		// homeFragment must be assigned here, because dispatchTouchEvent and onFling read it on
		// every touch.
		this.homeFragment = new HomeFragment();
		switchFragment(this.homeFragment);

		// The detector reports to this activity's OnGestureListener methods; of these, only
		// onFling acts.
		gestureDetector = new GestureDetector(this, this);
		slideDownIcon = (ImageView) findViewById(R.id.imageview2);
		slideUpIcon = (ImageView) findViewById(R.id.imageview1);
	}

	@Override
	public boolean onDown(MotionEvent ev) {
		// The detector's result is never used by dispatchTouchEvent, so returning false here does
		// not stop later fling detection.
		return false;
	}

	/**
	 * Both RequestCallback methods are empty, so a request reporting to this activity has no
	 * effect here.
	 */
	@Override
	public void onFailure(Object object) {
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {

		// The first event can be null when the detector never saw its down event; such flings are
		// ignored.
		if (e1 == null || e2 == null) {
			return false;
		}
		float x1 = e1.getX();
		float x2 = e2.getX();
		float y1 = e1.getY();
		float y2 = e2.getY();
		int scroolHeight = 0;
		int scroolWidth = 0;
		// The flipper box is computed as in dispatchTouchEvent, 10 extra pixels of height
		// included.
		scroolHeight = homeFragment.getFlipper().getHeight() + 10;
		scroolWidth = homeFragment.getFlipper().getWidth();
		final int[] location = new int[2];
		homeFragment.getFlipper().getLocationInWindow(location); // 获取在当前窗口内的绝对坐标
		homeFragment.getFlipper().getLocationOnScreen(location);

		int[] location2 = new int[2];
		// The xiaoji_layout height and screen position bound the upward-fling start ranges below.
		int height = homeFragment.xiaoji_layout.getHeight();
		int width = homeFragment.xiaoji_layout.getWidth();
		homeFragment.xiaoji_layout.getLocationInWindow(location2); // 获取在当前窗口内的绝对坐标
		homeFragment.xiaoji_layout.getLocationOnScreen(location2);

		// An upward fling of more than 220 pixels starting between xiaoji_layout's height above
		// the flipper top and 250 below it. For example, with flipper top 300 and height 100, the
		// start y must lie in [200,550). When both layouts are showing, Layout1 turns Blue2 and
		// plays push_up_out2, and LayoutSlideAnimationListener receives its animation events.
		if (y1 - y2 > 220 && Math.abs(velocityY) > 0
				&& e1.getY() - 250 < location[1]
				&& e1.getY() >= (location[1] - height))
		{
			if (homeFragment.Layout2.getVisibility() != View.GONE
					&& homeFragment.Layout1.getVisibility() != View.GONE) {
				Animation mHiddenAction = AnimationUtils.loadAnimation(this,
						R.anim.push_up_out2);
				homeFragment.parentView.setBackgroundResource(R.color.Blue2);
				homeFragment.Layout1.setBackgroundResource(R.color.Blue2);
				homeFragment.Layout1.startAnimation(mHiddenAction);
				mHiddenAction.setAnimationListener(new LayoutSlideAnimationListener(
						this));
			}
		} else if (y1 - y2 > 220 && Math.abs(velocityY) > 0
				&& e1.getY() - 200 < location2[1]
				&& e1.getY() >= (location2[1] - scroolHeight)) {
			// Reached only when the first range fails: an upward fling starting from scroolHeight
			// above the xiaoji_layout top to less than 200 below it brings back a hidden Layout1
			// and the slide-down icon.
			if (homeFragment.Layout1.getVisibility() != View.VISIBLE) {
				slideDownIcon.setVisibility(View.VISIBLE);
				homeFragment.Layout1.setVisibility(View.VISIBLE);
			}
		} else if ((y2 - y1) > 220 && Math.abs(velocityY) > 0
				&& e1.getY() > location[1] - 150
				&& e1.getY() <= location[1] + scroolHeight) {
			// A downward fling of more than 220 starting from 150 above the flipper top to its
			// bottom edge. The first such fling shows Layout2 and makes the backgrounds
			// transparent; once Layout2 is showing, the next one hides Layout1 and the slide-down
			// icon.
			try {
				if (homeFragment.Layout2.getVisibility() == View.GONE) {
					homeFragment.Layout2.setVisibility(View.VISIBLE);
					homeFragment.Layout1
							.setBackgroundResource(R.color.transparent);
					homeFragment.parentView
							.setBackgroundResource(R.color.transparent);
					slideUpIcon.setBackgroundResource(R.color.White);
				} else {
					if (homeFragment.Layout1.getVisibility() != View.GONE) {
						Animation mHiddenAction = AnimationUtils
								.loadAnimation(this, R.anim.push_up_out);
						homeFragment.Layout1.startAnimation(mHiddenAction);
						homeFragment.Layout1.setVisibility(View.GONE);
						slideDownIcon.setVisibility(View.GONE);
						slideDownIcon.startAnimation(mHiddenAction);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 仅在轮播区域以外处理左右滑动
		if (!(e1.getY() > location[1]
				&& e1.getY() <= location[1] + scroolHeight
				&& e1.getX() > location[0]
				&& e1.getX() <= location[0] + scroolWidth)) {
			// A left fling of more than 220 pixels outside the flipper opens
			// PaymentInformationActivity through the fragment with request code 110, so the
			// fragment receives the result. This happens only when map_code has content.
			if (x1 - x2 > 220 && Math.abs(velocityX) > 0) {
				if (homeFragment.map_code != null && homeFragment.map_code.length() > 0) {
					try {
						Intent intent = new Intent();
						intent.setClass(this.activity, PaymentInformationActivity.class);
						intent.putExtra("totalCount2", homeFragment.totalCount2);
						intent.putExtra("totalCount", homeFragment.totalCount);
						intent.putExtra("map_code", homeFragment.map_code.toString());
						intent.putExtra("payment", "YZF");
						homeFragment.startActivityForResult(intent, 110);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else if (x2 - x1 > 220 && Math.abs(velocityX) > 0) {
			}
		}
		// Every path returns false.
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {

	}

	@Override
	public void onRquestFinsh(Object result) {
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent e) {

	}

	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}

	/**
	 * Builds a new PopupWindow on each call, sized from the d100 width and d170 height dimensions.
	 * It then wires four entries to their listeners and drops the popup below the anchor.
	 */
	public void showPopWindow(View anchor) {
		int h = (int) this.getResources().getDimension(R.dimen.d170);
		int w = (int) this.getResources().getDimension(R.dimen.d100);
		this.popupWindow = PopupHelper.newBasicPopupWindow(this.activity, w, h);
		View contentView = View.inflate(this.activity, R.layout.pop_select_day_zt, null);
		this.tradingView = ((TextView) contentView.findViewById(R.id.Trading));
		// The Trading entry opens the same screen as the side-menu refund item, since both use
		// ReturnGoodsClickListener.
		this.tradingView.setOnClickListener(new ReturnGoodsClickListener(this));

		this.commodityView = ((TextView) contentView.findViewById(R.id.CommodityManagement));
		this.commodityView.setOnClickListener(new GoodsArchivesClickListener(this));

		this.salesReportView = ((TextView) contentView.findViewById(R.id.SalesReport));
		this.salesReportView.setOnClickListener(new GraphicsReportClickListener(this));

		this.staffView = ((TextView) contentView.findViewById(R.id.StaffManagement));
		this.staffView.setOnClickListener(new EmployeeManagementClickListener(this));
		this.popupWindow.setContentView(contentView);
		this.popupWindow.setAnimationStyle(R.style.Animations_PopDownMenuRight);
		this.popupWindow.showAsDropDown(anchor);
	}
}

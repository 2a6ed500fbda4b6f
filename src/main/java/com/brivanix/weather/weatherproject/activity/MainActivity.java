/*
 * Main weather screen: it reads current, hourly and daily weather from the WeatherManager cache,
 * asks for missing pieces either through LocationUpdateService (auto-location mode) or by the
 * saved city name, and draws them as header text, an icon and two line charts on a two-page
 * ViewPager. Results arrive as broadcasts: the receiver registered in initView reloads the cached
 * data on success or refresh and stops the spinning refresh icon, while a failure only stops it. A
 * refresh tap, or a return from the search or settings screen, posts message 1 to mHandler, which
 * clears the cache and requests everything again. mHourList and mDayList are shared with the inner
 * VPMainAdapter, which redraws a page when it is created or when update*Data is called. The hour
 * and day buttons and page swipes share mCurrentPosition and mIsClick so the sliding label
 * animates once per change.
 */
package com.brivanix.weather.weatherproject.activity;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.weather.weatherproject.bean.SearchCityBean;
import com.brivanix.weather.weatherproject.bean.WeatherCurrentBean;
import com.brivanix.weather.weatherproject.bean.WeatherDayBean;
import com.brivanix.weather.weatherproject.bean.WeatherHourBean;
import com.brivanix.weather.weatherproject.manager.WeatherManager;
import com.brivanix.weather.weatherproject.service.BackService;
import com.brivanix.weather.weatherproject.service.LocationUpdateService;
import com.brivanix.weather.weatherproject.utils.ACache;
import com.brivanix.weather.weatherproject.utils.Analytics;
import com.brivanix.weather.weatherproject.utils.Constants;
import com.brivanix.weather.weatherproject.utils.AndroidUtils;
import com.brivanix.weather.weatherproject.utils.SharedPreferencesUtils;
import com.brivanix.weather.weatherproject.utils.TimeUtil;
import com.brivanix.weather.weatherproject2.R;
import com.db.chart.Tools;
import com.db.chart.model.LineSet;
import com.db.chart.model.Point;
import com.db.chart.view.ChartView;
import com.db.chart.view.LineChartView;
import com.db.chart.view.animation.Animation;
import com.db.chart.view.animation.easing.CubicEase;
import com.smartads.Plugins;
import com.umeng.analytics.game.UMGameAgent;

import java.util.ArrayList;
import java.util.Calendar;

/**
 * Implements OnClickListener itself; initListen and initVP register this activity on the add,
 * settings, refresh and both navigation buttons, and onClick tells them apart by view id.
 */
public class MainActivity extends Activity implements View.OnClickListener {
	/**
	 * 统计事件的分类和动作
	 */
	private static final String CATEGORY = "主界面";
	/**
	 * CATEGORY and ACTION are sent with every analytics event in onClick and in the receiver; only
	 * the third argument changes per event.
	 */
	private static final String ACTION = "点击";
	/**
	 * 头部布局
	 */
	@Bind(R.id.top_layout)
	RelativeLayout mTopLayout;

	// 城市名
	@Bind(R.id.city_name)
	TextView mCityName;
	// 添加城市
	@Bind(R.id.bt_add)
	Button mBtAdd;
	// 日期
	@Bind(R.id.tv_date)
	TextView mTvDate;
	// 星期
	@Bind(R.id.tv_week_date)
	TextView mTvWeekDate;
	// 上横条
	@Bind(R.id.v_top_line)
	View mVTopLine;
	// 下横
	@Bind(R.id.v_bottom_line)
	View mVBottomLine;
	// 当前温度
	@Bind(R.id.temp)
	TextView mTemp;
	// 最低温度
	@Bind(R.id.temp_min)
	TextView mTempMin;
	// 竖条
	@Bind(R.id.v_temp_line)
	View mVTempLine;
	// 最高温度
	@Bind(R.id.temp_max)
	TextView mTempMax;
	// 中部温度圆
	@Bind(R.id.rl_main_temp)
	RelativeLayout mRlMainTemp;
	// 天气ICon
	@Bind(R.id.main_weather_icon)
	ImageView mMainWeatherIcon;
	// 中部温度布局
	@Bind(R.id.ll_main_temp)
	LinearLayout mLlMainTemp;
	// 设置按钮
	@Bind(R.id.weather_set_btn)
	Button mWeatherSetBtn;
	@Bind(R.id.v_vp_top_line)
	View mVVpTopLine;
	// 按钮，5小时
	@Bind(R.id.bt_navi_hour)
	Button mBtNaviHour;
	// 按钮，5天
	@Bind(R.id.bt_navi_day)
	Button mBtNaviDay;

	// 动画按钮
	@Bind(R.id.bt_navi_translate)
	Button mBtNaviTranslate;
	// 按钮父布局
	@Bind(R.id.top_navi_layout)
	FrameLayout mTopNaviLayout;

	@Bind(R.id.v_vp_bottom_line)
	View mVVpBottomLine;
	@Bind(R.id.vp_main)
	ViewPager mVp;

	// 具体天气信息布局
	@Bind(R.id.ll_more_temp)
	RelativeLayout mLlMoreTemp;
	// 刷新时间
	@Bind(R.id.tv_refresh_time)
	TextView mTvRefreshTime;
	// 刷新按钮
	@Bind(R.id.iv_refresh)
	ImageView mIvRefresh;
	/**
	 * Its background is set once in initView to the day or night drawable from the hour at
	 * creation, and is not updated while the activity stays open.
	 */
	@Bind(R.id.rl_back)
	RelativeLayout mRlBack;
	/**
	 * Filled only in auto-location mode and stays null until WeatherManager has current weather
	 * cached. In city mode, cityBean plays this role.
	 */
	private WeatherCurrentBean mWeatherCurrent = null;
	/**
	 * 5 小时天气的数据
	 */
	private ArrayList<WeatherHourBean> mHourList = new ArrayList<WeatherHourBean>();
	/**
	 * 5天天气的数据
	 */
	private ArrayList<WeatherDayBean> mDayList = new ArrayList<WeatherDayBean>();
	/**
	 * 搜索的城市的数据
	 */
	private SearchCityBean cityBean = null;
	/**
	 * 当前的天气icon
	 */
	private Bitmap mWeatherIcon01dBitmap;
	/**
	 * Each icon bitmap is decoded once in initBitmap, picked by code in getBitmapByIcon, and freed
	 * in recycleBitmap; after recycling they are null.
	 */
	private Bitmap mWeatherIcon01nBitmap;
	private Bitmap mWeatherIcon02dBitmap;
	private Bitmap mWeatherIcon02nBitmap;
	private Bitmap mWeatherIcon03dBitmap;
	private Bitmap mWeatherIcon03nBitmap;
	private Bitmap mWeatherIcon04dBitmap;
	private Bitmap mWeatherIcon04nBitmap;
	private Bitmap mWeatherIcon09dBitmap;
	private Bitmap mWeatherIcon09nBitmap;
	private Bitmap mWeatherIcon10dBitmap;
	private Bitmap mWeatherIcon10nBitmap;
	private Bitmap mWeatherIcon11dBitmap;
	private Bitmap mWeatherIcon11nBitmap;
	private Bitmap mWeatherIcon13dBitmap;
	private Bitmap mWeatherIcon13nBitmap;
	private Bitmap mWeatherIcon50dBitmap;
	private Bitmap mWeatherIcon50nBitmap;

	/**
	 * 刷新的时间
	 */
	private long mRefreshTime = 0l;
	/**
	 * 是否是快速点击按钮，设置改变viewpager 的时候会用到
	 */
	private boolean mIsClick = false;
	/**
	 * 按钮动画起始，结束点
	 */
	private int mStartX, mEndX;
	/**
	 * Selected pager page, 0 for hours and 1 for days. It is updated before translateButton runs,
	 * because the animation listener reads it to pick the label.
	 */
	private int mCurrentPosition;
	/**
	 * Distance in pixels the sliding label moves between the two tab positions; set in initVP and
	 * multiplied by a page index, so position 0 maps to x 0 and position 1 to x mBtTranslateWidth.
	 */
	private int mBtTranslateWidth;
	/**
	 * Single reusable rotation animator for the refresh icon, created in initView;
	 * startLoadingAnimator and stopLoadingAnimator start and cancel it rather than building new
	 * ones.
	 */
	private ObjectAnimator mObjectAnimator;

	/**
	 * Created in initVP; initHourChartView and initDayChartView call it, so initVP must run before
	 * initWeatherData.
	 */
	private VPMainAdapter mAdapter;
	/**
	 * Indexed by mCurrentPosition (0 hour, 1 day) to pick the label text of the sliding button.
	 */
	private int[] mTitles = { R.string.hour, R.string.day };
	/**
	 * Holds the three weather actions the receiver handles; the receiver is registered in initView
	 * and unregistered in onDestroy.
	 */
	private IntentFilter mIntentFilter = null;
	/**
	 * Request codes checked in onActivityResult: a search result triggers a reload only with
	 * RESULT_OK, a settings result triggers it for any result code.
	 */
	private static final int SEARCH_ACTIVITY_REQUEST = 100;
	private static final int SETTING_ACTIVITY_REQUEST = 200;

	/**
	 * Runs on the thread that created the activity, the main thread, so the cache clearing and new
	 * requests below happen on the UI thread after the posted delay.
	 */
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
            // Message 1 is a full reload: the three cached entries and WeatherManager's in-memory
            // data are dropped first, so the next reads in initData or the receiver cannot return
            // stale weather.
            if(msg.what == 1){
                ACache.get(getApplication()).remove(Constants.ACACHE_KEY.WEATHER_CITY);
                ACache.get(getApplication()).remove(Constants.ACACHE_KEY.WEATHER_HOUR);
                ACache.get(getApplication()).remove(Constants.ACACHE_KEY.WEATHER_DAY);
                WeatherManager.getInstance().ClearData();
                // Auto-location mode asks the location service to locate and fetch; city mode
                // issues the current, hourly and daily requests for the saved city name directly.
                if (SharedPreferencesUtils.getAutoLocation(MainActivity.this)) {
                    Intent intent = new Intent(MainActivity.this,
                            LocationUpdateService.class);
                    intent.putExtra("request", true);
                    startService(intent);
                } else {
                    WeatherManager.getInstance().RequestWeatherByCity(
                            SharedPreferencesUtils.getLocationCity(MainActivity.this),
                            MainActivity.this);
                    WeatherManager.getInstance().RequestWeatherHourByCity(
                            SharedPreferencesUtils.getLocationCity(MainActivity.this),
                            MainActivity.this);
                    WeatherManager.getInstance().RequestWeatherDayByCity(
                            SharedPreferencesUtils.getLocationCity(MainActivity.this),
                            MainActivity.this);
                }
            }else if(msg.what == 1000) {
                // Message 1000 is posted by onActivityResult after each return from another screen
                // and shows ad slots 0 and 1.
                Plugins.showGameAd(MainActivity.this, 0);
                Plugins.showGameAd(MainActivity.this, 1);
            }

		}
	};
	/**
	 * 每次开始刷新后，刷新成功或失败的提示只弹出一次
	 */
	private boolean mIsShowToast = true;

	/**
	 * Startup order matters: the layout must exist before ButterKnife.bind, and the bitmaps must
	 * be decoded before initView, because initWeatherData and the adapter look icons up through
	 * getBitmapByIcon.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);

        ButterKnife.bind(this);
		initBitmap();
		initView();
		// BackService is started on every creation of this screen; the activity does not bind to
		// it or talk to it afterwards.
		Intent intent = new Intent(this, BackService.class);
		startService(intent);
        Plugins.onCreate(this);
        Plugins.adRequestNgs(this);
        // Ads are shown once, five seconds after creation, posted on the decor view; any exception
        // from that call is swallowed so it cannot crash the screen.
        getWindow().getDecorView().postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    Plugins.showGameAd(MainActivity.this, 0);
                    Plugins.showGameAd(MainActivity.this, 1);
                }catch (Exception e) {
                }
            }
        }, 5000);
	}

    /**
     * Plugins.onResume is called before super.onResume, and onPause mirrors it, passing the same
     * screen name.
     */
    @Override
    protected void onResume() {
        Plugins.onResume(this, "MainActivity");
        super.onResume();
    }

    /**
     * A null list is ignored and the previous hours stay on screen. Otherwise the contents are
     * copied into the existing list object, so the adapter, which is handed mHourList itself,
     * keeps seeing the same instance.
     */
    private void setHourData(ArrayList<WeatherHourBean> hourData) {
		if (hourData == null) {
			return;
		}
		if (mHourList == null) {

			mHourList = hourData;
		} else {
			mHourList.clear();
			mHourList.addAll(hourData);
		}
	}

	/**
	 * Same rules as setHourData: null keeps the old days, and a non-null list replaces the
	 * contents of mDayList in place.
	 */
	private void setDayData(ArrayList<WeatherDayBean> dayData) {
		if (dayData == null) {
			return;
		}
		if (mDayList == null) {
			mDayList = dayData;
		} else {
			mDayList.clear();
			mDayList.addAll(dayData);
		}
	}

	/**
	 * The receiver is registered before any data is loaded, so a broadcast that follows a request
	 * made in initData is not missed.
	 */
	private void initView() {
		// 广播接收器
		mIntentFilter = new IntentFilter();
		mIntentFilter.addAction(Constants.WEATHER_SUCCESS_ACTION);
		mIntentFilter.addAction(Constants.WEATHER_REFRESH_ACTION);
		mIntentFilter.addAction(Constants.WEATHER_FAIL_ACTION);
		registerReceiver(mReceiver, mIntentFilter);
		// Rotates from 360 to 0 degrees, a counter-clockwise spin; duration and infinite repeat
		// are set each time in startLoadingAnimator.
		mObjectAnimator = ObjectAnimator.ofFloat(mIvRefresh, "rotation", 360f,
				0f);
		Calendar calendar = Calendar.getInstance();
		System.out.println("hour------------>" + calendar.get(Calendar.HOUR_OF_DAY));
		// HOUR_OF_DAY 7 through 17 inclusive gives the day background, so 17:59 is still day and
		// 18:00 switches to night; 6:59 is night.
		if (calendar.get(Calendar.HOUR_OF_DAY) <= 17
				&& calendar.get(Calendar.HOUR_OF_DAY) >= 7) {
			mRlBack.setBackgroundResource(R.drawable.day_back);
		} else {
			mRlBack.setBackgroundResource(R.drawable.night_back);
		}
		// initData fills the data first, initVP then creates the adapter, and initWeatherData
		// draws; pages the pager has not created yet are skipped by the adapter and drawn later in
		// instantiateItem.
		initData();
		initVP();
		initWeatherData();
		initListen();
	}

	private void initListen() {
		mWeatherSetBtn.setOnClickListener(this);
		mIvRefresh.setOnClickListener(this);
		mBtAdd.setOnClickListener(this);
	}

    @Override
    protected void onPause() {
        Plugins.onPause(this, "MainActivity");
        super.onPause();
    }

    /**
     * Sets up the two-page pager and the tab buttons; the page listener animates the sliding label
     * only for swipes, since button clicks animate it themselves.
     */
    private void initVP() {

		// The cast applies to the dimension before dividing: for a vp_width of 200 px this gives
		// 200 / 2 + 2 = 102.
		mBtTranslateWidth = (int) getResources().getDimension(R.dimen.vp_width)
				/ 2 + 2;
		mBtNaviDay.setOnClickListener(this);
		mBtNaviHour.setOnClickListener(this);
		mAdapter = new VPMainAdapter();
		mVp.setAdapter(mAdapter);
		// A limit of 2 with only two pages keeps both pages alive, so mLayouts references stay
		// attached and either chart can be updated while the other page is shown.
		mVp.setOffscreenPageLimit(2);
		mVp.setCurrentItem(0);
		mVp.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				// A click sets mIsClick, then setCurrentItem fires this callback; the check skips
				// a second animation and the reset below re-arms swipe handling.
				if (!mIsClick) {
					// Both branches reduce to an end of position × width. With width 102, swiping
					// from hour (0) to day gives start 0, end 102; swiping back gives start 102,
					// end 0.
					mStartX = mCurrentPosition * mBtTranslateWidth;
					switch (position) {
					case 0:
						mEndX = mStartX
								+ (0 - mCurrentPosition) * mBtTranslateWidth;
						mCurrentPosition = 0;
						break;
					case 1:
						mEndX = mStartX
								+ (1 - mCurrentPosition) * mBtTranslateWidth;
						mCurrentPosition = 1;
						break;
					}
					translateButton(mStartX, mEndX);
				}
				mIsClick = false;
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}
		}

		);
	}

	/**
	 * Builds a new 300 ms translation each call; the label and button visibility switch when it
	 * starts, reading mCurrentPosition, which callers set before calling.
	 */
	private void translateButton(int start, int end) {
		ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(
				mBtNaviTranslate, "translationX", start, end);
		objectAnimator.setDuration(300);
		objectAnimator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				super.onAnimationStart(animation);
				// On page 0 the day button is left visible and the hour button hidden behind the
				// label, so the visible button always leads to the other page; page 1 is the
				// reverse.
				mBtNaviTranslate.setText(mTitles[mCurrentPosition]);
				if (mCurrentPosition == 0) {
					mBtNaviHour.setVisibility(View.INVISIBLE);
					mBtNaviDay.setVisibility(View.VISIBLE);
				} else {
					mBtNaviHour.setVisibility(View.VISIBLE);
					mBtNaviDay.setVisibility(View.INVISIBLE);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				super.onAnimationEnd(animation);
			}
		});
		objectAnimator.start();
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * 初始化数据：先判断是当前定位城市的天气还是搜索过的城市的天气，
	 * 设置相应的数据，没有数据时发起请求
	 */
	private void initData() {

		// In auto-location mode only mWeatherCurrent is read; in city mode the first entry of the
		// cached city list becomes cityBean. A missing value triggers a request and starts the
		// spinner.
		if (SharedPreferencesUtils.getAutoLocation(this)) {
			mWeatherCurrent = WeatherManager.getInstance().getWeatherCurrent(
					this);
			if (mWeatherCurrent == null) {
				Intent intent = new Intent(MainActivity.this,
						LocationUpdateService.class);
				intent.putExtra("request", true);
				startService(intent);
                startLoadingAnimator();
			}
		} else {
			// getWeatherCity is called up to three times here; each call goes through
			// WeatherManager with this context.
			if (WeatherManager.getInstance().getWeatherCity(this) != null
					&& WeatherManager.getInstance().getWeatherCity(this).size() > 0) {
				cityBean = WeatherManager.getInstance().getWeatherCity(this).get(0);
			} else {
				WeatherManager.getInstance().RequestWeatherByCity(SharedPreferencesUtils.getLocationCity(this),
						this);
                startLoadingAnimator();
			}
		}
		// Hourly and daily data are checked separately, so one of them being cached does not stop
		// a request for the other.
		setHourData(WeatherManager.getInstance().getHourWeather(this));
		// mHourList is never null at this point, since it starts as an empty list and setHourData
		// only refills it, so an empty cache shows up as size 0.
		if (mHourList.size() == 0) {
			System.out.println("5小时没有数据----------->");
			if (SharedPreferencesUtils.getAutoLocation(this)) {
				Intent intent = new Intent(MainActivity.this,
						LocationUpdateService.class);
				intent.putExtra("request", true);
				startService(intent);
                startLoadingAnimator();
			} else {
				WeatherManager.getInstance().RequestWeatherHourByCity(
						SharedPreferencesUtils.getLocationCity(this), this);
                startLoadingAnimator();
			}
		}
		setDayData(WeatherManager.getInstance().getWeatherDay(this));
		if (mDayList.size() == 0) {
			System.out.println("5天没有数据----------->");
			if (SharedPreferencesUtils.getAutoLocation(this)) {
				Intent intent = new Intent(MainActivity.this,
						LocationUpdateService.class);
				intent.putExtra("request", true);
				startService(intent);
                startLoadingAnimator();
			} else {
				WeatherManager.getInstance().RequestWeatherDayByCity(
						SharedPreferencesUtils.getLocationCity(this), this);
                startLoadingAnimator();
			}
		}
	}

	/**
	 * Draws header, temperatures and both charts from whatever data is held now; it is safe to
	 * call repeatedly, as the receiver does after each broadcast.
	 */
	private void initWeatherData() {
		if (SharedPreferencesUtils.getAutoLocation(this)) {
			if (mWeatherCurrent != null) {
				mCityName.setText(mWeatherCurrent.getName() + ","
						+ mWeatherCurrent.getCountry());
				mMainWeatherIcon.setImageBitmap(getBitmapByIcon(mWeatherCurrent
						.getIcon()));
				mTvDate.setText(TimeUtil
						.secondsToDate_MMdd(mWeatherCurrent.getDt()));
				mTvWeekDate.setText(TimeUtil.getWeekDay(
						mWeatherCurrent.getDt(), this));
			}
		} else {
			if (cityBean != null) {
				// City mode shows the saved city name, not a name taken from cityBean.
				mCityName.setText(SharedPreferencesUtils.getLocationCity(this));
				// The icon code from cityBean is mapped through getBitmapByIcon, so an unknown or
				// empty code falls back to the 01d bitmap.
				mMainWeatherIcon.setImageBitmap(getBitmapByIcon(cityBean
						.getIcon()));
				mTvDate.setText(TimeUtil.secondsToDate_MMdd(cityBean
						.getDt()));
				mTvWeekDate.setText(TimeUtil.getWeekDay(
						cityBean.getDt(), this));
			}
		}
		// The saved refresh time is shown only when positive; with 0 the label keeps whatever text
		// it already had.
		mRefreshTime = SharedPreferencesUtils.getRefreshTime(this);
		if (mRefreshTime > 0) {
			mTvRefreshTime.setText(getString(R.string.refresh) + " "
					+ TimeUtil.formatTimeLong(mRefreshTime));
		}
		// The big temperature and the max/min come from the first daily entry; with no days the
		// previous text stays.
		if (mDayList.size() > 0) {
			// The main temperature picks its unit sign from the Fahrenheit setting here, while max
			// and min use AndroidUtils.getTemSymbol.
			mTemp.setText(mDayList.get(0).getDay()
					+ (SharedPreferencesUtils.getTemModeIsFahrenheit(this) ? getString(R.string.tem_fahrenheit_icon)
							: getString(R.string.tem_celsius_icon)));
			mTempMax.setText(mDayList.get(0).getMax()
					+ AndroidUtils.getTemSymbol(this));
			mTempMin.setText(mDayList.get(0).getMin()
					+ AndroidUtils.getTemSymbol(this));
		}
		// Both chart pages are pushed through the adapter; each returns early when its list is
		// empty or its page view does not exist yet.
		initHourChartView();
		initDayChartView();
        // Runs at the end of every call, including the first one from initView, right after
        // initData may have started the spinner.
        stopLoadingAnimator();
	}

	/**
	 * 根据icon 获取对应的图片
	 */
	private Bitmap getBitmapByIcon(String icon) {
		// The 01d bitmap is the default, used for null, empty or unmatched codes: "10n" returns
		// the 10n bitmap, "99x" returns 01d.
		Bitmap tempBitmap = mWeatherIcon01dBitmap;
		if (icon != null && !icon.isEmpty()) {
			if (icon.equals("01d")) {
				tempBitmap = mWeatherIcon01dBitmap;
			} else if (icon.equals("01n")) {
				tempBitmap = mWeatherIcon01nBitmap;
			} else if (icon.equals("02d")) {
				tempBitmap = mWeatherIcon02dBitmap;
			} else if (icon.equals("02n")) {
				tempBitmap = mWeatherIcon02nBitmap;
			} else if (icon.equals("03d")) {
				tempBitmap = mWeatherIcon03dBitmap;
			} else if (icon.equals("03n")) {
				tempBitmap = mWeatherIcon03nBitmap;
			} else if (icon.equals("04d")) {
				tempBitmap = mWeatherIcon04dBitmap;
			} else if (icon.equals("04n")) {
				tempBitmap = mWeatherIcon04nBitmap;
			} else if (icon.equals("09d")) {
				tempBitmap = mWeatherIcon09dBitmap;
			} else if (icon.equals("09n")) {
				tempBitmap = mWeatherIcon09nBitmap;
			} else if (icon.equals("10d")) {
				tempBitmap = mWeatherIcon10dBitmap;
			} else if (icon.equals("10n")) {
				tempBitmap = mWeatherIcon10nBitmap;
			} else if (icon.equals("11d")) {
				tempBitmap = mWeatherIcon11dBitmap;
			} else if (icon.equals("11n")) {
				tempBitmap = mWeatherIcon11nBitmap;
			} else if (icon.equals("13d")) {
				tempBitmap = mWeatherIcon13dBitmap;
			} else if (icon.equals("13n")) {
				tempBitmap = mWeatherIcon13nBitmap;
			} else if (icon.equals("50d")) {
				tempBitmap = mWeatherIcon50dBitmap;
			} else if (icon.equals("50n")) {
				tempBitmap = mWeatherIcon50nBitmap;
			}
		}
		// Returns null once recycleBitmap has run, since every field is cleared there.
		return tempBitmap;
	}

	/**
	 * 5小时温度以及天气的信息
	 */
	private void initHourChartView() {
		// Returning on an empty list keeps the previous chart on screen instead of clearing it.
		if (mHourList == null || mHourList.size() == 0) {
			System.out.println("MainActivity.initHourChartView   null");
			return;
		}
		System.out.println("MainActivity.initHourChartView  not null");
		// Passes mHourList itself, so the chart reads the same list object that setHourData
		// refills.
		mAdapter.updateHourData(mHourList);
	}

	private void initDayChartView() {
		if (mDayList == null || mDayList.size() == 0) {

			return;
		}
		mAdapter.updateDayData(mDayList);
	}

	/**
	 * 初始化当前天气的icon
	 */
	private void initBitmap() {
		// Eighteen decodes, a day and a night variant for each of nine codes, all held in memory
		// for the activity's life.
		mWeatherIcon01dBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weather_icon_01d);
		mWeatherIcon01nBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weather_icon_01n);
		mWeatherIcon02dBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weather_icon_02d);
		mWeatherIcon02nBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weather_icon_02n);
		mWeatherIcon03dBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weather_icon_03d);
		mWeatherIcon03nBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weather_icon_03n);
		mWeatherIcon04dBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weather_icon_04d);
		mWeatherIcon04nBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weather_icon_04n);
		mWeatherIcon09dBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weather_icon_09d);
		mWeatherIcon09nBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weather_icon_09n);
		mWeatherIcon10dBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weather_icon_10d);
		mWeatherIcon10nBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weather_icon_10n);
		mWeatherIcon11dBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weather_icon_11d);
		mWeatherIcon11nBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weather_icon_11n);
		mWeatherIcon13dBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weather_icon_13d);
		mWeatherIcon13nBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weather_icon_13n);
		mWeatherIcon50dBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weather_icon_50d);
		mWeatherIcon50nBitmap = BitmapFactory.decodeResource(getResources(),
				R.drawable.weather_icon_50n);
	}

	/**
	 * 回收bitmap
	 */
	public void recycleBitmap() {
		// Public and nulls every icon field; any later getBitmapByIcon call returns null, so it
		// should run only when the screen is going away, as in onDestroy.
		if (mWeatherIcon01dBitmap != null) {
			mWeatherIcon01dBitmap.recycle();
		}
		if (mWeatherIcon01nBitmap != null) {
			mWeatherIcon01nBitmap.recycle();
		}
		if (mWeatherIcon02dBitmap != null) {
			mWeatherIcon02dBitmap.recycle();
		}
		if (mWeatherIcon02nBitmap != null) {
			mWeatherIcon02nBitmap.recycle();
		}
		if (mWeatherIcon03dBitmap != null) {
			mWeatherIcon03dBitmap.recycle();
		}
		if (mWeatherIcon03nBitmap != null) {
			mWeatherIcon03nBitmap.recycle();
		}
		if (mWeatherIcon04dBitmap != null) {
			mWeatherIcon04dBitmap.recycle();
		}
		if (mWeatherIcon04nBitmap != null) {
			mWeatherIcon04nBitmap.recycle();
		}
		if (mWeatherIcon09dBitmap != null) {
			mWeatherIcon09dBitmap.recycle();
		}
		if (mWeatherIcon09nBitmap != null) {
			mWeatherIcon09nBitmap.recycle();
		}
		if (mWeatherIcon10dBitmap != null) {
			mWeatherIcon10dBitmap.recycle();
		}
		if (mWeatherIcon10nBitmap != null) {
			mWeatherIcon10nBitmap.recycle();
		}
		if (mWeatherIcon11dBitmap != null) {
			mWeatherIcon11dBitmap.recycle();
		}
		if (mWeatherIcon11nBitmap != null) {
			mWeatherIcon11nBitmap.recycle();
		}
		if (mWeatherIcon13dBitmap != null) {
			mWeatherIcon13dBitmap.recycle();
		}
		if (mWeatherIcon13nBitmap != null) {
			mWeatherIcon13nBitmap.recycle();
		}
		if (mWeatherIcon50dBitmap != null) {
			mWeatherIcon50dBitmap.recycle();
		}
		if (mWeatherIcon50nBitmap != null) {
			mWeatherIcon50nBitmap.recycle();
		}
		mWeatherIcon01dBitmap = null;
		mWeatherIcon01nBitmap = null;
		mWeatherIcon02dBitmap = null;
		mWeatherIcon02nBitmap = null;
		mWeatherIcon03dBitmap = null;
		mWeatherIcon03nBitmap = null;
		mWeatherIcon04dBitmap = null;
		mWeatherIcon04nBitmap = null;
		mWeatherIcon09dBitmap = null;
		mWeatherIcon09nBitmap = null;
		mWeatherIcon10dBitmap = null;
		mWeatherIcon10nBitmap = null;
		mWeatherIcon11dBitmap = null;
		mWeatherIcon11nBitmap = null;
		mWeatherIcon13dBitmap = null;
		mWeatherIcon13nBitmap = null;
		mWeatherIcon50dBitmap = null;
		mWeatherIcon50nBitmap = null;

	}

    /**
     * Order here: ad plugin teardown, super, bitmap recycling, receiver unregistration, analytics
     * shutdown, and finally killProcess, which ends the whole app process, so nothing placed after
     * it would run.
     */
    @Override
    protected void onDestroy() {
        Plugins.onDestroy(this);
        super.onDestroy();
        recycleBitmap();
        if (mReceiver != null) {
            unregisterReceiver(mReceiver);
        }
        UMGameAgent.onKillProcess(this);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

	/**
	 * pressAction starts empty and each handled case sets it before sending its analytics event;
	 * the default case sends nothing.
	 */
	@Override
	public void onClick(View v) {
		String pressAction = "";
		switch (v.getId()) {
		/**
		 * 添加城市
		 */
		case R.id.bt_add:
			// Both screens are opened for a result; onActivityResult decides whether to reload and
			// always schedules the ad message.
			Intent intent = new Intent(this, SearchCityActivity.class);
			startActivityForResult(intent, SEARCH_ACTIVITY_REQUEST);
			pressAction = "添加城市";
			Analytics.getInstance(this)._sendEvent(CATEGORY, ACTION, pressAction);
            Plugins.showGameAd(this, 0);
            Plugins.showGameAd(this, 1);
			break;
		case R.id.weather_set_btn:
			Intent intent2 = new Intent(this, SettingActivity.class);
			startActivityForResult(intent2, SETTING_ACTIVITY_REQUEST);
			pressAction = "设置";
			Analytics.getInstance(this)._sendEvent(CATEGORY, ACTION, pressAction);
            Plugins.showGameAd(this, 0);
            Plugins.showGameAd(this, 1);
			break;
		case R.id.bt_navi_hour:
			// Set before setCurrentItem so the page listener skips its own animation for this
			// change.
			mIsClick = true;
			// Same arithmetic as the swipe path: the end is always 0 for hours and
			// mBtTranslateWidth for days.
			mStartX = mCurrentPosition * mBtTranslateWidth;
			mEndX = mStartX + (0 - mCurrentPosition) * mBtTranslateWidth;
			mCurrentPosition = 0;
			translateButton(mStartX, mEndX);
			mVp.setCurrentItem(mCurrentPosition);
			pressAction = "Hour";
			Analytics.getInstance(this)._sendEvent(CATEGORY, ACTION, pressAction);
			break;
		case R.id.bt_navi_day:
			mIsClick = true;
			mStartX = mCurrentPosition * mBtTranslateWidth;
			mEndX = mStartX + (1 - mCurrentPosition) * mBtTranslateWidth;
			mCurrentPosition = 1;
			translateButton(mStartX, mEndX);
			mVp.setCurrentItem(mCurrentPosition);
			pressAction = "Day";
			Analytics.getInstance(this)._sendEvent(CATEGORY, ACTION, pressAction);
			break;
		case R.id.iv_refresh:
			System.out.println("MainActivity.onClick");
			// The reload runs one second later through mHandler, while the spinner starts now and
			// disables the icon, so further taps are ignored until stopLoadingAnimator re-enables
			// it.
			mHandler.sendEmptyMessageDelayed(1, 1000);
			startLoadingAnimator();
            pressAction = "刷新";
            Analytics.getInstance(this)._sendEvent(CATEGORY, ACTION, pressAction);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

        // Posted on every return, whatever the request or result code.
        mHandler.sendEmptyMessageDelayed(1000,500);

        // A cancelled search leaves the data as is; any return from settings reloads, since units
        // or mode may have changed there.
        if(requestCode == SEARCH_ACTIVITY_REQUEST && resultCode == RESULT_OK){
            mHandler.sendEmptyMessage(1);
        }else if(requestCode == SETTING_ACTIVITY_REQUEST){
            mHandler.sendEmptyMessage(1);
        }
	}

	/**
	 * Handles the three actions in mIntentFilter; it runs on the main thread and so may touch
	 * views directly.
	 */
	private BroadcastReceiver mReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			// On success everything is re-read from WeatherManager; mWeatherCurrent may become
			// null, while cityBean is replaced only when the city list is non-empty.
			if (intent.getAction().equals(Constants.WEATHER_SUCCESS_ACTION)) {
				mWeatherCurrent = WeatherManager.getInstance().getWeatherCurrent(MainActivity.this);
				setHourData(WeatherManager.getInstance().getHourWeather(
						MainActivity.this));
				setDayData(WeatherManager.getInstance().getWeatherDay(
						MainActivity.this));
				if (WeatherManager.getInstance().getWeatherCity(MainActivity.this) != null
						&& WeatherManager.getInstance().getWeatherCity(MainActivity.this)
								.size() > 0) {
					cityBean = WeatherManager.getInstance().getWeatherCity(
							MainActivity.this).get(0);
				}
				initWeatherData();
                stopLoadingAnimator();
				// mIsShowToast is set back to true only by startLoadingAnimator, so one success or
				// failure toast appears per spinner run.
				if (mIsShowToast) {
					Toast.makeText(MainActivity.this,
							getString(R.string.refresh_success), Toast.LENGTH_SHORT).show();
                    Analytics.getInstance(MainActivity.this)._sendEvent(CATEGORY, ACTION, "刷新成功");
					mIsShowToast = false;
				}
			} else if (intent.getAction().equals(Constants.WEATHER_REFRESH_ACTION)) {
				// A refresh broadcast re-runs initData, which may issue new requests for missing
				// parts, and then redraws from the cache.
				initData();
				initWeatherData();
				stopLoadingAnimator();
			} else if (intent.getAction().equals(Constants.WEATHER_FAIL_ACTION)) {
                stopLoadingAnimator();
				if (mIsShowToast) {
					Toast.makeText(MainActivity.this, getString(R.string.refresh_fail),
							Toast.LENGTH_SHORT).show();
					Analytics.getInstance(MainActivity.this)._sendEvent(CATEGORY, ACTION, "刷新失败");
					mIsShowToast = false;
				}
            }
        }
    };

    /**
     * Only starts when not already running; the check keeps repeated calls from initData from
     * restarting the animation or re-arming the toast flag twice.
     */
    private void startLoadingAnimator() {
        if (!mObjectAnimator.isRunning()) {
            mIsShowToast = true;
            mObjectAnimator.setDuration(1000);
            mObjectAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mObjectAnimator.start();
            mIvRefresh.setEnabled(false);
        }
    }

    /**
     * Safe to call when not running; it also re-enables the refresh icon that startLoadingAnimator
     * disabled.
     */
    private void stopLoadingAnimator() {
        mObjectAnimator.cancel();
        mIvRefresh.setEnabled(true);

    }

	/**
	 * Two-page adapter: page 0 shows the hourly chart, page 1 the daily chart. It keeps the
	 * inflated pages in mLayouts so the activity can redraw them through updateHourData and
	 * updateDayData.
	 */
	class VPMainAdapter extends PagerAdapter {

		/**
		 * Its length, 2, is the page count returned by getCount; entries stay null until
		 * instantiateItem inflates that page.
		 */
		public RelativeLayout[] mLayouts = new RelativeLayout[2];
		/**
		 * Layout per page index, matching the order of mTitles in the activity.
		 */
		private int[] mChartLayoutIds = new int[] { R.layout.hour, R.layout.day };
		private final int[] mLastOrder = new int[] { 5, 4, 3, 2, 1, 0 };

		/**
		 * Five ids per row, so the label and icon loops read the lists as at most five entries,
		 * one per id.
		 */
		private final int[] mHourTvIds = new int[] { R.id.tv_hour_tv_1,
				R.id.tv_hour_tv_2, R.id.tv_hour_tv_3, R.id.tv_hour_tv_4, R.id.tv_hour_tv_5 };
		private final int[] mHourIvIds = new int[] { R.id.iv_hour_icon_1,
				R.id.iv_hour_icon_2, R.id.iv_hour_icon_3, R.id.iv_hour_icon_4, R.id.iv_hour_icon_5 };
		private final int[] mDayTvIds = new int[] { R.id.tv_day_tv_1,
				R.id.tv_day_tv_2, R.id.tv_day_tv_3, R.id.tv_day_tv_4, R.id.tv_day_tv_5 };
		private final int[] mDayIvIds = new int[] { R.id.iv_day_icon_1,
				R.id.iv_day_icon_2, R.id.iv_day_icon_3, R.id.iv_day_icon_4, R.id.iv_day_icon_5 };
		private Paint mGridPaint = new Paint();

		/**
		 * The grid paint is a black, anti-aliased 1 dp line; it is passed to setGrid together with
		 * GridType.NONE.
		 */
		public VPMainAdapter() {
			mGridPaint.setColor(Color.BLACK);
			mGridPaint.setAntiAlias(true);
			mGridPaint.setStrokeWidth(Tools.fromDpToPx(1));
		}

		@Override
		public void setPrimaryItem(ViewGroup container, int position,
				Object object) {
			super.setPrimaryItem(container, position, object);
			System.out.println("VPMainAdapter.setPrimaryItem");
		}

		@Override
		public int getCount() {
			return mLayouts.length;
		}

		/**
		 * Inflates the page layout for position without a parent, fills it from the shared lists,
		 * then adds it to the container.
		 */
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			RelativeLayout view = (RelativeLayout) View.inflate(MainActivity.this,
					mChartLayoutIds[position], null);
			// The view is stored before it is filled, because updateHourData and updateDayData
			// read it from mLayouts. Data that arrived before the page existed is applied here.
			mLayouts[position] = view;
			if (position == 0) {
				updateHourData(mHourList);
			} else {
				updateDayData(mDayList);
			}
			container.addView(view);
			return view;
		}

		/**
		 * 更新数据后调用的
		 */
		public void updateHourData(ArrayList<WeatherHourBean> tmplist) {
			// Reads the inflated hour page from mLayouts; before instantiateItem has run it is
			// null and the call does nothing.
			RelativeLayout view = mLayouts[0];
			if (view == null || tmplist == null || tmplist.size() == 0) {
				return;
			}
			LineChartView chartView = (LineChartView) view
					.findViewById(R.id.chart_hour);
			// The chart is reset before new data is added so each update replaces the previous
			// lines instead of stacking more sets.
			chartView.reset();
			chartView.clearAnimation();
			LineSet dataSetMin = new LineSet();

			// Each hour becomes one point labelled with its formatted time; the first set holds
			// minimum temperatures and the second, built the same way, maximums.
			for (int i = 0; i < tmplist.size() && tmplist != null; i++) {
				Point point = new Point(""
						+ TimeUtil.getStringDateFormatHM(
							tmplist.get(i).getDt(), MainActivity.this),
							tmplist.get(i).getTemp_min());
				point.setShowTop(false);
				dataSetMin.addPoint(point);
			}
			dataSetMin.setColor(Color.WHITE).setFill(0).setDotsColor(Color.WHITE)
					.setSmooth(false).setDotsRadius(Tools.fromDpToPx(2))
					.setThickness(4f);

			LineSet dataSetMax = new LineSet();
			for (int i = 0; i < tmplist.size() && tmplist != null; i++) {
				Point point = new Point(""
						+ TimeUtil.getStringDateFormatHM(
							tmplist.get(i).getDt(), MainActivity.this),
							tmplist.get(i).getTemp_max());
				point.setShowTop(true);
				dataSetMax.addPoint(point);
			}

			dataSetMax.setColor(0xff94afa4).setFill(0).setDotsColor(Color.WHITE)
					.setSmooth(false).setDotsRadius(Tools.fromDpToPx(2))
					.setThickness(4f);

			chartView.addData(dataSetMin);
			chartView.addData(dataSetMax);
			chartView.setSymbol(AndroidUtils.getTemSymbol(MainActivity.this));
			// The axis runs from the rounded bounds of getHourMinMax in steps of 5; those bounds
			// are multiples of 5, so the steps line up.
			chartView.setXAxis(false).setYAxis(false).setBorderSpacing(0)
					.setAxisBorderValues(
							getHourMinMax(tmplist)[0],
							getHourMinMax(tmplist)[1], 5)
					.setGrid(ChartView.GridType.NONE, mGridPaint).setXYvisible(false);

			chartView.show();
			// Row labels and icons are filled after the chart, from the same list and in the same
			// order.
			initHourTV(view, tmplist);
			initHourIcon(view, tmplist);
		}

		/**
		 * 天气icon 的 UI 更新
		 */
		private void initHourIcon(View view, ArrayList<WeatherHourBean> tmplist) {
			if (tmplist == null || tmplist.size() == 0) {
				return;
			}
			for (int i = 0; i < tmplist.size(); i++) {
				// Indexes mHourIvIds by list position, so entry i sets the icon with the i-th id.
				ImageView hourIcon = (ImageView) view.findViewById(mHourIvIds[i]);
				hourIcon.setImageBitmap(getBitmapByIcon(tmplist.get(i)
						.getIcon()));

			}
		}

		/**
		 * 天气时间的 UI 更新
		 */
		private void initHourTV(View view, ArrayList<WeatherHourBean> tmplist) {
			if (tmplist == null || tmplist.size() == 0) {
				return;
			}
			for (int i = 0; i < tmplist.size(); i++) {
				// Labels use the same hour-minute format as the chart points, so row text and x
				// labels match.
				TextView hourTV = (TextView) view.findViewById(mHourTvIds[i]);
				hourTV.setText(""
						+ TimeUtil.getStringDateFormatHM(
							tmplist.get(i).getDt(), MainActivity.this));
			}
		}

		/**
		 * 更新day数据后调用的
		 */
		public void updateDayData(ArrayList<WeatherDayBean> tmplist) {
			// Same flow as updateHourData, for page 1, with weekday labels and daily min and max.
			RelativeLayout view = mLayouts[1];
			if (view == null || tmplist == null || tmplist.size() == 0) {
				return;
			}
			LineChartView chartView = (LineChartView) view
					.findViewById(R.id.chart_day);
			chartView.clearAnimation();
			chartView.reset();
			LineSet dataSetMin = new LineSet();

			// Daily points are labelled by weekday from getWeekDay and use getMin and getMax
			// instead of the hourly fields.
			for (int i = 0; i < tmplist.size() && tmplist != null; i++) {
				Point point = new Point(
						TimeUtil.getWeekDay(
								tmplist.get(i).getDt(), MainActivity.this),
								tmplist.get(i).getMin());
				point.setShowTop(false);
				dataSetMin.addPoint(point);
			}
			dataSetMin.setColor(Color.WHITE).setFill(0).setDotsColor(Color.WHITE)
					.setSmooth(false).setDotsRadius(Tools.fromDpToPx(2))
					.setThickness(4f);

			LineSet dataSetMax = new LineSet();
			for (int i = 0; i < tmplist.size() && tmplist != null; i++) {
				Point point = new Point(
						TimeUtil.getWeekDay(
								tmplist.get(i).getDt(), MainActivity.this),
								tmplist.get(i).getMax());
				point.setShowTop(true);
				dataSetMax.addPoint(point);
			}
			dataSetMax.setColor(0xff94afa4).setFill(0).setDotsColor(Color.WHITE)
					.setSmooth(false).setDotsRadius(Tools.fromDpToPx(2))
					.setThickness(4f);

			chartView.addData(dataSetMin);
			chartView.addData(dataSetMax);
			chartView.setSymbol(AndroidUtils.getTemSymbol(MainActivity.this));
			// Axis bounds come from getDayMinMax, rounded to multiples of 5 to match the step.
			chartView.setXAxis(false).setYAxis(false).setBorderSpacing(0)
					.setAxisBorderValues(
							getDayMinMax(tmplist)[0],
							getDayMinMax(tmplist)[1], 5)
					.setGrid(ChartView.GridType.NONE, mGridPaint).setXYvisible(false);
			chartView.show();
			initDayTV(view, tmplist);
			initDayIcon(view, tmplist);
		}

		private void initDayIcon(View view, ArrayList<WeatherDayBean> tmplist) {
			if (tmplist == null || tmplist.size() == 0) {
				return;
			}
			for (int i = 0; i < tmplist.size(); i++) {
				ImageView dayIcon = (ImageView) view.findViewById(mDayIvIds[i]);
				dayIcon.setImageBitmap(getBitmapByIcon(tmplist.get(i)
						.getIcon()));

			}
		}

		private void initDayTV(View view, ArrayList<WeatherDayBean> tmplist) {
			if (tmplist == null || tmplist.size() == 0) {
				return;
			}
			for (int i = 0; i < tmplist.size(); i++) {
				TextView dayTV = (TextView) view.findViewById(mDayTvIds[i]);
				dayTV.setText(""
						+ TimeUtil.getWeekDay(
								tmplist.get(i).getDt(), MainActivity.this));
			}

		}

		/**
		 * Finds the lowest min and highest max, widens them by about 5 percent when positive, then
		 * rounds outward to multiples of 5. Example: min 12, max 23 gives 12 / 1.05 = 11.4 → 11 →
		 * 10 and 23 × 1.05 = 24.15 → 24 → 25, so the range is 10 to 25.
		 */
		private int[] getDayMinMax(ArrayList<WeatherDayBean> list) {
			int[] tmp = new int[2];
			// Seeds both bounds with the first entry, so the loop below only has to move them
			// outward.
			if (list != null && list.size() >= 0) {
				tmp[0] = list.get(0).getMin();
				tmp[1] = list.get(0).getMax();
			}
			for (int i = 0; list != null && i < list.size(); i++) {
				if (list.get(i).getMin() < tmp[0]) {
					tmp[0] = list.get(i).getMin();
				}
				if (list.get(i).getMax() > tmp[1]) {
					tmp[1] = list.get(i).getMax();
				}
			}
			// Only positive values are scaled; a bound of 0 or below skips the 5 percent step and
			// goes straight to rounding.
			if (tmp[0] > 0) {
				tmp[0] = (int) (tmp[0] / 1.05f);
			}
			if (tmp[1] > 0) {
				tmp[1] = (int) (tmp[1] * 1.05f);
			}
			// Java's % keeps the sign, so a negative min also moves down: -3 goes -4, then -5,
			// where -5 % 5 is 0.
			while (tmp[0] % 5 != 0) {
				tmp[0]--;
			}
			while (tmp[1] % 5 != 0) {
				tmp[1]++;
			}
			return tmp;
		}

		/**
		 * Same computation as getDayMinMax over getTemp_min and getTemp_max of the hourly entries.
		 */
		private int[] getHourMinMax(ArrayList<WeatherHourBean> list) {
			int[] tmp = new int[2];
			if (list != null && list.size() >= 0) {
				tmp[0] = list.get(0).getTemp_min();
				tmp[1] = list.get(0).getTemp_max();
			}
			for (int i = 0; list != null && i < list.size(); i++) {
				if (list.get(i).getTemp_min() < tmp[0]) {
					tmp[0] = list.get(i).getTemp_min();
				}
				if (list.get(i).getTemp_max() > tmp[1]) {
					tmp[1] = list.get(i).getTemp_max();
				}
			}
			if (tmp[0] > 0) {
				tmp[0] = (int) (tmp[0] / 1.05f);
			}
			if (tmp[1] > 0) {
				tmp[1] = (int) (tmp[1] * 1.05f);
			}
			while (tmp[0] % 5 != 0) {
				tmp[0]--;
			}
			while (tmp[1] % 5 != 0) {
				tmp[1]++;
			}
			return tmp;
		}

		private Animation buildAnimation() {
			CubicEase cubicEase = new CubicEase();
			Animation animation = new Animation(1000)
					.setAlpha(1)
					.setEasing(cubicEase)
					.setOverlap(.5f, mLastOrder)
					.setStartPoint(0, 0)
					.setEndAction(null);
			return animation;
		}

		/**
		 * Removes the page view from the container but leaves it in mLayouts; with both pages kept
		 * offscreen this is reached only when the pager itself tears down.
		 */
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView((View) object);
		}

		/**
		 * Pages are the inflated layouts themselves, so a page object matches its view by
		 * identity.
		 */
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
	}
}

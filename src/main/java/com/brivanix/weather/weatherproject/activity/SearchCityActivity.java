/*
 * Lets the user search for a city by typing. Each non-empty text change shows a loading hint and
 * asks WeatherManager for matching cities, and the result comes back as a success or fail
 * broadcast handled by mBroadcastReceiver. On success the manager's cities are copied into
 * mCityList, which backs the list adapter, and the list replaces the hint. Tapping a city clears
 * cached weather, stores that city and finishes with RESULT_OK, while the back arrow or back key
 * finishes with RESULT_CANCELED.
 */
package com.brivanix.weather.weatherproject.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.weather.weatherproject.adapter.CommonAdapter;
import com.brivanix.weather.weatherproject.adapter.ViewHolder;
import com.brivanix.weather.weatherproject.bean.SearchCityBean;
import com.brivanix.weather.weatherproject.manager.WeatherManager;
import com.brivanix.weather.weatherproject.utils.ACache;
import com.brivanix.weather.weatherproject.utils.Analytics;
import com.brivanix.weather.weatherproject.utils.Constants;
import com.brivanix.weather.weatherproject.utils.SharedPreferencesUtils;
import com.brivanix.weather.weatherproject2.R;

import java.util.ArrayList;
import java.util.List;

public class SearchCityActivity extends Activity implements View.OnClickListener, TextView.OnEditorActionListener, TextWatcher, AdapterView.OnItemClickListener {

    @Bind(R.id.iv_pre)
    ImageView mIvPre;
    @Bind(R.id.et_search)
    EditText mEtSearch;
    @Bind(R.id.ll_toolbar)
    LinearLayout mLlToolbar;
    @Bind(R.id.tv_hint)
    TextView mTvHint;
    @Bind(R.id.lv_city)
    ListView mLvCity;

    private boolean mIsCanSearch = true;
    private IntentFilter mIntentFilter = null;
    public static final String CATEGORY = "搜索界面";
    public static final String ACTION = "点击";
    /**
     * Order matters: ButterKnife.bind must fill the view fields before the adapter and listeners
     * are attached. The adapter is given mCityList itself, so later changes to that list appear
     * after notifyDataSetChanged.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_city);
        ButterKnife.bind(this);
        mAdapter = new MyListAdapter(this, mCityList, R.layout.item_search_city);
        mLvCity.setAdapter(mAdapter);
        initListen();
        initData();
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration made in initListen, so the receiver does not stay registered
        // after the activity is gone.
        unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * Starting state shows the hint and hides the empty list until a search succeeds.
     */
    private void initData() {
        mTvHint.setVisibility(View.VISIBLE);
        mLvCity.setVisibility(View.GONE);
    }

    private void initListen() {
        mIvPre.setOnClickListener(this);
        mEtSearch.setOnEditorActionListener(this);
        mEtSearch.addTextChangedListener(this);
        mLvCity.setOnItemClickListener(this);
        mIntentFilter = new IntentFilter();
        mIntentFilter.addAction(Constants.WEATHER_SUCCESS_ACTION);
        mIntentFilter.addAction(Constants.WEATHER_FAIL_ACTION);
        // Both weather actions share one receiver, which tells them apart by the intent action.
        registerReceiver(mBroadcastReceiver, mIntentFilter);
    }



    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_pre:
                setResult(RESULT_CANCELED);
                finish();
                Analytics.getInstance(this)._sendEvent(CATEGORY, ACTION, "toolbar_返回");
                break;
        }
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_CANCELED);
        Analytics.getInstance(this)._sendEvent(CATEGORY, ACTION, "back_返回");
        super.onBackPressed();
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        // Returning true consumes the keyboard's search key and nothing more, because searching
        // already happens on every text change.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {          //判断是否是搜索键
            return true;
        }
        return false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        Log.e("onTextChanged:", s.toString());

        // An analytics event is sent on every text change, deletions included.
        Analytics.getInstance(this)._sendEvent(CATEGORY, ACTION, "搜索");
        // Empty text only resets to the idle hint and hides the list. Any other text requests the
        // whole current text, so typing "Lon" issues three requests: "L", "Lo" and "Lon".
        if (s.length() == 0) {
            mLvCity.setVisibility(View.GONE);
            mTvHint.setVisibility(View.VISIBLE);
            mTvHint.setText(R.string.search_activity_tv_hint);
        } else if(!mIsCanSearch){
            mIsCanSearch = true;
        } else if(mIsCanSearch){
            mTvHint.setVisibility(View.VISIBLE);
            mLvCity.setVisibility(View.GONE);
            mTvHint.setText(getString(R.string.weather_set_city_search_loading_text));
            WeatherManager.getInstance().RequestWeatherByCity(s.toString(), this);
        }
    }


    @Override
    public void afterTextChanged(Editable s) {

    }

    private void dismissInput() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mEtSearch,InputMethodManager.SHOW_FORCED);
        imm.hideSoftInputFromWindow(mEtSearch.getWindowToken(), 0);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cached city, hourly and daily weather for the previous city are removed, and the
        // manager's data is cleared, so none of it outlives the new choice.
        ACache.get(getApplication()).remove(Constants.ACACHE_KEY.WEATHER_CITY);
        ACache.get(getApplication()).remove(Constants.ACACHE_KEY.WEATHER_HOUR);
        ACache.get(getApplication()).remove(Constants.ACACHE_KEY.WEATHER_DAY);
        WeatherManager.getInstance().ClearData();
        // Auto location is switched off and the chosen city is saved as name and country joined by
        // a comma. For example, Paris and FR give "Paris,FR".
        SharedPreferencesUtils.setAutoLocation(getApplicationContext(),false);
        SharedPreferencesUtils.setLocationCity(getApplicationContext(), mCityList.get(position).getName() + "," +mCityList.get(position).getCountry());
        setResult(RESULT_OK);
        Analytics.getInstance(this)._sendEvent(CATEGORY, ACTION, "选择城市_返回");
        finish();
    }

    /**
     * Field initializers run at construction, before onCreate, so the adapter created there
     * receives a non-null list.
     */
    private  ArrayList<SearchCityBean> mCityList = new ArrayList<>();
    private MyListAdapter mAdapter;

    private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(intent.getAction().equals(Constants.WEATHER_SUCCESS_ACTION)){
                // A success broadcast can still carry no cities. A null or empty list shows the
                // same fail text as WEATHER_FAIL_ACTION.
                if(WeatherManager.getInstance().getWeatherCity(getApplicationContext()) == null || WeatherManager.getInstance().getWeatherCity(getApplicationContext()).size()<= 0){
                    mLvCity.setVisibility(View.GONE);
                    mTvHint.setVisibility(View.VISIBLE);
                    mTvHint.setText(getString(R.string.weather_set_city_search_fail_text));
                }else {
                    mTvHint.setVisibility(View.GONE);
                    // The list is cleared and refilled in place, not replaced, because the adapter
                    // holds this same list object.
                    mCityList.clear();
                    mCityList.addAll(WeatherManager.getInstance().getWeatherCity(getApplicationContext()));
                    mAdapter.notifyDataSetChanged();
                    mLvCity.setVisibility(View.VISIBLE);
                    // The keyboard is hidden only once results are shown, so it does not cover the
                    // list.
                    dismissInput();
                    Analytics.getInstance(SearchCityActivity.this)._sendEvent(CATEGORY, ACTION, "搜索成功");
                }
            }else if(intent.getAction().equals(Constants.WEATHER_FAIL_ACTION)){
                mLvCity.setVisibility(View.GONE);
                mTvHint.setVisibility(View.VISIBLE);
                mTvHint.setText(getString(R.string.weather_set_city_search_fail_text));
            }

        }
    };
    /**
     * Fills each item_search_city row with the city's name and country, joined by a comma.
     */
    class MyListAdapter extends CommonAdapter<SearchCityBean> {

        public MyListAdapter(Context context, List<SearchCityBean> mDatas, int layoutId) {
            super(context, mDatas, layoutId);
        }

        @Override
        public void convert(ViewHolder holder, SearchCityBean item) {
            holder.setText(R.id.tv_city_country, item.getName() + "," +item.getCountry());
        }
    }
}

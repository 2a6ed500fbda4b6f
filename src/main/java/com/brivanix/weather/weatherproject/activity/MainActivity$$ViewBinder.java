/*
 * Wires each view of MainActivity's layout to its field and clears those fields again. bind looks
 * up every id in the given source, casts the view to the declared field type, and assigns it.
 * unbind nulls each of those fields. The two methods cover the same set of fields, so a field
 * added to one must also be added to the other.
 */
package com.brivanix.weather.weatherproject.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivanix.weather.weatherproject2.R;

public class MainActivity$$ViewBinder<T extends com.brivanix.weather.weatherproject.activity.MainActivity> implements ButterKnife.ViewBinder<T> {
  /**
   * The finder resolves ids against source; for an activity that is the activity itself, so this
   * must run after setContentView, as MainActivity.onCreate does. A required view that is missing
   * or of the wrong type stops binding with an error.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field text only names the view in the error raised when R.id.bt_add is absent; it
    // does not affect the lookup.
    view = finder.findRequiredView(source, R.id.bt_add, "field 'mBtAdd'");
    target.mBtAdd = finder.castView(view, R.id.bt_add, "field 'mBtAdd'");
    view = finder.findRequiredView(source, R.id.weather_set_btn, "field 'mWeatherSetBtn'");
    target.mWeatherSetBtn = finder.castView(view, R.id.weather_set_btn, "field 'mWeatherSetBtn'");
    view = finder.findRequiredView(source, R.id.top_layout, "field 'mTopLayout'");
    target.mTopLayout = finder.castView(view, R.id.top_layout, "field 'mTopLayout'");
    view = finder.findRequiredView(source, R.id.tv_date, "field 'mTvDate'");
    target.mTvDate = finder.castView(view, R.id.tv_date, "field 'mTvDate'");
    view = finder.findRequiredView(source, R.id.tv_week_date, "field 'mTvWeekDate'");
    target.mTvWeekDate = finder.castView(view, R.id.tv_week_date, "field 'mTvWeekDate'");
    view = finder.findRequiredView(source, R.id.v_top_line, "field 'mVTopLine'");
    // The separator lines are declared as plain View, so the found view is stored without
    // castView.
    target.mVTopLine = view;
    view = finder.findRequiredView(source, R.id.temp, "field 'mTemp'");
    target.mTemp = finder.castView(view, R.id.temp, "field 'mTemp'");
    view = finder.findRequiredView(source, R.id.v_bottom_line, "field 'mVBottomLine'");
    target.mVBottomLine = view;
    view = finder.findRequiredView(source, R.id.temp_min, "field 'mTempMin'");
    target.mTempMin = finder.castView(view, R.id.temp_min, "field 'mTempMin'");
    view = finder.findRequiredView(source, R.id.v_temp_line, "field 'mVTempLine'");
    target.mVTempLine = view;
    view = finder.findRequiredView(source, R.id.temp_max, "field 'mTempMax'");
    target.mTempMax = finder.castView(view, R.id.temp_max, "field 'mTempMax'");
    view = finder.findRequiredView(source, R.id.rl_main_temp, "field 'mRlMainTemp'");
    target.mRlMainTemp = finder.castView(view, R.id.rl_main_temp, "field 'mRlMainTemp'");
    view = finder.findRequiredView(source, R.id.main_weather_icon, "field 'mMainWeatherIcon'");
    target.mMainWeatherIcon = finder.castView(view, R.id.main_weather_icon, "field 'mMainWeatherIcon'");
    view = finder.findRequiredView(source, R.id.ll_main_temp, "field 'mLlMainTemp'");
    target.mLlMainTemp = finder.castView(view, R.id.ll_main_temp, "field 'mLlMainTemp'");
    view = finder.findRequiredView(source, R.id.city_name, "field 'mCityName'");
    target.mCityName = finder.castView(view, R.id.city_name, "field 'mCityName'");
    view = finder.findRequiredView(source, R.id.v_vp_top_line, "field 'mVVpTopLine'");
    target.mVVpTopLine = view;
    view = finder.findRequiredView(source, R.id.bt_navi_hour, "field 'mBtNaviHour'");
    target.mBtNaviHour = finder.castView(view, R.id.bt_navi_hour, "field 'mBtNaviHour'");
    view = finder.findRequiredView(source, R.id.bt_navi_day, "field 'mBtNaviDay'");
    target.mBtNaviDay = finder.castView(view, R.id.bt_navi_day, "field 'mBtNaviDay'");
    view = finder.findRequiredView(source, R.id.bt_navi_translate, "field 'mBtNaviTranslate'");
    target.mBtNaviTranslate = finder.castView(view, R.id.bt_navi_translate, "field 'mBtNaviTranslate'");
    view = finder.findRequiredView(source, R.id.top_navi_layout, "field 'mTopNaviLayout'");
    target.mTopNaviLayout = finder.castView(view, R.id.top_navi_layout, "field 'mTopNaviLayout'");
    view = finder.findRequiredView(source, R.id.v_vp_bottom_line, "field 'mVVpBottomLine'");
    target.mVVpBottomLine = view;
    // The field name mVp does not follow the id vp_main; the string passed along matches the
    // field, not the id.
    view = finder.findRequiredView(source, R.id.vp_main, "field 'mVp'");
    target.mVp = finder.castView(view, R.id.vp_main, "field 'mVp'");
    view = finder.findRequiredView(source, R.id.ll_more_temp, "field 'mLlMoreTemp'");
    target.mLlMoreTemp = finder.castView(view, R.id.ll_more_temp, "field 'mLlMoreTemp'");
    view = finder.findRequiredView(source, R.id.tv_refresh_time, "field 'mTvRefreshTime'");
    target.mTvRefreshTime = finder.castView(view, R.id.tv_refresh_time, "field 'mTvRefreshTime'");
    view = finder.findRequiredView(source, R.id.iv_refresh, "field 'mIvRefresh'");
    target.mIvRefresh = finder.castView(view, R.id.iv_refresh, "field 'mIvRefresh'");
    view = finder.findRequiredView(source, R.id.rl_back, "field 'mRlBack'");
    target.mRlBack = finder.castView(view, R.id.rl_back, "field 'mRlBack'");
  }

  /**
   * Nulls every bound field so the activity holds no view references after unbinding; any later
   * use of these fields in MainActivity would see null.
   */
  @Override public void unbind(T target) {
    target.mBtAdd = null;
    target.mWeatherSetBtn = null;
    target.mTopLayout = null;
    target.mTvDate = null;
    target.mTvWeekDate = null;
    target.mVTopLine = null;
    target.mTemp = null;
    target.mVBottomLine = null;
    target.mTempMin = null;
    target.mVTempLine = null;
    target.mTempMax = null;
    target.mRlMainTemp = null;
    target.mMainWeatherIcon = null;
    target.mLlMainTemp = null;
    target.mCityName = null;
    target.mVVpTopLine = null;
    target.mBtNaviHour = null;
    target.mBtNaviDay = null;
    target.mBtNaviTranslate = null;
    target.mTopNaviLayout = null;
    target.mVVpBottomLine = null;
    target.mVp = null;
    target.mLlMoreTemp = null;
    target.mTvRefreshTime = null;
    target.mIvRefresh = null;
    target.mRlBack = null;
  }
}

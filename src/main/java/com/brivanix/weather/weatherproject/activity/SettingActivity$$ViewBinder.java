/*
 * Connects SettingActivity's view fields to the views in an inflated layout. bind finds each view
 * in source by its resource id through the ButterKnife Finder, casts it to the field's declared
 * type and stores it on target. unbind sets the same sixteen fields back to null. Each field must
 * be non-private, and the binder must share the activity's package, because the fields are
 * assigned directly rather than through setters. bind must run before any code reads those fields.
 */
package com.brivanix.weather.weatherproject.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brivanix.weather.weatherproject2.R;

/**
 * The type bound T extends SettingActivity lets the same binder serve subclasses, which inherit
 * the same sixteen fields.
 */
public class SettingActivity$$ViewBinder<T extends SettingActivity> implements ButterKnife.ViewBinder<T> {
    /**
     * Each pair of calls follows the same pattern: look up the view by id, then cast it to the
     * field's type. The quoted text names the field so that a lookup or cast failure says which
     * field it was.
     */
    @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView does not quietly return null for a missing id: ButterKnife fails during
        // bind, so a layout without any of these ids cannot reach the activity's later code.
        view = finder.findRequiredView(source, R.id.iv_pre, "field 'mIvPre'");
        target.mIvPre = finder.castView(view, R.id.iv_pre, "field 'mIvPre'");
        view = finder.findRequiredView(source, R.id.ll_toolbar, "field 'mLlToolbar'");
        target.mLlToolbar = finder.castView(view, R.id.ll_toolbar, "field 'mLlToolbar'");
        view = finder.findRequiredView(source, R.id.tv_unit, "field 'mTvUnit'");
        target.mTvUnit = finder.castView(view, R.id.tv_unit, "field 'mTvUnit'");
        view = finder.findRequiredView(source, R.id.tv_unit_content, "field 'mTvUnitContent'");
        target.mTvUnitContent = finder.castView(view, R.id.tv_unit_content, "field 'mTvUnitContent'");
        view = finder.findRequiredView(source, R.id.rl_unit, "field 'mRlUnit'");
        target.mRlUnit = finder.castView(view, R.id.rl_unit, "field 'mRlUnit'");
        view = finder.findRequiredView(source, R.id.tv_auto_refresh, "field 'mTvAutoRefresh'");
        target.mTvAutoRefresh = finder.castView(view, R.id.tv_auto_refresh, "field 'mTvAutoRefresh'");
        view = finder.findRequiredView(source, R.id.tv_auto_refresh_content, "field 'mTvAutoRefreshContent'");
        target.mTvAutoRefreshContent = finder.castView(view, R.id.tv_auto_refresh_content, "field 'mTvAutoRefreshContent'");
        view = finder.findRequiredView(source, R.id.rl_auto_refresh, "field 'mRlAutoRefresh'");
        target.mRlAutoRefresh = finder.castView(view, R.id.rl_auto_refresh, "field 'mRlAutoRefresh'");
        view = finder.findRequiredView(source, R.id.tv_use_current_local, "field 'mTvUseCurrentLocal'");
        target.mTvUseCurrentLocal = finder.castView(view, R.id.tv_use_current_local, "field 'mTvUseCurrentLocal'");
        view = finder.findRequiredView(source, R.id.tv_use_current_local_content, "field 'mTvUseCurrentLocalContent'");
        target.mTvUseCurrentLocalContent = finder.castView(view, R.id.tv_use_current_local_content, "field 'mTvUseCurrentLocalContent'");
        view = finder.findRequiredView(source, R.id.rl_local, "field 'mRlLocal'");
        target.mRlLocal = finder.castView(view, R.id.rl_local, "field 'mRlLocal'");
        view = finder.findRequiredView(source, R.id.tv_weather_notification, "field 'mTvWeatherNotification'");
        target.mTvWeatherNotification = finder.castView(view, R.id.tv_weather_notification, "field 'mTvWeatherNotification'");
        view = finder.findRequiredView(source, R.id.tv_weather_notification_content, "field 'mTvWeatherNotificationContent'");
        target.mTvWeatherNotificationContent = finder.castView(view, R.id.tv_weather_notification_content, "field 'mTvWeatherNotificationContent'");
        view = finder.findRequiredView(source, R.id.cb_notification, "field 'mCbNotification'");
        target.mCbNotification = finder.castView(view, R.id.cb_notification, "field 'mCbNotification'");
        view = finder.findRequiredView(source, R.id.rl_notification, "field 'mRlNotification'");
        target.mRlNotification = finder.castView(view, R.id.rl_notification, "field 'mRlNotification'");
        // The id spelling cb_locatoin must stay as it is, because it has to match the id declared
        // in the layout resource; the field is still mCbLocation.
        view = finder.findRequiredView(source, R.id.cb_locatoin, "field 'mCbLocation'");
        target.mCbLocation = finder.castView(view, R.id.cb_locatoin, "field 'mCbLocation'");
    }

    /**
     * Clearing every reference stops the target from holding views after they are unbound; any
     * later use of these fields would then hit null.
     */
    @Override public void unbind(T target) {
        target.mIvPre = null;
        target.mLlToolbar = null;
        target.mTvUnit = null;
        target.mTvUnitContent = null;
        target.mRlUnit = null;
        target.mTvAutoRefresh = null;
        target.mTvAutoRefreshContent = null;
        target.mRlAutoRefresh = null;
        target.mTvUseCurrentLocal = null;
        target.mTvUseCurrentLocalContent = null;
        target.mRlLocal = null;
        target.mTvWeatherNotification = null;
        target.mTvWeatherNotificationContent = null;
        target.mCbNotification = null;
        target.mRlNotification = null;
        target.mCbLocation = null;
    }
}

/*
 * Runs the settings screen for temperature unit, auto refresh interval, use of current location
 * and weather notifications. onCreate inflates the layout, binds the views, fills them from
 * SharedPreferencesUtils and only then attaches listeners. Clicks on the unit and refresh rows
 * open single-choice dialogs, and the two check boxes report through onCheckedChanged. Each choice
 * is written back to preferences, shown in the matching label and sent as an Analytics event.
 * Changing the unit or the location mode also drops cached weather from WeatherManager and ACache,
 * so old values are not shown under the new setting.
 */
package com.brivanix.weather.weatherproject.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.brivanix.weather.weatherproject.manager.WeatherManager;
import com.brivanix.weather.weatherproject.service.BackService;
import com.brivanix.weather.weatherproject.utils.ACache;
import com.brivanix.weather.weatherproject.utils.Analytics;
import com.brivanix.weather.weatherproject.utils.Constants;
import com.brivanix.weather.weatherproject.utils.SharedPreferencesUtils;
import com.brivanix.weather.weatherproject2.R;

public class SettingActivity extends AppCompatActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {

    /**
     * Category and action labels shared by every Analytics event sent from this screen; only the
     * third label varies.
     */
    private static final String ACTION = "点击";
    private static final String CATEGORY = "设置界面";

    @Bind(R.id.iv_pre)
    ImageView mIvPre;
    @Bind(R.id.ll_toolbar)
    LinearLayout mLlToolbar;
    @Bind(R.id.tv_unit)
    TextView mTvUnit;
    @Bind(R.id.tv_unit_content)
    TextView mTvUnitContent;
    @Bind(R.id.rl_unit)
    RelativeLayout mRlUnit;
    @Bind(R.id.tv_auto_refresh)
    TextView mTvAutoRefresh;
    @Bind(R.id.tv_auto_refresh_content)
    TextView mTvAutoRefreshContent;
    @Bind(R.id.rl_auto_refresh)
    RelativeLayout mRlAutoRefresh;
    @Bind(R.id.tv_use_current_local)
    TextView mTvUseCurrentLocal;
    @Bind(R.id.tv_use_current_local_content)
    TextView mTvUseCurrentLocalContent;
    @Bind(R.id.rl_local)
    RelativeLayout mRlLocal;
    @Bind(R.id.tv_weather_notification)
    TextView mTvWeatherNotification;
    @Bind(R.id.tv_weather_notification_content)
    TextView mTvWeatherNotificationContent;
    @Bind(R.id.cb_notification)
    CheckBox mCbNotification;
    @Bind(R.id.rl_notification)
    RelativeLayout mRlNotification;
    @Bind(R.id.cb_locatoin)
    CheckBox mCbLocation;

    /**
     * Order matters: the views must exist before binding, and the fields must be bound before
     * initData uses them. Listeners are added last, so the setChecked calls in initData do not
     * fire onCheckedChanged, which would log events and could clear cached weather.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        ButterKnife.bind(this);
        initData();
        initListen();
    }

    private void initData() {
        boolean fahrenheit=SharedPreferencesUtils.getTemModeIsFahrenheit(getApplicationContext());
        if (fahrenheit) {
            mTvUnitContent.setText(getString(R.string.tem_fahrenheit_icon));
        } else {
            mTvUnitContent.setText(getString(R.string.tem_celsius_icon));
        }

        // values and texts are parallel arrays: the refresh interval stored at values[i] is
        // labelled texts[i].
        String[] values=getResources().getStringArray(R.array.auto_refresh_values);
        String[] texts=getResources().getStringArray(R.array.auto_refresh_text);
        long time=SharedPreferencesUtils.getAutoRefreshTime(this);
        if (time+"" != null) {
            // The stored interval is compared to each value as text. If none matches, the label
            // keeps whatever text the layout gave it.
            for (int i=0; i < values.length; i++) {
                if (values[i].equals(time+"")) {
                    mTvAutoRefreshContent.setText(texts[i]);
                    break;
                }
            }
        }
        // The label and the check box are set together so they agree before the listener is
        // attached.
        if (SharedPreferencesUtils.getAutoLocation(this)) {
            mCbLocation.setChecked(true);
           mTvUseCurrentLocalContent.setText(R.string.on);
        } else {
            mCbLocation.setChecked(false);
            mTvUseCurrentLocalContent.setText(R.string.off);
        }
        boolean notification =SharedPreferencesUtils.getNotification(this);
        mCbNotification.setChecked(notification);
    }

    private void initListen() {
        mIvPre.setOnClickListener(this);
        mRlUnit.setOnClickListener(this);
        mRlAutoRefresh.setOnClickListener(this);
        mCbLocation.setOnCheckedChangeListener(this);
        mCbNotification.setOnCheckedChangeListener(this);
    }

    /**
     * Only the back arrow and the unit and refresh rows are routed here; the check boxes use
     * onCheckedChanged instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_pre:
                finish();
                Analytics.getInstance(this)._sendEvent(CATEGORY, ACTION, "toolbar_返回");
                break;
            case R.id.rl_unit:
                showUnitDialog();
                break;
            case R.id.rl_auto_refresh:
                showAutoDialog();
                break;
            default:
                break;
        }
    }

    private void showAutoDialog() {
        final String[] values=getResources().getStringArray(R.array.auto_refresh_values);
        final String[] texts=getResources().getStringArray(R.array.auto_refresh_text);
        // Falls back to the first entry when the stored interval matches no value.
        int defaultChoice = 0;
        long time=SharedPreferencesUtils.getAutoRefreshTime(this);
        if (time+"" != null) {
            for (int i=0; i < values.length; i++) {
                if (values[i].equals(time+"")) {
                    defaultChoice = i;
                    break;
                }
            }
        }
        final AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        builder.setSingleChoiceItems(R.array.auto_refresh_text, defaultChoice, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int choice) {
                // choice indexes both arrays, so the saved interval and the shown label come from
                // the same entry. parseLong throws if that value is not numeric.
                long time=Long.parseLong(values[choice]);
                mTvAutoRefreshContent.setText(texts[choice]);
                Analytics.getInstance(SettingActivity.this)._sendEvent(CATEGORY, ACTION, "自动刷新_"+texts[choice]);
                SharedPreferencesUtils.setAutoRefreshTime(SettingActivity.this,time);
                // The new interval is saved before startService runs, and the intent carries a
                // true flag under BackService.AUTO_REFRESH_TIME.
                Intent intent = new Intent(SettingActivity.this, BackService.class);
                intent.putExtra(BackService.AUTO_REFRESH_TIME, true);
                startService(intent);
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    private void showUnitDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialog);
        builder.setTitle(R.string.chose_weather_mode_dialog);
        // Entry 0 of temperature_mode is Fahrenheit and entry 1 is Celsius, matching the checks in
        // the handler; the current mode is preselected.
        builder.setSingleChoiceItems(R.array.temperature_mode, SharedPreferencesUtils.getTemModeIsFahrenheit(getApplicationContext()) ? 0 : 1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cached weather is cleared only on a real change, so the check must read the old
                // mode before the setter runs. Example: the mode is Celsius and the user picks 0,
                // so the data is cleared and then Fahrenheit is saved. Picking 0 again while
                // already in Fahrenheit clears nothing.
                if (which == 0) {
                    if (!SharedPreferencesUtils.getTemModeIsFahrenheit(getApplicationContext())) {
                        clearWeatherData();
                    }
                    SharedPreferencesUtils.setTemModeIsFahrenheit(getApplicationContext(), true);
                    Analytics.getInstance(SettingActivity.this)._sendEvent(CATEGORY, ACTION, "单位_华氏度");
                    mTvUnitContent.setText(getString(R.string.tem_fahrenheit_icon));
                } else {
                    if (SharedPreferencesUtils.getTemModeIsFahrenheit(getApplicationContext())) {
                        clearWeatherData();
                    }
                    Analytics.getInstance(SettingActivity.this)._sendEvent(CATEGORY, ACTION, "单位_摄氏度");
                    SharedPreferencesUtils.setTemModeIsFahrenheit(getApplicationContext(), false);
                    mTvUnitContent.setText(getString(R.string.tem_celsius_icon));
                }
                dialog.dismiss();
            }
        });
        builder.setCancelable(true);
        builder.create().show();
    }

    /**
     * Drops WeatherManager's in-memory data and the hour, current, city and day cache entries, so
     * weather must be fetched again.
     */
    private void clearWeatherData() {
        WeatherManager.getInstance().ClearData();
        ACache cache = ACache.get(SettingActivity.this);
        cache.remove(Constants.ACACHE_KEY.WEATHER_HOUR);
        cache.remove(Constants.ACACHE_KEY.WEATHER_CURRENT);
        cache.remove(Constants.ACACHE_KEY.WEATHER_CITY);
        cache.remove(Constants.ACACHE_KEY.WEATHER_DAY);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Sends an event label separate from the toolbar arrow's, so the two ways of leaving can
        // be told apart.
        Analytics.getInstance(this)._sendEvent(CATEGORY, ACTION, "back_返回");
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        switch (compoundButton.getId()) {
            case R.id.cb_locatoin:
                // Cached data is dropped only when the new state differs from the stored one. Only
                // the hour and day entries and WeatherManager's data are cleared here, not the
                // current or city entries.
                if(isChecked!= SharedPreferencesUtils.getAutoLocation(this)) {
                    ACache.get(getApplication()).remove(Constants.ACACHE_KEY.WEATHER_HOUR);
                    ACache.get(getApplication()).remove(Constants.ACACHE_KEY.WEATHER_DAY);
                    WeatherManager.getInstance().ClearData();
                }
                SharedPreferencesUtils.setAutoLocation(getApplicationContext(), isChecked);
                if(isChecked){
                    mTvUseCurrentLocalContent.setText(R.string.on);
                    Analytics.getInstance(this)._sendEvent(CATEGORY, ACTION, "GPS_on");
                }else{
                    mTvUseCurrentLocalContent.setText(R.string.off);
                    Analytics.getInstance(this)._sendEvent(CATEGORY, ACTION, "GPS_off");
                }
                break;
            case R.id.cb_notification:
                // The notification switch only stores the flag and logs it; it clears no cached
                // weather.
                SharedPreferencesUtils.setNotification(getApplicationContext(),isChecked);
                if(isChecked){
                    Analytics.getInstance(this)._sendEvent(CATEGORY, ACTION, "通知_on");
                }else{
                    Analytics.getInstance(this)._sendEvent(CATEGORY, ACTION, "通知_off");
                }
                break;
        }
    }
}

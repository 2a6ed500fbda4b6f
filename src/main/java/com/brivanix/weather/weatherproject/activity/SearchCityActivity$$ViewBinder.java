package com.brivanix.weather.weatherproject.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.brivanix.weather.weatherproject2.R;

/**
 * Looks up each view by id and assigns it to the activity's fields. findRequiredView throws if the
 * layout lacks an id, so after bind every field is non-null.
 */
public class SearchCityActivity$$ViewBinder<T extends com.brivanix.weather.weatherproject.activity.SearchCityActivity> implements butterknife.ButterKnife.ViewBinder<T> {
  @Override public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.iv_pre, "field 'mIvPre'");
    target.mIvPre = (ImageView) finder.castView(view, R.id.iv_pre, "field 'mIvPre'");
    view = (View) finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = (EditText) finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = (View) finder.findRequiredView(source, R.id.ll_toolbar, "field 'mLlToolbar'");
    target.mLlToolbar = (LinearLayout) finder.castView(view, R.id.ll_toolbar, "field 'mLlToolbar'");
    view = (View) finder.findRequiredView(source, R.id.tv_hint, "field 'mTvHint'");
    target.mTvHint = (TextView) finder.castView(view, R.id.tv_hint, "field 'mTvHint'");
    view = (View) finder.findRequiredView(source, R.id.lv_city, "field 'mLvCity'");
    target.mLvCity = (ListView) finder.castView(view, R.id.lv_city, "field 'mLvCity'");
  }

  /**
   * Clears the view references so the target no longer holds on to the views.
   */
  @Override public void unbind(T target) {
    target.mIvPre = null;
    target.mEtSearch = null;
    target.mLlToolbar = null;
    target.mTvHint = null;
    target.mLvCity = null;
  }
}

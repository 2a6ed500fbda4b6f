/*
 * Butter Knife binder for SearchCityActivity: bind finds each of the five annotated views in
 * source by resource id and casts it into the matching target field. unbind sets those same fields
 * back to null.
 */
package com.brivanix.weather.weatherproject.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.brivanix.weather.weatherproject2.R;

public class SearchCityActivity$$ViewBinder<T extends com.brivanix.weather.weatherproject.activity.SearchCityActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView fails rather than returning null when the id is missing from the layout.
    // The quoted field name is only text for that failure message.
    view = finder.findRequiredView(source, R.id.iv_pre, "field 'mIvPre'");
    target.mIvPre = finder.castView(view, R.id.iv_pre, "field 'mIvPre'");
    view = finder.findRequiredView(source, R.id.et_search, "field 'mEtSearch'");
    target.mEtSearch = finder.castView(view, R.id.et_search, "field 'mEtSearch'");
    view = finder.findRequiredView(source, R.id.ll_toolbar, "field 'mLlToolbar'");
    target.mLlToolbar = finder.castView(view, R.id.ll_toolbar, "field 'mLlToolbar'");
    view = finder.findRequiredView(source, R.id.tv_hint, "field 'mTvHint'");
    target.mTvHint = finder.castView(view, R.id.tv_hint, "field 'mTvHint'");
    view = finder.findRequiredView(source, R.id.lv_city, "field 'mLvCity'");
    target.mLvCity = finder.castView(view, R.id.lv_city, "field 'mLvCity'");
  }

  @Override public void unbind(T target) {
    target.mIvPre = null;
    target.mEtSearch = null;
    target.mLlToolbar = null;
    target.mTvHint = null;
    target.mLvCity = null;
  }
}

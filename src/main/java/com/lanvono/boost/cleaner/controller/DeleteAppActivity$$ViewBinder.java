/*
 * Connects DeleteAppActivity's four view fields to its inflated layout. bind looks up each id
 * through the Finder, where findRequiredView fails if the view is absent, and casts the view to
 * the field's type. unbind sets the same four fields back to null, so the activity no longer
 * references those views.
 */
package com.lanvono.boost.cleaner.controller;

import butterknife.ButterKnife;

import com.lanvono.boost.cleaner.R;

public class DeleteAppActivity$$ViewBinder<T extends DeleteAppActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mBtClean = finder.castView(finder.findRequiredView(source, R.id.bt_clean, "field 'mBtClean'"), R.id.bt_clean, "field 'mBtClean'");
    target.mIvClose = finder.castView(finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'"), R.id.iv_close, "field 'mIvClose'");
    target.mActivityDeleteApp = finder.castView(finder.findRequiredView(source, R.id.activity_delete_app, "field 'mActivityDeleteApp'"), R.id.activity_delete_app, "field 'mActivityDeleteApp'");
    target.mTvMessage = finder.castView(finder.findRequiredView(source, R.id.tv_message, "field 'mTvMessage'"), R.id.tv_message, "field 'mTvMessage'");
  }

  @Override public void unbind(T target) {
    target.mBtClean = null;
    target.mIvClose = null;
    target.mActivityDeleteApp = null;
    target.mTvMessage = null;
  }
}

/*
 * Attaches MemoryAlertActivity's three view fields by id. Each view is found with
 * findRequiredView, which fails if the layout lacks it, and is cast to the field type. unbind
 * nulls the same three fields. It reuses the activity_delete_app id, so the alert layout must
 * declare that id.
 */
package com.lanvono.boost.cleaner.controller;

import butterknife.ButterKnife;

import com.lanvono.boost.cleaner.R;

public class MemoryAlertActivity$$ViewBinder<T extends MemoryAlertActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mBtClean = finder.castView(finder.findRequiredView(source, R.id.bt_clean, "field 'mBtClean'"), R.id.bt_clean, "field 'mBtClean'");
    target.mIvClose = finder.castView(finder.findRequiredView(source, R.id.iv_close, "field 'mIvClose'"), R.id.iv_close, "field 'mIvClose'");
    target.mActivityDeleteApp = finder.castView(finder.findRequiredView(source, R.id.activity_delete_app, "field 'mActivityDeleteApp'"), R.id.activity_delete_app, "field 'mActivityDeleteApp'");
  }

  @Override public void unbind(T target) {
    target.mBtClean = null;
    target.mIvClose = null;
    target.mActivityDeleteApp = null;
  }
}

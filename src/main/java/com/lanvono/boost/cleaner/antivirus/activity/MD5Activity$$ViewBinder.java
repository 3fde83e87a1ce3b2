/*
 * Fills MD5Activity's nine view fields from its inflated layout and clears them again later.
 * ButterKnife.bind(this) in the activity's onCreate reaches bind, so it has to run after
 * setContentView for the ids to resolve.
 */
package com.lanvono.boost.cleaner.antivirus.activity;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;

import com.lanvono.boost.cleaner.R;

/**
 * The type bound T lets one binder serve MD5Activity or any subclass, and it assigns the
 * package-visible fields of the target directly.
 */
public class MD5Activity$$ViewBinder<T extends MD5Activity> implements ButterKnife.ViewBinder<T> {
  /**
   * Each view is fetched with findRequiredView, so a layout that lacks any of these ids fails
   * during binding instead of leaving a null field. The quoted field name goes into that failure
   * message, and castView converts the View to the field's declared type.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.iv_logo, "field 'mIvLogo'");
    target.mIvLogo = finder.castView(view, R.id.iv_logo, "field 'mIvLogo'");
    view = finder.findRequiredView(source, R.id.lv_anti_scan, "field 'mLv'");
    target.mLv = finder.castView(view, R.id.lv_anti_scan, "field 'mLv'");
    view = finder.findRequiredView(source, R.id.bt_cancel, "field 'mBtCancel'");
    target.mBtCancel = finder.castView(view, R.id.bt_cancel, "field 'mBtCancel'");
    view = finder.findRequiredView(source, R.id.iv_scan_line, "field 'mIvScanLine'");
    target.mIvScanLine = finder.castView(view, R.id.iv_scan_line, "field 'mIvScanLine'");
    view = finder.findRequiredView(source, R.id.rl_top, "field 'mRlTop'");
    target.mRlTop = finder.castView(view, R.id.rl_top, "field 'mRlTop'");
    view = finder.findRequiredView(source, R.id.bt_out, "field 'mBtOut'");
    target.mBtOut = finder.castView(view, R.id.bt_out, "field 'mBtOut'");
    view = finder.findRequiredView(source, R.id.bt_full_scan, "field 'mBtFullScan'");
    target.mBtFullScan = finder.castView(view, R.id.bt_full_scan, "field 'mBtFullScan'");
    view = finder.findRequiredView(source, R.id.ll_scan_result, "field 'mLlScanResult'");
    target.mLlScanResult = finder.castView(view, R.id.ll_scan_result, "field 'mLlScanResult'");
    view = finder.findRequiredView(source, R.id.fl_bottom, "field 'mFlBottom'");
    target.mFlBottom = finder.castView(view, R.id.fl_bottom, "field 'mFlBottom'");
  }

  /**
   * Nulls the same nine fields that bind set, so the activity keeps no view references once it is
   * unbound.
   */
  @Override public void unbind(T target) {
    target.mIvLogo = null;
    target.mLv = null;
    target.mBtCancel = null;
    target.mIvScanLine = null;
    target.mRlTop = null;
    target.mBtOut = null;
    target.mBtFullScan = null;
    target.mLlScanResult = null;
    target.mFlBottom = null;
  }
}

/*
 * Wires SettingsActivity's toolbar, two switches and shortcut row to views by id. bind requires
 * each view through findRequiredView, which fails on a missing id, and casts it to the declared
 * field type. unbind clears all four references to null.
 */
package com.lanvono.boost.cleaner.controller;

import butterknife.ButterKnife;

import com.lanvono.boost.cleaner.R;

public class SettingsActivity$$ViewBinder<T extends SettingsActivity> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(ButterKnife.Finder finder, T target, Object source) {
    target.mToolbar = finder.castView(finder.findRequiredView(source, R.id.toolbar_set, "field 'mToolbar'"), R.id.toolbar_set, "field 'mToolbar'");
    target.mScNoti = finder.castView(finder.findRequiredView(source, R.id.sc_noti, "field 'mScNoti'"), R.id.sc_noti, "field 'mScNoti'");
    target.mScReport = finder.castView(finder.findRequiredView(source, R.id.sc_report, "field 'mScReport'"), R.id.sc_report, "field 'mScReport'");
    target.mRlCreate = finder.castView(finder.findRequiredView(source, R.id.rl_create_shortcut, "field 'mRlCreate'"), R.id.rl_create_shortcut, "field 'mRlCreate'");
  }

  @Override public void unbind(T target) {
    target.mToolbar = null;
    target.mScNoti = null;
    target.mScReport = null;
    target.mRlCreate = null;
  }
}

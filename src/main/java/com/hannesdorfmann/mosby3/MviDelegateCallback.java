/*
 * Hooks a delegate calls to create the presenter, get the view and set a restoring-view-state
 * flag.
 */
package com.hannesdorfmann.mosby3;

import com.hannesdorfmann.mosby3.mvi.MviPresenter;
import com.hannesdorfmann.mosby3.mvp.MvpView;

public interface MviDelegateCallback {
  MviPresenter createPresenter();

  MvpView getMvpView();

  void setRestoringViewState(boolean post);
}

package com.hannesdorfmann.mosby3.mvi;

import com.hannesdorfmann.mosby3.mvp.MvpPresenter;

/**
 * Adds no methods; it marks which presenters createPresenter may return.
 */
public interface MviPresenter extends MvpPresenter {}

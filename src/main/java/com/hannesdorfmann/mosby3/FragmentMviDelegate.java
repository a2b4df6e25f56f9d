/*
 * Lists the Fragment lifecycle callbacks an implementing delegate must accept, from attach and
 * create through view creation, start, resume, pause, stop, state saving and view destruction to
 * destroy and detach. Attach comes in two overloads, one taking an Activity and one taking a
 * Context.
 */
package com.hannesdorfmann.mosby3;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

/**
 * A {@link Fragment} delegate API
 */
public interface FragmentMviDelegate {

  void onDestroy();

  void onDestroyView();

  void onActivityCreated(Bundle savedInstanceState);

  void onSaveInstanceState(Bundle outState);

  void onPause();

  void onStop();

  void onStart();

  void onResume();

  void onAttach(Activity activity);

  void onAttach(Context context);

  void onAttachFragment(Fragment childFragment);

  void onConfigurationChanged(Configuration newConfig);

  void onCreate(Bundle savedInstanceState);

  void onDetach();

  void onViewCreated(View view, Bundle savedInstanceState);
}

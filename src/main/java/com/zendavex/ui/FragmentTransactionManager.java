/*
 * Wraps the activity's support FragmentManager for one container view. The observer methods set
 * the started flag on ON_START and ON_STOP, and they drop the activity on ON_DESTROY. Every
 * transaction method checks started first. A call made while stopped is silently discarded, and
 * nothing is queued to run later.
 */
package com.zendavex.ui;

import android.arch.lifecycle.Lifecycle;
import android.arch.lifecycle.LifecycleObserver;
import android.arch.lifecycle.OnLifecycleEvent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

/**
 * Runs fragment transactions only while the activity is started.
 */

public class FragmentTransactionManager implements LifecycleObserver {

  private AppCompatActivity activity;
  private int containerId;
  /**
   * Starts true so that transactions issued before the first ON_START, for example in onCreate,
   * still run.
   */
  private boolean started = true;

  public FragmentTransactionManager(AppCompatActivity activity, int containerId) {
    activity.getLifecycle().addObserver(this);
    this.activity = activity;
    this.containerId = containerId;
  }

  private FragmentTransaction beginTransaction(Fragment fragment, boolean addToBackStack) {
    FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
    if (addToBackStack) {
      // A null name records an unnamed back-stack entry, which popBackStack later undoes.
      transaction.addToBackStack(null);
    }
    return transaction;
  }

  public void replace(Fragment fragment, boolean addToBackStack) {
    if (started) {
      FragmentTransaction transaction = beginTransaction(fragment, addToBackStack);
      transaction.replace(containerId, fragment);
      transaction.commit();
    }
  }

  public void add(Fragment fragment, boolean addToBackStack) {
    if (started) {
      FragmentTransaction transaction = beginTransaction(fragment, addToBackStack);
      transaction.add(containerId, fragment);
      transaction.commit();
    }
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
  public void destroy() {
    // ON_STOP comes before ON_DESTROY, so started is already false here and no method dereferences
    // the cleared activity.
    activity = null;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_START)
  public void start() {
    started = true;
  }

  @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
  public void stop() {
    started = false;
  }

  /**
   * transition is passed through unchecked.
   */
  public void replaceWithTransition(Fragment fragment, boolean addToBackStack, int transition) {
    if (started) {
      FragmentTransaction transaction = beginTransaction(fragment, addToBackStack);
      transaction.replace(containerId, fragment);
      // Expects one of the FragmentTransaction TRANSIT_ constants.
      transaction.setTransition(transition);
      transaction.commit();
    }
  }

  public void popBackStack() {
    if (started) {
      // Runs asynchronously, and does nothing when the back stack is empty.
      activity.getSupportFragmentManager().popBackStack();
    }
  }
}

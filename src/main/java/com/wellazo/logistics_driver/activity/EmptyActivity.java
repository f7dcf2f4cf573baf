/*
 * Declares an activity with no members, relying entirely on Activity's inherited behaviour.
 */
package com.wellazo.logistics_driver.activity;

import android.app.Activity;

public class EmptyActivity extends Activity {

}

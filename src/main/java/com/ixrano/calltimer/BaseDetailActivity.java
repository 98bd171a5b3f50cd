/*
 * Detail screens share a static view mode and record-type filter, and each implements reload.
 */
package com.ixrano.calltimer;

import android.support.v7.app.AppCompatActivity;

public abstract class BaseDetailActivity extends AppCompatActivity {

    public static int viewType = 2;
    public static int[] typeFilter;

    public abstract void reload();
}
